/*
 * Holds five strings describing one spatial relation: object, related object, instance, laterality
 * and coordinate. The fields are package-visible, with public getters and setters, and no value is
 * checked.
 */
package dfki.km.medico.spatial.reason.ontology;

public class SpatialRelationProperties {

	String object;
	String relatedObject;
	String instance;
	String laterality;
	String coordinate;

	/**
	 * Stores the arguments unchanged; laterality comes before coordinate, so callers must keep
	 * that order.
	 */
	SpatialRelationProperties(String object, String relatedObject,
			String instance, String laterality, String coordinate) {
		this.object = object;
		this.relatedObject = relatedObject;
		this.instance = instance;
		this.laterality = laterality;
		this.coordinate = coordinate;
	}

	/**
	 * Leaves every field null until the setters fill it.
	 */
	SpatialRelationProperties() {
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getRelatedObject() {
		return relatedObject;
	}

	public void setRelatedObject(String relatedObject) {
		this.relatedObject = relatedObject;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getLaterality() {
		return laterality;
	}

	public void setLaterality(String laterality) {
		this.laterality = laterality;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

}
