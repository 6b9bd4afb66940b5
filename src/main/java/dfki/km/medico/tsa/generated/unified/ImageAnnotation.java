/*
 * Wraps a resource of the ImageAnnotation class in an RDF2Go model and links it to anatomical
 * entities through the anatomicalAnnotation property. An add writes a statement straight into the
 * wrapped model, with this resource as subject. Reading returns the raw object nodes rather than
 * AnatomicalEntity objects, so callers convert each node themselves.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * RDFReactor-style class for http://medico.example/ontologies/mano#ImageAnnotation.
 */
public class ImageAnnotation extends org.ontoware.rdfreactor.schema.rdfs.Resource {

	private static final long serialVersionUID = 1L;

	public static final URI RDFS_CLASS = new URIImpl("http://medico.example/ontologies/mano#ImageAnnotation", false);

	public static final URI ANATOMICALANNOTATION = new URIImpl("http://medico.example/ontologies/mano#anatomicalAnnotation", false);

	public ImageAnnotation(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/** Creates a new instance under a random unique URI. */
	public ImageAnnotation(Model model, boolean write) {
		super(model, RDFS_CLASS, model.newRandomUniqueURI(), write);
	}

	public static ImageAnnotation getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, ImageAnnotation.class);
	}

	/**
	 * Each call adds a further statement and keeps the earlier ones, so two calls with different
	 * entities leave two annotations.
	 */
	public void addAnatomicalAnnotation(AnatomicalEntity value) {
		Base.add(this.model, this.getResource(), ANATOMICALANNOTATION, value);
	}

	/**
	 * The iterator reads from the live model and must be closed by the caller.
	 */
	public ClosableIterator<Node> getAllAnatomicalAnnotation_asNode() {
		return Base.getAll_asNode(this.model, this.getResource(), ANATOMICALANNOTATION);
	}
}
