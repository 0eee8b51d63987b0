/*
 * Sums the sizes of everything under a folder and empties a folder, both by recursion over
 * listFiles.
 */
package tv.taldalin.sport.utils;

import java.io.File;

/**
 * 文件夹的大小与清空 (如缓存目录)
 */
public class FileManager {

    /** 文件的大小, 或文件夹里所有文件的大小之和 (字节); 不存在时为 0 */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for an unreadable folder, which then adds nothing.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** 删除文件夹里的所有文件和子文件夹 (文件夹本身留着); 给的是文件时删除这个文件 */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is emptied before it is deleted, because a non-empty folder cannot be
                // deleted; delete results are not checked.
                deleteFiles(child);
                child.delete();
            }
        } else {
            // Reached for a plain file, since listFiles returns null for one.
            file.delete();
        }
    }
}
