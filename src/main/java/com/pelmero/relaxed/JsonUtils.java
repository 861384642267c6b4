package com.pelmero.relaxed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Utility class for serialize or deserialize json.
 *
 */
public class JsonUtils {

    /**
     * One shared instance serves every call; Gson instances can be used from several threads at
     * once.
     */
    public static final Gson gson = new Gson();

    static {
        new JsonParser();
        new GsonBuilder().setPrettyPrinting().create();
    }

    /**
     * Serialize a java bean to json.
     * @param object The java bean.
     * @return The json string.
     */
    public static String toJson(Object object) {
        // Null fields are left out, as Gson does by default; a null object gives the text "null".
        return gson.toJson(object);
    }

    /**
     * Deserialize a json to java bean.
     * @param json The json string.
     * @param clazz The descriptor of java bean.
     * @return The java bean instance.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Gson returns null for null or empty input.
        return gson.fromJson(json, clazz);
    }

}
