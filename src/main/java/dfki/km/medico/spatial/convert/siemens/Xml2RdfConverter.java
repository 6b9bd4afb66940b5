package dfki.km.medico.spatial.convert.siemens;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.RDF2Go;

/**
 *
 *         The Xml2RdfConverter extends the InputConverterBase and does the
 *         actual work. It converts a given .xml file and transforms it into
 *         several java classes, that may be written as a rdf file.
 *
 *         The format of the xml files looks like this: The
 *         title of the DICOM image and a (presumably unique) UID following
 *         this. This begins and ends with a DICOMImageVolume. In this tag there
 *         is an attribute StudyInstanceUID. The tag concept with an attribute
 *         ConceptID beginning with "landmark" is the actual landmark (name and
 *         position). After these tags, the tag "Concept Set ConceptID
 *         "distances":"vector"" follows, which contains several relations. These
 *         relations have IDs as content, so the landmark names have to be
 *         inferred from ids.
 *
 */

public class Xml2RdfConverter extends InputConverterBase implements InputConverterInterface {

	/**
	 * Set by parseFile; convert2JavaClasses reads from it, so parseFile must run first.
	 */
	private XMLStreamReader parser;
	private final static Logger logger = Logger.getLogger(Xml2RdfConverter.class.getSimpleName());
	// name of the file that is parsed, used for the volume
	private String fileName;

	
	
	/**
	 * Constructor of Xml2RdfConverter, that takes a Filename as an input. It initializes the model using the RDF2Go model factory.
	 * @param fileName the file to convert
	 */
	public Xml2RdfConverter(String fileName) {
		// Unlike the .lml converter this does not parse; callers run parseFile, then
		// convert2JavaClasses.
		super(fileName);
		
		model = RDF2Go.getModelFactory().createModel();
		model.open();
	}

	/**
	 * This methods fixes the xml files from the newer version of landmarks. These contain a lot of xml errors and
	 * have therefore to be preprocessed. 
	 * 
	 * @param inFile the file to read
	 * @param outFile the file to write the fixed lines to
	 * @throws IOException if a file can't be read or written
	 */
	private void preprocess(String inFile, String outFile) throws IOException {
		// Works line by line, so a concept element is only rewritten when it sits on one line.
		String line;

		try (BufferedReader in = new BufferedReader(new FileReader(inFile));
				BufferedWriter out = new BufferedWriter(new FileWriter(outFile))) {

			while((line = in.readLine())!=null) {
				// <concept ConceptID="name" >Prostate at left femur head</concept>
				if (line.contains("<concept ConceptID=\"name\" >")) {
					// fix this line:
					// <name value="Prostate at left femur head" />
					line = line.replace("<concept ConceptID=\"name\" >", "");
					line = line.replace("</concept>", "");
					// Rewrites the element so the value is attribute 0, which the converter reads
					// with getAttributeValue(0).
					line = "<name value=\"" + line.trim() + "\" />";
				}
				
				// <concept length="3" ConceptID="position" >+354.57;+175.36;+132.05</concept>
				if (line.contains("<concept length=\"3\" ConceptID=\"position\" >")) {
					line = line.replace("<concept length=\"3\" ConceptID=\"position\" >", "");
					line = line.replace("</concept>", "");
					// "<concept length="3" ConceptID="position"
					// >+354.57;+175.36;+132.05</concept>" becomes "<position
					// value="+354.57;+175.36;+132.05" />".
					line = "<position value=\"" + line.trim() + "\" />";
				}
				// <concept value="11455" ConceptID="id" />
				if (line.contains("ConceptID=\"id\" />")) {
					line = line.replace("<concept value=\"", "");
					line = line.replace("\" ConceptID=\"id\" />", "");
					line = "<id value=\"" + line.trim() + "\" />";
				}
				
				
				// Typos are fixed after the rewriting, on every line including tags.
				line = fixTypos(line);
				
				out.append(line + "\n");

			}
		}

	}

