/*
 * Builds continuous-with relations between two FMA heart classes through ContinuousWithRelation,
 * saves them as OWL and checks the result three ways: the file exists, the raw text does or does
 * not carry an isBodyRegion true value depending on which addRelation overload was used, and the
 * saved triples load into a TripleStoreConnection and can be queried back. Each test builds its
 * own instance, so no relation state passes between tests; only out.owl is shared.
 */
package dfki.km.medico.spatial.fmaWriter;

import dfki.km.medico.common.filesystem.FilesystemManipulation;
import dfki.km.medico.common.tsa.TripleStoreConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests for ContinuousWithRelation. Every test shares out.owl, so the file is deleted before and
 * after each test to keep one test's output from reaching the next.
 */
public class ContinuousWithRelationTest 
{
	@Before
	public void setUp()
	{
		FilesystemManipulation.deleteFile("src/test/resources/out.owl");
	}
	
	@Test
	public void testContinuousWithRelation()
	{
		ContinuousWithRelation c = new ContinuousWithRelation();
		// The assertion holds whenever the constructor returns, so the test passes exactly when
		// construction does not throw.
		Assert.assertNotNull(c);
	}

	@Test
	public void testAddRelation()
	{
		ContinuousWithRelation c = new ContinuousWithRelation();
		// Takes two FMA class URIs followed by the strings "Right" and "Medial".
		c.addRelation(
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Biventricular_part_of_heart",
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Septal_myocardium_of_left_ventricle",
				"Right",
				"Medial");
		Assert.assertNotNull(c);
	}
	
	@Test
	public void testSave1a()
	{
		ContinuousWithRelation c = new ContinuousWithRelation();
		c.addRelation(
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Biventricular_part_of_heart",
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Septal_myocardium_of_left_ventricle",
				"Right",
				"Medial");
		c.save("src/test/resources/out.owl");
		// Only existence is checked here; the saved content is checked in testSave1b.
		Assert.assertTrue(new File("src/test/resources/out.owl").exists());
	}
	
	@Test
	public void testSave1b()
	{
		ContinuousWithRelation c = new ContinuousWithRelation();
		c.addRelation(
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Biventricular_part_of_heart",
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Septal_myocardium_of_left_ventricle",
				"Right",
				"Medial");
		c.save("src/test/resources/out.owl");
  	StringBuffer sb = new StringBuffer();
  	try (BufferedReader in = new BufferedReader(new FileReader("src/test/resources/out.owl")))
  	{
  		String str;
  		// Lines are joined without separators, so the search text in the assertion must sit on one
  		// line of the file.
  		while ((str = in.readLine()) != null) 
  		{
  			sb.append(str);
  		}
  	} 
  	catch (IOException e) 
  	{
  		// Wrapping the IOException in an AssertionError lets the test declare no checked
  		// exceptions and still fail when out.owl cannot be read.
  		throw new AssertionError(e);
  	}
  	// With the four-argument addRelation, the saved file must not mark isBodyRegion as true.
  	Assert.assertFalse(sb.toString().contains("<isBodyRegion rdf:datatype=\"http://www.w3.org/2001/XMLSchema#boolean\">true</isBodyRegion>"));
	}
	
	@Test
	public void testSave2a()
	{
		ContinuousWithRelation c = new ContinuousWithRelation();
		// The extra true argument is what testSave2b expects to turn into isBodyRegion true in the
		// output.
		c.addRelation(
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Biventricular_part_of_heart",
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Septal_myocardium_of_left_ventricle",
				"Right",
				"Medial",
				true);	
		c.save("src/test/resources/out.owl");
		Assert.assertTrue(new File("src/test/resources/out.owl").exists());
	}
	
	@Test
	public void testSave2b()
	{
		ContinuousWithRelation c = new ContinuousWithRelation();
		c.addRelation(
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Biventricular_part_of_heart",
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Septal_myocardium_of_left_ventricle",
				"Right",
				"Medial",
				true);		
		c.save("src/test/resources/out.owl");
  	StringBuffer sb = new StringBuffer();
  	try (BufferedReader in = new BufferedReader(new FileReader("src/test/resources/out.owl")))
  	{
  		String str;
  		while ((str = in.readLine()) != null) 
  		{
  			sb.append(str);
  		}
  	} 
  	catch (IOException e) 
  	{
  		throw new AssertionError(e);
  	}
  	// The closing tag is left out, so the match holds whatever follows the value.
  	Assert.assertTrue(sb.toString().contains("<isBodyRegion rdf:datatype=\"http://www.w3.org/2001/XMLSchema#boolean\">true"));
	}
	
	
	@Test
	public void testSavedRelationLoadsIntoTheStore()
	{
		ContinuousWithRelation c = new ContinuousWithRelation();
		c.addRelation(
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Biventricular_part_of_heart",
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Septal_myocardium_of_left_ventricle",
				"Right",
				"Medial");
		c.save("src/test/resources/out.owl");
		// The store is built from the saved file alone, so any value found below came from this
		// save.
		TripleStoreConnection store = new TripleStoreConnection(new String[] { "src/test/resources/out.owl" });
		// The relation is read from the subject side: each value of attributed_continuous_with on
		// the first class is one relation node.
		List<String> relations = store.getNodeListAsStringList(store.getPropertyValues(
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Biventricular_part_of_heart",
				"http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#attributed_continuous_with"));
		// One addRelation call must yield exactly one relation node.
		Assert.assertEquals(1, relations.size());
		// The first result row's o binding is taken; with no row, next throws and the test fails.
		// Matching on the fragment alone ignores how the store writes the namespace.
		Assert.assertTrue(store.getSparqlQueryResult("SELECT ?o WHERE {<" + relations.get(0)
				+ "> <http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#related_object> ?o}")
				.iterator().next().getValue("o").toString().endsWith("#Septal_myocardium_of_left_ventricle"));
	}
	
	@Test
	public void testRelationsAddedInOneMillisecondAreAllKept()
	{
		// Class and property URIs are built by appending local names to this shared namespace.
		String fma = "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#";
		ContinuousWithRelation c = new ContinuousWithRelation();
		// All 20 calls pass identical arguments back to back, so they run close together in time.
		for (int i = 0; i < 20; i++)
			c.addRelation(fma + "Biventricular_part_of_heart", fma + "Septal_myocardium_of_left_ventricle", "Right", "Medial");
		c.save("src/test/resources/out.owl");
		TripleStoreConnection store = new TripleStoreConnection(new String[] { "src/test/resources/out.owl" });
		// Twenty values are required, so repeated identical relations must each keep their own
		// node rather than being merged into one.
		Assert.assertEquals(20, store.getPropertyValues(fma + "Biventricular_part_of_heart", fma + "attributed_continuous_with").size());
	}
	
	@After
	public void cleanUp()
	{
		// Deleting again after each test keeps out.owl from being left behind once the last test
		// finishes.
		FilesystemManipulation.deleteFile("src/test/resources/out.owl");
	}
}
