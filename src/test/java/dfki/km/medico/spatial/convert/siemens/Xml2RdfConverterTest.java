/*
 * Drives Xml2RdfConverter through its stages on a sample XML file, and each test goes one step
 * further: parseFile, then convert2JavaClasses, then toRdf. For a missing input file, that
 * sequence must end in an XMLStreamException. Log4j is configured before every test through
 * @Before.
 */
package dfki.km.medico.spatial.convert.siemens;

import java.io.File;

import javax.xml.stream.XMLStreamException;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class Xml2RdfConverterTest
{
  @Before
  public void setUp()
  {
    PropertyConfigurator.configure("src/main/resources/config/log4j.properties");
  }
  
  @Test
  public final void testParseXmlFile()
  {
    Xml2RdfConverter converter = new Xml2RdfConverter("src/test/resources/23000DD69L.xml");
    converter.parseFile("src/test/resources/23000DD69L.xml");
    // A constructor never gives a null reference, so this only confirms that parseFile did not
    // throw.
    Assert.assertNotNull(converter);
  }
  
  @Test
  public final void testConvert2Java() throws XMLStreamException
  {
    Xml2RdfConverter converter = new Xml2RdfConverter("src/test/resources/23000DD69L.xml");
    converter.parseFile("src/test/resources/23000DD69L.xml");
    
    converter.convert2JavaClasses();
    Assert.assertNotNull(converter);
  }
  
  /**
   * The test passes if any of the three calls throws XMLStreamException; any other exception, or
   * no exception, fails it.
   */
  @Test(expected = XMLStreamException.class)
  public final void testConvertMissingFileFails() throws XMLStreamException
  {
    Xml2RdfConverter converter = new Xml2RdfConverter("src/test/resources/missing.xml");
    converter.parseFile("src/test/resources/missing.xml");
    converter.convert2JavaClasses();
  }
  
  @Test
  public final void testConvert2Rdf() throws XMLStreamException
  {
    // Deleting the old output makes the existence check below depend on the file written in this
    // run.
    if(new File("src/test/resources/23000DD69L.rdf").exists())
      new File("src/test/resources/23000DD69L.rdf").delete();
    
    Xml2RdfConverter converter = new Xml2RdfConverter("src/test/resources/23000DD69L.xml");
    converter.parseFile("src/test/resources/23000DD69L.xml");
    
    converter.convert2JavaClasses();
    
    // Writing runs after parsing and conversion.
    converter.toRdf("src/test/resources/23000DD69L.rdf");
    
    Assert.assertTrue(new File("src/test/resources/23000DD69L.rdf").exists());
  }
}
