/*
 * Provides its own kind-selected setting reads and event names alongside ProbeFlag, plus a few
 * static helpers. As an l4.c_2 it hands its two int lookups to l4.f_2, so it can serve as the
 * resolver that ProbeFlag.d() consults, with c() called before b(). The static helpers parse a
 * numeric id from a request path, remove a notification id from stored preferences, and check
 * whether the calling thread runs the main Looper.
 */
package app.cache;

import A1.t_2;

import J1.r_2;

import T5.n_2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.j4_2;
import com.google.android.gms.internal.measurement.k4_2;
import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.n3_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.gms.internal.measurement.o3_2;
import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.p3_2;

import java.util.ArrayDeque;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import l4.f_2;

import v4.G_2;
import v4.w_2;

public final class RemoteFlag implements t_2, o6.a_2, n_2, l4.c_2, w_2 {
    public static final RemoteFlag FLAG_BOOLEAN_1;
    public static final RemoteFlag FLAG_INT_1;
    public static final RemoteFlag FLAG_LONG_1;
    public static final RemoteFlag FLAG_LONG_2;
    public static final RemoteFlag FLAG_LONG_3;
    public static final RemoteFlag FLAG_LONG_4;
    public static final RemoteFlag FLAG_INT_2;
    public static final RemoteFlag FLAG_STRING_1;
    public static final RemoteFlag FLAG_INT_3;
    public static final RemoteFlag FLAG_INT_4;
    public static final RemoteFlag FLAG_BOOLEAN_2;
    public static final RemoteFlag FLAG_BOOLEAN_3;
    public static RemoteFlag lastInstance;

    // Selects which value or event name this instance stands for.
    public final int kind;

    static {
        // Kinds run from 18 to 29. a() has cases only for 18 to 28, so FLAG_BOOLEAN_3, with kind
        // 29, reaches its default branch.
        FLAG_BOOLEAN_1 = new RemoteFlag(18);
        FLAG_INT_1 = new RemoteFlag(19);
        FLAG_LONG_1 = new RemoteFlag(20);
        FLAG_LONG_2 = new RemoteFlag(21);
        FLAG_LONG_3 = new RemoteFlag(22);
        FLAG_LONG_4 = new RemoteFlag(23);
        FLAG_INT_2 = new RemoteFlag(24);
        FLAG_STRING_1 = new RemoteFlag(25);
        FLAG_INT_3 = new RemoteFlag(26);
        FLAG_INT_4 = new RemoteFlag(27);
        FLAG_BOOLEAN_2 = new RemoteFlag(28);
        FLAG_BOOLEAN_3 = new RemoteFlag(29);
    }

    public RemoteFlag(int kind) {
        this.kind = kind;
    }

    // Reads the number that follows the leading slash of the path.
    public static final int parseIdFromPath(M1.d_2 request) {
        String path = request.b.getPath();
        // A null path fails here with IllegalStateException rather than with a
        // NullPointerException further down.
        if (path == null) throw new IllegalStateException("Required value was null.");
        // Removes only the first character, so "/42" becomes "42". An empty path makes substring
        // throw StringIndexOutOfBoundsException, and "/" or "/abc" makes parseInt throw
        // NumberFormatException.
        String id = path.substring(1);
        Intrinsics.checkNotNullExpressionValue(id, "substring(...)");
        return Integer.parseInt(id);
    }

    /**
     * Drops the entry stored under id, then its "id," token from the list, so "13,3,7," becomes
     * "13,7," for id 3. An empty list is not rewritten.
     */
    public static void removeNotificationId(String id) {
        T6.d_2 prefs = T6.d_2.d;
        // The stored entry is removed even when the id does not appear in the list.
        prefs.a().edit().remove(id).apply();
        String ids = prefs.a().getString("all_notification_ids", "");
        if (!ids.isEmpty()) {
            // The lookbehind means only whole tokens match, so removing 3 leaves "13," intact.
            // Pattern.quote makes characters such as "." in the id match literally. replaceAll
            // removes every occurrence, so duplicate tokens all disappear.
            ids = ids.replaceAll("(?<=^|,)" + java.util.regex.Pattern.quote(id) + ",", "");
            prefs.a().edit().putString("all_notification_ids", ids).apply();
        }
    }

