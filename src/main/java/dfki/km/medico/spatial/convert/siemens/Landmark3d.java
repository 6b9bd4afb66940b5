/*
 * Landmark with float x, y, z coordinates, filled from a Point3f, set field by field by a parser,
 * or read back from an RDF point segment by following its first annotation to the first anatomical
 * entity.
 */
package dfki.km.medico.spatial.convert.siemens;

import dfki.km.medico.tsa.generated.unified.AnatomicalEntity;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;
import dfki.km.medico.tsa.generated.unified.VolumeSegmentPoint3D;

import javax.vecmath.Point3f;

import org.ontoware.rdf2go.model.node.Node;

public class Landmark3d extends Landmark {

	public float x;
	public float y;
	public float z;

	public Landmark3d() {
		
	}

	public Landmark3d( Point3f p, String name ) {
		x = p.x;
		y = p.y;
		z = p.z;
		setName(name);
	}
	
	public Landmark3d(VolumeSegmentPoint3D segment) {
		fromRdf(segment);
	}
	
	public void fromRdf( VolumeSegmentPoint3D segment ) {
		
		Node imageAnnotationNode = segment.getAllAnnotation_asNode().next();
		ImageAnnotation imageAnnotation = ImageAnnotation.getInstance(segment.getModel(), imageAnnotationNode.asResource() );

		Node anatomicalEntityNode = imageAnnotation.getAllAnatomicalAnnotation_asNode().next();
		AnatomicalEntity mmo_AnatomicalEntity = AnatomicalEntity.getInstance(segment.getModel(), anatomicalEntityNode.asResource() );
		
		// The name becomes the entity's full type URI, not the short label written beside it, so
		// it differs from the name read from a landmark file.
		setName( mmo_AnatomicalEntity.getAllType().next().toString() );

		this.x = segment.getAllXcoordinate().next();
		this.y = segment.getAllYcoordinate().next();
		this.z = segment.getAllZcoordinate().next();
		
	
	}
	
	public Point3f getPoint3f() {
		// Returns a new point on each call, so changing it leaves this landmark unchanged.
		return new Point3f(x,y,z);
	}
	
	public void setPoint3f( Point3f p ) {
		x = p.x;
		y = p.y;
		z = p.z;
	}
	
	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getName()+" ("+x+", "+y+", "+z+")";
	}



}
