/*
 * Collects unrelated static helpers alongside the callbacks of an abstract WebSocket listener that
 * subclasses implement. The matrix helpers treat a double[16] as a 4×4 matrix whose translation
 * sits at indices 12 to 14, and the vector helpers use only the first three elements of their
 * arrays. readGoStartupStderr reads a temporary stderr file and hands its text to
 * findGoCrashReason, which maps the first recognised line to a short reason code. Other helpers
 * look up a system emoji font provider, turn a touch event into per-pointer React Native maps, and
 * log under a tag built by logTag; the static helpers keep no state between calls.
 */
package app.iap.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import bytes.ByteBlock;
import compat.SignatureReader;
import app.core.Closeables;
import emoji.EmojiConfig;
import app.emoji.EmojiProcessorState;
import emoji.SignatureReaderApi28;
import fonts.FontQuery;
import listeners.ViewAttachListener;
import pixels.PixelConversion;
import realtime.SocketSession;
import resources.DrawableRegistry;
import socket.SocketConnection;
import socket.SocketResponse;
import text.Encodings;
import text.LineCursor;
import text.StringChecks;
import text.StringOps;
import touch.TouchEventData;
import util.Assertions;
import views.ViewTagHelper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.internal.measurement.g2_2;
import com.margelo.nitro.iap.f_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class RuntimeHelpers {
    /**
     * Writes count question marks separated by commas, so 3 gives "?,?,?"; a count of 0 or less
     * appends nothing.
     */
    public static final void appendPlaceholders(int count, StringBuilder sb) {
        for (int i = 0; i < count; i++) {
            sb.append("?");
            if (i < count - 1) {
                sb.append(",");
            }
        }
    }

    /**
     * Overwrites only slots 12, 13 and 14 in place and leaves the rest of the matrix as it was.
     */
    public static final void setTranslation(double[] matrix, double x, double y, double z) {
        matrix[12] = x;
        matrix[13] = y;
        matrix[14] = z;
    }

    /**
     * Scans stderr line by line and returns a reason for the first line that matches any rule, or
     * null when none does. fatalErrors lists known fatal messages, and a message's position in
     * that list becomes part of the code.
     */
    public static String findGoCrashReason(String stderr, ArrayList fatalErrors) {
        Iterator it = StringOps.lines(stderr).iterator();
        while (true) {
            LineCursor lineCursor = (LineCursor) it;
            if (!lineCursor.hasNext()) {
                return null;
            }
            String line = (String) lineCursor.next();
            // Takes the text after the fatal error prefix, trims it and drops everything from the
            // first NUL character on, so the message can be looked up in fatalErrors.
            String message = StringOps.substringBefore(StringOps.trim(StringOps.substringAfter(line, "fatal error: ")).toString(), '\0');
            int errorIndex = fatalErrors.indexOf(message);
            if (errorIndex >= 0) {
                String index = String.valueOf(errorIndex);
                // index zero-padded to three digits
                CharSequence paddedIndex;
                // For example, index 7 pads to "007" and index 42 to "042"; an index with three or
                // more digits is used unchanged.
                if (index.length() >= 3) {
                    paddedIndex = index.subSequence(0, index.length());
                } else {
                    StringBuilder padding = new StringBuilder(3);
                    for (int i = index.length(); i < 3; i++) {
                        padding.append('0');
                    }
                    padding.append((CharSequence) index);
                    paddedIndex = padding;
                }
                return f_2.q("go_fatal_", paddedIndex.toString());
            }
            // The checks run in this order because the nil pointer message also contains "panic:
            // ". Moving the generic panic check earlier would report a nil pointer as
            // go_startup_panic.
            if (StringChecks.contains(message, "runtime: failed to create new OS thread", false)) {
                return "go_thread_failure";
            }
            if (StringChecks.contains(message, "runtime: out of memory", false)) {
                return "go_out_of_memory";
            }
            if (StringChecks.contains(message, "panic: runtime error: invalid memory address", false)) {
                return "go_nil_pointer";
            }
            if (StringChecks.contains(message, "panic: ", false)) {
                return "go_startup_panic";
            }
            // This test uses the whole line, so a fatal error whose message is not in fatalErrors
            // still yields a code rather than null.
            if (StringChecks.contains(line, "fatal error: ", false)) {
                return "go_fatal_unknown";
            }
        }
    }

    public static EmojiConfig createEmojiConfig(Context context) {
        FontQuery fontQuery;
        // Picks the signature reader by API level, one for API 28 and above and another for older
        // versions.
        SignatureReader v19Impl = Build.VERSION.SDK_INT >= 28 ? new SignatureReaderApi28(9) : new SignatureReader(9);
        PackageManager packageManager = context.getPackageManager();
        g2_2.a(packageManager, "Package manager required to locate emoji font provider");
        // Finds the content providers registered for the emoji font action. The loop keeps the
        // first provider whose application has the system flag bit set; if none has it, the loop
        // ends with providerInfo null.
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo;
        while (true) {
            if (!it.hasNext()) {
                providerInfo = null;
                break;
            }
            providerInfo = it.next().providerInfo;
            if (providerInfo != null) {
                // only a provider from a system app is accepted
                ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                    break;
                }
            }
        }
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // Reads the signatures of the provider's package; a package that cannot be found
                // lands in the catch below, which leaves no font query.
                Signature[] signatures = v19Impl.getSignatures(packageManager, packageName);
                ArrayList signatureBytes = new ArrayList<>();
                for (int i = 0; i < signatures.length; i++) {
                    signatureBytes.add(signatures[i].toByteArray());
                }
                // All signatures go into one inner list, so the query carries a single certificate
                // set.
                List certificates = Collections.singletonList(signatureBytes);
                fontQuery = new FontQuery(authority, packageName, "emojicompat-emoji-font", certificates, null, null);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontQuery = null;
            }
        } else {
            fontQuery = null;
        }
        // Returns null whenever no suitable provider or package was found, so callers must handle
        // a missing emoji config.
        return fontQuery == null ? null : new EmojiConfig(new EmojiProcessorState(context, fontQuery));
    }

    public static WritableMap[] createTouchMaps(TouchEventData touchEvent) {
        MotionEvent motionEvent = touchEvent.motionEvent;
        Assertions.checkNotNull(motionEvent);
        WritableMap[] pointerMaps = new WritableMap[motionEvent.getPointerCount()];
        // x and y are the primary pointer's position minus the event origin, and each pointer's
        // location is its position minus that offset. For example, getX() of 100 and originX of 30
        // give x = 70, so a pointer at 120 gets locationX 50.
        float x = motionEvent.getX() - touchEvent.originX;
        float y = motionEvent.getY() - touchEvent.originY;
        int pointerCount = motionEvent.getPointerCount();
        // Builds one map per pointer, at the same index the pointer has in the MotionEvent; every
        // map shares the event's target, surface and timestamp.
        for (int i = 0; i < pointerCount; i++) {
            WritableMap pointerMap = Arguments.createMap();
            pointerMap.putDouble("pageX", PixelConversion.toDouble(motionEvent.getX(i)));
            pointerMap.putDouble("pageY", PixelConversion.toDouble(motionEvent.getY(i)));
            pointerMap.putDouble("locationX", PixelConversion.toDouble(motionEvent.getX(i) - x));
            pointerMap.putDouble("locationY", PixelConversion.toDouble(motionEvent.getY(i) - y));
            pointerMap.putInt("targetSurface", touchEvent.targetSurface);
            pointerMap.putInt("target", touchEvent.target);
            pointerMap.putDouble("timestamp", (double) touchEvent.timestamp);
            pointerMap.putDouble("identifier", (double) motionEvent.getPointerId(i));
            pointerMaps[i] = pointerMap;
        }
        return pointerMaps;
    }

    public static void logDebug(String tag, String format, Object arg) {
        String logTag = logTag(tag);
        // Level 3 is Log.DEBUG, so the message is formatted only when debug logging is on for this
        // tag.
        if (Log.isLoggable(logTag, 3)) {
            Log.d(logTag, String.format(format, new Object[]{arg}));
        }
    }

    public static final double determinant4(double[] matrix) {
        // Expands the determinant as the full sum of 24 signed products, each taking four entries
        // with one from every row and column; a result of 0 means the matrix has no inverse.
        return matrix[0] * matrix[5] * matrix[10] * matrix[15] + (matrix[2] * matrix[4] * matrix[9] * matrix[15] + (matrix[1] * matrix[6] * matrix[8] * matrix[15] + (matrix[1] * matrix[4] * matrix[11] * matrix[14] + (matrix[0] * matrix[7] * matrix[9] * matrix[14] + (matrix[3] * matrix[5] * matrix[8] * matrix[14] + (matrix[0] * matrix[6] * matrix[11] * matrix[13] + (matrix[3] * matrix[4] * matrix[10] * matrix[13] + (matrix[2] * matrix[7] * matrix[8] * matrix[13] + (matrix[2] * matrix[5] * matrix[11] * matrix[12] + (matrix[1] * matrix[7] * matrix[10] * matrix[12] + (matrix[3] * matrix[6] * matrix[9] * matrix[12] - matrix[2] * matrix[7] * matrix[9] * matrix[12] - matrix[3] * matrix[5] * matrix[10] * matrix[12])) - matrix[1] * matrix[6] * matrix[11] * matrix[12] - matrix[3] * matrix[6] * matrix[8] * matrix[13])) - matrix[0] * matrix[7] * matrix[10] * matrix[13] - matrix[2] * matrix[4] * matrix[11] * matrix[13])) - matrix[1] * matrix[7] * matrix[8] * matrix[14] - matrix[3] * matrix[4] * matrix[9] * matrix[14])) - matrix[0] * matrix[5] * matrix[11] * matrix[14] - matrix[2] * matrix[5] * matrix[8] * matrix[15])) - matrix[0] * matrix[6] * matrix[9] * matrix[15] - matrix[1] * matrix[4] * matrix[10] * matrix[15]);
    }

    public static void logError(String tag, String message, Exception exc) {
        String logTag = logTag(tag);
        // Level 6 is Log.ERROR.
        if (Log.isLoggable(logTag, 6)) {
            Log.e(logTag, message, exc);
        }
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return DrawableRegistry.getInstance().getDrawable(context, resId);
    }

    /**
     * Prefixes the name with "TRuntime.". For example, the name "Uploader.Worker" gives 24
     * characters, which before API 26 is cut to "TRuntime.Uploader.Worke".
     */
    public static String logTag(String name) {
        String tag;
        if (Build.VERSION.SDK_INT >= 26) {
            tag = "TRuntime.".concat(name);
        } else {
            // tags are cut to 23 characters before API 26
            tag = "TRuntime.".concat(name);
            if (tag.length() > 23) {
                tag = tag.substring(0, 23);
            }
        }
        return tag;
    }

    public static boolean isNearZero(double value) {
        // NaN counts as not near zero; any value whose magnitude is below 0.00001, of either sign,
        // counts as zero.
        return !Double.isNaN(value) && Math.abs(value) < 0.00001d;
    }

    /**
     * Read as column-major, with translation at 12 to 14, the result in out is a × b; read
     * row-major, it is b × a.
     */
    public static final void multiplyMatrices(double[] out, double[] a, double[] b) {
        // All of a is read into locals first, and each group of four b values is read before the
        // out slots with the same indices are written, so out may be the same array as a or b.
        double a0 = a[0];
        double a1 = a[1];
        double a2 = a[2];
        double a3 = a[3];
        double a4 = a[4];
        double a5 = a[5];
        double a6 = a[6];
        double a7 = a[7];
        double a8 = a[8];
        double a9 = a[9];
        double a10 = a[10];
        double a11 = a[11];
        double a12 = a[12];
        double a13 = a[13];
        double a14 = a[14];
        double a15 = a[15];
        double b0 = b[0];
        double b1 = b[1];
        double b2 = b[2];
        double b3 = b[3];
        // Each out entry is the dot product of a row of a, taken at stride 4, with a block of four
        // values from b.
        out[0] = (b0 * a0) + (b1 * a4) + (b2 * a8) + (b3 * a12);
        out[1] = (b0 * a1) + (b1 * a5) + (b2 * a9) + (b3 * a13);
        out[2] = (b0 * a2) + (b1 * a6) + (b2 * a10) + (b3 * a14);
        out[3] = (b0 * a3) + (b1 * a7) + (b2 * a11) + (b3 * a15);
        double b4 = b[4];
        double b5 = b[5];
        double b6 = b[6];
        double b7 = b[7];
        out[4] = (b4 * a0) + (b5 * a4) + (b6 * a8) + (b7 * a12);
        out[5] = (b4 * a1) + (b5 * a5) + (b6 * a9) + (b7 * a13);
        out[6] = (b4 * a2) + (b5 * a6) + (b6 * a10) + (b7 * a14);
        out[7] = (b4 * a3) + (b5 * a7) + (b6 * a11) + (b7 * a15);
        double b8 = b[8];
        double b9 = b[9];
        double b10 = b[10];
        double b11 = b[11];
        out[8] = (a0 * b8) + (b9 * a4) + (b10 * a8) + (b11 * a12);
        out[9] = (b8 * a1) + (b9 * a5) + (b10 * a9) + (b11 * a13);
        out[10] = (b8 * a2) + (b9 * a6) + (b10 * a10) + (b11 * a14);
        out[11] = (b8 * a3) + (b9 * a7) + (b10 * a11) + (b11 * a15);
        double b12 = b[12];
        double b13 = b[13];
        double b14 = b[14];
        double b15 = b[15];
        out[12] = (b12 * a0) + (b13 * a4) + (b14 * a8) + (b15 * a12);
        out[13] = (b12 * a1) + (b13 * a5) + (b14 * a9) + (b15 * a13);
        out[14] = (b12 * a2) + (b13 * a6) + (b14 * a10) + (b15 * a14);
        out[15] = (b12 * a3) + (b13 * a7) + (b14 * a11) + (b15 * a15);
    }

    /**
     * Returns a crash reason only for a stderr file written at or after since, measured in the
     * same milliseconds as File.lastModified. An older file is ignored and left in place.
     */
    public static String readGoStartupStderr(File dir, long since, ArrayList fatalErrors) {
        File stderrFile = new File(dir, "go-startup-stderr.tmp");
        if (stderrFile.exists()) {
            if (stderrFile.lastModified() >= since) {
                try {
                    String text;
                    FileInputStream fileInputStream = new FileInputStream(stderrFile);
                    try {
                        // Reads at most 65536 bytes and stops early at end of file; any bytes
                        // after that limit are never looked at.
                        byte[] buffer = new byte[65536];
                        int i = 0;
                        while (true) {
                            if (i < 65536) {
                                int read = fileInputStream.read(buffer, i, 65536 - i);
                                if (read <= 0) {
                                    break;
                                }
                                i += read;
                            } else {
                                break;
                            }
                        }
                        text = new String(buffer, 0, i, Encodings.UTF_8);
                    } catch (Throwable th) {
                        // Closes the stream while keeping the original failure as the one that is
                        // thrown.
                        Closeables.closeSuppressed(fileInputStream, th);
                        throw th;
                    }
                    fileInputStream.close();
                    return findGoCrashReason(text, fatalErrors);
                } catch (Exception e) {
                    // Any read or parse error gives null instead of a reason.
                    return null;
                } finally {
                    // Deletes the file on every path past the time check, whether reading
                    // succeeded or failed, so each recent file is examined once.
                    stderrFile.delete();
                }
            }
        }
        return null;
    }

    public static final void setIdentityMatrix(double[] matrix) {
        // Sets ones on the diagonal at 0, 5, 10 and 15 and zeros everywhere else.
        matrix[0] = 1.0d;
        matrix[1] = 0.0d;
        matrix[2] = 0.0d;
        matrix[3] = 0.0d;
        matrix[4] = 0.0d;
        matrix[5] = 1.0d;
        matrix[6] = 0.0d;
        matrix[7] = 0.0d;
        matrix[8] = 0.0d;
        matrix[9] = 0.0d;
        matrix[10] = 1.0d;
        matrix[11] = 0.0d;
        matrix[12] = 0.0d;
        matrix[13] = 0.0d;
        matrix[14] = 0.0d;
        matrix[15] = 1.0d;
    }

    public static void attachViewListener(int value, View view, boolean flag) {
        // Adds a listener only when the view has none yet and at least one of the listed tag keys
        // holds a value; a view that already has a listener keeps it.
        if (ViewTagHelper.getListener(view) == null) {
            if (view.getTag(2131230776) != null || view.getTag(2131230777) != null || view.getTag(2131230736) != null
                    || view.getTag(2131231131) != null || view.getTag(2131230738) != null
                    || view.getTag(2131230773) != null || view.getTag(2131231149) != null) {
                ViewTagHelper.setListener(view, new ViewAttachListener(value, view, flag));
            }
        }
    }

    public static final double[] addScaledVector(double[] a, double[] b, double scale) {
        double b0 = b[0];
        double b1 = b[1];
        double b2 = b[2];
        // Returns a new array holding a + scale × b over three components and leaves both inputs
        // unchanged. For example, a (1,0,0), b (0,2,0) and scale 0.5 give (1,1,0).
        return new double[]{(a[0] * 1.0d) + (b0 * scale), (a[1] * 1.0d) + (b1 * scale), (a[2] * 1.0d) + (b2 * scale)};
    }

    public static final double dotProduct(double[] a, double[] b) {
        // Uses only the first three elements of each array.
        return (a[0] * b[0]) + (a[1] * b[1]) + (a[2] * b[2]);
    }

    public static final double vectorLength(double[] a) {
        double x = a[0];
        double y = a[1];
        double z = a[2];
        // This is the Euclidean length of the first three components; for example, (3,4,0) gives
        // 5.
        return Math.sqrt((y * y) + (x * x) + (z * z));
    }

    public static final double[] normalizeVector(double length, double[] vector) {
        double divisor;
        // A given length near zero is treated as unknown and recomputed from the vector. For
        // example, length 0 with (3,4,0) gives divisor 5 and the result (0.6,0.8,0).
        if (isNearZero(length)) {
            divisor = vectorLength(vector);
        } else {
            divisor = length;
        }
        double scale = 1 / divisor;
        return new double[]{vector[0] * scale, vector[1] * scale, vector[2] * scale};
    }

    /**
     * Binary messages and closing notices are ignored unless a subclass overrides these two hooks;
     * the four abstract callbacks below must be implemented.
     */
    public void onBinaryMessage(SocketConnection webSocket, ByteBlock bytes) {
        // no-op by default
    }

    public void onClosing(SocketConnection webSocket, int code, String reason) {
        // no-op by default
    }

    public abstract void onClosed(SocketConnection webSocket, int code, String reason);

    /**
     * Unlike the other callbacks, this one receives the session rather than the connection.
     */
    public abstract void onFailure(SocketSession session, Exception exception);

    public abstract void onTextMessage(SocketConnection webSocket, String text);

    public abstract void onOpen(SocketConnection webSocket, SocketResponse response);
}
