/*
 * Answers how the regional parts of two parent classes relate in space. It reads the parts of each
 * parent from a configured triple store, and it tallies the directions of the stored relations
 * that run from a part of the first parent to a part of the second. addAsrs must be called before
 * inferParentClassRelations.
 */
package dfki.km.medico.spatial.reason.annotations;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.ModelSet;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class Pruner {
	/**
	 * The DEBUG checks below compare the root logger's level exactly, so the extra output appears
	 * only when it is set to DEBUG.
	 */
	private Logger logger = Logger.getRootLogger();
	private List<AbstractSpatialRelation> asrs = null;
	private ASRFilter asrFilter = null;
	private String FMANS = "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#";

	public Pruner() {
		connectToTripleStore();
	}

	/**
	 * Replaces any earlier list and rebuilds the filter over the new list.
	 */
	public void addAsrs(List<AbstractSpatialRelation> asrs) {
		this.asrs = asrs;

		this.asrFilter = new ASRFilter(asrs);
	}

	public Map<String, Integer> inferParentClassRelations(String parentUri1, String parentUri2) {
		if (this.asrs == null) {
			throw new IllegalArgumentException("No abstract spatial relations loaded. Please use "+Pruner.class.toString()+".addAsrs(List<AbstractSpatialRelation>) first.");
		}

		// Each call asks the manager for the named connection again.
		TripleStoreConnection tsc = this.connectToTripleStore();
		ModelSet modelSet = tsc.getModelSet();

		// The quad pattern is context, subject, predicate, object; with the predicate fixed to
		// regional_part_of and the object to the parent, each subject is one regional part.
		ClosableIterator<Statement> iteratorPartsOfParent1 = modelSet.findStatements(Variable.ANY, Variable.ANY, new URIImpl(FMANS+"regional_part_of"), new URIImpl(parentUri1));
        ClosableIterator<Statement> iteratorPartsOfParent2 = modelSet.findStatements(Variable.ANY, Variable.ANY, new URIImpl(FMANS+"regional_part_of"), new URIImpl(parentUri2));

        List<String> listPartsOfParent1;
        List<String> listPartsOfParent2;

        // If either parent has no parts, the method returns null rather than an empty map, after
        // closing both iterators and the model set.
        if (!iteratorPartsOfParent1.hasNext() || !iteratorPartsOfParent2.hasNext()) {
        	iteratorPartsOfParent1.close();
        	iteratorPartsOfParent2.close();
        	modelSet.close();
        	return null;
        } else {
	        listPartsOfParent1 = new LinkedList<String>();
	        while(iteratorPartsOfParent1.hasNext()) {
	        	listPartsOfParent1.add(iteratorPartsOfParent1.next().getSubject().toString());
	        }
	        iteratorPartsOfParent1.close();

	        listPartsOfParent2 = new LinkedList<String>();
	        while(iteratorPartsOfParent2.hasNext()) {
	        	listPartsOfParent2.add(iteratorPartsOfParent2.next().getSubject().toString());
	        }
	        iteratorPartsOfParent2.close();

	        if (logger.getLevel() == Level.DEBUG) {
	        	for(String uri : listPartsOfParent1) {
	        		logger.debug("parent1: using regional_part "+uri);
	        	}
	        	for(String uri : listPartsOfParent2) {
	        		logger.debug("parent2: using regional_part "+uri);
	        	}
	        }

	        // count the directions of all relations between the parts of both parents
	        Map<String, Integer> directionHash = new TreeMap<String, Integer>();
	        // For each pair of parts the filter scans the whole relation list, so the cost grows
	        // with parts1 × parts2 × relations.
	        for (String currentPartOfParent1: listPartsOfParent1) {
	        	for (String currentPartOfParent2: listPartsOfParent2) {
	        		List<AbstractSpatialRelation> asrs = asrFilter.getFilteredBySourceDestination(currentPartOfParent1, currentPartOfParent2);
	        		for (AbstractSpatialRelation currentAsr : asrs) {
	        			logger.debug("checking "+currentPartOfParent1.replace(FMANS, "")+"=> "+currentPartOfParent2.replace(FMANS, "")+": "+currentAsr.getDirection().toString().replace(FMANS, ""));
	        			// Keys are full direction URIs and TreeMap keeps them sorted. For example,
	        			// parts {a1, a2} and {b1} with relations a1→b1 left, a2→b1 left and a2→b1
	        			// above give {above=1, left=2}.
	        			if (directionHash.containsKey(currentAsr.getDirection().toString())) {
	        				int currentCounter = directionHash.get(currentAsr.getDirection().toString());
	        				directionHash.put(currentAsr.getDirection().toString(), currentCounter + 1);
	        			} else {
	        				directionHash.put(currentAsr.getDirection().toString(), 1);
	        			}
	        		}
	        	}

	        }

	        if (logger.getLevel() == Level.DEBUG) {
	        	for(String key : directionHash.keySet()) {
	        		logger.debug(key+" => "+directionHash.get(key));
	        	}
	        }

	        modelSet.close();

	        return directionHash;
        }
	}

	public TripleStoreConnection connectToTripleStore() {
        // The config path is relative to the working directory, and the connection used is the one
        // named AllOntologies.
        TripleStoreConnectionManager tscm = TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStore.properties");
        return tscm.getConnectionByName("AllOntologies");
    }
}
