/*
 * A disk cache with one file per key in an ACache folder under the app's cache directory. put
 * writes the value with Java serialization, replacing any earlier file for that key. get builds a
 * new instance on each call, creating the folder first.
 */
package tv.taldalin.sport.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 磁盘缓存: 应用缓存目录下的 ACache 目录, 每个 key 一个文件, 内容是值的 Java 序列化.
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // A failure to create the folder is not checked here; a later put then fails and only logs
        // it.
        dir.mkdirs();
        return new ACache(dir);
    }

    /** 保存 value, 同一 key 的旧值被覆盖 */
    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            // Write errors are logged and not passed on to the caller; the stream is closed in
            // every case.
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(value);
        } catch (IOException e) {
            LogUtils.error("ACache", "put " + key + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private File fileOf(String key) throws UnsupportedEncodingException {
        // URL-encoding turns any key into a single flat file name, e.g. "a/b" into "a%2Fb".
        return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
    }
}
