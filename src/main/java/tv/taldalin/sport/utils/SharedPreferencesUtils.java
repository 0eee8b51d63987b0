/*
 * Stores and reads single values in named private SharedPreferences files, picking the typed put
 * or get call from the runtime type of the value or of the default. setParam and getParam have to
 * agree on type: a value written as an Integer can only be read back with an Integer default,
 * because a default of another type reaches a different getter. getObject turns Base64 text back
 * into a Java-serialized object, and clear empties the two login-related files.
 */
package tv.taldalin.sport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * 按文件名和键读写 SharedPreferences
 */
public class SharedPreferencesUtils {

    /**
     * Boolean, Integer, Long and Float each get their own put call. Anything else, a Double or a
     * String included, is stored as its toString text, and null is stored as null.
     */
    public static void setParam(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes in the background and returns at once. Reads made in memory straight
        // afterward already see the new value.
        editor.apply();
    }

    /** 按默认值的类型读取 */
    public static Object getParam(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default and any type not tested above fall through to getString. For a default
        // that is not a String, such as a Double, the cast throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    /** 读取以 Base64 保存的序列化对象 */
    public static Object getObject(Context context, String file, String key, Object defaultValue) {
        String saved = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        // A missing key returns the default without any decoding.
        if (saved == null) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** 清除用户信息 */
    public static void clear(Context context) {
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
