/*
 * Wraps a VisualizationFactory panel in a window that ends the program when closed. Callers add
 * branch groups first and then call createAndShowUniverse, because the factory builds its scene
 * from the groups it holds at that moment.
 */
package dfki.km.medico.spatial.visual;

import javax.media.j3d.BranchGroup;
import javax.swing.JFrame;

/**
 * Frame showing a 3d universe built from the added branch groups.
 */
public class Java3DVisualizer extends JFrame {

    private static final long serialVersionUID = -2941492747355274384L;

    private final VisualizationFactory factory;

    public Java3DVisualizer() {
        super();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        factory = new VisualizationFactory();
    }

    public void createAndShowUniverse(final String title) {
        add(factory.createUniversePanel());
        setTitle(title);
        setSize(1024, 768);
        setVisible(true);
    }


    /**
     * Groups added after createAndShowUniverse are not shown, because the scene has already been
     * built.
     */
    public void addBranchGroup(BranchGroup branchGroup) {
        factory.addBranchGroup(branchGroup);
    }
}