    public static final boolean isMainThread() {
        // On a thread with no Looper, myLooper() returns null, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public Object a() {
        // Each case reads one setting by calling b() on a static accessor. Long settings that this
        // method returns as int are cast down to their low 32 bits.
        switch (kind) {
            case 18: {
                List list = G_2.a;
                n4_2 holder = (n4_2) m4_2.b.a.a;
                Boolean v = ((Boolean) o4_2.a.b()).booleanValue();
                return v;
            }
            case 19: {
                List list = G_2.a;
                e3_2.b.get();
                // For example, a stored 4294967301 would come back as 5.
                return (int) ((Long) g3_2.r.b()).longValue();
            }
            case 20: {
                List list = G_2.a;
                e3_2.b.get();
                Long v = (Long) g3_2.L.b();
                return v.longValue();
            }
            case 21: {
                List list = G_2.a;
                e3_2.b.get();
                Long v = (Long) g3_2.f0.b();
                return v.longValue();
            }
            case 22: {
                List list = G_2.a;
                e3_2.b.get();
                Long v = (Long) g3_2.g0.b();
                return v.longValue();
            }
            case 23: {
                List list = G_2.a;
                e3_2.b.get();
                Long v = (Long) g3_2.H.b();
                return v.longValue();
            }
            case 24: {
                List list = G_2.a;
                e3_2.b.get();
                return (int) ((Long) g3_2.u.b()).longValue();
            }
            case 25: {
                List list = G_2.a;
                e3_2.b.get();
                return (String) g3_2.Y.b();
            }
            case 26: {
                List list = G_2.a;
                e3_2.b.get();
                return (int) ((Long) g3_2.W.b()).longValue();
            }
            case 27: {
                List list = G_2.a;
                e3_2.b.get();
                return (int) ((Long) g3_2.i0.b()).longValue();
            }
            case 28: {
                List list = G_2.a;
                k4_2 holder = (k4_2) j4_2.b.a.a;
                Boolean v = ((Boolean) l4_2.a.b()).booleanValue();
                return v;
            }
            // Handles FLAG_BOOLEAN_3 and every kind outside 18 to 28.
            default: {
                List list = G_2.a;
                o3_2 holder = (o3_2) n3_2.b.a.a;
                Boolean v = ((Boolean) p3_2.a.b()).booleanValue();
                return v;
            }
        }
    }

    @Override
    public int b(Context context, String str, boolean z4) {
        // Passes z4 through unchanged. ProbeFlag.d() always calls this with true, and only after
        // c() has returned 0.
        return f_2.d(context, str, z4);
    }

    @Override
    public int c(Context context, String str) {
        // ProbeFlag.d() calls this first and treats any nonzero result as final.
        return f_2.a(context, str);
    }

    @Override
    public int d(Object obj) {
        // obj must be an r_2; any other type throws ClassCastException.
        return ((r_2) obj).s();
    }

    @Override
    public String e() {
        // Kinds 3 and 4 have their own names. Every other kind, including all the static
        // constants, falls through to the detent event.
        switch (kind) {
            case 3:
                return "topTabSelectionRejected";
            case 4:
                return "topWillAppear";
        }
        return "topDetentChanged";
    }

    @Override
    public String g() {
        // Uses the same kind split as e(), returning the matching "on" name.
        switch (kind) {
            case 3:
                return "onTabSelectionRejected";
            case 4:
                return "onWillAppear";
        }
        return "onDetentChanged";
    }

    @Override
    public Object o() {
        // Returns a new empty deque on every call, whereas ProbeFlag.o() returns a list.
        return new ArrayDeque();
    }
}
