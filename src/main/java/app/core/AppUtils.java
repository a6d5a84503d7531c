/*
 * Collects static helpers together with abstract hooks that subclasses implement. The helpers
 * build an HTTP client with a cookie jar and a disk cache, parse compact vector path strings into
 * PathNode commands, copy Firebase app details into nested maps, read connectivity-check settings
 * from JSON with bounds and https-only URLs, compute a public-key pin and drain a Reader. The
 * abstract methods cover image-pipeline production and a matrix transform. mapRect works out scale
 * factors from the requested bounds and image size and hands them to applyMatrix.
 */
package app.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.journal.ConnectivityValidation;

import builders.MutableListBuilder;

import com.google.android.gms.internal.measurement.L1_2;

import firebase.AppInstance;
import firebase.AppOptions;

import http.HttpCache;
import http.HttpClient;
import http.HttpClientBuilder;

import io.invertase.firebase.app.ReactNativeFirebaseAppModule;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lists.EmptyListSingleton;

import network.CookieJarContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import scaling.ImageScaleType;

import shared.ByteSequences;

import text.StringHelpers;
import text.StringMatching;

import vector.PathNode;

public abstract class AppUtils implements ImageScaleType {
    /**
     * Shared client slot; createHttpClient builds a new client on each call and does not store it
     * here.
     */
    public static HttpClient httpClient;

    /**
     * Subclasses write the transform into matrix; mapRect passes scaleX and scaleY as the ratio of
     * bounds to image size.
     */
    public abstract void applyMatrix(Matrix matrix, Rect rect, int imageWidth, int imageHeight, float focusX, float focusY, float scaleX, float scaleY);

    /**
     * Returns the state object that getExtras, onCancel and produceResult take as their first
     * argument.
     */
    public abstract com.facebook.imagepipeline.producers.v_2 createProducer(com.facebook.imagepipeline.producers.c_2 consumer, com.facebook.imagepipeline.producers.Q_2 producerContext);

    public abstract Map getExtras(com.facebook.imagepipeline.producers.v_2 state, int byteSize);

    public abstract void onCancel(com.facebook.imagepipeline.producers.v_2 state);

    public abstract void produceResult(com.facebook.imagepipeline.producers.v_2 state, com.facebook.imagepipeline.producers.N_2 callback);

    /**
     * Nulls sort first, and the same reference, including two nulls, gives 0, so
     * compareNullable(null, "a") is -1 and compareNullable("a", null) is 1.
     */
    public static int compareNullable(Comparable left, Comparable right) {
        return left == right ? 0 : left == null ? -1 : right == null ? 1 : left.compareTo(right);
    }

    /**
     * Returns a new array of length newLength holding the first min(newLength, original.length)
     * values, zero-padded, so copyFloats(3, {1, 2}) gives {1, 2, 0}. A negative length throws
     * IllegalArgumentException.
     */
    public static float[] copyFloats(int newLength, float[] original) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (originalLength < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int k = Math.min(newLength, originalLength);
        float[] buf = new float[newLength];
        System.arraycopy(original, 0, buf, 0, k);
        return buf;
    }

    /**
     * Each call returns a separate client, with its own cookie jar, over a cache directory
     * "http-cache" under the app's cache directory.
     */
    public static final HttpClient createHttpClient(Context context) {
        HttpClientBuilder builder = new HttpClientBuilder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        builder.connectTimeout(0L, timeUnit);
        builder.readTimeout(0L, timeUnit);
        builder.writeTimeout(0L, timeUnit);
        builder.cookieJar = new CookieJarContainer();
        File httpCacheDir = new File(context.getCacheDir(), "http-cache");
        // 10 × 1024 × 1024 bytes, the cache size limit.
        long maxSize = 10485760;
        builder.cache = new HttpCache(httpCacheDir, maxSize);
        return new HttpClient(builder);
    }

