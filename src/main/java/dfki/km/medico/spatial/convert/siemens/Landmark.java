/*
 * Base landmark holding a name, numeric id and value, and the raw position text.
 */
package dfki.km.medico.spatial.convert.siemens;

public class Landmark {

	public int value;
	public int id;
	private String name;
	
	public String positionString;
	
	public void setName( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	

}
