/*
 * Validates the string returned by a native carrier probe, and provides several small callbacks
 * whose behaviour depends on the integer kind. The static constants carry kinds 17 to 29. In a()
 * the kind picks one stored setting, read through a static accessor and returned boxed, and in e()
 * and g() it picks an event name. d() runs a two-step lookup through an l4.c_2 resolver, such as
 * RemoteFlag, and records which step gave a nonzero result. The remaining members build a task
 * runner, unwrap a value, or return a fresh empty container.
 */
package app.cache;

import app.relay2.CarrierProbeErrors;
import app.relay2.RelayFailure;

import T5.n_2;

import V6.B;
import V6.j_2;

import Y6.g_2;

import android.content.Context;

import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.Androidruntime;
import com.google.android.gms.internal.measurement.O3_2;
import com.google.android.gms.internal.measurement.Q3_2;
import com.google.android.gms.internal.measurement.R3_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.Y2_2;
import com.google.android.gms.internal.measurement.Z2_2;
import com.google.android.gms.internal.measurement.a3_2;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.gms.internal.play_billing.u1_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

import v4.G_2;
import v4.f_2;
import v4.w_2;

public final class ProbeFlag implements o6.a_2, D3.e, n_2, l4.e, g_2, f_2, w_2 {
    public static final ProbeFlag FLAG_BOOLEAN_1;
    public static final ProbeFlag FLAG_BOOLEAN_2;
    public static final ProbeFlag FLAG_STRING_1;
    public static final ProbeFlag FLAG_INT_1;
    public static final ProbeFlag FLAG_LONG_1;
    public static final ProbeFlag FLAG_STRING_2;
    public static final ProbeFlag FLAG_BOOLEAN_3;
    public static final ProbeFlag FLAG_INT_2;
    public static final ProbeFlag FLAG_STRING_3;
    public static final ProbeFlag FLAG_INT_3;
    public static final ProbeFlag FLAG_BOOLEAN_4;
    public static final ProbeFlag FLAG_BOOLEAN_5;
    public static final ProbeFlag FLAG_BOOLEAN_6;
    public static ProbeFlag lastInstance;

    // Selects which value or event name this instance stands for.
    public final int kind;

    static {
        // Each constant gets its own kind. a() has cases only for 18 to 28, so kinds 17 and 29
        // reach its default branch.
        FLAG_BOOLEAN_1 = new ProbeFlag(17);
        FLAG_BOOLEAN_2 = new ProbeFlag(18);
        FLAG_STRING_1 = new ProbeFlag(19);
        FLAG_INT_1 = new ProbeFlag(20);
        FLAG_LONG_1 = new ProbeFlag(21);
        FLAG_STRING_2 = new ProbeFlag(22);
        FLAG_BOOLEAN_3 = new ProbeFlag(23);
        FLAG_INT_2 = new ProbeFlag(24);
        FLAG_STRING_3 = new ProbeFlag(25);
        FLAG_INT_3 = new ProbeFlag(26);
        FLAG_BOOLEAN_4 = new ProbeFlag(27);
        FLAG_BOOLEAN_5 = new ProbeFlag(28);
        FLAG_BOOLEAN_6 = new ProbeFlag(29);
    }

    public ProbeFlag(int kind) {
        this.kind = kind;
    }

