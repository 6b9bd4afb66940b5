/*
 * Builds six RDF volumes in a folder of the test's own, two identical copies of each of three
 * landmark files. It then runs CrossValidation.main with standard output captured and checks the
 * last line printed. CrossValidation.ROOT_DIRECTORY is a static field, so the test swaps it and
 * puts both it and System.out back in a finally block, even when main throws.
 */
package dfki.km.medico.spatial.reason.evaluation;

import dfki.km.medico.common.filesystem.FilesystemManipulation;
import dfki.km.medico.spatial.convert.siemens.Lml2RdfConverter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

public class CrossValidationTest {

	@Test
	public void testMainPrintsOneLinePerThresholdPair() {
		// a folder of its own, so that a user's data/rdf stays untouched
		String userDirectory = CrossValidation.ROOT_DIRECTORY;
		CrossValidation.ROOT_DIRECTORY = "target/crossvalidation/";
		FilesystemManipulation.deleteDir(CrossValidation.ROOT_DIRECTORY);
		FilesystemManipulation.createDirIfNotExisting(CrossValidation.ROOT_DIRECTORY);
		String[] volumes = { "23000DD69L.0003210534.4.1", "23000AIKQM.0002648125.2.1", "23000KK1pS.3411341.2.1" };
		for (String volume : volumes) {
			// Each volume is converted twice, under a plain and a "b" name, so every landmark set
			// appears in two files.
			new Lml2RdfConverter("src/test/resources/" + volume + ".lml").toRdf(CrossValidation.ROOT_DIRECTORY + volume + ".rdf");
			new Lml2RdfConverter("src/test/resources/" + volume + ".lml").toRdf(CrossValidation.ROOT_DIRECTORY + volume + "b.rdf");
		}

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			CrossValidation.main(new String[0]);
		} finally {
			System.setOut(stdout);
			CrossValidation.ROOT_DIRECTORY = userDirectory;
		}
		// the same landmarks in every volume: the model covers the test volumes without contradictions
		String[] lines = printed.toString().split("\n");
		// If nothing was printed, lines holds a single empty string, which splits into one field,
		// and the check for seven fields fails.
		String[] result = lines[lines.length - 1].split("\t");
		Assert.assertEquals(7, result.length);
		Assert.assertEquals("0", result[3]);
	}
}
