/*
 * Holds branch groups until createUniversePanel builds a Canvas3D and a SimpleUniverse whose scene
 * contains those groups under a -90 degree rotation about x. The scene also holds an axis, a
 * background, lights, and mouse rotate, translate and zoom behaviours that move the viewing
 * platform. The canvas and universe are created lazily and reused on later calls, so groups added
 * afterwards are not shown until cleanUp discards the universe and a new panel is built. cleanUp
 * also empties the group list, so groups must be added again before rebuilding.
 */
package dfki.km.medico.spatial.visual;

import com.sun.j3d.utils.behaviors.mouse.MouseBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.util.LinkedList;
import java.util.List;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import org.apache.log4j.Logger;

public class VisualizationFactory extends JPanel {

    private static final Logger logger = Logger.getLogger(VisualizationFactory.class);

    private static final long serialVersionUID = -8909493158234561761L;

    /**
     * Read by createNavigation only when a new universe is built.
     */
    private List<BranchGroup> branchGroups = new LinkedList<BranchGroup>();
    /**
     * Null until the first createUniversePanel call and again after cleanUp. While it is set,
     * createUniversePanel does not rebuild the scene.
     */
    private SimpleUniverse simpleU;
    private Canvas3D canvas3D;


    /**
     * add BranchGroup
     *
     * @param branchGroup
     */
    public void addBranchGroup(BranchGroup branchGroup) {
        branchGroups.add(branchGroup);
    }

    /**
     * Releases the universe on a separate thread and resets the panel, so a later
     * createUniversePanel builds a new canvas and universe, even while the old one is released.
     */
    public void cleanUp() {
        // Keeps a local copy before clearing the field, so the thread releases the old universe
        // even if a new one has already been assigned.
        final SimpleUniverse universe = simpleU;
        simpleU = null;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (universe != null) universe.cleanup();
            }
        });
        t.start();

        branchGroups.clear();
        canvas3D = null;

        removeAll();
        logger.debug("Cleaned VisualizationFactory");
    }

    /**
     * Requires simpleU to be set, because it reads the viewing platform's transform. It is called
     * only from createUniversePanel after the universe has been created.
     */
    protected BranchGroup createNavigation() {
        // This is the root of the BG tree for this class
        BranchGroup objRoot = new BranchGroup(); // The root of the BG tree

        // Initialize variables used to set mouse behaviors on the viewingplatform
        TransformGroup vpTrans = null;
        MouseRotate myMouseRotate = null;
        MouseTranslate myMouseTranslate = null;
        MouseZoom myMouseZoom = null;
        BoundingSphere mouseBounds = null;


        // The radius is large enough that the background and lights reach the whole scene.
        BoundingSphere boundingSphere = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000000.0);

        Background background = new Background();
        background.setApplicationBounds(boundingSphere);

        objRoot.addChild(background);

        // get the viewingaplatform's transformgroup
        vpTrans = simpleU.getViewingPlatform().getViewPlatformTransform();


        // add the coordinate base
        objRoot.addChild(new Axis());


        // rotate the body content by -90 degrees around the x axis
        Transform3D transform = new Transform3D();
        // A quarter turn about x maps the content's z axis onto world y. The Axis is added outside
        // this rotation and stays unturned.
        transform.rotX(-0.5 * Math.PI);


        TransformGroup bodyTransformGroup = new TransformGroup();
        bodyTransformGroup.setTransform(transform);
        objRoot.addChild(bodyTransformGroup);

        // holds all added branch groups below the rotated transform
        BranchGroup bodyBG = new BranchGroup();
        bodyTransformGroup.addChild(bodyBG);

        for (BranchGroup b : branchGroups) {
            bodyBG.addChild(b);
        }


        // The mouse behaviours are scheduled only while the viewing platform's activation region
        // meets this sphere.
        mouseBounds =
                new BoundingSphere(new Point3d(), 1000.0);

        DirectionalLight light = new DirectionalLight();
        light.setCapability(DirectionalLight.ALLOW_COLOR_WRITE);
        light.setInfluencingBounds(boundingSphere);
        objRoot.addChild(light);

        AmbientLight ambientLight = new AmbientLight(new Color3f(0.3f, 0.3f, 0.3f));
        ambientLight.setInfluencingBounds(boundingSphere);
        objRoot.addChild(ambientLight);


        // add mouse rotation behaviour
        myMouseRotate = new MouseRotate(MouseBehavior.INVERT_INPUT);
        myMouseRotate.setTransformGroup(vpTrans);
        myMouseRotate.setSchedulingBounds(mouseBounds);
        objRoot.addChild(myMouseRotate);

        // add mouse translation behaviour
        myMouseTranslate = new MouseTranslate(MouseBehavior.INVERT_INPUT);
        myMouseTranslate.setTransformGroup(vpTrans);
        myMouseTranslate.setSchedulingBounds(mouseBounds);
        objRoot.addChild(myMouseTranslate);

        // add mouse zoom behaviour
        myMouseZoom = new MouseZoom(MouseBehavior.INVERT_INPUT);
        myMouseZoom.setTransformGroup(vpTrans);
        myMouseZoom.setSchedulingBounds(mouseBounds);
        objRoot.addChild(myMouseZoom);

        objRoot.compile();
        return objRoot;
    }


    /**
     * Can be called repeatedly. It clears the panel, reuses the existing canvas and universe, and
     * builds a new scene only when simpleU is null. It returns this panel so it can be added to a
     * container.
     */
    public VisualizationFactory createUniversePanel() {
        final GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();


        // Clears earlier children so the panel holds only the canvas.
        removeAll();
        if (canvas3D == null) {
            canvas3D = new Canvas3D(config);
        }


        setLayout(new GridLayout(1, 1));
        add(canvas3D);

        if (simpleU == null) {
            simpleU = new SimpleUniverse(canvas3D);
            simpleU.getViewingPlatform().setNominalViewingTransform();

            BranchGroup scene = createNavigation();
            simpleU.addBranchGraph(scene);
        }


        setSize(1024, 768);
        return this;
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the universe when the panel is garbage collected, even if cleanUp was never
        // called.
        cleanUp();
        branchGroups = null;
        super.finalize();
    }
}
