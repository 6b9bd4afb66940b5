package dfki.km.medico.spatial.reason.annotations;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * This class can be used to infer universal
 * spatial relations between two anatomical objects
 * of the body from a set of specific ConcreteSpatialRelations
 * describing the same relation in some ConcreteVolumeDataSets.
 * 
 * To achieve an abstract generalization, ConcreteVolumeDataSets
 * should be fed to an instance of this class by using
 * <code>SpatialInferencer.addSpatialRelations(<i>ConcreteVolumeDataSet</i>)</code>. 
 * 
 */
public class SpatialInferencer {
	private int volumeCounter = 0;
	private int relationCounter = 0;
	/**
	 * Key is "originName-destinationName". The value collects one direction per added relation
	 * with that key, duplicates included, because the frequency counts depend on them.
	 */
	private Map<String, List<URI>> primaryDirections;
	private Logger logger = Logger.getRootLogger();

	
	/**
	 * initialize a new SpatialInferencer
	 */
	public SpatialInferencer() {
		this.primaryDirections = new HashMap<String, List<URI>>();
	} // CONSTRUCTOR

	
	/**
	 * initialize a new SpatialInferencer
	 * 
	 * @param rvds VolumeDataSet the relations of which are to be added
	 */
	public SpatialInferencer(RdfVolumeDataSet rvds) {
		this.primaryDirections = new HashMap<String, List<URI>>();
		this.addSpatialRelations(rvds);
	}


	/**
	 * Adds the given ConcreteSpatialRelations to the internal
	 * primaryDirections representation.
	 * 
	 * @param spatialRelationsList List of relations to be added
	 */
	public void addSpatialRelations(List<ConcreteSpatialRelation> spatialRelationsList) {
		// Counted once per call, even for an empty list. A null list throws NullPointerException
		// at the loop below.
		this.volumeCounter++;

		int existingRelations = 0;
		int newRelations = 0;
		
		List<URI> currentPrimaryDirectionsList;
		for (ConcreteSpatialRelation sr : spatialRelationsList) {
			// Landmark names must not contain "-". getStableRelations splits the key on it and
			// uses only the first two pieces as origin and destination.
			String keyTuple = 
				sr.getOrigin().getName() + "-" +
				sr.getDestination().getName();

			// A pair seen before gets another direction appended. Its relative frequencies are
			// computed from the whole accumulated list.
			if (this.primaryDirections.containsKey(keyTuple)) {
				currentPrimaryDirectionsList = this.primaryDirections.get(keyTuple);
				currentPrimaryDirectionsList.add(sr.getPrimaryDirection());
				this.primaryDirections.put(keyTuple, currentPrimaryDirectionsList);
				existingRelations++;
			}
			else {
				currentPrimaryDirectionsList = new LinkedList<URI>();
				currentPrimaryDirectionsList.add(sr.getPrimaryDirection());
				this.primaryDirections.put(keyTuple, currentPrimaryDirectionsList);
				newRelations++;
			}
			// Counts every relation over all calls, whether the key was new or existing.
			this.relationCounter++;
		}
		
		logger.debug("added " + existingRelations + " existing relations");
		logger.debug("added " + newRelations + " new relations");
	} // addSpatialRelations()
	
	
	/**
	 * Adds the ConcreteSpatialRelations of a RdfVolumeDataSet to this <code>SpatialInferencer</code>
	 * 
	 * @param dr ConcreteVolumeDataSet the relations of which are to be added
	 */
	public void addSpatialRelations(RdfVolumeDataSet dr) {
		// Passing a data set that never loaded a file hands null to the list overload.
		this.addSpatialRelations(dr.getAllSpatialRelations());
	}
	
	
	/**
	 * Dumps the unprocessed internal primary direction hash map.
	 */
	public void dumpPrimaryDirectionsHash() {
		for (String rt : this.primaryDirections.keySet()) {
			System.out.println(rt);
			for (URI uri : this.primaryDirections.get(rt)) {
				System.out.println("   " + uri);
			}
		}
	}
	
	
	/**
	 * Returns a List containing all abstract SpatialRelations already seen by this
	 * SpatialInferencer and exhibiting a similarity confidence equal or greater
	 * than the givin similarity confidence value. <code>double similarityConfidence</code>
	 * should be between 0...1, where 1 should reflect the maximum confidence. <br/>
	 * Note: 0.8 is a reasonable value
	 * 
	 * @param confidence similarity confidence
	 * @param minOccurrences minimal absolute number of occurrences of a relation
	 * @see AbstractSpatialRelation
	 * @see ConcreteSpatialRelation
	 * @return list of abstract spatial relations with a given confidence
	 */
	public List<AbstractSpatialRelation> getStableRelations(double confidence, int minOccurrences) {
		// The double is narrowed to float before comparing against the float frequencies.
		return this.getStableRelations((float) confidence, minOccurrences);
	}

