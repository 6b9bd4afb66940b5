/*
 * Holds one fold's split as a list of training files and a list of testing files, filled by
 * createEvaluationTasks and read by CrossValidation.main. The getters return the internal lists
 * themselves, so a caller's changes show here.
 */
package dfki.km.medico.spatial.reason.evaluation;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class EvaluationTask
{
    private List<File> trainingExamples = new LinkedList<File>();
    private List<File> testingExamples = new LinkedList<File>();

    public void addTrainingExample(File file)
    {
        trainingExamples.add(file);
    }

    public void addTestingExample(File file)
    {
        testingExamples.add(file);
    }

    public List<File> getTrainingExamples()
    {
        return trainingExamples;
    }

    public List<File> getTestingExamples()
    {
        return testingExamples;
    }
}
