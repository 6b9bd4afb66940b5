/*
 * Wraps a resource of the Volume class, a kind of ImageRegion, and stores its series and study
 * instance IDs as string properties. Volume passes its own RDFS_CLASS up through ImageRegion's
 * protected constructor, so the resource is typed as a Volume and can still take components.
 */
package dfki.km.medico.tsa.generated.unified;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdfreactor.runtime.Base;

/**
 * RDFReactor-style class for http://medico.example/ontologies/mieo#Volume.
 */
public class Volume extends ImageRegion {

	private static final long serialVersionUID = 1L;

	public static final URI RDFS_CLASS = new URIImpl("http://medico.example/ontologies/mieo#Volume", false);

	public static final URI SERIESINSTANCEID = new URIImpl("http://medico.example/ontologies/mieo#seriesInstanceID", false);

	public static final URI STUDYINSTANCEID = new URIImpl("http://medico.example/ontologies/mieo#studyInstanceID", false);

	public Volume(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/** Creates a new instance under a random unique URI. */
	public Volume(Model model, boolean write) {
		super(model, RDFS_CLASS, model.newRandomUniqueURI(), write);
	}

	public static Volume getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, Volume.class);
	}

	/**
	 * Adds rather than replaces, so setting an ID a second time leaves both values on the
	 * resource; the same holds for the study ID.
	 */
	public void addSeriesInstanceID(String value) {
		Base.add(this.model, this.getResource(), SERIESINSTANCEID, value);
	}

	public void addStudyInstanceID(String value) {
		Base.add(this.model, this.getResource(), STUDYINSTANCEID, value);
	}
}