	/**
	 * Returns a List containing all abstract SpatialRelations already seen by this
	 * SpatialInferencer and exhibiting a similarity confidence equal or greater
	 * than the givin similarity confidence value. <code>float similarityConfidence</code>
	 * should be between 0...1, where 1 should reflect the maximum confidence. <br/>
	 * Note: 0.8 is a reasonable value
	 * 
	 * @param confidence similarity confidence
	 * @param minOccurrences minimal absolute number of occurrences of a relation
	 * @see AbstractSpatialRelation
	 * @see ConcreteSpatialRelation
	 * @return list of abstract spatial relations with a given confidence
	 */
	public List<AbstractSpatialRelation> getStableRelations(float confidence, int minOccurrences) {
		List<AbstractSpatialRelation> resultList = new LinkedList<AbstractSpatialRelation>();
		for (String rt : this.primaryDirections.keySet()) {
			List<URI> list = this.primaryDirections.get(rt);
			Map<Object, Float> relativeFrequencies = ListStatistics.relativeElementFrequencies(list);
			Map<Object, Integer> absoluteOccurrences = ListStatistics.absoluteElementFrequencies(list);
			String[] originDestination;
			for (Object o : relativeFrequencies.keySet()) {
				// Both thresholds must hold. A direction needs a high enough share of its pair's
				// list and at least minOccurrences absolute hits.
				if (relativeFrequencies.get(o) >= confidence && absoluteOccurrences.get(o) >= minOccurrences) {
					// The landmark names on each side of the "-" are turned into URIs as they
					// stand.
					originDestination = rt.split("-");
					resultList.add(new AbstractSpatialRelation(
							new URIImpl(originDestination[0]), 
							new URIImpl(originDestination[1]),
							new URIImpl(o.toString())
							));
				}
			}
		}
		
		return resultList;
	}

	
	
	/**
	 * Returns a List containing all abstract SpatialRelations already seen by this
	 * SpatialInferencer and exhibiting a similarity confidence equal or greater
	 * than the given similarity confidence value. <code>float similarityConfidence</code> should be
	 * between 0...1, where 1 should reflect the maximum confidence. <br/>
	 * Note: 0.8 is a reasonable value<br/>
	 * 
	 * @param confidence similarity confidence
	 * @see AbstractSpatialRelation
	 * @see ConcreteSpatialRelation
	 * @return list of stable abstract spatial relations
	 */
	public List<AbstractSpatialRelation> getStableRelations(float confidence) {
		// A minOccurrences of 0 leaves only the relative threshold in effect.
		return this.getStableRelations(confidence, 0);
	}

	
	/**
	 * Returns a List containing all abstract SpatialRelations already seen by this
	 * SpatialInferencer with the maximum similarity confidence of 1.
	 * 
	 * @see #getStableRelations(float confidence)
	 * @return list of stable abstract spatial relations
	 */
	public List<AbstractSpatialRelation> getStableRelations() {
		// With confidence 1, a pair yields a relation only when its direction's frequency reaches
		// the maximum.
		return this.getStableRelations(1f);
	}
	
	
	/**
	 * Dumps all relations the SpatialInferencer has seen so far and their respective
	 * relative frequencies.
	 */
	public void dumpRelativeRelationFrequencies() {
		// HashMap iteration, so keys print in no fixed order.
		for (String rt : this.primaryDirections.keySet()) {
			List<URI> list = this.primaryDirections.get(rt);
			Map<Object, Float> resultMap = ListStatistics.relativeElementFrequencies(list);
			System.out.println(rt);
			for (Object o : resultMap.keySet()) {
				System.out.println(o + " => " + resultMap.get(o));
			}
		}
	}


	/**
	 * Dumps all relations the SpatialInferencer has seen so far and their <i>absolute</i>
	 * frequencies.
	 */
	public void dumpAbsoluteRelationFrequencies() {
		for (String rt : this.primaryDirections.keySet()) {
			List<URI> list = this.primaryDirections.get(rt);
			Map<Object, Integer> resultMap = ListStatistics.absoluteElementFrequencies(list);
			System.out.println(rt);
			for (Object o : resultMap.keySet()) {
				System.out.println(o + " => " + resultMap.get(o));
			}
		}
	}

	
	/**
	 * @return the volumeCounter
	 */
	public int getVolumeCounter() {
		return volumeCounter;
	}

	/**
	 * @return the relationCounter
	 */
	public int getRelationCounter() {
		return relationCounter;
	}
}
