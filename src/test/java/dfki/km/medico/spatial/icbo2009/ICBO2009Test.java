/*
 * Runs the ICBO2009 steps on a freshly built folder tree: ICBO2009MassConverter first, then
 * ICBO2009Learner, checking the converter's tmp output before the learner runs and the learner's
 * relations file afterwards. Both main methods take no arguments, so the test works only through
 * the fixed folder under DIR.
 */
package dfki.km.medico.spatial.icbo2009;

import dfki.km.medico.common.filesystem.FilesystemManipulation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ICBO2009Test {

	private static final String DIR = "src/test/resources/icbo2009paper/";

	@Test
	public void testConvertThenLearn() throws IOException {
		// The whole tree is removed first, because Files.copy without REPLACE_EXISTING throws when
		// the target file already exists.
		FilesystemManipulation.deleteDir(DIR);
		for (String dir : new String[] { "input/lml", "input/xml", "tmp", "result" }) {
			FilesystemManipulation.createDirIfNotExisting(DIR + dir);
		}
		for (String lml : new String[] { "23000DD69L.0003210534.4.1.lml", "23000AIKQM.0002648125.2.1.lml", "23000KK1pS.3411341.2.1.lml" }) {
			Files.copy(Paths.get("src/test/resources/" + lml), Paths.get(DIR + "input/lml/" + lml));
		}
		Files.copy(Paths.get("src/test/resources/ScrLmls/23000SCR01.1.1.lml"), Paths.get(DIR + "input/lml/23000SCR01.1.1.lml"));
		Files.copy(Paths.get("src/test/resources/23000DD69L.xml"), Paths.get(DIR + "input/xml/23000DD69L.xml"));

		ICBO2009MassConverter.main(new String[0]);
		// Four lml files and one xml file were copied in, so five entries are expected in tmp.
		Assert.assertEquals(5, new File(DIR + "tmp").list().length);

		ICBO2009Learner.main(new String[0]);
		// only the three landmarks that all five volumes share reach five occurrences
		List<String> relations = Files.readAllLines(Paths.get(DIR + "result/generatedRelations.txt"));
		// Three landmarks give 3 × 2 = 6 ordered pairs, one line each.
		Assert.assertEquals(6, relations.size());
	}
}
