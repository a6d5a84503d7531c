// Stand-in: the app's optional bounded string reader that R8 moved under an obfuscated name.
package com.google.android.gms.internal.measurement;

import org.json.JSONObject;

public final class F1_2 {
    private F1_2() {
    }

    /** The value of key, or null when absent or JSON null; a value longer than max is refused. */
    public static String j(JSONObject json, String key, int max) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        String value = json.optString(key);
        if (value.isEmpty() || value.length() > max) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return value;
    }
}
