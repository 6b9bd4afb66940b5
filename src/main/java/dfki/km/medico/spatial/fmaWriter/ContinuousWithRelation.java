/*
 * Loads an OWL ontology file into an in-memory Jena model and looks up one class and five
 * properties in the FMADL namespace. Each addRelation call then adds an individual that links a
 * source class to a destination class, carrying laterality and coordinate text. The constructor
 * must run first, because every later call uses the model and the terms it looks up. save writes
 * the whole model, including what the file already held.
 */
package dfki.km.medico.spatial.fmaWriter;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.AnnotationProperty;
import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import dfki.km.medico.common.tsa.ModelUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class ContinuousWithRelation {
	
	private OntModel model;
	
	/**
	 * FMADL is both the base URI for reading and the namespace of every looked-up term, while
	 * SPATIAL only prefixes the names of created individuals.
	 */
	private String FMADL = "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#";
	private String SPATIAL = "http://spatial.example/ontologies/medico/fma_spatial.owl#";
	
	private OntClass continuous_with_relation_class;
	
	private DatatypeProperty lateralityProperty;
	private DatatypeProperty coordinateProperty;
	
	private ObjectProperty relatedObjectProperty;
	private ObjectProperty attributedContinuousWithProperty;
	
	private AnnotationProperty bRProperty;
	
	/**
	 * Static, so all instances in one JVM draw individual names from the same counter.
	 */
	private static long lastId = 0;
	
	
	/**
	 * The ontology is read from a path relative to the working directory, with FMADL as base URI.
	 * If the file can't be read, construction fails with an UncheckedIOException.
	 */
	public ContinuousWithRelation() {
		model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM);
		try (FileInputStream in = new FileInputStream("src/main/resources/fma_spatial_model.owl")) {
			model.read(in, FMADL);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		continuous_with_relation_class = model.getOntClass(FMADL+"Continuous_with_relation");
		
		lateralityProperty = model.getDatatypeProperty(FMADL+"laterality");
		coordinateProperty = model.getDatatypeProperty(FMADL+"coordinate");
		relatedObjectProperty = model.getObjectProperty(FMADL+"related_object");
		attributedContinuousWithProperty = model.getObjectProperty(FMADL+"attributed_continuous_with");

		bRProperty = model.getAnnotationProperty(FMADL+"isBodyRegion");
	}

	/**
	 * Each call adds one individual: laterality and coordinate become xsd:string literals,
	 * related_object points at the destination class, and the source class gets an
	 * attributed_continuous_with link to it.
	 */
	public void addRelation(String srcURI, String destURI, String laterality, String coordinate, boolean isBodyRegion) {
		// The individual's name is SPATIAL plus the current time in milliseconds, e.g. SPATIAL +
		// "medico_auto_added_1234567890123", raised past the last one so that each call gets its own.
		lastId = Math.max(System.currentTimeMillis(), lastId + 1);
		Individual newRelation = continuous_with_relation_class.createIndividual(SPATIAL+"medico_auto_added_"+lastId);
		newRelation.setPropertyValue(lateralityProperty, model.createTypedLiteral(laterality, XSDDatatype.XSDstring));
		newRelation.setPropertyValue(coordinateProperty, model.createTypedLiteral(coordinate,  XSDDatatype.XSDstring));
		// setPropertyValue replaces any earlier value of that property on the individual, and
		// createClass returns the class with that URI, declaring it if the model lacks it.
		newRelation.setPropertyValue(relatedObjectProperty, model.createClass(destURI));
		

		OntClass srcClass = model.createClass(srcURI);
		// addProperty adds rather than replaces, so repeated calls with one source leave that
		// class linked to several relation individuals.
		srcClass.addProperty(attributedContinuousWithProperty, newRelation);
		
		// With the flag false no isBodyRegion triple is written at all, rather than a false
		// literal.
		if (isBodyRegion) {
			newRelation.setPropertyValue(bRProperty, model.createTypedLiteral(Boolean.valueOf(true), XSDDatatype.XSDboolean));
		}
	}
	
	/**
	 * Same as the five-argument form with isBodyRegion false.
	 */
	public void addRelation(String srcURI, String destURI, String laterality, String coordinate) {
		addRelation(srcURI, destURI, laterality, coordinate, false);
	}

	public void save(String fileName) {
		ModelUtils.saveModel(model, fileName);
	}
}
