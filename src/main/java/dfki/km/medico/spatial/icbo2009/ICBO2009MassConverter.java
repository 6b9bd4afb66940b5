/*
 * Walks the lml and xml input trees and converts each matching file into an RDF file in DEST_DIR.
 * Each output keeps only the source file's name, with the extension swapped, so subdirectory
 * structure is not kept.
 */
package dfki.km.medico.spatial.icbo2009;

import dfki.km.medico.spatial.convert.siemens.Lml2RdfConverter;
import dfki.km.medico.spatial.convert.siemens.Xml2RdfConverter;

import java.io.File;

import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;

public class ICBO2009MassConverter {
	/**
	 * The same path that ICBO2009Learner reads its .rdf volumes from.
	 */
	private static final String DEST_DIR = "src/test/resources/icbo2009paper/tmp/";
	private static final Logger logger = Logger.getLogger(ICBO2009MassConverter.class.getCanonicalName());

	public static void main(String[] args) {
		visitAllDirsAndFiles(new File("src/test/resources/icbo2009paper/input/lml/"));
		visitAllDirsAndFiles(new File("src/test/resources/icbo2009paper/input/xml/"));
	}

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
		if (file.getAbsolutePath().endsWith(".lml")) {
			Lml2RdfConverter converter = new Lml2RdfConverter(file.getAbsolutePath());
			String rdfFileName = file.getName();
			// replace swaps every occurrence of ".lml" in the name, e.g. "a.lml" becomes "a.rdf".
			rdfFileName = rdfFileName.replace(".lml", ".rdf");
			converter.toRdf(DEST_DIR+rdfFileName);
			logger.info("output written to " + DEST_DIR+rdfFileName);
		} else if (file.getAbsolutePath().endsWith(".xml")) {
			Xml2RdfConverter converter = new Xml2RdfConverter(file.getAbsolutePath());
			// An XML file needs parseFile and then convert2JavaClasses before toRdf.
			converter.parseFile(file.getAbsolutePath());
			try {
				converter.convert2JavaClasses();
			} catch (XMLStreamException e) {
				// On a stream error the trace is printed and no RDF file is written for this
				// input.
				e.printStackTrace();
				return;
			}
			String rdfFileName = file.getName();
			rdfFileName = rdfFileName.replace(".xml", ".rdf");
			converter.toRdf(DEST_DIR+rdfFileName);
			logger.info("output written to " + DEST_DIR+rdfFileName);
		}
	}

}
