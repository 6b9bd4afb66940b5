package dfki.km.medico.common.filesystem;

import java.io.File;

/**
 * File and folder helpers for the tests.
 */
public class FilesystemManipulation {

    /** Deletes the folder and everything below it. */
    public static boolean deleteDir(String dirName) {
        return deleteDir(new File(dirName));
    }

    private static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /** Returns whether the folder exists afterwards. */
    public static boolean createDirIfNotExisting(String dirName) {
        File dir = new File(dirName);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String fileName) {
        return new File(fileName).delete();
    }
}
