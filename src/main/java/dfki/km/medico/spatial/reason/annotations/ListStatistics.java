/*
 * Static helpers over raw lists: a test for whether all elements are identical, and counts and
 * shares of each distinct element.
 */
package dfki.km.medico.spatial.reason.annotations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListStatistics {
	/**
	 * Uses != (reference identity), so two equal but distinct objects make the result false; an
	 * empty or one-element list gives true.
	 */
	public static boolean allEqual(List list) {
		if (list.size() <= 1) {
			return true;
		}

		Object tmpObject = list.get(0);
		for (int i = 1; i < list.size(); i++) {
			if (tmpObject != list.get(i)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Keys follow equals and hashCode; for example, [a, b, a] gives a=2, b=1.
	 */
	public static Map<Object, Integer> absoluteElementFrequencies(List list) {
		Map<Object, Integer> resultMap = new HashMap<Object, Integer>();

		for (Object key : list) {
			if (resultMap.containsKey(key)) {
				int value = resultMap.get(key);
				value += 1;
				resultMap.put(key, value);
			} else {
				resultMap.put(key, 1);
			}
		}

		return resultMap;
	}

	public static Map<Object, Float> relativeElementFrequencies(List list) {
		Map<Object, Integer> tmpMap = absoluteElementFrequencies(list);

		Map<Object, Float> resultMap = new HashMap<Object, Float>();

		for (Object o : tmpMap.keySet()) {
			// For example, [a, b, a] gives a≈0.667 and b≈0.333; an empty list gives an empty map
			// with no division done.
			resultMap.put(o, (float) tmpMap.get(o) / (float) list.size());
		}
		
		return resultMap;
	}

}
