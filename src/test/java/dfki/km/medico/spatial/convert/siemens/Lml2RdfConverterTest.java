/*
 * Exercises Lml2RdfConverter on two sample LML files, covering both construction from a path and
 * toRdf. After toRdf writes an RDF file, the test checks that the file exists. Log4j is configured
 * once from the project's properties file.
 */
package dfki.km.medico.spatial.convert.siemens;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class Lml2RdfConverterTest
{
  @BeforeClass
  public static void setUp()
  {
    PropertyConfigurator.configure(new File("src/main/resources/config/log4j.properties").getAbsolutePath());
  }
  
  @Test
  public final void testLml2RdfConverter()
  {
    Lml2RdfConverter converter = new Lml2RdfConverter("src/test/resources/23000DD69L.0003210534.4.1.lml");
    // A Java constructor never yields null, so this passes whenever construction does not throw.
    Assert.assertNotNull(converter);
  }
  
  @Test
  public final void testToRdf1()
  {
    // Removing output from earlier runs makes the existence check below prove that toRdf wrote the
    // file during this run.
    if(new File("src/test/resources/23000DD69L-lml.rdf").exists())
      new File("src/test/resources/23000DD69L-lml.rdf").delete();
    
    Lml2RdfConverter converter = new Lml2RdfConverter("src/test/resources/23000DD69L.0003210534.4.1.lml");
    converter.toRdf("src/test/resources/23000DD69L-lml.rdf");
    
    Assert.assertTrue(new File("src/test/resources/23000DD69L-lml.rdf").exists());
  }
  
  @Test
  public final void testToRdf2()
  {
    if(new File("src/test/resources/23000AIKQM-lml.rdf").exists())
      new File("src/test/resources/23000AIKQM-lml.rdf").delete();
    
    Lml2RdfConverter converter = new Lml2RdfConverter("src/test/resources/23000AIKQM.0002648125.2.1.lml");
    converter.toRdf("src/test/resources/23000AIKQM-lml.rdf");
    
    Assert.assertTrue(new File("src/test/resources/23000AIKQM-lml.rdf").exists());
  }
}
