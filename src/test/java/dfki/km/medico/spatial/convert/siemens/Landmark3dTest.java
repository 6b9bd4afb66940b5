/*
 * Checks that Landmark3d objects built from the sample RDF model carry the expected coordinates
 * and annotation name. Every test repeats the same steps. It opens a fresh in-memory RDF2Go model,
 * loads src/test/resources/sampleModel.rdf, takes the first resource typed as VolumeSegmentPoint3D
 * and wraps it. It then builds a Landmark3d either through the one-argument constructor or through
 * the no-argument constructor followed by fromRdf. The paths are relative, so the tests assume the
 * project root as the working directory.
 */
package dfki.km.medico.spatial.convert.siemens;

import dfki.km.medico.tsa.generated.unified.VolumeSegmentPoint3D;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.vecmath.Point3f;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.vocabulary.RDF;

public class Landmark3dTest 
{
  @BeforeClass
  public static void setUp()
  {
    // Log4j is configured once for the whole class, and getAbsolutePath resolves the relative path
    // against the working directory.
    PropertyConfigurator.configure(new File("src/main/resources/config/log4j.properties").getAbsolutePath());
  }
  
  @Test
  public final void testFromRdf()
  {
    Model model = RDF2Go.getModelFactory().createModel();
    model.open();
    try
    {
      // Read failures are only printed, so a missing or broken sample file shows up later at
      // queryResult.next() rather than here.
      model.readFrom(new FileReader("src/test/resources/sampleModel.rdf"));
    }
    catch (ModelRuntimeException e) 
    {
      e.printStackTrace();
    } 
    catch (FileNotFoundException e) 
    {
      e.printStackTrace();
    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }
    // Matches any subject whose rdf:type is the VolumeSegmentPoint3D class; only the first match
    // is used, so the expected values refer to whichever point the iterator returns first.
    ClosableIterator<Statement> queryResult = model.findStatements(Variable.ANY, RDF.type, VolumeSegmentPoint3D.RDFS_CLASS);
    VolumeSegmentPoint3D segment = VolumeSegmentPoint3D.getInstance(model, queryResult.next().getSubject());
    
    Landmark3d newLandmark = new Landmark3d();
    newLandmark.fromRdf(segment);
    // The 0.1 delta accepts any x from about 2.23 to 2.43, so this checks that x is mapped from
    // the segment rather than checking full precision.
    Assert.assertEquals(2.3301401138305664, newLandmark.x, 0.1f);
    
    queryResult.close();
  }
  
  @Test
  public final void testLandmark3d()
  {
    Model model = RDF2Go.getModelFactory().createModel();
    model.open();
    try
    {
      model.readFrom(new FileReader("src/test/resources/sampleModel.rdf"));
    }
    catch (ModelRuntimeException e) 
    {
      e.printStackTrace();
    } 
    catch (FileNotFoundException e) 
    {
      e.printStackTrace();
    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }
    ClosableIterator<Statement> queryResult = model.findStatements(Variable.ANY, RDF.type, VolumeSegmentPoint3D.RDFS_CLASS);
    VolumeSegmentPoint3D segment = VolumeSegmentPoint3D.getInstance(model, queryResult.next().getSubject());
    
    // The one-argument constructor is expected to fill x the same way that fromRdf does in
    // testFromRdf.
    Landmark3d newLandmark = new Landmark3d(segment);
    Assert.assertEquals(2.3301401138305664, newLandmark.x, 0.1f);
    
    queryResult.close();
  }
  
  @Test
  public final void testAnnotation()
  {
    Model model = RDF2Go.getModelFactory().createModel();
    model.open();
    try
    {
      model.readFrom(new FileReader("src/test/resources/sampleModel.rdf"));
    }
    catch (ModelRuntimeException e) 
    {
      e.printStackTrace();
    } 
    catch (FileNotFoundException e) 
    {
      e.printStackTrace();
    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }
    ClosableIterator<Statement> queryResult = model.findStatements(Variable.ANY, RDF.type, VolumeSegmentPoint3D.RDFS_CLASS);
    VolumeSegmentPoint3D segment = VolumeSegmentPoint3D.getInstance(model, queryResult.next().getSubject());
    
    Landmark3d newLandmark = new Landmark3d(segment);
    // The name is compared as the full ontology URI string, not as a short label.
    Assert.assertEquals("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Bronchial_bifurcation", newLandmark.getName());
    
    queryResult.close();
  }
  
  @Test
  public final void testGetVector3f()
  {
    Model model = RDF2Go.getModelFactory().createModel();
    model.open();
    try
    {
      model.readFrom(new FileReader("src/test/resources/sampleModel.rdf"));
    }
    catch (ModelRuntimeException e) 
    {
      e.printStackTrace();
    } 
    catch (FileNotFoundException e) 
    {
      e.printStackTrace();
    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }
    ClosableIterator<Statement> queryResult = model.findStatements(Variable.ANY, RDF.type, VolumeSegmentPoint3D.RDFS_CLASS);
    VolumeSegmentPoint3D segment = VolumeSegmentPoint3D.getInstance(model, queryResult.next().getSubject());
    
    Landmark3d newLandmark = new Landmark3d();
    newLandmark.fromRdf(segment);
    // Point3f.equals compares the three floats exactly with no tolerance, so getPoint3f must
    // return precisely these float values, unlike the 0.1 delta used for x.
    Assert.assertEquals(new Point3f(2.33014f, -139.094f, -373.043f), newLandmark.getPoint3f());
    
    queryResult.close();
  }
}
