/*
 * One Gson is built when the class loads, and every createGson call returns that instance; Gson
 * instances are thread-safe, so sharing it is fine.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * The app's Gson. Dates arrive as milliseconds since the epoch, as in JsonHelper.
 */
public final class GsonFactory {
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    // Reads the JSON value as a long count of milliseconds, so 0 gives the epoch;
                    // an object or array value throws.
                    return new Date(json.getAsJsonPrimitive().getAsLong());
                }
            })
            .create();

    private GsonFactory() {}

    public static Gson createGson() {
        return gson;
    }
}
