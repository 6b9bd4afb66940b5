/*
 * Exercises SpatialInferencer, which collects spatial relations from one or more RdfVolumeDataSet
 * models and reports volume and relation counts and a filtered list of stable relations. Relations
 * reach it as a list from getAllSpatialRelations, as a whole data set through addSpatialRelations,
 * or through the constructor. getStableRelations has float and double overloads, and the tests
 * expect both to give the same count. Logging is configured once for the class before any test
 * runs.
 */
package dfki.km.medico.spatial.reason.annotations;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpatialInferencerTest {

	public SpatialInferencerTest() {
		
	}

	
	
    @BeforeClass
    public static void setUp() {
        // Setup for the tests
        PropertyConfigurator.configure("src/main/resources/config/log4j.properties");    

		Logger.getRootLogger().setLevel(Level.DEBUG);

        
    }

    
	@Test
	public final void testSpatialDistribution() {

		// Only checks that the no-argument constructor completes.
		SpatialInferencer spatialInferencer = new SpatialInferencer();
		
		Assert.assertNotNull(spatialInferencer);


	}
	
	
	@Test
	public final void testAddSpatialRelations1() {

		SpatialInferencer spatialInferencer = new SpatialInferencer();
		
		
        RdfVolumeDataSet dr = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

        dr.loadModel(modelFileName);

		// One list from one model counts as one volume, giving the count of 1 asserted below.
		spatialInferencer.addSpatialRelations(dr.getAllSpatialRelations());
		
		
		Assert.assertEquals(1,spatialInferencer.getVolumeCounter());
		
	}

	
	
	@Test
	public final void testAddSpatialRelations2() {

		SpatialInferencer spatialInferencer = new SpatialInferencer();
		
		
        RdfVolumeDataSet dr = new RdfVolumeDataSet();

		String modelFileName = "src/test/resources/sampleModel.rdf";

        dr.loadModel(modelFileName);

		// The 812 expected below matches 29 × 28, the number of ordered pairs of distinct
		// landmarks among the 29 that the sample model lists.
		spatialInferencer.addSpatialRelations(dr.getAllSpatialRelations());
		
		
		// The sample model produces 812 relations.
		Assert.assertEquals(812,spatialInferencer.getRelationCounter());
		
	}
	
	@Test
    public final void testGetVolumeCounter() {
        
		SpatialInferencer spatialInferencer = new SpatialInferencer();
		
		
        RdfVolumeDataSet dr1 = new RdfVolumeDataSet();
		String modelFileName1 = "src/test/resources/23000AIKQM-lml.rdf";
        dr1.loadModel(modelFileName1);
        
        RdfVolumeDataSet dr2 = new RdfVolumeDataSet();
		String modelFileName2 = "src/test/resources/23000DD69L-lml.rdf";
        dr2.loadModel(modelFileName2);
        
        

		// Each addSpatialRelations call adds one volume, so two lists from two models give 2.
		spatialInferencer.addSpatialRelations(dr1.getAllSpatialRelations());
		spatialInferencer.addSpatialRelations(dr2.getAllSpatialRelations());
		
		
		Assert.assertEquals(2,spatialInferencer.getVolumeCounter());
		
    }
    
    
    @Test
    public final void testGetStableRelations1(){
    	

		SpatialInferencer spatialInferencer = new SpatialInferencer();
		
		
        // These tests use the GenericSpatialModelTest copies of the models and pass whole data
        // sets instead of relation lists.
        RdfVolumeDataSet dr1 = new RdfVolumeDataSet("src/test/resources/GenericSpatialModelTest/23000AIKQM-lml.rdf");
        RdfVolumeDataSet dr2 = new RdfVolumeDataSet("src/test/resources/GenericSpatialModelTest/23000DD69L-lml.rdf");

		spatialInferencer.addSpatialRelations(dr1);
		spatialInferencer.addSpatialRelations(dr2);

    	// With both volumes added and 2 as the second argument, 18 relations pass the filter.
    	Assert.assertEquals(18,spatialInferencer.getStableRelations(1f, 2).size());
    	
    }
    
    
    @Test
    public final void testGetStableRelations2(){
    	

		SpatialInferencer spatialInferencer = new SpatialInferencer();
		
		
        RdfVolumeDataSet dr1 = new RdfVolumeDataSet("src/test/resources/GenericSpatialModelTest/23000AIKQM-lml.rdf");
        RdfVolumeDataSet dr2 = new RdfVolumeDataSet("src/test/resources/GenericSpatialModelTest/23000DD69L-lml.rdf");

		spatialInferencer.addSpatialRelations(dr1);
		spatialInferencer.addSpatialRelations(dr2);

    	// Same as the previous test but with the double overload; both must give 18.
    	Assert.assertEquals(18,spatialInferencer.getStableRelations(1d, 2).size());
    	
    }
    
    
    @Test
    public final void testGetStableRelations3(){
    	

		SpatialInferencer spatialInferencer = new SpatialInferencer();
		
		
        RdfVolumeDataSet dr1 = new RdfVolumeDataSet("src/test/resources/23000AIKQM-lml.rdf");

		spatialInferencer.addSpatialRelations(dr1);
		
    	// The loop only prints. The assertion below calls getStableRelations again and expects no
    	// relation from a single volume with 3 as the second argument.
    	for(AbstractSpatialRelation asr: spatialInferencer.getStableRelations( 1f,3)){
    		System.out.println(asr);
    	}

    	Assert.assertEquals(0,spatialInferencer.getStableRelations( 1f,3).size());
    	
    }  
    
    
    @Test
    public final void testGetStableRelations4(){
    	

		// Same check as testGetStableRelations3, with the volume supplied through the constructor
		// instead of addSpatialRelations.
		SpatialInferencer spatialInferencer = new SpatialInferencer(new RdfVolumeDataSet("src/test/resources/23000AIKQM-lml.rdf"));
		
    	for(AbstractSpatialRelation asr: spatialInferencer.getStableRelations( 1f,3)){
    		System.out.println(asr);
    	}

    	Assert.assertEquals(0,spatialInferencer.getStableRelations( 1f,3).size());
    	
    }  
    
    
    @Test
    public final void testGetStableRelations5(){
    	

		SpatialInferencer spatialInferencer = new SpatialInferencer(new RdfVolumeDataSet("src/test/resources/GenericSpatialModelTest/23000AIKQM-lml.rdf"));
		
		
        RdfVolumeDataSet dr2 = new RdfVolumeDataSet("src/test/resources/GenericSpatialModelTest/23000DD69L-lml.rdf");

		spatialInferencer.addSpatialRelations(dr2);

    	// One volume from the constructor plus one added must give the same 18 as adding both.
    	Assert.assertEquals(18,spatialInferencer.getStableRelations( 1d,2).size());
    	
    }  

}
