package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson encode and decode. fromJson throws gson's JsonSyntaxException on malformed JSON.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
