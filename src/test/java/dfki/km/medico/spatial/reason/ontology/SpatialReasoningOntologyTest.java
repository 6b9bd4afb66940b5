/*
 * Checks vectors and query results from SpatialReasoningOntology for pairs of anatomical entities.
 * Once per class, createOwlFile writes a chain of five Inferior relations running from Head down
 * to Foot into an OWL file. It reads that file back into the default model of a new model set,
 * flags the six regions with isBodyRegion and saves the model to a second file. The tests call the
 * ontology object directly and compare the returned int arrays with fixed expectations. The chain
 * file is deleted after each test if it exists.
 */
package dfki.km.medico.spatial.reason.ontology;

import dfki.km.medico.common.tsa.ModelUtils;
import dfki.km.medico.spatial.fmaWriter.ContinuousWithRelation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.ModelSet;
import org.ontoware.rdf2go.model.QueryResultTable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.XSD;

public class SpatialReasoningOntologyTest {
	/**
	 * Each test gets a fresh instance, since JUnit builds a new test object for every test method.
	 */
	SpatialReasoningOntology sro = new SpatialReasoningOntology();
	static ModelSet modelSet;
	static Model model;	
	/**
	 * Written by createOwlFile and removed by cleanUp.
	 */
	static String pathOwlFile = "src/test/resources/testOutSpatialReasoning.owl";

	@BeforeClass
	public static void createOwlFile() {
		PropertyConfigurator.configure("src/main/resources/config/log4j.properties"); 
		ContinuousWithRelation c = new ContinuousWithRelation();
		c.addRelation("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Head", "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Neck", "", "Inferior");

		// The file is written after each added relation; only the save after the Foot relation
		// follows all five additions.
		c.save(pathOwlFile);
		c.addRelation("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Neck", "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Thorax", "", "Inferior");
		c.save(pathOwlFile);

		c.addRelation("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Thorax", "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Abdomen", "", "Inferior");
		c.save(pathOwlFile);

		c.addRelation("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Abdomen", "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Lower_Limb", "", "Inferior");
		c.save(pathOwlFile);

		c.addRelation("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Lower_Limb", "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Foot", "", "Inferior");
		c.save(pathOwlFile);

		// load the model
		modelSet = RDF2Go.getModelFactory().createModelSet();
		model = modelSet.getDefaultModel();
		File f = new File(pathOwlFile);
		// If the file cannot be opened, the stack trace is printed and fis stays null;
		// try-with-resources accepts a null resource and then skips closing it.
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try (FileInputStream in = fis) {
			model.readFrom(in);
			// Runs only when readFrom returned without throwing, so the region flags are added to
			// a model that already holds the chain.
			addIsBodyRegionProperties();
		} catch (ModelRuntimeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a typed boolean literal to each of the six regions of the chain, then saves the model
	 * and asserts the saved file exists; a failing assertion here fails setup for the whole class.
	 */
	private static void addIsBodyRegionProperties() {
		// mark the test regions as isBodyRegion = "true"
		model.addStatement("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Head", new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#isBodyRegion"), "true", XSD._boolean);
		model.addStatement("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Neck", new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#isBodyRegion"), "true", XSD._boolean);
		model.addStatement("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Thorax", new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#isBodyRegion"), "true", XSD._boolean);
		model.addStatement("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Abdomen", new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#isBodyRegion"), "true", XSD._boolean);
		model.addStatement("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Lower_Limb", new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#isBodyRegion"), "true", XSD._boolean);
		model.addStatement("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Foot", new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#isBodyRegion"), "true", XSD._boolean);
		
		ModelUtils.saveModel(model, "src/test/resources/f.owl");
		Assert.assertTrue(new File("src/test/resources/f.owl").exists());
	}

	@Test
	public final void testSpatialReasingOntology1()
	{
		int[] vector = sro.getVectorByAttrContinuousWithRelations(
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Right_side_of_heart"),
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left_side_of_heart")
		);

		Assert.assertArrayEquals(new int[]{1,0,-1}, vector);
	}

	@Test
	public final void testSpatialReasingOntology2()
	{
		int[] vector = sro.getVectorByAttrContinuousWithRelations(
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Right_side_of_heart"),
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Right_inferior_pulmonary_vein")
		);
		Assert.assertArrayEquals(new int[]{2,1,0}, vector);
	}	

	@Test
	public final void testSpatialReasingOntology4()
	{
		int[] vector = sro.getVectorByAttrContinuousWithRelations(
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Abdomen"),
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Neck")
		);

		// The chain built in createOwlFile has two Inferior links between Neck and Abdomen (Neck
		// to Thorax, Thorax to Abdomen), the same number as the expected middle entry.
		Assert.assertArrayEquals(new int[]{0,2,0}, vector);
	}

	@Test
	public final void testMethod_getVectorByPartOfRelations()
	{
		int[] vector = sro.getVectorByPartOfRelations(
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Metencephalon"),
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Dorsal_digital_artery_of_great_toe")
		);

		Assert.assertArrayEquals(new int[]{0,-5,0}, vector);
	}

	@Test
	public final void testMethod_getInstancesOfIncomingRelations()
	{
		// Relation names are passed as local names, not as full URIs.
		List<String> sList = new ArrayList<String>();
		sList.add("attributed_continuous_with");
		// Only this test connects to the triple store, and it does so before running the query.
		sro.connectToTripleStore();
		ArrayList<QueryResultTable> qrtList = sro.getInstancesOfIncomingRelations(
				new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Lumen_of_superior_vena_cava"),
				sList
		);

		// Only non-emptiness is checked, not the content of the result tables.
		Assert.assertFalse(qrtList.isEmpty());
	}

	@After
	public void cleanUp() {
		// The exists check lets this run after every test even though the file is created only
		// once per class.
		if (new File(pathOwlFile).exists())
			new File(pathOwlFile).delete();
	}

}
