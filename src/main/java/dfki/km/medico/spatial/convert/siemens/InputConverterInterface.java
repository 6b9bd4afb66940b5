/*
 * Contract for converters that read a landmark file given its path.
 */
package dfki.km.medico.spatial.convert.siemens;

public interface InputConverterInterface {
	public void parseFile(String lmlFile);
}
