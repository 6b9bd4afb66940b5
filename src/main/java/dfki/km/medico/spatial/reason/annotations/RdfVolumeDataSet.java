package dfki.km.medico.spatial.reason.annotations;

import dfki.km.medico.common.exceptions.SpatialReasoningException;
import dfki.km.medico.spatial.convert.siemens.Landmark3d;
import dfki.km.medico.tsa.generated.unified.VolumeSegmentPoint3D;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.vocabulary.RDF;

/**
 * Helper class for the usage of Medico's RDF volume data set DSL
 * 
 * @see Landmark3d
 * 
 */
public class RdfVolumeDataSet {
	private Model model;
	private String prefix = "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#";
	/**
	 * Parallel to primaryCoordinateURIs. Entry i of one list belongs with entry i of the other, so
	 * both lists must be extended and reordered together.
	 */
	private ArrayList<Vector3f> primaryCoordinateVectors;
	private ArrayList<URI> primaryCoordinateURIs;
	/**
	 * Stays null until loadModel runs, so a data set built with the no-argument constructor
	 * returns null from listLandmarks and getAllSpatialRelations.
	 */
	private List<Landmark3d> landmark3dList = null;
	private Logger logger = Logger.getLogger("dfki.km.medico.spatial.reason");


	/**
	 * CONSTRUCTOR
	 */
	public RdfVolumeDataSet() {
		this.model = RDF2Go.getModelFactory().createModel();
		this.model.open();
		this.primaryCoordinateVectors = new ArrayList<Vector3f>();
		this.primaryCoordinateURIs = new ArrayList<URI>();
		this.createPrimaryCoordinateVectors();
	} // CONSTRUCTOR

	
	/**
	 * Construct a new RdfVolumeDataSet and parse the RDF from
	 * the given file.
	 * 
	 * @param fileName
	 */
	public RdfVolumeDataSet(String fileName) {
		this.model = RDF2Go.getModelFactory().createModel();
		this.model.open();
		this.primaryCoordinateVectors = new ArrayList<Vector3f>();
		this.primaryCoordinateURIs = new ArrayList<URI>();
		this.createPrimaryCoordinateVectors();
		this.loadModel(fileName);
	} // CONSTRUCTOR
	
	
	/**
	 * Construct a new RdfVolumeDataSet and parse the RDF from
	 * the given file.
	 * 
	 * @param file
	 */
	public RdfVolumeDataSet(File file) {
		this.model = RDF2Go.getModelFactory().createModel();
		this.model.open();
		this.primaryCoordinateVectors = new ArrayList<Vector3f>();
		this.primaryCoordinateURIs = new ArrayList<URI>();
		this.createPrimaryCoordinateVectors();
		this.loadModel(file.getAbsolutePath());
	} // CONSTRUCTOR (2)
	
	
	/**
	 * The order matters. getPrimaryAnatomicalCoordinate keeps the first direction on a tie, so
	 * Right wins for identical landmarks. For exact diagonals, the earlier entry wins, e.g. Right
	 * over Anterior for (1,1,0).
	 */
	private void createPrimaryCoordinateVectors() {
		Vector3f v;
		
		v = new Vector3f(1f, 0f, 0f); // right
		this.primaryCoordinateVectors.add(v);
		this.primaryCoordinateURIs.add(new URIImpl(this.prefix + "Right"));

		v = new Vector3f(-1f, 0f, 0f); // left
		this.primaryCoordinateVectors.add(v);
		this.primaryCoordinateURIs.add(new URIImpl(this.prefix + "Left"));

		v = new Vector3f(0f, 0f, 1f); // superior
		this.primaryCoordinateVectors.add(v);
		this.primaryCoordinateURIs.add(new URIImpl(this.prefix + "Superior"));

		v = new Vector3f(0f, 0f, -1f); // inferior
		this.primaryCoordinateVectors.add(v);
		this.primaryCoordinateURIs.add(new URIImpl(this.prefix + "Inferior"));

		v = new Vector3f(0f, 1f, 0f); // anterior
		this.primaryCoordinateVectors.add(v);
		this.primaryCoordinateURIs.add(new URIImpl(this.prefix + "Anterior"));

		v = new Vector3f(0f, -1f, 0f); // posterior
		this.primaryCoordinateVectors.add(v);
		this.primaryCoordinateURIs.add(new URIImpl(this.prefix + "Posterior"));
	} // createPrimaryCoordinateVectors()

	
	/**
	 * Load a Medico VolumeDataSet from a given file.
	 * Will fill the internal landmark3dList with the contained landmarks.
	 * 
	 * @param fileName
	 */
	public void loadModel(String fileName) {
		// The model is closed after each load, so a later load reads into a new one.
		if (!this.model.isOpen()) this.model = RDF2Go.getModelFactory().createModel().open();
		try (FileReader reader = new FileReader(fileName)) {
			// Read errors end the load, rather than leaving an empty landmark list.
			this.model.readFrom(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		
		// extract all landmark3Ds
		this.landmark3dList = new ArrayList<Landmark3d>();
		ClosableIterator<Statement> queryResult = this.model.findStatements(
				Variable.ANY,
				RDF.type, 
				VolumeSegmentPoint3D.RDFS_CLASS);
		while (queryResult.hasNext()) {
			this.landmark3dList.add(new Landmark3d(VolumeSegmentPoint3D.getInstance(
					this.model, 
					queryResult.next().getSubject())));
		}
		this.model.close();
		queryResult.close();
	} // loadModel()

	
	/**
	 * Returnes a convenient representation of all
	 * landmarks in the data set.
	 * 
	 * @return the list of landmarks stored in this data set
	 */
	public List<Landmark3d> listLandmarks() {
		return this.landmark3dList;
	} // listLandmarks()

	
	/**
	 * This function returns a FMA URI that reflects the predominant direction/axis
	 * in which the two given landmarks are spatially related.<br/>
	 * E.g. <code>getPrimaryAnatomicalCoordinate()</code> would return Right
	 * if l2 is right of l1 on the axis from l1 to l2.
	 * <br/>
	 * <code>getPrimaryAnatomicalCoordinate()</code> will only return one of the following coordinates:<br/>
	 * <ul>
	 * <li> Anterior </li>
	 * <li> Posterior </li>
	 * <li> Superior </li>
	 * <li> Inferior </li>
	 * <li> Left </li>
	 * <li> Right </li>
	 * </ul>
	 * If the given Landmarks have the same coordinates, Right will be 
	 * returned by default. Keep in mind that this case might result from errors in
	 * your VolumeDataSet file!
	 * 
	 * @param l1 Landmark from which the direction will be investigated.
	 * @param l2 Landmark the direction of which is to be found.
	 * @return A FMA URI representing the predominant direction of l2.
	 */
	public URI getPrimaryAnatomicalCoordinate(Landmark3d l1, Landmark3d l2) {
		// Example: l1=(0,0,0), l2=(3,0,-4) normalizes to (0.6,0,-0.8). The dot products are Right
		// 0.6, Left -0.6, Superior -0.8, Inferior 0.8, Anterior 0, Posterior 0, so Inferior is
		// returned.
		Vector3f directionVector = new Vector3f(l2.x-l1.x, l2.y-l1.y, l2.z-l1.z);
		if (directionVector.equals(new Vector3f(0f, 0f, 0f))) {
			logger.warn("The following two landmarks have the same coordinates:");
			logger.warn("landmark1: " + l1.toString());
			logger.warn("landmark2: " + l2.toString());
			logger.warn("This reason might be an error in your data!");
		}
		else directionVector.normalize();
		float currentDotProduct;
		// Dot products of a unit vector with unit axes lie in [-1,1], so any real value beats -10.
		float maxDot = -10f;
		URI predominantDirection = null;
		for (int index = 0; index < this.primaryCoordinateURIs.size(); index++) {
			currentDotProduct = directionVector.dot(this.primaryCoordinateVectors.get(index));
			if (currentDotProduct > maxDot) {
				maxDot = currentDotProduct;
				predominantDirection = this.primaryCoordinateURIs.get(index);
			}
		}
		
		// Only reached when no dot product compares greater, e.g. a coordinate is NaN, since NaN >
		// x is false.
		if (predominantDirection == null) {
			throw new SpatialReasoningException("Could not find any predominant direction of the distance vector " + directionVector);
		}
		else return predominantDirection;
	} // getPrimaryAnatomicalCoordinate()


	/**
	 * Tries to guess a rotation angle around one axis for the whole universe
	 * given a universe @preferredDirection.
	 * 
	 * Returns 0 if the direction from l1 to l2 points along the preferred direction,
	 * and a rotation by 180 degrees if it points against it.
	 * 
	 * @param l1 landmark 1
	 * @param l2 landmark 2
	 */
	public float guessRotation(Landmark3d l1, Landmark3d l2, Vector3f preferredDirection) {
		// The result is in radians, either 0 or pi. Only the sign of the dot product matters, so
		// preferredDirection need not be unit length.
		float result;
		Vector3f directionVector = new Vector3f(l2.x-l1.x, l2.y-l1.y, l2.z-l1.z);
		// For identical landmarks the zero-length vector turns into NaN here. Both comparisons
		// below are then false and the exception is thrown. The same happens when the direction is
		// exactly perpendicular to preferredDirection.
		directionVector.normalize();
		float dotProduct = directionVector.dot(preferredDirection);
		logger.debug("dotProduct: " + dotProduct);
		if (dotProduct > 0) {
			result = 0; // no rotation needed <- l1 & l2 in correct spatial relation
			logger.debug("guessRotation: No rotation needed!");
		}
		else if (dotProduct < 0) {
			result = (float) Math.PI; // 180 degrees
			logger.debug("guessRotation: Rotation by 180 degrees needed!");
		}
		else {
			throw new SpatialReasoningException("Could not determine a rotation!");
		}
		
		return result;
	} // guessRotation()
	
	
	/**
	 * Normalizes the orientation of all volumes in regard to the way
	 * the anatomical axis are oriented.
	 */
	public void normalizeRotation() {
		// Landmarks are taken by fixed positions in landmark3dList. The list needs at least 29
		// entries, otherwise get throws IndexOutOfBoundsException.
		float rotY = this.guessRotation(
				this.landmark3dList.get(22),
				this.landmark3dList.get(28),
				new Vector3f(1f, 0f, 0f) // anatomical x axis
				);
		
		float rotX = this.guessRotation(
				this.landmark3dList.get(23),
				this.landmark3dList.get(24), 
				new Vector3f(0f, 1f, 0f) // anatomical y axis
				);
		
		float rotZ = this.guessRotation(
				this.landmark3dList.get(18),
				this.landmark3dList.get(17),
				new Vector3f(0f, 0f, -1f) // anatomical -z axis
				);
		
		Matrix3f rotationMatrix = new Matrix3f();
		rotationMatrix.setIdentity();
		Matrix3f axisRotation = new Matrix3f();
		if (rotX != 0f) { axisRotation.rotX(rotX); rotationMatrix.mul(axisRotation); }
		if (rotY != 0f) { axisRotation.rotY(rotY); rotationMatrix.mul(axisRotation); }
		if (rotZ != 0f) { axisRotation.rotZ(rotZ); rotationMatrix.mul(axisRotation); }
		// Each angle is either 0 or pi. The landmarks are left untouched when all three are 0.
		if (!(rotX == 0f && rotY == 0f && rotZ == 0f)) this.rotateUniverse(rotationMatrix);
	} // normalizeRotation()
	
	
	/**
	 * Looks for the landmark positioned at the minimal x, y and z coordinate within
	 * the coordinate system and moves the universe to be positioned in a manner, so we
	 * can assume all coordinates lay within the axis system.
	 */
	public void normalizeCoordinateRoot() {
		// Starting at -Float.MAX_VALUE, each length ends as the negated minimum coordinate on its
		// axis. Example: x values -5 and 2 give lengthX 5 and move to 0 and 7. Values 3 and 8 give
		// -3 and move to 0 and 5.
		float lengthX = -Float.MAX_VALUE;
		float lengthY = -Float.MAX_VALUE;
		float lengthZ = -Float.MAX_VALUE;
		Point3f coodinateRoot = new Point3f(0, 0, 0);
		Point3f p;
		// An empty list leaves the lengths at -Float.MAX_VALUE, but translateUniverse then has
		// nothing to move.
		for (Landmark3d l : this.landmark3dList) {
			p = l.getPoint3f();
			if (coodinateRoot.x - p.x > lengthX) lengthX = coodinateRoot.x - p.x;
			if (coodinateRoot.y - p.y > lengthY) lengthY = coodinateRoot.y - p.y;
			if (coodinateRoot.z - p.z > lengthZ) lengthZ = coodinateRoot.z - p.z;
		}
		
		this.translateUniverse(new Point3f(lengthX, lengthY, lengthZ));
	} // normalizeCoordinateRoot()
	
	
	/**
	 * Rotates the whole universe according to the given rotation matrix.
	 * 
	 * @param rotationMatrix
	 */
	public void rotateUniverse(Matrix3f rotationMatrix) {
		Point3f p;
		for (Landmark3d l: this.landmark3dList) {
			p = l.getPoint3f();
			rotationMatrix.transform(p);
			// The point is written back explicitly, rather than relying on getPoint3f handing out
			// the landmark's own storage.
			l.setPoint3f(p);
		}
	} // rotateUniverse()

	
	/**
	 * Translates the whole universe according to the given translation Point3f
	 * @param translation
	 */
	public void translateUniverse(Point3f translation) {
		Point3f p;
		for (Landmark3d l: this.landmark3dList) {
			p = l.getPoint3f();
			p.add(translation);
			l.setPoint3f(p);
		}
	}
	
	/**
	 * @return the landmark3dList
	 */
	public List<Landmark3d> getLandmark3dList() {
		return landmark3dList;
	}

	
	/**
	 * Return a List of all ConcreteSpatialRelations this VolumeDataSet
	 * is composed of.
	 * 
	 * @return List of all  ConcreteSpatialRelations
	 */
	public List<ConcreteSpatialRelation> getAllSpatialRelations() {
		// Null when no file was loaded. SpatialInferencer.addSpatialRelations then fails on the
		// null list.
		if (this.getLandmark3dList() == null) return null;
		
		List<ConcreteSpatialRelation> result = new LinkedList<ConcreteSpatialRelation>();
		List<Landmark3d> outerList = this.getLandmark3dList();
		// Both loops run over the same list. The identity check skips only a landmark paired with
		// itself, so n landmarks give n*(n-1) ordered pairs, e.g. 30 give 870. Each unordered pair
		// appears in both directions.
		List<Landmark3d> innerList = this.getLandmark3dList();
		for (Landmark3d outerLandmark : outerList) {
			for (Landmark3d innerLandmark : innerList) {
				if (outerLandmark == innerLandmark) { continue; }
				ConcreteSpatialRelation currentRelation = new ConcreteSpatialRelation(
						outerLandmark, 
						innerLandmark,
						this.getPrimaryAnatomicalCoordinate(
							outerLandmark, 
							innerLandmark));
				result.add(currentRelation);
			}
		}
			
		return result;
	} // getAllSpatialRelations()
		
} // class RdfVolumeDataSet
