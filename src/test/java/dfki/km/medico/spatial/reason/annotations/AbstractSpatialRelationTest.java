/*
 * Checks AbstractSpatialRelation through small hand-built relations whose source, destination and
 * relation URIs are FMA strings wrapped in URIImpl objects. Where a test builds a second set of
 * URIs with the same strings as separate objects, a passing result shows that comparison and
 * contradiction checks work on URI values, not object identity. The log4j setup runs once for the
 * whole class before any test. The two timing tests run the same comparison in a loop and only
 * print elapsed milliseconds, so they cannot fail on speed.
 */
package dfki.km.medico.spatial.reason.annotations;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * Tests construction, ordering, timing and contradiction checks of AbstractSpatialRelation.
 */
public class AbstractSpatialRelationTest {

	/**
	 * JUnit runs this once before all tests in the class, which is why the method has to be
	 * static.
	 */
	@BeforeClass
	public static void setUp() {
		// The relative path is resolved against the working directory before being turned
		// absolute, so the tests still need to run from the project root to find the file.
		PropertyConfigurator.configure(new File("src/main/resources/config/log4j.properties")
				.getAbsolutePath());
	}

	/**
	 * This is the loop count for both timing tests. Those tests only print the elapsed
	 * milliseconds and assert nothing.
	 */
	private final int iterations = 1000;

	/**
	 * A Java new expression never yields null, so this test passes whenever the constructor does
	 * not throw.
	 */
	@Test
	public final void testAbstractSpatialRelation() {

		// Source and relation type are separate URI arguments; the constructor order is source,
		// destination, relation.
		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		// In these tests the relations go from Heart to Heart.
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);
		Assert.assertNotNull(asr);
	}

	@Test
	public final void testCompareTo1() {

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		// This second set repeats the strings of the first set as new objects, so equality must
		// come from the URI strings.
		final URI pLeft2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);
		AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart2, pHeartDestination2, pLeft2);
		// Two relations built from separate URI objects with equal strings must compare as 0.
		Assert.assertEquals(0, asr.compareTo(asr2));
	}

	@Test
	public final void testCompareTo2() {

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		// Lung is the only URI that differs between the two relations; asr2 reuses the same pHeart
		// and pLeft objects as asr.
		final URI pLung = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Lung");

		AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);
		AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart, pLung, pLeft);
		// The relations differ only in destination (Heart versus Lung). The test requires exactly
		// -1, not just any negative value, so compareTo returning a difference would fail it.
		Assert.assertEquals(-1, asr.compareTo(asr2));
		// The reverse call must give exactly 1, so swapping the operands must flip the sign for
		// this pair.
		Assert.assertEquals(1, asr2.compareTo(asr));
	}

	@Test
	public final void testPerformanceStringComparison() {

		// This test builds the same relation pair as the CRC32 timing test, so the two printed
		// times measure the same work.
		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		final URI pLung = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Lung");

		AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);
		AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart, pLung, pLeft);
		// Checksums are turned off here so the string comparison path is timed. The CRC32 test
		// never calls setUseCheckSums, so it times whatever mode is the default.
		asr.setUseCheckSums(false);
		// currentTimeMillis is coarse, so 1000 comparisons can print 0 ms.
		long start = System.currentTimeMillis();
		// The compareTo results are discarded; the loop exists only so that the elapsed time is
		// measured.
		for (int i = 0; i < iterations; i++)
			asr.compareTo(asr2);
		System.out.println(iterations + " times String comparison took "
				+ (System.currentTimeMillis() - start) + " ms");
	}

	@Test
	public final void testPerformanceCRC32Comparison() {

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		final URI pLung = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Lung");

		AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);
		AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart, pLung, pLeft);

		// The timing runs with the same iterations field as the string test, so 1000 comparisons
		// are done in both cases.
		long start = System.currentTimeMillis();
		for (int i = 0; i < iterations; i++)
			asr.compareTo(asr2);
		System.out.println(iterations + " times CRC comparison took "
				+ (System.currentTimeMillis() - start) + " ms");
	}

	@Test
	public final void testContradictory1() {

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		// Each URI here is a new object with the same string as its counterpart above, so the
		// relations differ only in identity.
		final URI pLeft2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);
		AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart2, pHeartDestination2, pLeft2);
		// Identical source, destination and relation give no contradiction.
		Assert.assertEquals(false, asr.contradicts(asr2));

	}

	/**
	 * This test pairs a relation with its opposite direction and keeps everything else equal.
	 */
	@Test
	public final void testContradictory2() {

		final URI pLeft = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left");
		final URI pHeart = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		// Right is the only string that differs from the first set; source and destination are
		// still Heart.
		final URI pRight2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Right");
		final URI pHeart2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");
		final URI pHeartDestination2 = new URIImpl("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Heart");

		AbstractSpatialRelation asr = new AbstractSpatialRelation(pHeart, pHeartDestination, pLeft);
		AbstractSpatialRelation asr2 = new AbstractSpatialRelation(pHeart2, pHeartDestination2, pRight2);
		// Same source and destination with Left against Right must count as a contradiction.
		Assert.assertEquals(true, asr.contradicts(asr2));

	}
}
