package com.calvalio.cobbler.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONUtil {

    /**
     * Reads a JSON array of strings or integers; a null array gives null.
     */
    public static <T> List<T> optJSONArray(JSONArray array, Class<T> clazz) throws JSONException {
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            Object value = clazz == Integer.class ? (Object) array.getInt(i) : array.getString(i);
            list.add(clazz.cast(value));
        }
        return list;
    }
}
