/*
 * Loads a VTK surface mesh through the Mesh base class, converts its flat coordinate array into
 * Point3f objects and finds the mesh's extreme points on each axis. The constructor sets the path,
 * loads and parses in that order. transformPoints later shifts and scales the same objects in
 * place and raises a flag. The six extremum getters compute all extrema together on first use and
 * cache them.
 */
package dfki.km.medico.spatial.mesh;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class extends the Mesh class and represents
 * surface meshes of the human body. In addition to the system-internal mesh representation,
 * it provides access to its spatial extremities as well.
 * </p>
 * 
 */
public class DFKIMesh extends Mesh {

	/**
	 * Each extremum is a reference to an element of parsedPoints, not a copy, and null means not
	 * yet computed.
	 */
	private Point3f topmostPoint = null;
	private Point3f bottommostPoint = null;
	private Point3f leftmostPoint = null;
	private Point3f rightmostPoint = null;
	private Point3f frontmostPoint = null;
	private Point3f backmostPoint = null;
	/**
	 * Set only by transformPoints; findExtrema logs an error when it is set but still computes.
	 */
	private boolean transformed = false;
	private static final Logger logger = Logger
			.getLogger(DFKIMesh.class.getSimpleName());
	/**
	 * Holds the points of this mesh after running parsePoints().
	 */
	private Point3f[] parsedPoints = null;
	

	/**
	 * Leaves parsedPoints null and the base arrays empty, so parsePoints has to run before
	 * getPoint or the extremum getters can return points.
	 */
	@Deprecated
	public DFKIMesh() {
		super();
	}

	/**
	 * <p>Constructor for the class.</p>
	 *
	 * @param fileName a {@link java.lang.String} object.
	 */
	public DFKIMesh(String fileName) {
		super();

		// load builds the .vtk file name from this path and returns false on an IOException, which
		// becomes an IllegalArgumentException here.
		this.setFilePath(fileName);
		if (!this.load())
			throw new IllegalArgumentException("Could not load the mesh " + fileName);

		parsePoints();
	}

	/**
	 * Converts the raw point coordinates into points without offset or scaling.
	 */
	public void parsePoints() {
		
		parsePoints(new Vector3f(0, 0, 0), 1);
	}
	
	/**
	 * Builds a fresh array in which point i comes from base entries 3i, 3i+1 and 3i+2, then adds
	 * offset and divides by scale. For example, (10, 20, 30) with offset (1, 1, 1) and scale 2
	 * gives (5.5, 10.5, 15.5). Cached extrema and the transformed flag are left as they were.
	 */
	public void parsePoints(Vector3f offset, float scale) {
		
		this.parsedPoints = new Point3f[this.getNumberOfPoints()];
		
		for(int i=0; i<this.getNumberOfPoints(); i++) {
			
			Point3f point = new Point3f((float)this.getPoints()[3*i], 
										(float)this.getPoints()[3*i+1],
										(float)this.getPoints()[3*i+2]);
			
			point.add(offset);
			point.scale(1f/scale);
			
			this.parsedPoints[i] = point;
		}		
	}

	/**
	 * Same arithmetic as parsePoints, applied in place, so repeated calls compound. Cached extrema
	 * are the same objects and move along with the points.
	 */
	public void transformPoints(Vector3f offset, float scale) {
		
		for(Point3f point : parsedPoints) {
			point.add(offset);
			point.scale(1f/scale);
		}
		this.transformed = true;
	}

	public Point3f getPoint(int index) {
		
		if(this.parsedPoints == null) {
			logger.fatal("You did not run parsePoints()");
		}
		
		return this.parsedPoints[index];
	}

	public Point3f getTopmostPoint() {
		if (topmostPoint == null)
			findExtrema();
		return topmostPoint;
	}

	public Point3f getBottommostPoint() {
		if (bottommostPoint == null)
			findExtrema();
		return bottommostPoint;
	}

	public Point3f getLeftmostPoint() {
		if (leftmostPoint == null)
			findExtrema();
		return leftmostPoint;
	}

	public Point3f getRightmostPoint() {
		if (rightmostPoint == null)
			findExtrema();
		return rightmostPoint;
	}

	public Point3f getFrontmostPoint() {
		if (frontmostPoint == null)
			findExtrema();
		return frontmostPoint;
	}

	public Point3f getBackmostPoint() {
		if (backmostPoint == null)
			findExtrema();
		return backmostPoint;
	}

	/**
	 * Maxima start at -Float.MAX_VALUE and minima at +Float.MAX_VALUE so that the first point
	 * replaces them all; with no points those starting values are returned. Strict comparisons
	 * keep the earliest of tied points.
	 */
	private void findExtrema() {

		if (this.transformed) {

			logger.error("This mesh has already been transformed. The calculation of volume and extremal points does not make any sense.");
		}

		topmostPoint = new Point3f(-Float.MAX_VALUE, -Float.MAX_VALUE,
				-Float.MAX_VALUE);
		frontmostPoint = new Point3f(-Float.MAX_VALUE, -Float.MAX_VALUE,
				-Float.MAX_VALUE);
		rightmostPoint = new Point3f(-Float.MAX_VALUE, -Float.MAX_VALUE,
				-Float.MAX_VALUE);
		leftmostPoint = new Point3f(Float.MAX_VALUE, Float.MAX_VALUE,
				Float.MAX_VALUE);
		backmostPoint = new Point3f(Float.MAX_VALUE, Float.MAX_VALUE,
				Float.MAX_VALUE);
		bottommostPoint = new Point3f(Float.MAX_VALUE, Float.MAX_VALUE,
				Float.MAX_VALUE);

		for (Point3f point : parsedPoints) {

			if (point.x > rightmostPoint.x) {
				rightmostPoint = point;
			}
			if (point.y > topmostPoint.y) {
				topmostPoint = point;
			}
			if (point.z > frontmostPoint.z) {
				frontmostPoint = point;
			}
			if (point.x < leftmostPoint.x) {
				leftmostPoint = point;
			}
			if (point.y < bottommostPoint.y) {
				bottommostPoint = point;
			}
			if (point.z < backmostPoint.z) {
				backmostPoint = point;
			}
		}
	}

	public boolean isTransformed() {
		return this.transformed;
	}
	
	/**
	 * <p>Getter for the field <code>parsedPoints</code>.</p>
	 *
	 * @return an array of {@link javax.vecmath.Point3f} objects.
	 */
	public Point3f[] getParsedPoints() {
		return this.parsedPoints;
	}	
}
