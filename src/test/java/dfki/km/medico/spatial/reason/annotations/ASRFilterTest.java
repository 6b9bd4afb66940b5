/*
 * Checks that ASRFilter selects abstract spatial relations by their source and destination URIs.
 * Each test builds a list of relations, hands it to a new ASRFilter, and asserts only the size of
 * the list that getFilteredBySourceDestination returns. In the hand-built cases, the two relations
 * have identical content but each is made from its own URIImpl objects. The expected counts of 2
 * therefore require matching by URI value rather than by object identity. The last case instead
 * takes its relations from two RDF volume files through SpatialInferencer.
 */
package dfki.km.medico.spatial.reason.annotations;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class ASRFilterTest {

	/**
	 * Runs once before all tests in the class. The path is relative, so log4j reads its settings
	 * only when the tests run from the project root directory.
	 */
	@BeforeClass
	public static void setUp() {
		PropertyConfigurator.configure("src/main/resources/config/log4j.properties");
	}

	@Test
	public void testASRFilter() {
		List<AbstractSpatialRelation> asrList = new LinkedList<AbstractSpatialRelation>();

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pLiver = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Liver");
		final URI pLeft2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pLiver2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Liver");

		// The first two constructor arguments are the source and destination that the filter
		// matches on. The third, Left, plays no part in any query here.
		final AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pLiver, pLeft);
		final AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart2, pLiver2, pLeft2);
		asrList.add(asr);
		asrList.add(asr2);

		// Only checks that construction from a two-element list succeeds; a constructor that
		// throws fails the test before the assertion is reached.
		Assert.assertNotNull(new ASRFilter(asrList));

	}

	@Test
	public void testGetFilteredBySourceDestination1() {
		List<AbstractSpatialRelation> asrList = new LinkedList<AbstractSpatialRelation>();

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pLiver = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Liver");
		final AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pLiver, pLeft);

		final URI pLeft2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pLiver2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Liver");

		final AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart2, pLiver2, pLeft2);
		asrList.add(asr);
		asrList.add(asr2);

		final ASRFilter asrFilter = new ASRFilter(asrList);
		// asr was built from pHeart and pLiver themselves, but asr2 from separate objects with the
		// same strings. A count of 2 therefore requires the filter to match asr2 by URI value.
		Assert.assertEquals(2, asrFilter.getFilteredBySourceDestination(pHeart, pLiver).size());

	}

	@Test
	public void testGetFilteredBySourceDestination2() {
		List<AbstractSpatialRelation> asrList = new LinkedList<AbstractSpatialRelation>();

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		// Both relations here go from Heart to Heart.
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);

		final URI pLeft2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		final AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart2, pHeartDestination2, pLeft2);
		asrList.add(asr);
		asrList.add(asr2);

		final ASRFilter asrFilter = new ASRFilter(asrList);
		// Querying with the second pair of objects must still return both relations, including
		// asr, whose URIs are other instances. A source equal to the destination gets no special
		// treatment.
		Assert.assertEquals(2, asrFilter.getFilteredBySourceDestination(pHeart2, pHeartDestination2).size());
	}

	@Test
	public void testGetFilteredBySourceDestination3() {
		List<AbstractSpatialRelation> asrList = new LinkedList<AbstractSpatialRelation>();

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);

		final URI pLeft2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		final AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart2, pHeartDestination2, pLeft2);
		asrList.add(asr);
		asrList.add(asr2);

		final ASRFilter asrFilter = new ASRFilter(asrList);

		final URI pLeg = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Leg");
		// Leg is the destination of neither relation, so the expected result is an empty list. It
		// must not be null, since size() is called on it.
		Assert.assertEquals(0, asrFilter.getFilteredBySourceDestination(pHeart2, pLeg).size());
	}

	@Test
	public void testGetFilteredBySourceDestination4() {

		List<AbstractSpatialRelation> asrList = new LinkedList<AbstractSpatialRelation>();

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pLiver = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Liver");
		final AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pLiver, pLeft);

		final URI pLeft2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pLiver2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Liver");

		final AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart2, pLiver2, pLeft2);
		asrList.add(asr);
		asrList.add(asr2);

		final ASRFilter asrFilter = new ASRFilter(asrList);

		// Both query URIs are fresh objects that appear in no stored relation, so neither relation
		// can match by identity. The count of 2 holds only if URIs are compared by value.
		Assert.assertEquals(2, asrFilter.getFilteredBySourceDestination(new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart"),
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Liver")).size());

	}

	@Test
	public void testGetFilteredBySourceDestination5() {
		// The expected count below comes from the data in the two RDF files, not from the code.
		// Editing either file can change it.
		final SpatialInferencer spatialInferencer = new SpatialInferencer();
		spatialInferencer.addSpatialRelations(new RdfVolumeDataSet(
				"src/test/resources/23000AIKQM-lml.rdf"));
		spatialInferencer.addSpatialRelations(new RdfVolumeDataSet(
				"src/test/resources/23000DD69L-lml.rdf"));

		final List<AbstractSpatialRelation> stableRelations = spatialInferencer
				.getStableRelations();

		final ASRFilter asrFilter = new ASRFilter(stableRelations);
		// These URIs use the fmaOwlMedico_2_0 namespace rather than fmaOwlDlComponent_2_0. A URI
		// that differs only in namespace is a different value and would not match.
		Assert.assertEquals(1, asrFilter.getFilteredBySourceDestination(new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Left_second_costal_cartilage"), new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Vertebra_T7_top_back")).size());
	}

}
