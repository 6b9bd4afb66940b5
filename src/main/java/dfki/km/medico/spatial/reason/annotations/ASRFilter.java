/*
 * Holds a list of abstract spatial relations and returns those whose origin and destination texts
 * match the given values.
 */
package dfki.km.medico.spatial.reason.annotations;

import java.util.LinkedList;
import java.util.List;

import org.ontoware.rdf2go.model.node.URI;

public class ASRFilter {
	private List<AbstractSpatialRelation> list;
	
	public ASRFilter(List<AbstractSpatialRelation> list) {
		// Keeps the caller's list itself, so later changes to that list show up in later filter
		// calls.
		this.list = list;
	}
	
	public List<AbstractSpatialRelation> getFilteredBySourceDestination(URI origin, URI destination) {
		return getFilteredBySourceDestination(origin.toString(), destination.toString());
	}

	public List<AbstractSpatialRelation> getFilteredBySourceDestination(
			String origin, String destination) {
		List<AbstractSpatialRelation> resultList = new LinkedList<AbstractSpatialRelation>();
		
		for (AbstractSpatialRelation currentAsr: list) {
			// A linear scan comparing toString text; matches keep list order, and no match gives
			// an empty list.
			if (currentAsr.getOrigin().toString().equals(origin) && currentAsr.getDestination().toString().equals(destination)) {
				resultList.add(currentAsr);
			}
		}
		
		return resultList;
	}
}
