/*
 * Replacement for croplib's FileUtils (not the vendor's code): written here from its callers, with
 * only what they use. newFile makes a file at the given path (and its missing parent folders), for
 * a crop to be written into.
 */
package gdg.ninja.croplib.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the file (and its missing parent folders) unless it is already there, and returns it.
     * When it cannot be created the File is returned all the same; writing to it then fails.
     */
    public static File newFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            // left to the writer, which reports the failure
        }
        return file;
    }
}
