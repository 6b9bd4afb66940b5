/*
 * Exercises GenericSpatialModel by filling it with stable relations that SpatialInferencer derives
 * from two RDF volume files, then checking the relation count or an evaluation. Each test builds
 * its own model and inferencer, so no state passes between tests. testCheckVolume adds the
 * relations first and then evaluates a third volume against them with checkVolume.
 */
package dfki.km.medico.spatial.reason.annotations;

import dfki.km.medico.spatial.convert.siemens.Lml2RdfConverter;
import dfki.km.medico.spatial.reason.evaluation.SpatialEvaluationResult;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GenericSpatialModelTest {

	@Before
	public void setUp() {
		PropertyConfigurator.configure("src/main/resources/config/log4j.properties");
	}

	@Test
	public final void testGenericSpatialModel() {
		final GenericSpatialModel gsm = new GenericSpatialModel();
		Assert.assertNotNull(gsm);
	}

	@Test
	public final void testAddRelation() {
		final GenericSpatialModel gsm = new GenericSpatialModel();

		final SpatialInferencer spatialInferencer = new SpatialInferencer(new RdfVolumeDataSet(
				"src/test/resources/GenericSpatialModelTest/23000AIKQM-lml.rdf"));
		final RdfVolumeDataSet dr2 = new RdfVolumeDataSet(
				"src/test/resources/GenericSpatialModelTest/23000DD69L-lml.rdf");
		spatialInferencer.addSpatialRelations(dr2);

		// get(0) needs the inferencer to yield at least one stable relation for the arguments 1.0
		// and 2. The fresh model then holds exactly that one relation.
		gsm.addRelation((AbstractSpatialRelation) spatialInferencer.getStableRelations(1.0, 2).get(0));
		Assert.assertEquals(1, gsm.getRelationCount());
	}

	@Test
	public final void testAddRelations() {
		final GenericSpatialModel gsm = new GenericSpatialModel();

		final SpatialInferencer spatialInferencer = new SpatialInferencer(new RdfVolumeDataSet(
				"src/test/resources/GenericSpatialModelTest/23000AIKQM-lml.rdf"));
		final RdfVolumeDataSet dr2 = new RdfVolumeDataSet(
				"src/test/resources/GenericSpatialModelTest/23000DD69L-lml.rdf");
		spatialInferencer.addSpatialRelations(dr2);

		gsm.addRelations(spatialInferencer.getStableRelations(1.0, 2));
		// 18 holds only for these two files and the arguments 1.0 and 2. Changing either
		// changes the count.
		Assert.assertEquals(18, gsm.getRelationCount());
	}

	@Test
	public final void testCheckVolume() {

		// The RDF input is produced from its LML source only when it is missing. The first run
		// writes the file into src/test/resources and later runs reuse it, so deleting the file
		// forces a new conversion.
		if (new File("src/test/resources/23000KK1pS.3411341.2.1.rdf").exists() == false) {
			final Lml2RdfConverter converter = new Lml2RdfConverter(
					"src/test/resources/23000KK1pS.3411341.2.1.lml");
			converter.toRdf("src/test/resources/23000KK1pS.3411341.2.1.rdf");
		}

		final GenericSpatialModel gsm = new GenericSpatialModel();

		// Unlike the two tests above, these inputs come from src/test/resources itself, not from
		// its GenericSpatialModelTest subfolder.
		final SpatialInferencer spatialInferencer = new SpatialInferencer(new RdfVolumeDataSet(
				"src/test/resources/23000AIKQM-lml.rdf"));
		final RdfVolumeDataSet dr2 = new RdfVolumeDataSet("src/test/resources/23000DD69L-lml.rdf");
		spatialInferencer.addSpatialRelations(dr2);

		gsm.addRelations(spatialInferencer.getStableRelations(1.0, 2));

		final SpatialEvaluationResult ser = gsm.checkVolume(new RdfVolumeDataSet(
				"src/test/resources/23000KK1pS.3411341.2.1.rdf"));

		System.out.println(ser.toString());
		// Only asserts that a textual result exists; the printed text itself is not checked.
		Assert.assertNotNull(ser.toString());
	}
}
