/*
 * Collects abstract spatial relations into a sorted set, which drops duplicates. It scores a
 * volume by inferring that volume's relations and counting how many match or contradict the stored
 * ones.
 */
package dfki.km.medico.spatial.reason.annotations;

import dfki.km.medico.spatial.reason.evaluation.SpatialEvaluationResult;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * a Generic Spatial Model is a set of Abstract Spatial Relations which describe a document 
 *
 */
public class GenericSpatialModel {
    /**
     * The TreeSet uses compareTo, so relations that compare as 0 are stored once, and
     * getRelationCount counts only distinct ones.
     */
    private Set<AbstractSpatialRelation> asrs = new TreeSet<AbstractSpatialRelation>();

    public GenericSpatialModel(List<AbstractSpatialRelation> asrs) {
    	this.asrs.addAll(asrs);
    }
    
    public GenericSpatialModel() {
    	
    }
    
    public void addRelation(AbstractSpatialRelation asr) {
    	this.asrs.add(asr);
    }

    public void addRelations(List<AbstractSpatialRelation> asrs) {
    	this.asrs.addAll(asrs);
    }
    
    public SpatialEvaluationResult checkVolume(RdfVolumeDataSet rvds) {
    	SpatialEvaluationResult ser = new SpatialEvaluationResult();
    	
        ser.setCountModelSpatialRelations( this.asrs.size() );

        // infer the relations found inside the given RdfVolumeDataSet
        SpatialInferencer spatialInferencer = new SpatialInferencer(rvds);
        List<AbstractSpatialRelation> testASRs = spatialInferencer.getStableRelations(1f, 1);

        ser.setCountTestSpatialRelations(testASRs.size());

        // Every test relation is checked against every stored relation, so one test relation can
        // add to both counts. For example, test A→B left against stored A→B left and A→B right
        // gives found 1 and contradictions 1.
        for (AbstractSpatialRelation currentTestASR : testASRs) {
            for (AbstractSpatialRelation currentModelASR : this.asrs) {
                // The test relation's own flag decides whether checksums or URIs are compared.
                if (currentTestASR.compareTo(currentModelASR) == 0) {
                    ser.incrementRelationsFoundInModel();
                } else if (currentTestASR.contradicts(currentModelASR)) {
                    ser.incrementContradictions();
                }
            }
        }

        return ser;
    }
    
    public int getRelationCount() {
    	return this.asrs.size();
    }
}
