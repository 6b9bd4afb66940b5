package dfki.km.medico.spatial.convert.siemens;

import dfki.km.medico.spatial.reason.annotations.AbstractSpatialRelation;
import dfki.km.medico.spatial.reason.annotations.RdfVolumeDataSet;
import dfki.km.medico.spatial.reason.annotations.SpatialInferencer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * This is not a real anonymizer. Given an lml file, this class finds all spatial relations contained
 * in the respective landmarks and dumps them into a .asrs file. It may therefore be used to 'anonymize'
 * the files.
 *
 */
public class LmlAnonymizer {

	public static void main(String[] args) {
		if (args.length < 1) {
			System.out
					.println("Please give file or directory name as first parameter.");
		} else {
			visitAllDirsAndFiles(new File(args[0]));
		}
	}

	/**
	 * Takes one file or a directory containing subdirectories and files.
	 *
	 * This method takes an instance of File as an input and calls visitAllDirsAndFiles on any it can find.
	 * It checks, if the file's name ends with ".lml" and only these files will be converted.
	 *
	 * @param dir the file or directory to visit
	 */
	public static void visitAllDirsAndFiles(File dir) {
		if (dir.isDirectory()) {
			// File.list returns null if the directory can't be read.
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
		            visitAllDirsAndFiles(new File(dir, children[i]));
		        }
		}  else {
			// The suffix check is case-sensitive, so ".LML" files are reported and skipped.
			if (!dir.getAbsolutePath().endsWith(".lml")) {
				System.out.println(dir.getAbsoluteFile()
						+ " is not a valid input file.");
				System.out
						.println("Only files ending with \".lml\" are parsed with this converter.");
			} else{
				handleFile(dir);
			}
		}
	}

	/**
	 * This method generates a rdf file using Lml2RdfConverter and then generates
	 * an asrs file using RdfVolumeDataSet and SpatialInferencer.
	 */
	public static void handleFile(File file){
		// replace removes every ".lml" in the path, not only the suffix; "/d/a.lml" gives "/d/a".
		String baseFileName = file.getAbsolutePath().replace(".lml", "");
		// Only the bare name is used, so the intermediate and result files go relative to the
		// working directory, and inputs with the same name in different directories overwrite each
		// other's output.
		String destinationFileName = file.getName().replace(".lml", "");

		// generate rdf file
		Lml2RdfConverter lml2RdfConverter = new Lml2RdfConverter(baseFileName+".lml");
		lml2RdfConverter.toRdf(destinationFileName + ".rdf");

		// load rdf file
		RdfVolumeDataSet rvds = new RdfVolumeDataSet();
        // Reloads the file just written, so both must use the same relative name.
        rvds.loadModel(destinationFileName + ".rdf");

        // generate relations
        SpatialInferencer spatialInferencer = new SpatialInferencer();
        spatialInferencer.addSpatialRelations(rvds.getAllSpatialRelations());

        // remove the intermediate rdf file
        File f = new File(destinationFileName + ".rdf");
        // Deleted once relations are computed; the .asrs output does not depend on it.
        f.delete();

        BufferedWriter resultWriter = null;
		try {
			// FileWriter does not create directories, so the output directory is made first.
			new File("output").mkdirs();
			resultWriter = new BufferedWriter(new FileWriter(
					"output/" + destinationFileName + ".asrs"));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Only stable relations are written, one toString per line.
		List<AbstractSpatialRelation> list = spatialInferencer.getStableRelations();
        for (AbstractSpatialRelation asr : list) {
			try {
				resultWriter.append(asr.toString());
				resultWriter.append("\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        if (resultWriter != null) {
			try {
				resultWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
