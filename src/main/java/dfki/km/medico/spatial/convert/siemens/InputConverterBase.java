package dfki.km.medico.spatial.convert.siemens;

import dfki.km.medico.common.tsa.ModelUtils;

import java.io.File;

import org.ontoware.rdf2go.model.Model;

public class InputConverterBase {
	/**
	 * Stays null here; subclasses must create and open the model before toRdf or getModel.
	 */
	protected Model model = null;
	protected DICOMImageVolume volume;
	protected String fileName;

	public InputConverterBase(String fileName) {
		this.fileName = fileName;
		this.volume = new DICOMImageVolume(fileName);
	}
	
	/**
	 * Converts the landmark (without the spatial relations) to RDF and
	 * saves it into the given file
	 *
	 * @param fileName the file to save the model to
	 */
	public void toRdf(String fileName) {
		// The volume is written into the model only once, however often this and getModel run.
		if (model.isEmpty()) volume.toRdf(model);
		// The properties path is relative to the working directory.
		ModelUtils.addNamespaces(model, "src/main/resources/config/sparql-compressor.properties");
		ModelUtils.saveModel(model, new File(fileName));
	}
	
	/**
	 * Prints the names of all landmarks, useful to find failures in names
	 */
	public void dumpNames() {
		volume.dumpNames();
	}
	
	/**
	 * The XML files contain several errors, the names have typos. Just fix them here.
	 * @param line the line to fix
	 * @return the fixed line
	 */
	public String fixTypos(String line) {
		// Run first so later patterns see single colons; "a::b" becomes "a:b".
		line = line.replace("::", ":");
		line = line.replace("Beginn", "Begin");
		line = line.replace("left most_point", "left_most_point");
		
		return line;
	}
	
	/**
	 * Converts the volume into the model and returns it.
	 * @return the model
	 */
	public Model getModel() {
		if (model.isEmpty()) volume.toRdf(model);
		return model;
	}
}
