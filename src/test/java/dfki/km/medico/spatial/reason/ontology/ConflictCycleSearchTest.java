/*
 * Runs the conflict cycle search end to end and checks the log file it leaves behind. Setup and
 * teardown both delete that log, so the assertions only see output from this run and no log
 * remains afterwards.
 */
package dfki.km.medico.spatial.reason.ontology;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ConflictCycleSearchTest {

	@Before
	public void setUp() {
		PropertyConfigurator.configure("src/main/resources/config/log4j.properties"); 
		if (new File("src/test/resources/output/cycles.log").exists())
			new File("src/test/resources/output/cycles.log").delete();
	}

	/**
	 * Test method for {@link dfki.km.medico.spatial.reason.ontology.ConflictCycleSearch#main(java.lang.String[])}.
	 */
	@Test
	public void testMain() throws java.io.IOException {
		// main is given a null argument array, and the log must already be written by the time it
		// returns, because the assertions below read it right away.
		ConflictCycleSearch.main(null);
		// one consistent and one conflicting cycle in the data
		Assert.assertTrue(new String(java.nio.file.Files.readAllBytes(new File("src/test/resources/output/cycles.log").toPath()))
				.contains("(conflict an non-concflict): 2\nNumber of conflict cycles : 1"));
		Assert.assertTrue(new File("src/test/resources/output/cycles.log").length() > 0);
	}

	@After
	public void cleanUp() {
		if (new File("src/test/resources/output/cycles.log").exists())
			new File("src/test/resources/output/cycles.log").delete();
	}

}
