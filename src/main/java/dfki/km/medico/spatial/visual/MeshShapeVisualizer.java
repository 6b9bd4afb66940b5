/*
 * Turns an indexed triangle mesh into a Java 3D branch group that holds one Shape3D per triangle.
 * All triangles share one appearance and colour, and each gets generated normals. The triangles
 * array lists indices into points, three per triangle. Every vertex is copied, divided by scale
 * and then shifted by offset, so the stored points are never changed.
 */
package dfki.km.medico.spatial.visual;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.apache.log4j.Logger;

public class MeshShapeVisualizer extends VisualizerBase {

    private static final Logger logger = Logger.getLogger(MeshShapeVisualizer.class);

    /**
     * One generator is reused for every triangle; each call works on a fresh GeometryInfo.
     */
    protected NormalGenerator ng = new NormalGenerator();

    protected int[] triangles;
    protected Point3f[] points;
    protected Color color;
    /**
     * Divisor applied to each vertex before offset is added. A zero gives infinite coordinates.
     */
    protected float scale;
    protected Tuple3f offset;
    protected boolean transparent;

    public MeshShapeVisualizer(int[] triangles, Point3f[] points) {
        this(triangles, points, 1, new Vector3f(0, 0, 0), false, Color.red);
    }

    public MeshShapeVisualizer(int[] triangles, Point3f[] points, float scale, Tuple3f offset, boolean transparent, Color color) {
        this.triangles = triangles;
        this.points = points;
        this.scale = scale;
        this.offset = offset;
        this.color = color;
        this.transparent = transparent;
    }

    /**
     * Builds a new compiled group on each call. If the triangles length is not a multiple of 3, or
     * an index falls outside points, an ArrayIndexOutOfBoundsException is thrown. For example,
     * with scale 100 and offset (1,0,0), the point (200,50,0) becomes (3,0.5,0).
     */
    public BranchGroup getPolygons() {
        BranchGroup objRoot = new BranchGroup();

        Appearance appear;
        if (transparent) {
            appear = createTransparentAppearance(color);
        } else {
            appear = createFilledAppearance(color);
        }


        int count = 0;
        for (int i = 0; i < triangles.length; i += 3) {


            // Copies the point so that scaling and offsetting leave the shared points array
            // unchanged.
            Point3f a = new Point3f(points[triangles[i]]);
            a.scale(1f/scale);
            a.add(offset);


            Point3f b = new Point3f(points[triangles[i + 1]]);
            b.scale(1f/scale);
            b.add(offset);


            Point3f c = new Point3f(points[triangles[i + 2]]);
            c.scale(1f/scale);
            c.add(offset);


            logger.debug("Point a: (" + a.x + ", " + a.y + ", " + a.z + ")");
            logger.debug("Point b: (" + b.x + ", " + b.y + ", " + b.z + ")");
            logger.debug("Point c: (" + c.x + ", " + c.y + ", " + c.z + ")");


            Shape3D shape = new Shape3D(getTriangleArray(a, b, c), appear);
            objRoot.addChild(shape);

            count++;
        }

        logger.info("added " + count + " triangles");


        objRoot.compile();
        return objRoot;
    }


    /**
     * Builds a three-vertex array coloured with the color field. GeometryInfo and the normal
     * generator then replace it with an array that carries computed normals.
     */
    protected GeometryArray getTriangleArray(Point3f a, Point3f b, Point3f c) {
        TriangleArray polygonArray = new TriangleArray(3, TriangleArray.COORDINATES | TriangleArray.NORMALS | TriangleArray.COLOR_3);
        Color3f color3f = new Color3f(color);

        polygonArray.setCoordinate(0, a);
        polygonArray.setColor(0, color3f);
        polygonArray.setCoordinate(1, b);
        polygonArray.setColor(1, color3f);
        polygonArray.setCoordinate(2, c);
        polygonArray.setColor(2, color3f);


        GeometryInfo gi = new GeometryInfo(polygonArray);
        ng.generateNormals(gi);
        return gi.getGeometryArray();
    }
}
