/*
 * Builds the landmark list from a tab-separated file during construction: each constructor opens a
 * new model and then parses, so the base class's toRdf or getModel can fill that model afterwards.
 */
package dfki.km.medico.spatial.convert.siemens;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.vecmath.Point3f;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.RDF2Go;

public class Lml2RdfConverter extends InputConverterBase implements InputConverterInterface {
	private static final Logger logger = Logger.getLogger(Lml2RdfConverter.class.getSimpleName());

	public Lml2RdfConverter(File lmlFile) {
		super(lmlFile.getAbsolutePath());		
		model = RDF2Go.getModelFactory().createModel();
		model.open();
		 
		// This constructor uses the absolute path; the String constructor keeps the name as given,
		// and that name then appears in the RDF labels.
		parseFile(lmlFile.getAbsolutePath());
	}

	public Lml2RdfConverter(String fileName) {
		super(fileName);		
		model = RDF2Go.getModelFactory().createModel();
		model.open();
		 
		parseFile(fileName);
	}
	
	@Override
	@Deprecated
	/**
	 * This method is only used for .lml files. These are tab separated files.
	 */
	public void parseFile(String inFile) {
		String line;
		int landmarkCounter = 0;
		
		try (BufferedReader in = new BufferedReader(new FileReader(inFile))) {

			// skip header
			line = in.readLine();
			
			// The first line was read as a header and dropped; each later line, after typo fixes,
			// is split on tabs with column 0 unused, e.g. fields 7, Liver, 1.5, -2, 30 give Liver
			// at (1.5, -2.0, 30.0).
			while ((line = in.readLine()) != null) {
				// fix errors in names
				line = fixTypos(line);
				// input is tab separated
				String lineContents[] = line.split("\t");
				
				Landmark3d currentLandmark = new Landmark3d();
				currentLandmark.setName(lineContents[1]);
				// A line with fewer than five fields or a non-numeric coordinate throws and ends
				// the parse; landmarks already added stay in the list.
				currentLandmark.setPoint3f(new Point3f(Float.parseFloat(lineContents[2]), Float.parseFloat(lineContents[3]), Float.parseFloat(lineContents[4])));
				volume.landmarks.add(currentLandmark);
				landmarkCounter++;
			}
		} catch (IOException e) {
			// I/O errors are rethrown unchecked, so the count below is logged only after a full
			// read.
			throw new UncheckedIOException(e);
		}
		logger.debug("added " + landmarkCounter + " landmarks");
	}
}
