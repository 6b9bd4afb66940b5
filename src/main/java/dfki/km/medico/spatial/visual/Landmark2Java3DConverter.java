/*
 * Turns landmark lists into Java 3D branch groups, with one coloured sphere and one text label per
 * landmark. Its main method loads two RDF volume data sets and shows both in one Java3DVisualizer
 * window, one in red and one in green. Positions, sphere radius and font size all depend on the
 * static scalingFactor, so changing it rescales the whole drawing. Labels come from an optional
 * NameResolver; without one, a label is the part of the landmark name after its '#'.
 */
package dfki.km.medico.spatial.visual;

import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;

import dfki.km.medico.spatial.convert.siemens.Landmark3d;
import dfki.km.medico.spatial.reason.annotations.RdfVolumeDataSet;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Landmark2Java3DConverter extends VisualizerBase {

    private NameResolver nameResolver;
    private static Logger logger = Logger.getLogger(Landmark2Java3DConverter.class.getSimpleName());


    /**
     * Shared by all instances. It divides the landmark coordinates and the sphere radius. For
     * example, at 100 a landmark at x=250 is drawn at 2.5 with a sphere radius of 0.09.
     */
    private static float scalingFactor = 100;

    public static float getScalingFactor() {
		return scalingFactor;
	}

	public static void setScalingFactor(float scalingFactor) {
		Landmark2Java3DConverter.scalingFactor = scalingFactor;
	}

	/**
	 * When true, each label also shows the landmark's point.
	 */
	private final boolean showCoords;


    /**
     * Without a resolver, labels fall back to the text after '#' in the landmark name, and
     * coordinates are not shown.
     */
    public Landmark2Java3DConverter() {
        this(null, false);
    }

    public Landmark2Java3DConverter(NameResolver nameResolver, boolean showCoords) {
        this.nameResolver = nameResolver;
        this.showCoords = showCoords;
    }

    /**
     * Builds one compiled group in which every landmark has the given colour. An empty list yields
     * an empty compiled group. Each sphere gets its own Appearance from createFilledAppearance.
     */
    public BranchGroup getBranchGroup(Color color, List<Landmark3d> landmarks) {
        BranchGroup objRoot = new BranchGroup();

        int i = 0;

        for (Landmark3d landmark : landmarks) {
            Transform3D transform = new Transform3D();

            Vector3f translationVector=new Vector3f(landmark.x/scalingFactor, landmark.y/scalingFactor, landmark.z/scalingFactor);
            transform.setTranslation(translationVector);

            TransformGroup transformGroup = new TransformGroup();
            transformGroup.setTransform(transform);

            Sphere sphere = new Sphere(9f/scalingFactor, Sphere.GENERATE_NORMALS, createFilledAppearance(color));
            transformGroup.addChild(sphere);

            Transform3D textTransform = new Transform3D();
            // Turns the label a quarter turn about x, which cancels the factory's -90 degree body
            // rotation so the text stands upright in the world.
            textTransform.rotX(0.5*Math.PI);

            TransformGroup textTransformGroup = new TransformGroup(textTransform);
            transformGroup.addChild(textTransformGroup);

            String nodeLabel = landmark.getName();
            // The resolver returns null for unknown names, and the string concatenation below then
            // shows the text null in the label.
            if (nameResolver != null) {
                nodeLabel = nameResolver.getName(nodeLabel);
            } else {
                // strip the ontology namespace prefix up to the '#'
                nodeLabel = nodeLabel.substring(nodeLabel.indexOf("#") + 1);
            }
            // The leading spaces push the visible text away from the sphere, which sits at the
            // label's origin.
            nodeLabel = "      " + nodeLabel;

            if (showCoords) {
                nodeLabel = nodeLabel +  "  " + landmark.getPoint3f();
            }

            // The font size is 2000 divided by the integer part of scalingFactor, which gives 20
            // at the default of 100. A factor below 1 truncates to 0, and the division then throws
            // ArithmeticException.
            textTransformGroup.addChild(new Text2D(nodeLabel, new Color3f(color), "Helvetica", 2000 / (int) scalingFactor, Font.ITALIC));

            logger.debug("added " + nodeLabel + " at position " + translationVector);
            objRoot.addChild(transformGroup);

            i++;
        }

        logger.debug("Added " + i + " nodes to the BranchGroup with color " + color);
        // Compiling lets Java 3D optimise the group before it is returned for attaching as a
        // child.
        objRoot.compile();
        return objRoot;

    }


    public static void main(String[] args) {
    	
        // Hides the per-landmark debug messages.
        logger.setLevel(Level.WARN);
        
        long maxmem = Runtime.getRuntime().maxMemory();
        // Exits with status 1 when the JVM's maximum heap is below this threshold.
        if (maxmem < 532742144) { // roughly 512m
        	logger.error("The server needs to have the VM flag -Xmx512m set.");
        	System.exit(1);
        }
        Logger.getLogger("dfki.km.medico.spatial.reason").setLevel(Level.WARN);

        RdfVolumeDataSet r1 = new RdfVolumeDataSet();
        r1.loadModel("src/test/resources/23000DD69L-lml.rdf");
        // Both data sets are normalised for rotation and coordinate root, so the red and green
        // landmarks share one frame and can be compared.
        r1.normalizeRotation();
        r1.normalizeCoordinateRoot();


        RdfVolumeDataSet r2 = new RdfVolumeDataSet();
        r2.loadModel("src/test/resources/23000AIKQM-lml.rdf");
        r2.normalizeRotation();
        r2.normalizeCoordinateRoot();


        Java3DVisualizer visualizer = new Java3DVisualizer();
        Landmark2Java3DConverter converter = new Landmark2Java3DConverter();

        visualizer.addBranchGroup(converter.getBranchGroup(Color.red, r1.listLandmarks()));
        visualizer.addBranchGroup(converter.getBranchGroup(Color.green, r2.listLandmarks()));

        visualizer.createAndShowUniverse("Landmark Visualizer, (c) www.research-lab.example");

    }


}
