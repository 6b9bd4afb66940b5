/*
 * Pins down the behaviour of the static ListStatistics helpers on small lists of strings and URIs.
 * It covers allEqual and the absolute and relative counts of each distinct element. The tests are
 * independent: each builds its own list and inspects a single result.
 */
package dfki.km.medico.spatial.reason.annotations;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class ListStatisticsTest {

	@BeforeClass
	public static void setUp() {
		// getAbsolutePath resolves against the working directory, so the tests must still run from
		// the project root.
		PropertyConfigurator.configure(new File("src/main/resources/config/log4j.properties")
				.getAbsolutePath());
	}

	@Test
	public final void testAllEqual1() {
		final List<String> list = new LinkedList<String>();
		list.add("Jonas");
		list.add("Petra");
		Assert.assertFalse(ListStatistics.allEqual(list));
	}

	@Test
	public final void testAllEqual2() {
		final List<String> list = new LinkedList<String>();
		list.add("Jonas");
		list.add("Jonas");
		Assert.assertTrue(ListStatistics.allEqual(list));
	}

	@Test
	public final void testAllEqual3() {
		final List<URI> list = new LinkedList<URI>();
		final URI uri1 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Cavity_of_left_ventricle");
		list.add(uri1);
		list.add(uri1);
		// The same URIImpl object is added twice, so both elements are one instance.
		Assert.assertTrue(ListStatistics.allEqual(list));
	}

	@Test
	public final void testAllEqual4() {
		final List<URI> list = new LinkedList<URI>();
		final URI uri1 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Cavity_of_left_ventricle");
		final URI uri2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Cavity_of_left_ventricle");
		list.add(uri1);
		list.add(uri2);
		// Two separately built URIImpl objects with the same string are expected to make allEqual
		// return false, unlike the shared object in testAllEqual3. Any change to how allEqual
		// compares elements affects this test.
		Assert.assertFalse(ListStatistics.allEqual(list));
	}

	@Test
	public final void testAbsoluteElementFrequencies() {
		final List<String> list = new LinkedList<String>();
		list.add("Jonas");
		list.add("Petra");
		list.add("Petra");
		list.add("Petra");
		list.add("Petra");
		// Jonas occurs once among five entries, so its count is 1. The map is keyed by the
		// elements themselves, so a String key finds the entry.
		final Map<Object, Integer> resultMap = ListStatistics.absoluteElementFrequencies(list);
		Assert.assertEquals(Integer.valueOf(1), resultMap.get("Jonas"));
	}

	@Test
	public final void testRelativeElementFrequencies() {
		final List<String> list = new LinkedList<String>();
		list.add("Jonas");
		list.add("Petra");
		final Map<Object, Float> resultMap = ListStatistics.relativeElementFrequencies(list);
		// One Jonas out of two elements gives 1/2 = 0.5f. The Float objects are compared with
		// equals, so the value must be exact, which 0.5 is in binary floating point.
		Assert.assertEquals(Float.valueOf(.5f), resultMap.get("Jonas"));
	}

}
