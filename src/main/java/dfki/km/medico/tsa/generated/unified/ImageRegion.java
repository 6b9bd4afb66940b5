/*
 * Wraps a resource of the ImageRegion class in an RDF2Go model and records its parts through the
 * component property. Subclasses such as Volume and VolumeSegmentPoint3D pass their own class URI
 * through the protected constructor. In that way they are typed with their own class instead of
 * ImageRegion and still keep addComponent.
 */
package dfki.km.medico.tsa.generated.unified;


import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * RDFReactor-style class for http://medico.example/ontologies/mieo#ImageRegion.
 */
public class ImageRegion extends org.ontoware.rdfreactor.schema.rdfs.Resource {

	private static final long serialVersionUID = 1L;

	public static final URI RDFS_CLASS = new URIImpl("http://medico.example/ontologies/mieo#ImageRegion", false);

	public static final URI COMPONENT = new URIImpl("http://medico.example/ontologies/mieo#component", false);

	/**
	 * Takes the class URI from the caller; the public constructors fix it to ImageRegion's
	 * RDFS_CLASS.
	 */
	protected ImageRegion(Model model, URI classURI, Resource instanceIdentifier, boolean write) {
		super(model, classURI, instanceIdentifier, write);
	}

	public ImageRegion(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/** Creates a new instance under a random unique URI. */
	public ImageRegion(Model model, boolean write) {
		super(model, RDFS_CLASS, model.newRandomUniqueURI(), write);
	}

	public static ImageRegion getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, ImageRegion.class);
	}

	/**
	 * Each call adds one more component statement, and the existing ones stay.
	 */
	public void addComponent(ImageRegion value) {
		Base.add(this.model, this.getResource(), COMPONENT, value);
	}
}
