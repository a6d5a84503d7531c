/*
 * Stores one small JSON record of a start phase name, a timestamp and an optional failure
 * category, and reads it back in a reduced form. Both directions reject any phase or failure
 * outside the two fixed sets. Both also catch every Throwable, so neither ever throws to its
 * caller.
 */
package app.journal;

import app.core.Clamps;
import app.core.FileUtils;
import app.nativesupport.NativeSupport;

import java.io.File;
import java.util.Set;
import java.util.UUID;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

public abstract class LegacyStartDiagnostics {
    /**
     * Both reading and writing accept only phase names found in this set.
     */
    public static final Set phases = V6.B.u(new String[]{"service_received",
            "tun_prepare", "tun_established", "core_create", "key_read",
            "key_random", "key_save", "jni_load", "jni_ready",
            "core_env", "controller_create", "controller_ready",
            "core_start", "core_wait", "core_up"});

    public static final Set failures = V6.B.u(new String[]{"security", "invalid", "io", "state", "other"});

    /**
     * Returns null when the file is missing or malformed, when its at value is older than since,
     * or when the phase is unknown. optLong yields 0 when at is absent. Example: with since at
     * 5000, a stored at of 4000 gives null. A stored at of 9000 gives the phase plus age_ms,
     * measured from now and bounded through Clamps.clamp to 0 and 120000.
     */
    public static JSONObject readLegacyStartDiagnostic(File dir, long since) {
        Object result = null;
        try {
            JSONObject stored = new JSONObject(FileUtils.readText(new File(dir, "legacy-start-diagnostic.json"), Charsets.UTF_8));
            if (stored.optLong("at") < since || !phases.contains(stored.optString("phase"))) {
                result = null;
            } else {
                JSONObject phaseEntry = new JSONObject().put("phase", stored.getString("phase"));
                long at = stored.getLong("at");
                JSONObject diagnostic = phaseEntry.put("age_ms", Clamps.clamp(System.currentTimeMillis() - at, 0L, 120000L));
                // The failure is copied only when it names an allowed category, so a stored JSON
                // null is left out.
                if (failures.contains(stored.optString("failure"))) {
                    diagnostic.put("failure", stored.getString("failure"));
                }
                result = diagnostic;
            }
        } catch (Throwable exp) {
            result = NativeSupport.wrapFailure(exp);
        }
        return (JSONObject) (result instanceof Result.Failure ? null : result);
    }

    public static void writeLegacyStartDiagnostic(File dir, String phase, String failure) {
        // An unknown phase, or a non-null failure outside the allowed set, skips the write
        // entirely. A null failure is stored as JSON null.
        if (!phases.contains(phase) || (failure != null && !failures.contains(failure))) {
            return;
        }
        try {
            dir.mkdirs();
            File target = new File(dir, "legacy-start-diagnostic.json");
            // The random name keeps separate writers from sharing one temp file. The finished text
            // is renamed onto the target, and the finally block deletes the temp file if the
            // rename left it behind.
            File temp = new File(dir, "legacy-start-" + UUID.randomUUID() + ".tmp");
            try {
                JSONObject entry = new JSONObject().put("phase", phase).put("at", System.currentTimeMillis());
                String text = entry.put("failure", failure == null ? JSONObject.NULL : failure).toString();
                Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
                FileUtils.writeText(temp, text, Charsets.UTF_8);
                temp.renameTo(target);
            } finally {
                temp.delete();
            }
        } catch (Throwable error) {
            NativeSupport.wrapFailure(error);
        }
    }
}