	@Override
	public void parseFile(String filename) {
		fileName = filename;
		
		try {
			// The fixed copy is written next to the input as name.tmp, replacing any file of that
			// name, and read into memory so that it can be deleted below.
			preprocess(filename, filename + ".tmp");
			InputStream in = new ByteArrayInputStream(Files.readAllBytes(Paths.get(filename + ".tmp")));
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// External entities in the document are not resolved.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			parser = factory.createXMLStreamReader(in);
		} catch (IOException e) {
			// On failure the parser is not set and convert2JavaClasses throws.
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
		
		File temp = new File(filename + ".tmp");
		temp.delete();
	}

	/**
	 * This is the actual parser, which is invoked for valid file names.
	 * Reads the XML file, creates Landmark3d objects and adds these to the volume variable.
	 * May throw an XMLStreamException.
	 * 
	 * @throws XMLStreamException
	 */
	public void convert2JavaClasses() throws XMLStreamException {
		int event, i;
		Landmark3d currentLandmark = null;
		String[] a_position;

		int landmarkCounter = 0;

		if (parser == null)
			throw new XMLStreamException("no parser for " + fileName + ": parseFile failed or did not run");
		while (parser.hasNext()) {
			event = parser.next();

			switch (event) {

			case XMLStreamReader.START_ELEMENT:

				if (parser.getLocalName().equals("DICOMImageVolume")) {

					// Each DICOMImageVolume element replaces the volume, dropping landmarks
					// already added; a landmark still in progress goes to the new volume.
					volume = new DICOMImageVolume(fileName);

					for (i = 0; i < parser.getAttributeCount(); i++) {
						if (parser.getAttributeName(i).getLocalPart().equals("StudyInstanceUID")) {
							volume.StudyInstanceUID = parser.getAttributeValue(i);
							System.out.println(" -> added StudyInstanceUID: "+ volume.StudyInstanceUID);
						}
						if (parser.getAttributeName(i).getLocalPart().equals("SeriesInstanceUID")) {
							volume.SeriesInstanceUID = parser.getAttributeValue(i);
							System.out.println(" -> added SeriesInstanceUID: "+ volume.SeriesInstanceUID);
						}
						if (parser.getAttributeName(i).getLocalPart().equals("PatientID")) {
							volume.PatientID = parser.getAttributeValue(i);
							System.out.println(" -> added PatientID: "+ volume.PatientID);
						}				
					}
				}
				// Create a new landmark
				if (parser.getLocalName().equals("concept") && parser.getAttributeName(0).toString().equals("ConceptID") && parser.getAttributeValue(0).equals("landmark")) {
					// A landmark is stored when the next one starts; the last one is stored after
					// the loop.
					if (currentLandmark != null)
						volume.landmarks.add(currentLandmark);

					currentLandmark = new Landmark3d();
					landmarkCounter++;
					logger.debug("New Landmark!");
				}
				// in a landmark, an id follows
				if (parser.getLocalName().equals("id")) {
					// id, name and position must follow a landmark start, since currentLandmark is
					// null before the first one; a non-integer id throws NumberFormatException.
					currentLandmark.id = Integer.parseInt(parser.getAttributeValue(0));
					logger.debug(" -> added id: "+ currentLandmark.id);
				}
				// and a name...
				if (parser.getLocalName().equals("name")) {
					currentLandmark.setName(parser.getAttributeValue(0));
					logger.debug(" -> added name: "+ parser.getAttributeValue(0));
				}

				// and a position.
				if (parser.getLocalName().equals("position")) {
					currentLandmark.positionString = parser.getAttributeValue(0);

					// "+354.57;+175.36;+132.05" gives 354.57, 175.36, 132.05; parseFloat accepts
					// the leading '+', and fewer than three parts throws.
					a_position = parser.getAttributeValue(0).split(";");
					currentLandmark.x = Float.parseFloat(a_position[0]);
					currentLandmark.y = Float.parseFloat(a_position[1]);
					currentLandmark.z = Float.parseFloat(a_position[2]);
					
					logger.debug(" -> added coords: "+ a_position[0] + "," + a_position[1] + "," + a_position[2]);
				}
				break;

			case XMLStreamReader.END_DOCUMENT:
				// After END_DOCUMENT hasNext is false, so the loop ends.
				parser.close();
				break;
			}
		}
		// the last landmark is not followed by another one, so add it here
		if (currentLandmark != null)
			volume.landmarks.add(currentLandmark);
		// Counts landmark starts, including ones without name or position.
		logger.debug("add " + landmarkCounter + " landmarks");

	}
	
	/***
	 * prints all names of all landmarks
	 */
	@Override
	public void dumpNames() {
		volume.dumpNames();
	}

}
