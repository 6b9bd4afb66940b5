/*
 * Checks that MassConverter.main, run with no arguments, picks up an lml file placed in a
 * subfolder of the test resources and writes an rdf file of the same base name beside it. The test
 * reads that file back and expects three landmarks.
 */
package dfki.km.medico.spatial.reason.evaluation;

import dfki.km.medico.common.filesystem.FilesystemManipulation;
import dfki.km.medico.spatial.reason.annotations.RdfVolumeDataSet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Assert;
import org.junit.Test;

public class MassConverterTest {

	@Test
	public void testMainConvertsEveryLml() throws IOException {
		FilesystemManipulation.deleteDir("src/test/resources/mass-test");
		FilesystemManipulation.createDirIfNotExisting("src/test/resources/mass-test/sub");
		Files.copy(Paths.get("src/test/resources/ScrLmls/23000SCR01.1.1.lml"), Paths.get("src/test/resources/mass-test/sub/a.lml"));

		MassConverter.main(new String[0]);

		Assert.assertEquals(3, new RdfVolumeDataSet("src/test/resources/mass-test/sub/a.rdf").listLandmarks().size());
	}
}
