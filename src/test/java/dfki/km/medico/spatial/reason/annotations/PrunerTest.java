/*
 * Feeds Pruner the stable relations that SpatialInferencer derives from two RDF volumes, then
 * checks what inferParentClassRelations reports for two thoracic vertebra classes. Each test that
 * queries first adds relations with addAsrs. The two classes are passed as plain URI strings, not
 * URI objects.
 */
package dfki.km.medico.spatial.reason.annotations;

import org.junit.Assert;
import org.junit.Test;

public class PrunerTest {

	@Test
	public void testInferParentClassRelations() {
		// Only constructs a Pruner; no inference runs in this test.
		final Pruner pruner = new Pruner();
		Assert.assertNotNull(pruner);
	}

	@Test
	public void testConnectToTripleStore() {
		final Pruner pruner = new Pruner();

		final SpatialInferencer spatialInferencer = new SpatialInferencer();

		// Loads the same files as the next test, but through loadModel and getAllSpatialRelations.
		// It passes relation lists, rather than whole datasets, to addSpatialRelations.
		final RdfVolumeDataSet dr1 = new RdfVolumeDataSet();
		dr1.loadModel("src/test/resources/23000AIKQM-lml.rdf");
		final RdfVolumeDataSet dr2 = new RdfVolumeDataSet();
		dr2.loadModel("src/test/resources/23000DD69L-lml.rdf");
		spatialInferencer.addSpatialRelations(dr1.getAllSpatialRelations());
		spatialInferencer.addSpatialRelations(dr2.getAllSpatialRelations());
		
		pruner.addAsrs(spatialInferencer.getStableRelations());
		
		// Only requires a non-null result; the exact content is checked in the next test.
		Assert.assertNotNull(pruner.inferParentClassRelations("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#First_thoracic_vertebra", "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Second_thoracic_vertebra"));
	}

	@Test
	public void testInferParentClassRelationsCountsDirections() {
		final SpatialInferencer spatialInferencer = new SpatialInferencer();
		spatialInferencer.addSpatialRelations(new RdfVolumeDataSet("src/test/resources/23000AIKQM-lml.rdf"));
		spatialInferencer.addSpatialRelations(new RdfVolumeDataSet("src/test/resources/23000DD69L-lml.rdf"));
		final Pruner pruner = new Pruner();
		// Map equality means the result must hold exactly one entry, Inferior with count 1. Any
		// extra direction key or a different count fails the assertion.
		pruner.addAsrs(spatialInferencer.getStableRelations());

		// the top of T2 lies below the top of T1 in both volumes
		Assert.assertEquals(java.util.Collections.singletonMap("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Inferior", 1),
				pruner.inferParentClassRelations("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#First_thoracic_vertebra", "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Second_thoracic_vertebra"));
	}
}
