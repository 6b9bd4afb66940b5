/*
 * Runs ConflictCycleSearch.main with the "short" argument and checks that it writes a non-empty
 * cycles.log, deleting that file before and after each test so no leftover log can satisfy the
 * check.
 */
package dfki.km.medico.spatial.reason.ontology;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ConflictCycleSearchShortTest {

    @Before
    public void setUp() {
        PropertyConfigurator.configure("src/main/resources/config/log4j.properties");
        if (new File("src/test/resources/output/cycles.log").exists()) {
            new File("src/test/resources/output/cycles.log").delete();
        }
    }

    @Test
    public void testMain() {
        ConflictCycleSearch.main(new String[] {"short"});
        // File.length() returns 0 for a missing file, so this fails whether no log is written or
        // the log is empty.
        Assert.assertTrue(new File("src/test/resources/output/cycles.log").length() > 0);
    }
    

    @After
    public void cleanUp() {
        if (new File("src/test/resources/output/cycles.log").exists()) {
            new File("src/test/resources/output/cycles.log").delete();
        }
    }
}
