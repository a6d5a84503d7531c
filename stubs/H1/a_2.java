// Stand-in: Fresco's BaseCloseableImage under an obfuscated name: a its extras, c the extras keys
// that may be set.
package H1;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class a_2 implements b_2 {
    public static final Set<String> c = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "encoded_size", "encoded_width", "encoded_height", "uri_source", "image_format", "bitmap_config",
            "is_rounded", "non_fatal_decode_error", "original_url", "modified_url", "image_color_space")));

    public final Map<String, Object> a = new HashMap<>();
}
