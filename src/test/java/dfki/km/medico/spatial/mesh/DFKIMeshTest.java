/*
 * Tests DFKIMesh against a bladder VTK fixture. setUp builds a fresh mesh before every test, so
 * each test sees points parsed with zero offset and scale 1.
 */
package dfki.km.medico.spatial.mesh;

import javax.vecmath.Point3f;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DFKIMeshTest {

	private static final Logger logger = Logger.getLogger(DFKIMeshTest.class.getSimpleName());

	

	private final String meshFileName = "src/test/resources/mesh/23000CWZ8S/"
		+ "1.3.12.2.1107.5.1.4.53004.4.0.17558309432667207/"
		+ "Bladder.vtk";
	
	private DFKIMesh mesh = null;
	
	@Before
	public void setUp() {
		
		logger.setLevel(Level.INFO);
		this.mesh = new DFKIMesh(meshFileName);
	}

	@Test
	public void testParsePoints() {
		
		Point3f result = mesh.getPoint(0);
		
		// These are the fixture's raw coordinates for the first two points, because no offset or
		// scaling was applied.
		Assert.assertEquals(result.x, 139.95399475097656, 0.01f);
		Assert.assertEquals(result.y, 210.79299926757812, 0.01f);
		Assert.assertEquals(result.z, 102.26399993896484, 0.01f);
		
		result = mesh.getPoint(1);
		
		Assert.assertEquals(result.x, 214.05499267578125, 0.01f);
		Assert.assertEquals(result.y, 202.28999328613281, 0.01f);
		Assert.assertEquals(result.z, 99.37640380859375, 0.01f);		
	}

	@Test
	public void testGetBackmostPoint() {
		
		Assert.assertTrue(mesh.getBackmostPoint() instanceof Point3f);
	}

	@Test
	public void testGetFrontmostPoint() {
		Assert.assertTrue(mesh.getFrontmostPoint() instanceof Point3f);
	}

	@Test
	public void testExtrema() {
		
		// The strict comparisons require the fixture to have nonzero extent along x, y and z.
		Assert.assertTrue(mesh.getBackmostPoint().z < mesh.getFrontmostPoint().z);
		
		Assert.assertTrue(mesh.getTopmostPoint().y > mesh.getBottommostPoint().y);
		
		Assert.assertTrue(mesh.getLeftmostPoint().x < mesh.getRightmostPoint().x);
	}
	
	@Test
	public void testGetParsedPoints() {
		
		Assert.assertNotNull(mesh.getParsedPoints());
		// 506 is the count on the fixture's POINTS header line, because load sizes the coordinate
		// array from it and getNumberOfPoints divides that array's length by three.
		Assert.assertEquals(506,
				mesh.getParsedPoints().length);
	}	
}