    /**
     * Splits the text at command letters and turns each segment into a PathNode of its letter and
     * its numbers; for example "M1,2L3-4Z" gives M{1,2}, L{3,-4} and Z{}. A number that
     * Float.parseFloat rejects raises a RuntimeException naming the segment.
     */
    public static PathNode[] parsePathData(String path) {
        ArrayList _data = new ArrayList();
        int start = 0;
        int end;
        // Each pass takes start as the index of a command letter and moves end to the next letter,
        // so path.substring(start, end) is one command with its numbers.
        for (end = 1; end < path.length(); end++) {
            // Advance to the next command letter; 'e' and 'E' belong to exponents.
            for (; end < path.length(); end++) {
                char c = path.charAt(end);
                // A product of the two differences is at most 0 only when c lies between 'A' and
                // 'Z' (or 'a' and 'z'), which makes this a letter test.
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            String currentData = path.substring(start, end).trim();
            if (!currentData.isEmpty()) {
                float[] val;
                if (currentData.charAt(0) != 'z' && currentData.charAt(0) != 'Z') {
                    try {
                        // The segment length is an upper bound on how many numbers it can hold;
                        // copyFloats later trims the array to count.
                        float[] tmp = new float[currentData.length()];
                        int endPosition = currentData.length();
                        int count = 0;
                        // Index 0 is the command letter, so scanning for numbers starts at 1.
                        int currentIndex = 1;
                        while (currentIndex < endPosition) {
                            boolean isExponential = false;
                            boolean seenDot = false;
                            boolean foundSeparator = false;
                            boolean endWithNegOrDot = false;
                            int i;
                            // Find the end of the current number.
                            for (i = currentIndex; i < currentData.length(); i++) {
                                char charAt = currentData.charAt(i);
                                if (charAt != ' ') {
                                    if (charAt != 'E' && charAt != 'e') {
                                        switch (charAt) {
                                            case ',':
                                                isExponential = false;
                                                foundSeparator = true;
                                                break;
                                            case '-':
                                                // A '-' right after e or E stays in the exponent, as
                                                // in "1e-5"; otherwise a '-' past the first position
                                                // starts a new number, as in "3-4".
                                                if (i != currentIndex && !isExponential) {
                                                    isExponential = false;
                                                    foundSeparator = true;
                                                    endWithNegOrDot = true;
                                                    break;
                                                }
                                                isExponential = false;
                                                break;
                                            // A second '.' also starts a new number, so ".5.5"
                                            // reads as 0.5 and 0.5.
                                            case '.':
                                                if (!seenDot) {
                                                    isExponential = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                isExponential = false;
                                                foundSeparator = true;
                                                endWithNegOrDot = true;
                                                break;
                                            default:
                                                isExponential = false;
                                                break;
                                        }
                                    } else {
                                        isExponential = true;
                                    }
                                } else {
                                    isExponential = false;
                                    foundSeparator = true;
                                }
                                if (foundSeparator) {
                                    break;
                                }
                            }
                            // Back-to-back separators such as ", " leave an empty slice, which is
                            // skipped rather than parsed.
                            if (currentIndex < i) {
                                float f = Float.parseFloat(currentData.substring(currentIndex, i));
                                tmp[count] = f;
                                count++;
                            }
                            // A '-' or second '.' starts the next number, so it is not skipped.
                            currentIndex = !endWithNegOrDot ? i + 1 : i;
                        }
                        val = copyFloats(count, tmp);
                    } catch (NumberFormatException e) {
                        throw new RuntimeException("error in parsing \"" + currentData + "\"", e);
                    }
                } else {
                    // Close commands z and Z carry no numbers.
                    val = new float[0];
                }
                char pathCmdChar = currentData.charAt(0);
                _data.add(new PathNode(pathCmdChar, val));
            }
            start = end;
        }
        // A path that ends in a lone command letter, such as the final Z in "M1,2L3-4Z", exits the
        // loop with that letter unread, so it is added here with no values.
        if (end - start == 1 && start < path.length()) {
            char pathCmdChar = path.charAt(start);
            float[] val2 = new float[0];
            _data.add(new PathNode(pathCmdChar, val2));
        }
        return (PathNode[]) _data.toArray(new PathNode[0]);
    }

    /**
     * Returns a new array of the same length, each slot built with the PathNode(PathNode)
     * constructor from the matching input node.
     */
    public static PathNode[] copyPathData(PathNode[] paths) {
        PathNode[] rez = new PathNode[paths.length];
        for (int j = 0; j < paths.length; j++) {
            rez[j] = new PathNode(paths[j]);
        }
        return rez;
    }

    /**
     * Produces {"options": {...}, "appConfig": {"name", "automaticDataCollectionEnabled"}} for the
     * given app; ensureNotDeleted runs before each read of the app's fields.
     */
    public static HashMap buildAppInfo(AppInstance firebaseApp) {
        firebaseApp.ensureNotDeleted();
        String name = firebaseApp.name;
        firebaseApp.ensureNotDeleted();
        AppOptions options = firebaseApp.options;
        HashMap appMap = new HashMap();
        HashMap optionsMap = new HashMap();
        HashMap appConfig = new HashMap();
        appConfig.put("name", name);
        appConfig.put("automaticDataCollectionEnabled", firebaseApp.isDataCollectionEnabled());
        optionsMap.put("apiKey", options.apiKey);
        optionsMap.put("appId", options.appId);
        optionsMap.put("projectId", options.projectId);
        optionsMap.put("databaseURL", options.databaseUrl);
        optionsMap.put("measurementId", options.measurementId);
        optionsMap.put("messagingSenderId", options.messagingSenderId);
        optionsMap.put("storageBucket", options.storageBucket);
        // authDomain is added only when one was registered for this app name in the module's
        // static map.
        if (ReactNativeFirebaseAppModule.authDomains.get(name) != null) {
            optionsMap.put("authDomain", ReactNativeFirebaseAppModule.authDomains.get(name));
        }
        appMap.put("options", optionsMap);
        appMap.put("appConfig", appConfig);
        return appMap;
    }

    public static ConnectivityValidation parseNetworkConfig(JSONObject json) {
        List egressCandidates = EmptyListSingleton.INSTANCE;
        if (json == null) {
            // With no JSON, the values match what an empty object would give here, with no egress
            // or payload URL and an empty candidate list.
            return new ConnectivityValidation(true, true, true, 10000, 2, 30000, false, null, 1048576, 30000, null, egressCandidates, "https://www.gstatic.com/generate_204", "https://cloudflare-dns.com/dns-query?name=example.com&type=A");
        }
        // Timeout is held in 3000–15000 ms, so 20000 becomes 15000; attempts are held in 1–3.
        int timeoutMs = Clamps.clamp(json.has("timeout_ms") ? json.optInt("timeout_ms", 10000) : 10000, 3000, 15000);
        int attempts = Clamps.clamp(json.has("attempts") ? json.optInt("attempts", 2) : 2, 1, 3);
        // An explicit attempt_timeout_ms is taken as given; otherwise max_total_ms, default 30000,
        // is bounded between timeoutMs and 90000, so with no keys set it stays 30000.
        int attemptTimeoutMs = json.has("attempt_timeout_ms") ? json.optInt("attempt_timeout_ms", 30000)
                : Clamps.clamp(json.has("max_total_ms") ? json.optInt("max_total_ms", 30000) : 30000, timeoutMs, 90000);
        String egressUrl = StringHelpers.trim(json.optString("egress_url", "")).toString();
        if (!StringMatching.startsWith(egressUrl, "https://", true)) {
            egressUrl = null;
        }
        // Each entry is trimmed and blank ones are dropped; with no array the candidate list stays
        // empty.
        JSONArray expectedIps = json.optJSONArray("expected_egress_ips");
        if (expectedIps != null) {
            MutableListBuilder candidateBuilder = L1_2.d();
            int length = expectedIps.length();
            for (int i = 0; i < length; i++) {
                String candidate = StringHelpers.trim(expectedIps.optString(i, "")).toString();
                if (StringHelpers.isBlank(candidate)) {
                    candidate = null;
                }
                if (candidate != null) {
                    candidateBuilder.add(candidate);
                }
            }
            egressCandidates = L1_2.b(candidateBuilder);
        }
        String httpsUrl = StringHelpers.trim(json.optString("https_url", "https://www.gstatic.com/generate_204")).toString();
        if (!StringMatching.startsWith(httpsUrl, "https://", true)) {
            httpsUrl = "https://www.gstatic.com/generate_204";
        }
        String dnsUrl = StringHelpers.trim(json.optString("dns_url", "https://cloudflare-dns.com/dns-query?name=example.com&type=A")).toString();
        if (!StringMatching.startsWith(dnsUrl, "https://", true)) {
            dnsUrl = "https://cloudflare-dns.com/dns-query?name=example.com&type=A";
        }
        String payloadUrl = StringHelpers.trim(json.optString("payload_url", "")).toString();
        if (!StringMatching.startsWith(payloadUrl, "https://", true)) {
            payloadUrl = null;
        }
        // Payload size is held in 256 KiB–2 MiB and its timeout in 3000–30000 ms.
        int payloadBytes = Clamps.clamp(json.has("payload_bytes") ? json.optInt("payload_bytes", 1048576) : 1048576, 262144, 2097152);
        int payloadTimeoutMs = Clamps.clamp(json.has("payload_timeout_ms") ? json.optInt("payload_timeout_ms", 30000) : 30000, 3000, 30000);

        // Any egress_url turns checking on whatever "enabled" says; the payload check runs only
        // when a payload_url exists and either payload_enabled or an egress_url is set.
        return new ConnectivityValidation(json.optBoolean("enabled", true) || egressUrl != null, json.optBoolean("dns_enabled", true),
                json.optBoolean("https_enabled", true), timeoutMs, attempts, attemptTimeoutMs,
                (json.optBoolean("payload_enabled", false) || egressUrl != null) && payloadUrl != null, payloadUrl, payloadBytes,
                payloadTimeoutMs, egressUrl, egressCandidates, httpsUrl, dnsUrl);
    }

    /**
     * Pin has the form "sha256/" plus the base64 SHA-256 digest of the certificate's encoded
     * public key.
     */
    public static String certificatePin(X509Certificate certificate) {
        Key publicKey = certificate.getPublicKey();
        byte[] encoded = publicKey.getEncoded();
        return "sha256/" + ByteSequences.of(encoded).digest("SHA-256").base64();
    }

    /**
     * Copies in 8192-char chunks until read returns -1; the reader is left open for the caller to
     * close.
     */
    public static final String readFully(Reader reader) throws IOException {
        StringWriter sw = new StringWriter();
        char[] buffer = new char[8192];
        for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer)) {
            sw.write(buffer, 0, n);
        }
        return sw.toString();
    }

    /**
     * Scale factors are bounds over image size, so 200×100 bounds on a 400×400 image give 0.5 and
     * 0.25; returns the same matrix instance it passed to applyMatrix.
     */
    public Matrix mapRect(Matrix imageMatrix, Rect requestedBounds, int imageWidth, int imageHeight, float focusX, float focusY) {
        applyMatrix(imageMatrix, requestedBounds, imageWidth, imageHeight, focusX, focusY, (float) requestedBounds.width() / imageWidth, (float) requestedBounds.height() / imageHeight);
        return imageMatrix;
    }

    public abstract long getTimeoutMillis();
}
