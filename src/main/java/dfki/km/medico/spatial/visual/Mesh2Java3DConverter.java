/*
 * Passes a mesh's triangle indices and parsed points to MeshShapeVisualizer with its defaults:
 * scale 1, zero offset, opaque red. Its main method loads one mesh file, transforms the points
 * with the static offset and scale, and shows the result.
 */
package dfki.km.medico.spatial.visual;

import dfki.km.medico.spatial.mesh.DFKIMesh;

import javax.vecmath.Vector3f;

public class Mesh2Java3DConverter extends MeshShapeVisualizer {

    private static final long serialVersionUID = 8686622140163427063L;
    private static final String meshFileName = "src/test/resources/mesh/23000CWZ8S/1.3.12.2.1107.5.1.4.53004.4.0.17558309432667207/Bladder.vtk";


    /**
     * The offset and scale are applied to the mesh points in main before conversion, not through
     * MeshShapeVisualizer's own scale and offset.
     */
    private static Vector3f offset = new Vector3f(-140, -210, -100);
    private static float scale = 100;

    public Mesh2Java3DConverter(DFKIMesh mesh) {
        super(mesh.getTriangles(), mesh.getParsedPoints());
    }


    public static void main(String[] args) {

        DFKIMesh mesh = new DFKIMesh(meshFileName);
        mesh.transformPoints(offset, scale);


        Mesh2Java3DConverter converter = new Mesh2Java3DConverter(mesh);
        Java3DVisualizer visualizer = new Java3DVisualizer();

        visualizer.addBranchGroup(converter.getPolygons());

        visualizer.createAndShowUniverse("Mesh Visualizer, (c) www.research-lab.example");

    }


}
