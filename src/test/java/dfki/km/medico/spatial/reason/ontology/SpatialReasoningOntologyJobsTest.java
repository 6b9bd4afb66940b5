/*
 * Calls the public jobs of SpatialReasoningOntology with FMA concept URIs and checks their
 * results. These are the spatial vector between two concepts, a graph whose nodes carry uri, x and
 * y fields, and the vector that startSpatialReasoning prints. Each test makes its own
 * SpatialReasoningOntology. The printing test swaps System.out and restores it in a finally block,
 * so later tests print normally.
 */
package dfki.km.medico.spatial.reason.ontology;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * The public reasoning jobs over the AllOntologies store.
 */
public class SpatialReasoningOntologyJobsTest {

	private static final String FMA = "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#";

	@Test
	public void testSpatialVectorByContinuousWithRelations() {
		int[] vector = new SpatialReasoningOntology().getSpatialVectorForConcepts(new URIImpl(FMA + "Right_side_of_heart"), new URIImpl(FMA + "Left_side_of_heart"));
		Assert.assertArrayEquals(new int[] { 1, 0, -1 }, vector);
	}

	@Test
	public void testSpatialVectorFallsBackToBodyRegions() {
		int[] vector = new SpatialReasoningOntology().getSpatialVectorForConcepts(new URIImpl(FMA + "Metencephalon"), new URIImpl(FMA + "Dorsal_digital_artery_of_great_toe"));
		Assert.assertArrayEquals(new int[] { 0, -5, 0 }, vector);
	}

	@Test
	public void testGraphHoldsThePathToTheTarget() {
		prefuse.data.Graph graph = new SpatialReasoningOntology().getGraphWithSpatialInformations(new URIImpl(FMA + "Right_side_of_heart"), new URIImpl(FMA + "Right_inferior_pulmonary_vein"));
		boolean targetPlaced = false;
		for (int i = 0; i < graph.getNodeCount(); i++) {
			prefuse.data.Node node = graph.getNode(i);
			// The result is OR-ed over all nodes, so the test passes when any one node has the
			// target URI at x = 2 and y = 1.
			targetPlaced |= node.getString("uri").equals(FMA + "Right_inferior_pulmonary_vein") && node.getInt("x") == 2 && node.getInt("y") == 1;
		}
		Assert.assertTrue(targetPlaced);
	}

	@Test
	public void testStartSpatialReasoningPrintsTheOntologyVector() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			new SpatialReasoningOntology().startSpatialReasoning(new Point(1, 2), new Point(3, 4), FMA + "Abdomen", FMA + "Neck", 90, 0);
		} finally {
			System.setOut(stdout);
		}
		// Only a substring is checked, so any other printed lines do not matter.
		Assert.assertTrue(printed.toString().contains("vectorFromOntologie: 0,2,0"));
	}
}
