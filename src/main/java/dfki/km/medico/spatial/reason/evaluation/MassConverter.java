/*
 * Converts every .lml file below a fixed test-resource directory into an .rdf file beside it, with
 * one Lml2RdfConverter per file. The directory walk is the same recursive suffix match that
 * CrossValidation uses, here keyed on .lml.
 */
package dfki.km.medico.spatial.reason.evaluation;

import dfki.km.medico.spatial.convert.siemens.Lml2RdfConverter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Evaluation Automated conversion of the lml files into rdf files.
 */
public class MassConverter
{
    private static String FILE_EXTENSION = ".lml";


    private static String ROOT_DIRECTORY = "src/test/resources/mass-test/";

    public static void main(String[] args)
    {
        final List<File> allFiles = visitAllDirsAndFiles(new File(ROOT_DIRECTORY));

        for (final File f : allFiles)
        {
            final Lml2RdfConverter converter = new Lml2RdfConverter(f.getAbsolutePath());
            // The target path comes from String.replace, which changes each occurrence of the
            // extension in the absolute path, e.g. /a/b.lml becomes /a/b.rdf.
            converter.toRdf(f.getAbsolutePath().replace(FILE_EXTENSION, ".rdf"));
        }
    }


    /**
     * generate all files with given extension in the directory.
     *
     * @param dir the starting directory.
     */
    public static List<File> visitAllDirsAndFiles(File dir)
    {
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
