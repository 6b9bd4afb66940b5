/*
 * Exercises RdfVolumeDataSet against sample RDF landmark models. The calls checked are loading a
 * model, listing its landmarks, naming the primary anatomical direction between two landmarks,
 * guessing and normalizing rotation, and materializing spatial relations. Every test builds its
 * own instance, and loadModel (or the path constructor) has to run before landmarks or relations
 * are read. Before loading, getAllSpatialRelations returns null. Several tests lower the logging
 * of the reasoning package so that only warnings appear.
 */
package dfki.km.medico.spatial.reason.annotations;

import dfki.km.medico.spatial.convert.siemens.Landmark3d;

import java.util.List;

import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Test;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class RdfVolumeDataSetTest {

	public RdfVolumeDataSetTest() {

	}

	@Test
	public final void testLoadModel() {

		RdfVolumeDataSet r = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

		// The assertion on r below cannot fail, because r was assigned before this call, so this
		// test passes whenever loadModel returns without throwing.
		r.loadModel(modelFileName);
		Assert.assertNotNull(r);

	}

	@Test
	public final void testListLandmarks1() {
		RdfVolumeDataSet r = new RdfVolumeDataSet();

		// assert same number of volume elements (29)
		int numOfLandmarks = 29;

		String modelFileName = "src/test/resources/sampleModel.rdf";

		r.loadModel(modelFileName);

		// The sample model yields 29 landmarks.
		Assert.assertEquals(numOfLandmarks, r.listLandmarks().size());
	}

	@Test
	public final void testListLandmarks2() {

		// log4j keeps one logger per name for the whole JVM, so this WARN level stays in force for
		// the package and its child loggers after this test ends.
		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);

		RdfVolumeDataSet r = new RdfVolumeDataSet();

		// assert same number of volume elements (29)
		int numOfLandmarks = 29;

		String modelFileName = "src/test/resources/sampleModel.rdf";

		r.loadModel(modelFileName);

		Assert.assertEquals(numOfLandmarks, r.listLandmarks().size());
	}

	@Test
	public final void testGetPrimaryAnatomicalCoordinate1a() {

		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);

		RdfVolumeDataSet r = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

		r.loadModel(modelFileName);

		// The indices used below are positions in this list, so the expected directions depend on
		// the order in which listLandmarks returns them.
		List<Landmark3d> landmarkList = r.listLandmarks();

		Assert.assertEquals(new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Inferior"), r
				.getPrimaryAnatomicalCoordinate(landmarkList.get(28),
						landmarkList.get(22)));

	}

	@Test
	public final void testGetPrimaryAnatomicalCoordinate1b() {

		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);

		RdfVolumeDataSet r = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

		r.loadModel(modelFileName);
		// The same pair 28 and 22 is read from getLandmark3dList after normalizeRotation, and the
		// expected direction flips from Inferior (test 1a) to Superior.
		r.normalizeRotation();

		Assert.assertEquals(new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Superior"), r
				.getPrimaryAnatomicalCoordinate(r.getLandmark3dList().get(28),
						r.getLandmark3dList().get(22)));

	}

	@Test
	public final void testGetPrimaryAnatomicalCoordinate2() {

		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);

		RdfVolumeDataSet r = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

		r.loadModel(modelFileName);

		List<Landmark3d> landmarkList = r.listLandmarks();

		Assert.assertEquals(new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Inferior"), r
				.getPrimaryAnatomicalCoordinate(landmarkList.get(0),
						landmarkList.get(17)));
	}

	@Test
	public final void testGetPrimaryAnatomicalCoordinate3() {

		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);

		RdfVolumeDataSet r = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

		r.loadModel(modelFileName);

		List<Landmark3d> landmarkList = r.listLandmarks();

		// Landmarks 23 and 24 are the pair whose y values normalizeRotationComposesTheRotations
		// edits to make normalizeRotation also reverse the y axis.
		Assert.assertEquals(new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Superior"), r
				.getPrimaryAnatomicalCoordinate(landmarkList.get(23),
						landmarkList.get(24)));
	}

	@Test
	public final void guessYTranslation1() {

		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);


		RdfVolumeDataSet r = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

		r.loadModel(modelFileName);

		List<Landmark3d> landmarkList = r.listLandmarks();

		Matrix3f result = new Matrix3f();
		// guessRotation yields an angle for rotY, a rotation about the y axis. Matrix3f equality
		// compares elements exactly, so the identity expected below holds only if the angle gives
		// cosine 1 and sine 0, that is zero.
		result.rotY(r.guessRotation(landmarkList.get(28), landmarkList.get(22),
				new Vector3f(1f, 0f, 0f)));

		// A new Matrix3f is all zeros, so setting the three diagonal elements builds the identity.
		Matrix3f expectedResult = new Matrix3f();
		expectedResult.setElement(0, 0, 1f);
		expectedResult.setElement(1, 1, 1f);
		expectedResult.setElement(2, 2, 1f);

		Assert.assertEquals(expectedResult, result);
	}

	@Test
	public final void guessYTranslation2() {

		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);


		RdfVolumeDataSet r = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

		r.loadModel(modelFileName);

		List<Landmark3d> landmarkList = r.listLandmarks();

		Matrix3f result = new Matrix3f();
		result.rotY(r.guessRotation(landmarkList.get(28), landmarkList.get(22),
				new Vector3f(1f, 0f, 0f)));

		Landmark3d l1 = landmarkList.get(28);
		Point3f p1 = l1.getPoint3f();

		
		// transform overwrites p1 with the rotated point. With the identity rotation shown in the
		// previous test, the expected value is landmark 28's loaded position, and Point3f equality
		// is exact.
		result.transform(p1);
		
		
		Point3f expectedResult = new Point3f(-26.5315f, -140.486f, -634.069f);

		Assert.assertEquals(expectedResult, p1);
	}
	
	
	
	@Test
	public final void matrixVectorMultiplicationTest(){

		
		Vector3f v1 = new Vector3f(1f,0f,0f);
		
		Matrix3f m1 = new Matrix3f();
		// Rotating (1,0,0) by pi about y gives (cos pi, 0, -sin pi). The float value of pi leaves
		// the sine slightly off zero, so the result is checked against a 0.01 tolerance instead of
		// exact equality.
		m1.rotY((float)Math.PI);
		
		Vector3f transformedVector = new Vector3f();
		m1.transform(v1, transformedVector);
		
		
		Vector3f expectedVector = new Vector3f(-1f,0f,0f);
		
		// The difference expected minus actual is left in expectedVector, and its length is the
		// error tested.
		expectedVector.sub(transformedVector);
		
		Assert.assertTrue(expectedVector.length()<0.01);
		
		
	}
	
	@Test
	public final void materializeAllSpatialRelationsTest1(){
		
		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);

		
		RdfVolumeDataSet r = new RdfVolumeDataSet();
		

		Assert.assertEquals(null, r.getAllSpatialRelations());
	}
	
	@Test
	public final void materializeAllSpatialRelationsTest2(){

		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);

		
		RdfVolumeDataSet r = new RdfVolumeDataSet();
		
		String modelFileName = "src/test/resources/sampleModel.rdf";
		
		r.loadModel(modelFileName);

		Assert.assertFalse(r.getAllSpatialRelations()==null);
	}
	
	@Test
	public final void materializeAllSpatialRelationsTest4() {

		Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");
		logger.setLevel(Level.WARN);

		
		RdfVolumeDataSet r = new RdfVolumeDataSet();
		
		String modelFileName = "src/test/resources/sampleModel.rdf";
		
		r.loadModel(modelFileName);
		
		List<ConcreteSpatialRelation> l = r.getAllSpatialRelations();

		// Index 0 and index 1 below need at least two relations, which loading the sample model
		// provides.
		String stringSerialization = l.get(0).toString();

		Assert.assertTrue(stringSerialization.length() > 0);

		// equal relations of separate objects compare as 0, differing ones in both orders
		ConcreteSpatialRelation c = l.get(0);
		// The copies share only point, name and direction string with c, so a result of 0 shows
		// that compareTo goes by those values, not object identity.
		Assert.assertEquals(0, c.compareTo(new ConcreteSpatialRelation(new Landmark3d(c.getOrigin().getPoint3f(), c.getOrigin().getName()),
				new Landmark3d(c.getDestination().getPoint3f(), c.getDestination().getName()), new URIImpl(c.getPrimaryDirection().toString()))));
		// Antisymmetry, so sorting by compareTo gives one order regardless of argument order.
		Assert.assertEquals(-c.compareTo(l.get(1)), l.get(1).compareTo(c));
		// toRdf's statements stay readable and use full URIs
		ClosableIterator<Statement> statements = c.toRdf();
		int count = 0;
		for (; statements.hasNext(); count++)
			Assert.assertTrue(statements.next().getPredicate().toString().startsWith("http://"));
		Assert.assertEquals(3, count);
	}

	@Test
	public final void normalizeRotationComposesTheRotations() {
		// The path constructor loads the model itself, so the landmark list is filled without
		// calling loadModel.
		RdfVolumeDataSet r = new RdfVolumeDataSet("src/test/resources/sampleModel.rdf");
		Landmark3d l = r.getLandmark3dList().get(0);
		Point3f p = l.getPoint3f();
		// the y axis reversed as well: 180 degrees about x and about y, that is about z
		r.getLandmark3dList().get(24).y = r.getLandmark3dList().get(23).y - 1f;
		r.normalizeRotation();
		// x and y negated with z kept is a 180 degree turn about z, the composition of the x and y
		// turns. The position is compared within 0.01.
		Assert.assertEquals(0f, new Point3f(-p.x, -p.y, p.z).distance(l.getPoint3f()), 0.01f);
	}

	

}