    // The result must be a JSON object holding exactly one of "receipt" or "error_code".
    public static String parseReceiptResponse(int fd, String configJson) throws JSONException {
        // The native probe's returned string, not configJson itself, is what gets checked below.
        String result = Androidruntime.probeCarrierResult(configJson, fd);
        Intrinsics.checkNotNullExpressionValue(result, "probeCarrierResult(...)");
        byte[] raw = result.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(raw, "getBytes(...)");
        int rawLen = raw.length;
        // Length is measured in UTF-8 bytes, not chars, and must be 2 to 16384. For example, "{}"
        // passes at 2 bytes but then fails the single-key check because it has no keys.
        if (2 <= rawLen && rawLen < 16385) {
            // Text that is not a valid JSON object throws JSONException out of this method, as the
            // method declares.
            JSONObject obj = new JSONObject(result);
            Iterator keysIt = obj.keys();
            Intrinsics.checkNotNullExpressionValue(keysIt, "keys(...)");
            // Collects the key names into a set, so the next check can require that there is
            // exactly one.
            Set setKeys = SequencesKt.toSet(SequencesKt.asSequence(keysIt));
            if (setKeys.size() == 1 && B.u(new String[]{"receipt", "error_code"}).contains(j_2.P(setKeys))) {
                if (Intrinsics.areEqual(j_2.P(setKeys), "error_code")) {
                    String code = obj.getString("error_code");
                    // Only codes in CarrierProbeErrors.carrierProbeErrors are passed on. Any other
                    // code is reported as carrier_probe_failed.
                    if (!CarrierProbeErrors.carrierProbeErrors.contains(code)) {
                        code = null;
                    }
                    if (code == null) {
                        code = "carrier_probe_failed";
                    }
                    // An error response never returns a value, so a caller sees it only as a
                    // RelayFailure.
                    throw new RelayFailure(code);
                }
                String receipt = obj.getString("receipt");
                Intrinsics.checkNotNull(receipt);
                // A receipt longer than 8192 characters is rejected, and so is one that s7.f_2.V
                // flags.
                if (s7.f_2.V(receipt) || receipt.length() > 8192) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                return receipt;
            }
            // Reached when the object has zero keys, two or more keys, or a single key that fails
            // the check above.
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Reached when the response is under 2 bytes or over 16384 bytes.
        throw new IllegalArgumentException("Failed requirement.");
    }

    @Override
    public Object a() {
        // Each case reads one setting by calling b() on a static accessor. Long settings that this
        // method returns as int are narrowed by a cast, which keeps only the low 32 bits.
        switch (kind) {
            case 18: {
                List list = G_2.a;
                b4_2 holder = (b4_2) a4_2.b.a.a;
                Boolean v = ((Boolean) c4_2.a.b()).booleanValue();
                return v;
            }
            case 19: {
                List list = G_2.a;
                e3_2.b.get();
                return (String) g3_2.u0.b();
            }
            case 20: {
                List list = G_2.a;
                e3_2.b.get();
                // For example, a stored 4294967297 comes back as 1.
                return (int) ((Long) g3_2.K.b()).longValue();
            }
            case 21: {
                List list = G_2.a;
                e3_2.b.get();
                Long v = (Long) g3_2.v0.b();
                return v.longValue();
            }
            case 22: {
                List list = G_2.a;
                e3_2.b.get();
                return (String) g3_2.h.b();
            }
            case 23: {
                List list = G_2.a;
                O3_2.b.get();
                Boolean v = ((Boolean) Q3_2.a.b()).booleanValue();
                return v;
            }
            case 24: {
                List list = G_2.a;
                e3_2.b.get();
                return (int) ((Long) g3_2.q.b()).longValue();
            }
            case 25: {
                List list = G_2.a;
                e3_2.b.get();
                return (String) g3_2.a0.b();
            }
            case 26: {
                List list = G_2.a;
                e3_2.b.get();
                return (int) ((Long) g3_2.X.b()).longValue();
            }
            case 27: {
                List list = G_2.a;
                x3_2 holder = (x3_2) w3_2.b.a.a;
                Boolean v = ((Boolean) y3_2.c.b()).booleanValue();
                return v;
            }
            case 28: {
                List list = G_2.a;
                R3_2.b.get();
                Boolean v = ((Boolean) T3_2.f.b()).booleanValue();
                return v;
            }
            // Handles kinds 17 and 29 among the constants, and every kind not listed above.
            default: {
                List list = G_2.a;
                Z2_2 holder = (Z2_2) Y2_2.b.a.a;
                Boolean v = ((Boolean) a3_2.a.b()).booleanValue();
                return v;
            }
        }
    }

    @Override
    public String b(String str, String str2) {
        // Ignores both arguments and returns null on every call.
        return null;
    }

    @Override
    public Object apply(Object value) {
        // Any value that is not a u1_2 throws ClassCastException.
        return ((u1_2) value).b();
    }

    public U0.i createTaskRunner(U0.e options) {
        // Copies option fields into two configuration objects, then passes them to the runner
        // together with a new single-thread executor. Every call creates its own executor, so two
        // runners never share one.
        U0.j_2 schedulerConfig = new U0.j_2(
                options.a, options.c, options.b, options.h);
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        U0.h config = new U0.h(
                options.f, options.e, options.d);
        // options.h is passed twice: once into the scheduler config and once directly to the
        // runner.
        return new U0.i(schedulerConfig,
                options.g, config, options.i, options.h, singleThreadExecutor);
    }

    @Override
    public l4.d_2 d(Context context, String str, l4.c_2 keyResolver) {
        l4.d_2 result = new l4.d_2();
        // Calls the resolver's c() first. If it returns a nonzero value, c is set to -1 and b() is
        // never called; for example, c() returning 2 gives a=2 and c=-1.
        result.a = keyResolver.c(context, str);
        if (result.a != 0) {
            result.c = -1;
            return result;
        }
        // Reached only when c() returned 0. A nonzero b(), such as 5, gives b=5 and c=1, while a
        // zero result leaves c untouched.
        result.b = keyResolver.b(context, str, true);
        if (result.b != 0) {
            result.c = 1;
        }
        return result;
    }

    @Override
    public String e() {
        // Kind 4 selects the disappear event. Every other kind, including all the static
        // constants, selects the appear event.
        switch (kind) {
            case 4: return "topWillDisappear";
            default: return "topDidAppear";
        }
    }

    @Override
    public String g() {
        // Uses the same kind split as e(), returning the matching "on" name.
        switch (kind) {
            case 4: return "onWillDisappear";
            default: return "onDidAppear";
        }
    }

    @Override
    public Object o() {
        // Returns a new empty list on every call, so two callers never share a result.
        return new ArrayList();
    }
}
