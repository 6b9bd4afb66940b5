package dfki.km.medico.spatial.visual;

/**
 * Sobel kernels, indexed as [dx + 1][dy + 1].
 */
public class MatrixOperations {

    /** Responds to change along x. */
    public static final float[][] sobelMatrixX = {
        { -1, -2, -1 },
        {  0,  0,  0 },
        {  1,  2,  1 } };

    /** Responds to change along y. */
    public static final float[][] sobelMatrixY = {
        { -1, 0, 1 },
        { -2, 0, 2 },
        { -1, 0, 1 } };
}
