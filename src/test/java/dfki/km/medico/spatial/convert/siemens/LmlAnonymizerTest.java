package dfki.km.medico.spatial.convert.siemens;

import dfki.km.medico.common.filesystem.FilesystemManipulation;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class LmlAnonymizerTest {

	@Test
	public void testMainWritesStableRelations() throws IOException {
		// a missing output directory is made by the program
		for (String f : new String[] { "output/23000SCR01.1.1.asrs", "output/23000SCR02.1.1.asrs", "output" })
			FilesystemManipulation.deleteFile(f);
		LmlAnonymizer.main(new String[] { "src/test/resources/ScrLmls" });

		// three landmarks give six ordered pairs, each stable in a single volume
		List<String> lines = Files.readAllLines(Paths.get("output/23000SCR01.1.1.asrs"));
		Assert.assertEquals(6, lines.size());
		Assert.assertEquals(3, lines.get(0).split("\t").length);
		Assert.assertTrue(Files.exists(Paths.get("output/23000SCR02.1.1.asrs")));
	}
}
