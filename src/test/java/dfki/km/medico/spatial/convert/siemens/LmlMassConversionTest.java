/*
 * Converts every file in src/test/resources/ScrLmls whose name does not start with a dot, using
 * Lml2RdfConverter, and checks that each one produced an RDF file. The output directory is wiped
 * and recreated before the tests and deleted again after them.
 */
package dfki.km.medico.spatial.convert.siemens;

import dfki.km.medico.common.filesystem.FilesystemManipulation;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class LmlMassConversionTest
{
  private static final Logger logger = Logger.getLogger(LmlMassConversionTest.class.getSimpleName());
  
  private static String _baseDir = "src/test/resources/ScrLmls";
  private static String _outputDir = "src/test/resources/ScrLmlsOutput";

  @BeforeClass
  public static void setUp()
  {
    PropertyConfigurator.configure("src/main/resources/config/log4j.properties");
    FilesystemManipulation.deleteDir(_outputDir);
    Assert.assertTrue(FilesystemManipulation.createDirIfNotExisting(_outputDir));
  }
  
  @Test
  public final void testMassConversion()
  {
    File dir = new File(_baseDir);
    String[] children = dir.list();
    FilenameFilter filter = new FilenameFilter() 
    {
      public boolean accept(File dir, String name) 
      {
          return !name.startsWith(".");
      }
    };
    // This filtered list replaces the unfiltered result above. If the base directory is missing,
    // File.list returns null and the loop throws NullPointerException.
    children = dir.list(filter);
    
    for(String child : children)
    {
      logger.info("processing file " + _baseDir + "/" + child);
      Lml2RdfConverter converter = new Lml2RdfConverter(_baseDir + "/" + child);
      // String.replace swaps every ".lml" in the name, so a.lml becomes a.rdf in the output
      // directory, while a name without ".lml" stays unchanged.
      converter.toRdf(_outputDir + "/" + child.replace(".lml", ".rdf"));
      
      Assert.assertTrue(new File(_outputDir + "/" + child.replace(".lml", ".rdf")).exists());
    }
  }
  
  @AfterClass
  public static void cleanUp()
  {
   FilesystemManipulation.deleteDir(_outputDir);
  }
}
