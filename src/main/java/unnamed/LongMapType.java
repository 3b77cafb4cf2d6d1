/*
 * Gson type token capturing HashMap<Long, Long> for generic (de)serialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LongMapType extends TypeToken<HashMap<Long, Long>> {

    public LongMapType() {
        super();
    }

}
