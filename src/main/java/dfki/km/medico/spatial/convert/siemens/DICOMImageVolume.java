/*
 * Holds one image volume's study, series and patient IDs and its 3D landmarks, and writes them
 * into an RDF model. toRdf makes one Volume node with the series and study IDs. Then, for each
 * landmark with a known class, it adds a point segment that carries the coordinates, a classifier,
 * and an image annotation pointing to an anatomical entity of that class.
 */
package dfki.km.medico.spatial.convert.siemens;

import dfki.km.medico.common.classLabelResolver.ClassLabelResolver;
import dfki.km.medico.tsa.generated.unified.AnatomicalEntity;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;
import dfki.km.medico.tsa.generated.unified.ImageRegion;
import dfki.km.medico.tsa.generated.unified.SiemensXmlLandmarkFileClassifier;
import dfki.km.medico.tsa.generated.unified.VolumeSegmentPoint3D;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class DICOMImageVolume {

	/**
	 * StudyInstanceUID and SeriesInstanceUID are written to RDF only when non-null; PatientID is
	 * kept but never written by toRdf.
	 */
	public String StudyInstanceUID;
    public String PatientID;
    public String SeriesInstanceUID;
	private String fileName;

	public List<Landmark3d> landmarks = new ArrayList<Landmark3d>();

	public DICOMImageVolume( String fileName ) {
		this.fileName = fileName;
	}

	public void toRdf(Model model) {

		// A new Volume node is made on each call, so calling toRdf twice on one model adds two
		// volumes.
		dfki.km.medico.tsa.generated.unified.Volume volume = new dfki.km.medico.tsa.generated.unified.Volume(model, true);
		if (SeriesInstanceUID!= null) {
				    volume.addSeriesInstanceID(SeriesInstanceUID);
		}
		if (StudyInstanceUID!= null) {
				    volume.addStudyInstanceID(StudyInstanceUID);
		}
		// The file URI of the absolute path, with spaces as %20 and ^ as %5E; C:\my data\a.xml
		// becomes file:/C:/my%20data/a.xml and /my data/a.xml becomes file:/my%20data/a.xml.
		URI fileUri = new URIImpl(new File(fileName).getAbsoluteFile().toURI().toString());
		
		if (landmarks!= null && landmarks.size()>0) {
			for (Landmark3d l:landmarks) {
				
				// Only landmarks whose name the resolver maps to a class URI are written; others
				// are skipped without notice, so a misspelt name drops that landmark.
				URI type = ClassLabelResolver.getInstance().getUriForLabel(l.getName());
				if ( type==null ) continue;
				VolumeSegmentPoint3D segment = new VolumeSegmentPoint3D(model, true);
				segment.setLabel("mieo:VolumeSegmentPoint3D at ("+l.x+","+l.y+","+l.z+")");
				segment.addXcoordinate(l.x);
				segment.addYcoordinate(l.y);
				segment.addZcoordinate(l.z);
				
				SiemensXmlLandmarkFileClassifier cl = new SiemensXmlLandmarkFileClassifier(model, true);
				cl.addLabel("mwo:SiemensXmlLandmarkFileClassifier");
				
				segment.addAnnotatedByClassifier(cl);
				
				ImageAnnotation mano_ImageAnnotation = new ImageAnnotation(model, true);
				mano_ImageAnnotation.setLabel("mano:ImageAnnotation on "+this.fileName);
				

				AnatomicalEntity mmo_AnatomicalEntity = new AnatomicalEntity(model, true);
				mmo_AnatomicalEntity.setType(type);
				mmo_AnatomicalEntity.setLabel(type.toString().substring(type.toString().indexOf("#")+1));
				
				mano_ImageAnnotation.addAnatomicalAnnotation(mmo_AnatomicalEntity);
				
				segment.addAnnotation(mano_ImageAnnotation); 
				
				volume.addComponent( segment );
				// The same label is set again for every written landmark, so a volume with no
				// written landmark gets no label.
				volume.setLabel("mieo:Volume for file "+this.fileName );
				// Besides the volume's component link, the file's URI is linked straight to each
				// segment.
				model.addStatement(fileUri, ImageRegion.COMPONENT, segment.asURI());	
			}
		}
	}
	
	public void dumpNames() {
		if (landmarks!= null && landmarks.size()>0) {
			for (Landmark3d l:landmarks) {
				System.out.println(l.getName());
			}
		}
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName( String fileName ) {
		this.fileName = fileName;
	}
}
