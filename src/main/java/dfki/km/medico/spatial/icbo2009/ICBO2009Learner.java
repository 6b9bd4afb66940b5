/*
 * Walks a directory tree and feeds each .rdf file, as a volume, into one shared SpatialInferencer.
 * It then asks that inferencer for its stable relations and writes them to a text file. The
 * inferencer and the volume counter are static and are set up by main, so process only works once
 * main has created them.
 */
package dfki.km.medico.spatial.icbo2009;

import dfki.km.medico.spatial.reason.annotations.AbstractSpatialRelation;
import dfki.km.medico.spatial.reason.annotations.RdfVolumeDataSet;
import dfki.km.medico.spatial.reason.annotations.SpatialInferencer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class ICBO2009Learner {
	private static final String SRC_DIR = "src/test/resources/icbo2009paper/tmp/";
	private static final Logger logger = Logger.getLogger(ICBO2009Learner.class.getCanonicalName());
	private static SpatialInferencer spatialInferencer;
	private static int countVolumes;

	public static void main(String[] args) throws IOException {
		countVolumes = 0;
		spatialInferencer = new SpatialInferencer();
		visitAllDirsAndFiles(new File(SRC_DIR));
		logger.info("# used volumes: " + countVolumes);
		// Logs the inferencer's own relation counter, not the size of the stable result below.
		logger.info("# generated relations: " + spatialInferencer.getRelationCounter());
		
		List<AbstractSpatialRelation> result = spatialInferencer.getStableRelations(0.9, 5);
		logger.info("writing result to src/test/resources/icbo2009paper/result/generatedRelations.txt");
		BufferedWriter out = new BufferedWriter(new FileWriter("src/test/resources/icbo2009paper/result/generatedRelations.txt"));
		// Each output line holds origin, direction and destination, separated by tabs. This order
		// differs from AbstractSpatialRelation.toString, which puts destination before direction.
		for(AbstractSpatialRelation asr : result) {
			out.write(asr.getOrigin().toString());
			out.write("\t");
			out.write(asr.getDirection().toString());
			out.write("\t");
			out.write(asr.getDestination().toString());
			out.write("\n");
		}
		out.close();
		logger.info("finished writing result");
	}

	/**
	 * Recurses into every subdirectory; anything that is not a directory goes to process,
	 * including the start path itself if it is a file.
	 */
	public static void visitAllDirsAndFiles(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				visitAllDirsAndFiles(new File(dir, children[i]));
			}
		} else {
			process(dir);
		}
	}

	public static void process(File file) {
		logger.info("processing file " + file.getAbsolutePath());
		// The match is case-sensitive, and other files are logged but neither counted nor read.
		if (file.getAbsolutePath().endsWith(".rdf") ) {
			countVolumes++;
			RdfVolumeDataSet volume = new RdfVolumeDataSet(file);
			spatialInferencer.addSpatialRelations(volume);
		}
	}
}
