/*
 * Counts one test volume's spatial relations against a model and derives percentages from those
 * counts. The counts are filled through setters and increment methods. Coverage and contradictions
 * are both taken relative to the number of test relations and scaled to 100.
 */
package dfki.km.medico.spatial.reason.evaluation;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * DataObject which represents the result of the evaluation.
 */
public class SpatialEvaluationResult
{
    private int countModelSpatialRelations = 0;

    private int countTestSpatialRelations = 0;

    private int countRelationsFoundInModel = 0;

    private int countRelationsFoundInTest = 0;

    /**
     * Raised by incrementContradictions; it has no setter or plain getter and is read only through
     * getContradictions and the two string forms.
     */
    private int countContradictions = 0;


    public int getCountModelSpatialRelations()
    {
        return countModelSpatialRelations;
    }

    public void setCountModelSpatialRelations(int countModelSpatialRelations)
    {
        this.countModelSpatialRelations = countModelSpatialRelations;
    }

    public int getCountTestSpatialRelations()
    {
        return countTestSpatialRelations;
    }

    public void setCountTestSpatialRelations(int countTestSpatialRelations)
    {
        this.countTestSpatialRelations = countTestSpatialRelations;
    }

    public int getCountRelationsFoundInModel()
    {
        return countRelationsFoundInModel;
    }

    public void setCountRelationsFoundInModel(int countRelationsFoundInModel)
    {
        this.countRelationsFoundInModel = countRelationsFoundInModel;
    }

    /**
     * Reads the same field that incrementCountRelationsFoundInTest raises; no percentage below
     * uses that field.
     */
    public int getCountRelationsNotFoundInTest()
    {
        return countRelationsFoundInTest;
    }

    public void setCountRelationsNotFoundInTest(int countRelationsNotFoundInTest)
    {
        this.countRelationsFoundInTest = countRelationsNotFoundInTest;
    }

    public void incrementRelationsFoundInModel()
    {
        countRelationsFoundInModel++;
    }

    public void incrementCountRelationsFoundInTest()
    {
        countRelationsFoundInTest++;
    }

    public void incrementContradictions()
    {
        countContradictions++;
    }

    public String toShortString()
    {
        // The #.## pattern keeps at most two decimals and drops trailing zeros, e.g. 66.6667
        // prints as 66.67 and 50.0 prints as 50.
        NumberFormat formatter = new DecimalFormat("#.##");
        final StringBuffer result = new StringBuffer();
        result.append(countModelSpatialRelations);
        result.append("\t");
        result.append(countTestSpatialRelations);
        result.append("\t");
        // Adding 0.0 and then casting to float makes this a floating-point division. With no test
        // relations, 0/0 gives NaN and a positive count gives Infinity instead of throwing.
        result.append(formatter.format((float) (0.0 + countRelationsFoundInModel) / countTestSpatialRelations * 100));
        result.append("\t");
        result.append(formatter.format((float) (0.0 + countContradictions) / countTestSpatialRelations * 100));

        return result.toString();

    }


    @Override
    public String toString()
    {
        final StringBuffer result = new StringBuffer();

        result.append("# relations in model: ");
        result.append(countModelSpatialRelations);
        result.append("\n# relations in test: ");
        result.append(countTestSpatialRelations);
        result.append("\n# relations of test found in model: ");
        result.append(countRelationsFoundInModel);
        result.append(" (");
        NumberFormat formatter = new DecimalFormat("#.##");
        result.append(formatter.format((float) (0.0 + countRelationsFoundInModel) / countTestSpatialRelations * 100));
        result.append(" %)\n");
        result.append("# of the spatial relations in test were contradictory to the model: ");
        result.append(countContradictions);
        result.append(" (");
        result.append(formatter.format((float) (0.0 + countContradictions) / countTestSpatialRelations * 100));
        result.append(" %)");


        return result.toString();
    }

    public float getCoverage()
    {
        // Test relations found in the model, as a percentage, e.g. 30 of 40 gives 75.0;
        // CrossValidation averages this over its test files.
        return (float) (0.0 + countRelationsFoundInModel) / countTestSpatialRelations * 100;
    }

    public float getContradictions()
    {
        // Contradictory test relations as a percentage of all test relations, e.g. 2 of 40 gives
        // 5.0.
        return (float) (0.0 + countContradictions) / countTestSpatialRelations * 100;
    }
}
