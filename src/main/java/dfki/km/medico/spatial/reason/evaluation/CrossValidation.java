/*
 * Runs k-fold cross validation over every .rdf file found below a root directory, for a grid of
 * minimum confidence and minimum frequency thresholds. createEvaluationTasks cuts the file list
 * into folds once. For each threshold pair, main trains a fresh SpatialInferencer on each fold's
 * training files, builds a GenericSpatialModel from its stable relations and checks each testing
 * file against that model. Per-file results are summed over all folds and printed as one
 * tab-separated line of averages per threshold pair.
 */
package dfki.km.medico.spatial.reason.evaluation;

import dfki.km.medico.spatial.reason.annotations.GenericSpatialModel;
import dfki.km.medico.spatial.reason.annotations.RdfVolumeDataSet;
import dfki.km.medico.spatial.reason.annotations.SpatialInferencer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * Cross validation of the learned spatial models.
 */
public class CrossValidation
{

    /**
     * Number of folds, and also the least number of input files main needs before it starts.
     */
    public static int FOLDS = 4;

    public static String FILE_EXTENSION = ".rdf";

    public static String ROOT_DIRECTORY = "data/rdf/";


    public static void main(String[] args)
    {
        // A missing root is neither a directory nor an .rdf path, so it yields an empty list and
        // the size check below ends the run.
        final List<File> allExamples = visitAllDirsAndFiles(new File(ROOT_DIRECTORY));
        if (allExamples.size() < FOLDS)
        {
            System.out.println("Please put at least " + FOLDS + " " + FILE_EXTENSION + " files into " + ROOT_DIRECTORY + ".");
            return;
        }
        final List<EvaluationTask> evaluations = createEvaluationTasks(allExamples, FOLDS);

        for (float minConfidence = 0.75f; minConfidence <= 1; minConfidence += 0.05f)
        {
            for (float minFrequency = 0.75f; minFrequency <= 1f; minFrequency += 0.05f)
            {
                long start = System.currentTimeMillis();
                int countEvaluationVectors = 0;
                int countRelationsModel = 0;
                int countRelationsTest = 0;
                float coverage = 0;
                float contradictions = 0;

                for (final EvaluationTask et : evaluations)
                {
                    // A new inferencer per fold keeps relations learned from one fold's training
                    // files out of the next fold's model.
                    final SpatialInferencer spatialInferencer = new SpatialInferencer();
                    for (final File trainingFile : et.getTrainingExamples())
                    {
                        spatialInferencer.addSpatialRelations(new RdfVolumeDataSet(trainingFile));
                    }

                    // The frequency fraction becomes a count of training files, e.g. 0.8 with 6
                    // training files rounds 4.8 up to 5.
                    final GenericSpatialModel gsm = new GenericSpatialModel(spatialInferencer.getStableRelations(minConfidence, Math
                            .round(minFrequency * et.getTrainingExamples().size())));

                    for (final File f : et.getTestingExamples())
                    {
                        final SpatialEvaluationResult ser = gsm.checkVolume(new RdfVolumeDataSet(f));
                        // Counts testing files over all folds; it is the divisor of every average
                        // printed below.
                        countEvaluationVectors++;
                        countRelationsTest += ser.getCountTestSpatialRelations();
                        countRelationsModel += ser.getCountModelSpatialRelations();
                        coverage += ser.getCoverage();
                        contradictions += ser.getContradictions();
                    }
                }

                final NumberFormat formatter = new DecimalFormat("#.##");
                // Integer division truncates the relation averages, e.g. 23 relations over 4 files
                // prints 5, while coverage and contradictions are float percentages. Columns:
                // model relations, test relations, coverage, contradictions, confidence,
                // frequency, elapsed milliseconds.
                System.out.print(countRelationsModel / countEvaluationVectors + "\t");
                System.out.print(countRelationsTest / countEvaluationVectors + "\t");
                System.out.print(formatter.format((coverage / countEvaluationVectors)) + "\t");
                System.out.print(formatter.format((contradictions / countEvaluationVectors)) + "\t");
                System.out.print(minConfidence + "\t");
                System.out.print(minFrequency + "\t");
                System.out.println(System.currentTimeMillis() - start);
            }
        }


    }

    /**
     * Cuts the list into contiguous blocks of size/folds files, and fold k tests on block k and
     * trains on all other files. Leftover files always train, e.g. 10 files in 4 folds gives
     * blocks of 2, so files 8 and 9 never test. Training indices print as [i] and testing indices
     * as (i).
     */
    public static List<EvaluationTask> createEvaluationTasks(final List<File> examples, final int folds)
    {
        final List<EvaluationTask> result = new LinkedList<EvaluationTask>();
        final int foldLength = examples.size() / folds;

        for (int currentFold = 0; currentFold < folds; currentFold++)
        {
            final EvaluationTask et = new EvaluationTask();

            for (int i = 0; i < examples.size(); i++)
            {

                if (i < currentFold * foldLength || i >= foldLength * (currentFold + 1))
                {
                    et.addTrainingExample(examples.get(i));
                    System.out.print("[" + i + "] ");
                }
                else
                {
                    et.addTestingExample(examples.get(i));
                    System.out.print("(" + i + ") ");
                }
            }
            result.add(et);
            System.out.println();
        }
        return result;
    }

    /**
     * generate all files with given extension in the directory.
     *
     * @param dir the starting directory.
     */
    public static List<File> visitAllDirsAndFiles(File dir)
    {
        // Walks the tree depth first and keeps files whose absolute path ends with FILE_EXTENSION;
        // the order File.list returns is also the order the folds are cut in.
        List<File> result = new LinkedList<File>();
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                result.addAll(visitAllDirsAndFiles(new File(dir, children[i])));
            }
        }
        else
        {
            if (dir.getAbsolutePath().endsWith(FILE_EXTENSION))
            {
                result.add(dir);
            }
        }
        return result;
    }

}
