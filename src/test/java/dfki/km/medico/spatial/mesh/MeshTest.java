/*
 * Checks the base Mesh loader against the same bladder fixture. setUp creates an empty Mesh, and
 * each test sets the path and calls load itself, ignoring the boolean that load returns.
 */
package dfki.km.medico.spatial.mesh;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MeshTest {

	private static final Logger logger = Logger.getLogger(MeshTest.class.getSimpleName());
	
	/**
	 * load strips the extension and appends .vtk, so this path resolves to the same file.
	 */
	private final String meshFileName = "src/test/resources/mesh/23000CWZ8S/"
		+ "1.3.12.2.1107.5.1.4.53004.4.0.17558309432667207/"
		+ "Bladder.vtk";
	
	private Mesh mesh = null;
	
	@Before
	public void setUp() {
		
		logger.setLevel(Level.INFO);
		mesh = new Mesh();
	}

	@Test
	public void testMesh() {
	
		Assert.assertNotNull(mesh);		
	}

	@Test
	public void testGetNumberOfPoints() {
		
		mesh.setFilePath(meshFileName);
		mesh.load();
		
		Assert.assertNotSame(0, mesh.getNumberOfPoints());
		
		// The count is logged at INFO, the level setUp sets on this class's logger.
		logger.info("mesh.getNumberOfPoints()=" + mesh.getNumberOfPoints());
	}

	@Test
	public void testGetNumberOfTriangles() {
		
		mesh.setFilePath(meshFileName);
		mesh.load();
		
		// The triangle count is the POLYGONS header value, because load sizes the index array from
		// it.
		Assert.assertNotSame(0, mesh.getNumberOfTriangles());		
		
		logger.info("mesh.getNumberOfTriangles()=" + mesh.getNumberOfTriangles());
	}

	@Test
	public void testGetPoints() {
		
		mesh.setFilePath(meshFileName);
		mesh.load();
		
		Assert.assertNotNull(mesh.getPoints());
	}

	@Test
	public void testGetTriangles() {
		
		mesh.setFilePath(meshFileName);
		mesh.load();
		
		Assert.assertNotNull(mesh.getTriangles());
	}

	@Test
	public void testLoad() {
		
		mesh.setFilePath(meshFileName);
		mesh.load();
		
		Assert.assertNotNull(mesh);
	}
}
