/*
 * Parses JSON text into objects. Ordinary classes go through a shared Gson instance. A Map target
 * instead goes through org.json, and toMap and toValue walk the tree recursively into nested maps
 * and lists.
 */
package tv.taldalin.sport.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 解析
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 把整个 JSON 对象解析成一个 bean
     */
    public static <T> T parseSingleObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * 解析成 clazz; 是 Map 时对象为 LinkedHashMap, 数组为 List, 整数为 Integer (放不下时 Long), 小数为 Double
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObj(String json, Class<T> clazz) {
        // Any class that can be assigned to Map takes the org.json path.
        if (!Map.class.isAssignableFrom(clazz)) {
            return gson.fromJson(json, clazz);
        }
        try {
            return (T) toMap(new JSONObject(json));
        } catch (JSONException e) {
            // Text that is not a JSON object, including a top-level array, gives null here, while
            // the Gson path throws JsonSyntaxException.
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // LinkedHashMap keeps the keys in the order the JSONObject's iterator returns them.
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    /**
     * E.g. {"a":[1,{"b":null}]} becomes a map with a → a list of 1 and a map with b → null.
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is org.json's marker for a JSON null, which becomes a real null here.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
