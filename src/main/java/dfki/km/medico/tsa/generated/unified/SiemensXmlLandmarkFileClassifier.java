/*
 * Wraps a resource of the SiemensXmlLandmarkFileClassifier class in an RDF2Go model. It has no
 * properties of its own; VolumeSegmentPoint3D.addAnnotatedByClassifier links a point to such a
 * resource.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * RDFReactor-style class for http://medico.example/ontologies/mwo#SiemensXmlLandmarkFileClassifier.
 */
public class SiemensXmlLandmarkFileClassifier extends org.ontoware.rdfreactor.schema.rdfs.Resource {

	private static final long serialVersionUID = 1L;

	public static final URI RDFS_CLASS = new URIImpl("http://medico.example/ontologies/mwo#SiemensXmlLandmarkFileClassifier", false);

	public SiemensXmlLandmarkFileClassifier(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/** Creates a new instance under a random unique URI. */
	public SiemensXmlLandmarkFileClassifier(Model model, boolean write) {
		// The identifier comes from model.newRandomUniqueURI, so each call makes a distinct
		// classifier resource.
		super(model, RDFS_CLASS, model.newRandomUniqueURI(), write);
	}

	public static SiemensXmlLandmarkFileClassifier getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, SiemensXmlLandmarkFileClassifier.class);
	}
}
