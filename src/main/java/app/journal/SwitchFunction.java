/*
 * Bundles many small one-argument functions into one class, and kind picks which one runs. They
 * cover network capability and address tests, attempt journal property edits, byte-to-hex
 * formatting, and reading and clearing key tables over a database connection. Others render typed
 * entries as key=value text, check screen fragments, or apply a few casts and constants. Each
 * branch casts the argument to the type it expects, so an argument of the wrong type throws
 * ClassCastException.
 */
package app.journal;

import android.net.LinkAddress;
import android.net.NetworkCapabilities;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import u7.q_2;

public final class SwitchFunction implements Function1 {

    public final int kind;

    /**
     * kind selects the branch; values outside 0..24 use the default cast branch.
     */
    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    /**
     * The second argument is not stored; only kind affects behaviour.
     */
    public SwitchFunction(int kind, Object obj) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        boolean result = true;
        switch (this.kind) {
            case 0:
                NetworkCapabilities networkCapabilities = (NetworkCapabilities) obj;
                Intrinsics.checkNotNullParameter(networkCapabilities, "");
                return Boolean.valueOf(networkCapabilities.hasTransport(4));
            case 1:
                Properties properties = (Properties) obj;
                Intrinsics.checkNotNullParameter(properties, "");
                // Marks the properties as legacy first, even when no owner is set and null is
                // returned.
                properties.setProperty("legacy", "true");
                String property = properties.getProperty("owner");
                SessionResult sessionResult;
                if (property != null) {
                    properties.setProperty(property.concat(".state"), "cancelled");
                    // The owner entry is dropped only when its .dirty flag is not exactly "true",
                    // so a dirty owner stays in place although its state is now cancelled.
                    if (!Intrinsics.areEqual(properties.getProperty(property.concat(".dirty")), "true")) {
                        properties.remove("owner");
                    }
                    List list = s7.f_2.d0(property, new char[]{'/'}, 6);
                    // The list built from the owner and '/' must have exactly two entries, which
                    // become the RunKey's two parts; any other count throws
                    // IllegalArgumentException.
                    if (list.size() != 2) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    sessionResult = AttemptJournal.readRecord(properties, new RunKey((String) list.get(0), (String) list.get(1)));
                } else {
                    sessionResult = null;
                }
                return sessionResult;
            case 2:
                // Same read as case 1, but with no writes to the properties.
                Properties properties2 = (Properties) obj;
                Intrinsics.checkNotNullParameter(properties2, "");
                String property2 = properties2.getProperty("owner");
                SessionResult sessionResult2;
                if (property2 != null) {
                    List list2 = s7.f_2.d0(property2, new char[]{'/'}, 6);
                    if (list2.size() != 2) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    sessionResult2 = AttemptJournal.readRecord(properties2, new RunKey((String) list2.get(0), (String) list2.get(1)));
                } else {
                    sessionResult2 = null;
                }
                return sessionResult2;
            case 3:
                Properties properties3 = (Properties) obj;
                Intrinsics.checkNotNullParameter(properties3, "");
                // Returns false and leaves the properties untouched when an owner exists;
                // otherwise it sets legacy and returns true.
                if (properties3.getProperty("owner") != null) {
                    result = false;
                } else {
                    properties3.setProperty("legacy", "true");
                }
                return Boolean.valueOf(result);
            case 4:
                HealthResponse healthResponse = (HealthResponse) obj;
                Intrinsics.checkNotNullParameter(healthResponse, "");
                return healthResponse;
            case 5:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "");
                return Boolean.valueOf(s7.m_2.I(str, "ip=", false));
            case 6:
                // Formats the boxed byte with %02x directly, without masking.
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 7:
                EventRecord eventRecord = (EventRecord) obj;
                Intrinsics.checkNotNullParameter(eventRecord, "");
                return eventRecord.line;
            case 8:
                // Yields the address part of a link address, without its prefix length.
                return ((LinkAddress) obj).getAddress();
            case 9:
                InetAddress inetAddress = (InetAddress) obj;
                // result stays true for any-local, loopback, link-local or multicast addresses and
                // becomes false for every other address.
                if (!inetAddress.isAnyLocalAddress() && !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && !inetAddress.isMulticastAddress()) {
                    result = false;
                }
                return Boolean.valueOf(result);
            case 10:
                // Masks the byte to 0..255 first, so -1 becomes 255 and prints as "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
            case 11:
                v0.a_2 connection = (v0.a_2) obj;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                v0.c_2 statement = connection.g0("SELECT `key` FROM Storage");
                // Each row's first column is collected while the statement advances, and the
                // statement is closed on both the normal and the failing path.
                try {
                    ArrayList arrayList = new ArrayList();
                    while (statement.W()) {
                        arrayList.add(statement.k(0));
                    }
                    statement.close();
                    return arrayList;
                } catch (Throwable th) {
                    statement.close();
                    throw th;
                }
            case 12:
                v0.a_2 connection2 = (v0.a_2) obj;
                Intrinsics.checkNotNullParameter(connection2, "_connection");
                v0.c_2 statement2 = connection2.g0("DELETE FROM Storage");
                try {
                    // A single step runs the delete; the statement is then closed, also when that
                    // step throws.
                    statement2.W();
                    statement2.close();
                    return unit;
                } catch (Throwable th2) {
                    statement2.close();
                    throw th2;
                }
            case 13:
                v0.a_2 connection3 = (v0.a_2) obj;
                Intrinsics.checkNotNullParameter(connection3, "_connection");
                v0.c_2 statement3 = connection3.g0("SELECT `key` FROM entries");
                // Same as case 11, but over the entries table.
                try {
                    ArrayList arrayList2 = new ArrayList();
                    while (statement3.W()) {
                        arrayList2.add(statement3.k(0));
                    }
                    statement3.close();
                    return arrayList2;
                } catch (Throwable th3) {
                    statement3.close();
                    throw th3;
                }
            case 14:
                v0.a_2 connection4 = (v0.a_2) obj;
                Intrinsics.checkNotNullParameter(connection4, "_connection");
                v0.c_2 statement4 = connection4.g0("DELETE FROM entries");
                // Same as case 12, but clears the entries table.
                try {
                    statement4.W();
                    statement4.close();
                    return unit;
                } catch (Throwable th4) {
                    statement4.close();
                    throw th4;
                }
            case 15:
                a2.c_2 entry = (a2.c_2) obj;
                Intrinsics.checkNotNullParameter(entry, "entry");
                StringBuilder sb = new StringBuilder();
                sb.append(entry.getKey());
                sb.append('=');
                // The entry type's ordinal picks the accessor, and only ordinal 3 is wrapped in
                // quotes: key name with value x gives name="x". An ordinal outside 0..5 throws.
                int ordinal = entry.getType().ordinal();
                if (ordinal == 0) {
                    sb.append(entry.f());
                } else if (ordinal == 1) {
                    sb.append(entry.c());
                } else if (ordinal == 2) {
                    sb.append(entry.e());
                } else if (ordinal == 3) {
                    sb.append('\"');
                    sb.append(entry.b());
                    sb.append('\"');
                } else if (ordinal == 4) {
                    sb.append(entry.d().toString());
                } else {
                    if (ordinal != 5) {
                        throw new A0.c_2(0);
                    }
                    sb.append(entry.a());
                }
                // Returns the builder itself, not a String.
                return sb;
            case 16:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "name");
                return u7.w_2.b(a.a_2.o(u7.w_2.c(), new u7.t_2(str2)));
            case 17:
                Exception exc = (Exception) obj;
                Intrinsics.checkNotNullParameter(exc, "");
                // Throws the exception itself, checked or not, rather than wrapping it.
                throw rethrow(exc);
            case 18:
                h6.D_2 screenFragment = (h6.D_2) obj;
                Intrinsics.checkNotNullParameter(screenFragment, "");
                // True only when the fragment's activity state is INACTIVE.
                if (((h6.C_2) screenFragment).c0().getActivityState() != h6.n_2.INACTIVE) {
                    result = false;
                }
                return Boolean.valueOf(result);
            case 19:
                h6.D_2 screenFragment2 = (h6.D_2) obj;
                Intrinsics.checkNotNullParameter(screenFragment2, "");
                return screenFragment2.c();
            case 20:
                Number number = (Number) obj;
                // Returns 0.0f whatever the number is.
                return Float.valueOf(0.0f);
            case 21:
                Intrinsics.checkNotNullParameter((n0.b_2) obj, "config");
                throw new kotlin.NotImplementedError();
            case 22:
                return Boolean.valueOf(((v0.c_2) obj).W());
            case 23:
                v0.c_2 statement5 = (v0.c_2) obj;
                Intrinsics.checkNotNullParameter(statement5, "statement");
                W6.i ids = new W6.i();
                while (statement5.W()) {
                    // Each long is narrowed to int, so 4294967297 would be stored as 1.
                    ids.add(Integer.valueOf((int) statement5.getLong(0)));
                }
                return V6.B.c(ids);
            case 24:
                // True only for a null argument.
                return Boolean.valueOf(obj == null);
            default:
                Y6.f_2 element = (Y6.f_2) obj;
                // Returns the element when it is a q_2 and null otherwise.
                return element instanceof q_2 ? (q_2) element : null;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and goes unchecked at runtime, so any Throwable is thrown as is
        // and no throws clause is needed for it.
        throw (T) thrown;
    }
}
