/*
 * Wraps a point resource, a kind of ImageRegion, with its x, y and z coordinates as float values,
 * the image annotations attached to it and the classifier that produced it. Every add writes one
 * more statement into the shared model, so each property can hold several values. For example, two
 * calls to addXcoordinate give getAllXcoordinate two values, in an order the model decides. The
 * getters return closable iterators over the model that the caller must close, and the annotation
 * getter yields raw nodes.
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
 * RDFReactor-style class for http://medico.example/ontologies/mieo#VolumeSegmentPoint3D.
 */
public class VolumeSegmentPoint3D extends ImageRegion {

	private static final long serialVersionUID = 1L;

	public static final URI RDFS_CLASS = new URIImpl("http://medico.example/ontologies/mieo#VolumeSegmentPoint3D", false);

	/**
	 * The coordinate properties lie in the mieo namespace, while ANNOTATION lies in mano and
	 * ANNOTATEDBYCLASSIFIER in mwo.
	 */
	public static final URI XCOORDINATE = new URIImpl("http://medico.example/ontologies/mieo#xCoordinate", false);

	public static final URI YCOORDINATE = new URIImpl("http://medico.example/ontologies/mieo#yCoordinate", false);

	public static final URI ZCOORDINATE = new URIImpl("http://medico.example/ontologies/mieo#zCoordinate", false);

	public static final URI ANNOTATION = new URIImpl("http://medico.example/ontologies/mano#annotation", false);

	public static final URI ANNOTATEDBYCLASSIFIER = new URIImpl("http://medico.example/ontologies/mwo#annotatedByClassifier", false);

	public VolumeSegmentPoint3D(Model model, Resource instanceIdentifier, boolean write) {
		super(model, RDFS_CLASS, instanceIdentifier, write);
	}

	/** Creates a new instance under a random unique URI. */
	public VolumeSegmentPoint3D(Model model, boolean write) {
		super(model, RDFS_CLASS, model.newRandomUniqueURI(), write);
	}

	public static VolumeSegmentPoint3D getInstance(Model model, Resource instanceResource) {
		return Base.getInstance(model, instanceResource, VolumeSegmentPoint3D.class);
	}

	/**
	 * The RDFReactor runtime turns the Float into an RDF literal; a complete point takes one call
	 * for each of the three axes.
	 */
	public void addXcoordinate(Float value) {
		Base.add(this.model, this.getResource(), XCOORDINATE, value);
	}

	public void addYcoordinate(Float value) {
		Base.add(this.model, this.getResource(), YCOORDINATE, value);
	}

	public void addZcoordinate(Float value) {
		Base.add(this.model, this.getResource(), ZCOORDINATE, value);
	}

	/**
	 * Base.getAll reads the values back typed as Float, one for each xCoordinate statement on this
	 * resource.
	 */
	public ClosableIterator<Float> getAllXcoordinate() {
		return Base.getAll(this.model, this.getResource(), XCOORDINATE, Float.class);
	}

	public ClosableIterator<Float> getAllYcoordinate() {
		return Base.getAll(this.model, this.getResource(), YCOORDINATE, Float.class);
	}

	public ClosableIterator<Float> getAllZcoordinate() {
		return Base.getAll(this.model, this.getResource(), ZCOORDINATE, Float.class);
	}

	/**
	 * Links the point to an ImageAnnotation, which in turn points to anatomical entities through
	 * its own anatomicalAnnotation property.
	 */
	public void addAnnotation(ImageAnnotation value) {
		Base.add(this.model, this.getResource(), ANNOTATION, value);
	}

	public ClosableIterator<Node> getAllAnnotation_asNode() {
		return Base.getAll_asNode(this.model, this.getResource(), ANNOTATION);
	}

	public void addAnnotatedByClassifier(SiemensXmlLandmarkFileClassifier value) {
		Base.add(this.model, this.getResource(), ANNOTATEDBYCLASSIFIER, value);
	}
}
