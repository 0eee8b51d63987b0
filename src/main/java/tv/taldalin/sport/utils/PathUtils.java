/*
 * Builds new file paths for chat photos and voice clips under the app's external files directory,
 * creating the folders first. Only paths are returned; no file is created. Names carry the current
 * time in milliseconds, so two calls in the same millisecond get the same path.
 */
package tv.taldalin.sport.utils;

import android.content.Context;

import java.io.File;

/**
 * 聊天文件路径: where the chat keeps the photos it takes and the voice clips it records.
 */
public class PathUtils {

    private static File chatDir(Context context, String name) {
        // getExternalFilesDir(null) is the app's own folder on external storage.
        File dir = new File(context.getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir;
    }

    /** The file the camera writes the next photo to. */
    public static String getPicturePath(Context context) {
        return new File(chatDir(context, "chat_pictures"), "picture_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** A new file for the next voice clip. */
    public static String getRecordPathByCurrentTime(Context context) {
        return new File(chatDir(context, "chat_records"), "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
    }
}
