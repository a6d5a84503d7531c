// Stand-in: AndroidX DataStore's MutablePreferences under an obfuscated name: a asMap, d set,
// c remove; backed by a map.
package R;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    private final Map<Object, Object> values = new LinkedHashMap<>();

    public Map a() {
        return values;
    }

    public void d(d_2 key, Object value) {
        values.put(key, value);
    }

    public void c(d_2 key) {
        values.remove(key);
    }
}
