package zj.health.patient.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Builds models through their public (JSONObject) constructor.
 */
public final class ParseUtil {

    private ParseUtil() {
    }

    /**
     * Appends one clazz object per JSONObject element of array to list and returns list; a null
     * list is replaced by a new one, a null array adds nothing, non-object elements are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> parseList(ArrayList<T> list, JSONArray array, Class<?> clazz) {
        if (list == null) {
            list = new ArrayList<T>();
        }
        if (array == null) {
            return list;
        }
        Constructor<?> constructor = constructorOf(clazz);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add((T) newInstance(constructor, item));
            }
        }
        return list;
    }

    /**
     * One clazz object from json; null when json is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return (T) newInstance(constructorOf(clazz), json);
    }

    private static Constructor<?> constructorOf(Class<?> clazz) {
        try {
            return clazz.getConstructor(JSONObject.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(clazz.getName() + " has no public (JSONObject) constructor", e);
        }
    }

    private static Object newInstance(Constructor<?> constructor, JSONObject json) {
        try {
            return constructor.newInstance(json);
        } catch (Exception e) {
            throw new IllegalStateException("cannot build " + constructor.getDeclaringClass().getName(), e);
        }
    }
}
