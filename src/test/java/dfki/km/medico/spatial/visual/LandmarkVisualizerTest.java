/*
 * Smoke tests for the Java3D landmark viewer and the universe panel factory, which need a display.
 * Landmarks from a sample RDF model become a red branch group that is added to the visualizer, and
 * one test also shows it in a universe. The factory test tears down and rebuilds its universe
 * panel again and again.
 */
package dfki.km.medico.spatial.visual;

import dfki.km.medico.spatial.reason.annotations.RdfVolumeDataSet;

import java.awt.Color;

import org.junit.Assert;
import org.junit.Test;

/**
 * tests the Landmark 3D Visualizer classes
 */
public class LandmarkVisualizerTest {


	/**
	 * Test method for {@link dfki.km.medico.spatial.visual.Java3DVisualizer#createAndShowUniverse(String)}.
	 */
	@Test
	public final void testCreateAndShowUniverse() {
		// Skips unless java.awt.headless is set to something other than true; with the property
		// unset the test also returns early.
		if (System.getProperty("java.awt.headless") == null || System.getProperty("java.awt.headless").equals("true")) 
		{
			// skip test cases
			return;
		}

		RdfVolumeDataSet r = new RdfVolumeDataSet();
		r.loadModel("src/test/resources/sampleModel.rdf");
		Java3DVisualizer visualizer = new Java3DVisualizer();
		Landmark2Java3DConverter converter = new Landmark2Java3DConverter();
		visualizer.addBranchGroup(converter.getBranchGroup(Color.red, r.listLandmarks()));
		visualizer.createAndShowUniverse("Landmark Visualizer, (c) www.research-lab.example");
		// Hides the window again so the test does not leave it open.
		visualizer.setVisible(false);
		Assert.assertNotNull(visualizer);
	}

	/**
	 * Test method for {@link dfki.km.medico.spatial.visual.Java3DVisualizer#addBranchGroup}.
	 */
	@Test
	public final void testAddLandmarkList() {
		if (System.getProperty("java.awt.headless") == null || System.getProperty("java.awt.headless").equals("true")) 
		{
			// skip test cases
			return;
		} 
		RdfVolumeDataSet r = new RdfVolumeDataSet();
		r.loadModel("src/test/resources/sampleModel.rdf");
		Java3DVisualizer visualizer = new Java3DVisualizer();
		Landmark2Java3DConverter converter = new Landmark2Java3DConverter();
		visualizer.addBranchGroup(converter.getBranchGroup(Color.red, r.listLandmarks()));
		visualizer.setVisible(false);
		Assert.assertNotNull(visualizer);
	}

	@Test
	public final void testUniverseRebuiltRightAfterCleanUp() {
		// Stricter than the other two guards: only the exact value false runs this test, so TRUE,
		// for example, runs the tests above but skips this one.
		if (!"false".equals(System.getProperty("java.awt.headless"))) return;
		VisualizationFactory factory = new VisualizationFactory();
		factory.createUniversePanel();
		// the old universe is released on another thread; the new canvas still gets a universe
		for (int i = 0; i < 20; i++) {
			factory.cleanUp();
			factory.createUniversePanel();
			// The first child of the factory component is cast to Canvas3D, and its view must be
			// non-null after every rebuild.
			Assert.assertNotNull(((javax.media.j3d.Canvas3D) factory.getComponent(0)).getView());
		}
	}

}
