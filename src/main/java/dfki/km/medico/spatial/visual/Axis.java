package dfki.km.medico.spatial.visual;

import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * The coordinate base: three lines of unit length from the origin, x red, y green and z blue.
 */
public class Axis extends Shape3D {

    public Axis() {
        LineArray axisLines = new LineArray(6, LineArray.COORDINATES | LineArray.COLOR_3);
        Color3f[] colors = { new Color3f(1f, 0f, 0f), new Color3f(0f, 1f, 0f), new Color3f(0f, 0f, 1f) };
        Point3f[] ends = { new Point3f(1f, 0f, 0f), new Point3f(0f, 1f, 0f), new Point3f(0f, 0f, 1f) };
        for (int i = 0; i < 3; i++) {
            axisLines.setCoordinate(2 * i, new Point3f(0f, 0f, 0f));
            axisLines.setCoordinate(2 * i + 1, ends[i]);
            axisLines.setColor(2 * i, colors[i]);
            axisLines.setColor(2 * i + 1, colors[i]);
        }
        setGeometry(axisLines);
    }
}
