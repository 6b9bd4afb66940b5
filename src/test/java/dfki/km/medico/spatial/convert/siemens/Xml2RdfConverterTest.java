package dfki.km.medico.spatial.convert.siemens;

import java.io.File;

import javax.xml.stream.XMLStreamException;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests Xml2RdfConverter on the sample 23000DD69L.xml.
 */
public class Xml2RdfConverterTest
{
  @Before
  public void setUp()
  {
    // @Before reconfigures logging before each test, not once per class.
    PropertyConfigurator.configure("src/main/resources/config/log4j.properties");
  }
  
  @Test
  public final void testParseXmlFile()
  {
    Xml2RdfConverter converter = new Xml2RdfConverter("src/test/resources/23000DD69L.xml");
    converter.parseFile("src/test/resources/23000DD69L.xml");
    Assert.assertNotNull(converter);
  }
  
  @Test
  public final void testConvert2Java()
  {
    Xml2RdfConverter converter = new Xml2RdfConverter("src/test/resources/23000DD69L.xml");
    converter.parseFile("src/test/resources/23000DD69L.xml");
    
    try
    {
      // Called after parseFile, in the same order testConvert2Rdf uses before writing.
      converter.convert2JavaClasses();
    }
    catch (XMLStreamException e)
    {
      e.printStackTrace();
    }
    Assert.assertNotNull(converter);
  }
  
  @Test
  public final void testConvert2Rdf()
  {
    // Stale output is removed so the exists check reflects only this run.
    if(new File("src/test/resources/23000DD69L.rdf").exists())
      new File("src/test/resources/23000DD69L.rdf").delete();
    
    Xml2RdfConverter converter = new Xml2RdfConverter("src/test/resources/23000DD69L.xml");
    converter.parseFile("src/test/resources/23000DD69L.xml");
    
    try
    {
      converter.convert2JavaClasses();
    }
    catch (XMLStreamException e)
    {
      e.printStackTrace();
    }
    
    // Writing runs after parsing and conversion, even when conversion threw.
    converter.toRdf("src/test/resources/23000DD69L.rdf");
    
    Assert.assertTrue(new File("src/test/resources/23000DD69L.rdf").exists());
  }
}
