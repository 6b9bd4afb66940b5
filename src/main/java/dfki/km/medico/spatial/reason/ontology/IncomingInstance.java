package dfki.km.medico.spatial.reason.ontology;

/**
 * Container for an incoming instance and its object.
 */
public class IncomingInstance
{

	/* Instance object */
    private String object;
    
    
    /* Instance name */
    private String instance;
    
    
    /**
     * Get the object name.
     * @return Name of the object as String.
     */
	public String getObjectName() {
		// Returns null until setObjectName is called. The value is not checked or normalised.
		return object;
	}

	 /**
     * Set the object name.
     * @param name Name of the object as String.
     */
	public void setObjectName(String name) {
		this.object = name;
	}


    /**
     * Get the instance.
     * @return the instance.
     */
	public String getInstance() {
		// Returns null until setInstance is called. The value is stored exactly as given.
		return instance;
	}
	
	
	/**
     * Set the instance.
     * @param instance The instance.
     */
	public void setInstance(String instance) {
		this.instance = instance;
	}
}
