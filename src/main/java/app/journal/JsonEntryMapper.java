/*
 * Turns one entry of a wrapped JSON container into JSON text, as a one-argument function. Kind 0
 * reads the source as a JSONObject and the argument as a key. Any other kind reads it as a
 * JSONArray and the argument as an Integer index.
 */
package app.journal;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.nativesupport.NativeSupport;

public final class JsonEntryMapper implements Function1 {
    public final int kind;
    public final Object source;

    public JsonEntryMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    String key = (String) obj;
                    // A missing key makes get throw JSONException, which sneakyThrow passes to the
                    // caller.
                    Object value = ((JSONObject) this.source).get(key);
                    // Passes the quoted key, a colon separator and the value's JSON text to one
                    // helper call, whose result is returned.
                    return com.margelo.nitro.iap.f_2.h(JSONObject.quote(key), ":", NativeSupport.toJsonString(value));
                default:
                    // The cast throws ClassCastException if the argument is not an Integer, and an
                    // out-of-range index makes get throw JSONException.
                    int index = (Integer) obj;
                    Object element = ((JSONArray) this.source).get(index);
                    return NativeSupport.toJsonString(element);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked JSON exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
