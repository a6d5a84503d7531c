/*
 * Static helpers used across the app. They cover index checks with formatted messages, Android
 * view and resource lookups, running one SQL statement, ordered set arithmetic, continuation
 * wiring for suspend functions, and strict parsing of a relay provider JSON document into a
 * RelayProviderConfig. parseRelayConfig is the largest path: it checks the raw size, then the key
 * set (using minus), then each field through getNonBlankString, getIntInRange and getPositiveLong.
 * Any failure rethrows the original exception unchanged. The index checks share
 * outOfBoundsMessage, so their error texts keep one format.
 */
package app.relay4;

import app.iap.model.ErrorCode;
import app.relay2.RelayProviderConfig;

import android.content.Context;
import android.database.SQLException;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.internal.measurement.L1_2;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import intrinsics.TypeIntrinsics;

import logging.Logger;
import format.Messages;
import io.CloseableKt;
import resources.ResourceLookup;
import sequences.SequencesKt;
import strings.Charsets;
import strings.RegexMatcher;
import strings.StringsJvm;
import strings.StringsKt;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;
import builders.Chunk;
import builders.Pool;
import builders.StunUrlList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import continuations.SuspendLambda;
import lambdas.ContextContinuation;
import lambdas.RestrictedSuspendLambda;

public abstract class AppUtils {

    public static volatile boolean initialized;

    public static Logger sharedLogger;

    public static final void logTabsEvent(int idx, String msg) {
        Intrinsics.checkNotNullParameter("TabsScreen [" + idx + "] emits event: " + msg, "msg");
    }

    /**
     * Builds the text only; it does not throw for a bad index. A negative index is reported before
     * size is checked. A negative size throws IllegalArgumentException instead. For example, (7,
     * 5, "end index") gives "end index (7) must not be greater than size (5)".
     */
    public static String outOfBoundsMessage(int index, int size, String desc) {
        if (index < 0) {
            return Messages.format("%s (%s) must not be negative", desc, Integer.valueOf(index));
        }
        if (size < 0) {
            throw new IllegalArgumentException(("negative size: " + size).toString());
        }
        return Messages.format("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
    }

    /**
     * compact() runs before count is read, so the emptiness test sees the pool after compaction.
     * The caller gets its own entry back only when something remains; otherwise it gets the shared
     * Chunk.EMPTY.
     */
    public static Chunk nonEmptyOrDefault(Chunk entry) {
        Pool pool = entry.pool;
        pool.compact();
        return pool.count > 0 ? entry : Chunk.EMPTY;
    }

    /**
     * Element indexes must lie in [0, size), so index == size fails here but passes
     * checkPositionIndex. The "less than size" wording is built inline rather than through
     * outOfBoundsMessage.
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String strOutOfBoundsMessage;
        if (index >= 0) {
            if (size < 0) {
                throw new IllegalArgumentException(("negative size: " + size).toString());
            }
            strOutOfBoundsMessage = Messages.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
        } else {
            strOutOfBoundsMessage = Messages.format("%s (%s) must not be negative", "index", Integer.valueOf(index));
        }
        throw new IndexOutOfBoundsException(strOutOfBoundsMessage);
    }

    /**
     * Position indexes may equal size, for example an insertion point at the end. The valid range
     * is [0, size].
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index, size, "index"));
        }
    }

    /**
     * The message picks the first failing bound in order: start, then end, then ordering. For
     * example, start=3, end=2, size=5 passes both range tests and yields "end index (2) must not
     * be less than start index (3)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException((start < 0 || start > size) ? outOfBoundsMessage(start, size, "start index") : (end < 0 || end > size) ? outOfBoundsMessage(end, size, "end index") : Messages.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)));
        }
    }

    /**
     * Resolution order is drawable id, raw id, then asset path. Only the resource lookups use the
     * normalized name. For example, "My-Icon" is looked up as "my_icon".
     */
    public static Uri resourceUri(Context context, String name) {
        ResourceLookup resourceLookup = ResourceLookup.INSTANCE;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerName = name.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
        String normalizedName = StringsJvm.replace(lowerName, "-", "_");
        int iFindId = resourceLookup.findId(context, normalizedName, "drawable");
        // findId returning 0 means no match, so the search falls through to the next resource
        // type.
        if (iFindId != 0) {
            return Uri.parse("res:/" + iFindId);
        }
        int iFindId2 = resourceLookup.findId(context, normalizedName, "raw");
        if (iFindId2 != 0) {
            return Uri.parse("res:/" + iFindId2);
        }
        // The asset fallbacks use the original name, not the lowercased one. An "asset:/" prefix
        // is removed so it is not doubled inside the android_asset path.
        if (StringsJvm.startsWith(name, "asset:/", false)) {
            return Uri.parse("file:///android_asset/".concat(StringsKt.removePrefix(name, "asset:/")));
        }
        return Uri.parse("file:///android_asset/".concat(name));
    }

    /**
     * Unknown codes get a fixed generic text instead of null, so callers can always show a
     * message.
     */
    public static String errorMessage(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        String str = (String) ((Map) app.iap.model.ErrorCode.messages.getValue()).get(code);
        return str == null ? "Unknown error occurred" : str;
    }

    /**
     * Only detaches when the parent is a ViewGroup; a view with no parent or another parent kind
     * is left unchanged.
     */
    public static final void removeFromParent(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
    }

    /**
     * The compiled statement is passed to closeFinally on both the success and failure paths, so
     * it is closed once either way. On failure the original throwable is rethrown after closing.
     */
    public static final void executeStatement(SqlDatabase sqlDatabase, String sql) {
        Intrinsics.checkNotNullParameter(sqlDatabase, "<this>");
        Intrinsics.checkNotNullParameter(sql, "sql");
        SqlStatement sqlStatementCompileStatement = sqlDatabase.compileStatement(sql);
        try {
            sqlStatementCompileStatement.execute();
        } catch (Throwable thrown) {
            try {
                throw thrown;
            } finally {
                CloseableKt.closeFinally(sqlStatementCompileStatement, thrown);
            }
        }
        CloseableKt.closeFinally(sqlStatementCompileStatement, null);
    }

    /**
     * Returns the intercepted continuation when one is available. Otherwise, including for a
     * non-ContinuationImpl, the input comes back unchanged.
     */
    public static Continuation unintercepted(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        ContinuationImpl continuationImpl = continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        if (continuationImpl == null) {
            return continuation;
        }
        Continuation continuationIntercepted = continuationImpl.intercepted();
        return continuationIntercepted == null ? continuation : continuationIntercepted;
    }

    /**
     * Always returns a new set and keeps the receiver's iteration order. Empty elements give a
     * plain copy. A non-Set collection is removed in bulk. A Set argument is probed per element
     * with contains. For example, {a,b,c} minus [b] gives {a,c}.
     */
    public static Set minus(Set set, Iterable elements) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        Intrinsics.checkNotNullParameter(elements, "elements");
        Collection arrayList = elements instanceof Collection ? (Collection) elements : CollectionsKt.toList(elements);
        if (arrayList.isEmpty()) {
            return CollectionsKt.toSet(set);
        }
        if (!(arrayList instanceof Set)) {
            LinkedHashSet linkedHashSet = new LinkedHashSet(set);
            linkedHashSet.removeAll(arrayList);
            return linkedHashSet;
        }
        Set linkedHashSet2 = new LinkedHashSet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (!((Set) arrayList).contains(next)) {
                linkedHashSet2.add(next);
            }
        }
        return linkedHashSet2;
    }

    public static RelayProviderConfig parseRelayConfig(String raw) {
        try {
            Intrinsics.checkNotNullParameter(raw, "raw");
            byte[] bytes = raw.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            int length = bytes.length;
            // The size is counted in UTF-8 bytes, not chars, so the accepted range is 2 to 16384
            // bytes inclusive.
            if (2 > length || length >= 16385) {
                throw new IllegalArgumentException("Relay provider configuration is outside bounds.");
            }
            JSONObject json = new JSONObject(raw);
            Iterator<String> itKeys = json.keys();
            Intrinsics.checkNotNullExpressionValue(itKeys, "keys(...)");
            Set set = SequencesKt.toSet(SequencesKt.asSequence(itKeys));
            Set ALLOWED_KEYS = RelayProviderConfig.ALLOWED_KEYS;
            Set extraKeys = minus(set, ALLOWED_KEYS);
            // Every allowed key must be present. Keys outside the allowed set are rejected further
            // down unless they are one of the two optional ones.
            if (!ALLOWED_KEYS.isEmpty()) {
                Iterator it = ALLOWED_KEYS.iterator();
                while (it.hasNext()) {
                    if (!set.contains((String) it.next())) {
                        throw new IllegalArgumentException("Relay provider configuration fields are invalid.");
                    }
                }
            }
            if (!extraKeys.isEmpty()) {
                Iterator it2 = extraKeys.iterator();
                while (it2.hasNext()) {
                    String key = (String) it2.next();
                    if (!Intrinsics.areEqual(key, "notification_locale") && !Intrinsics.areEqual(key, "heartbeat_mode")) {
                        throw new IllegalArgumentException("Relay provider configuration fields are invalid.");
                    }
                }
            }
            // optString yields "" for a missing key, so has() decides absence. Only a present key
            // sets ownedHeartbeat, and then the value must equal "owned_v5".
            String heartbeatMode = json.optString("heartbeat_mode");
            if (!json.has("heartbeat_mode")) {
                heartbeatMode = null;
            }
            boolean ownedHeartbeat = heartbeatMode != null;
            if (ownedHeartbeat && !heartbeatMode.equals("owned_v5")) {
                throw new IllegalArgumentException("Relay heartbeat mode is invalid.");
            }
            // Trailing slashes are trimmed before URI parsing, and the trimmed value is what gets
            // stored. The URL must be https, have a non-blank host, have no user info, query or
            // fragment, and have a path of exactly "/api" after trimming trailing slashes.
            String baseUrl = StringsKt.trimEnd(getNonBlankString(json, "api_base_url", 512), '/');
            URI uri = new URI(baseUrl);
            if (!Intrinsics.areEqual(uri.getScheme(), "https") || uri.getHost() == null || StringsKt.isBlank(uri.getHost()) || uri.getUserInfo() != null || uri.getQuery() != null || uri.getFragment() != null || !Intrinsics.areEqual(StringsKt.trimEnd(uri.getPath(), '/'), "/api")) {
                throw new IllegalArgumentException("Relay API base URL is invalid.");
            }
            String bearerToken = getNonBlankString(json, "bearer_token", 4096);
            // Rejects any char below space and DEL (127), so control characters cannot reach where
            // the token is used.
            for (int i = 0; i < bearerToken.length(); i++) {
                char cCharAt = bearerToken.charAt(i);
                if (cCharAt < ' ' || cCharAt == 127) {
                    throw new IllegalArgumentException("Relay bearer token is invalid.");
                }
            }
            String deviceId = getNonBlankString(json, "device_id", 160);
            for (int i = 0; i < deviceId.length(); i++) {
                char cCharAt2 = deviceId.charAt(i);
                if (cCharAt2 < ' ' || cCharAt2 == 127) {
                    throw new IllegalArgumentException("Relay device id is invalid.");
                }
            }
            // getString throws JSONException when the key is missing; only the exact value
            // "android" is accepted.
            if (!Intrinsics.areEqual(json.getString("platform"), "android")) {
                throw new IllegalArgumentException("Relay platform is invalid.");
            }
            String deviceClass = getNonBlankString(json, "device_class", 16);
            if (!deviceClass.equals("phone") && !deviceClass.equals("tablet")) {
                throw new IllegalArgumentException("Relay device class is invalid.");
            }
            String appVersion = getNonBlankString(json, "app_version", 32);
            if (!RelayProviderConfig.VERSION_PATTERN.matches(appVersion)) {
                throw new IllegalArgumentException("Relay app version is invalid.");
            }
            // Same absent-versus-empty handling as heartbeat_mode. A present value must be in
            // supportedLocales, while absence stores null.
            String notificationLocale = json.optString("notification_locale");
            if (!json.has("notification_locale")) {
                notificationLocale = null;
            }
            if (notificationLocale != null && !RelayProviderConfig.supportedLocales.contains(notificationLocale)) {
                throw new IllegalArgumentException("Relay notification locale is invalid.");
            }
            JSONArray jSONArray = json.getJSONArray("stun_urls");
            // At most two STUN URLs are allowed, and an empty array is accepted. Each entry must
            // match stunUrlPattern and appear only once.
            if (jSONArray.length() > 2) {
                throw new IllegalArgumentException("Relay STUN URL count is invalid.");
            }
            StunUrlList stunUrls = L1_2.d();
            int stunCount = jSONArray.length();
            for (int i = 0; i < stunCount; i++) {
                String string = jSONArray.getString(i);
                RegexMatcher stunPattern = RelayProviderConfig.stunUrlPattern;
                Intrinsics.checkNotNull(string);
                if (!stunPattern.matches(string)) {
                    throw new IllegalArgumentException("Relay STUN URL is invalid.");
                }
                if (stunUrls.contains(string)) {
                    throw new IllegalArgumentException("Relay STUN URL is duplicated.");
                }
                stunUrls.add(string);
            }
            StunUrlList builtStunUrls = L1_2.b(stunUrls);
            // Numeric ranges are inclusive: app_build 1..1000000, consent_version 1..1000,
            // heartbeat_seconds 5..30, stale_seconds 20..120, p2p_connect_ms 1000..5000,
            // max_candidates 1..16. Both ids must be greater than zero.
            return new RelayProviderConfig(baseUrl, bearerToken, deviceId, deviceClass, getPositiveLong(json, "vpn_session_id"), getPositiveLong(json, "server_id"), appVersion, getIntInRange(json, "app_build", 1, 1000000), getIntInRange(json, "consent_version", 1, 1000), getIntInRange(json, "heartbeat_seconds", 5, 30), getIntInRange(json, "stale_seconds", 20, 120), getIntInRange(json, "p2p_connect_ms", 1000, 5000), getIntInRange(json, "max_candidates", 1, 16), builtStunUrls, notificationLocale, ownedHeartbeat);
        } catch (Throwable thrown) {
            // JSONException, URISyntaxException and the IllegalArgumentExceptions all propagate as
            // thrown, undeclared and unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * If element is already in set, the copy keeps its original position; otherwise it is appended
     * last.
     */
    public static LinkedHashSet plus(String element, Set set) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        LinkedHashSet linkedHashSet = new LinkedHashSet(Assignment.mapCapacity(set.size() + 1));
        linkedHashSet.addAll(set);
        linkedHashSet.add(element);
        return linkedHashSet;
    }

    public static LinkedHashSet plusAll(Set set, Set elements) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        int iMapCapacity = Assignment.mapCapacity(elements.size() + set.size());
        LinkedHashSet linkedHashSet = new LinkedHashSet(iMapCapacity);
        linkedHashSet.addAll(set);
        GatewayInfo.addAll(linkedHashSet, elements);
        return linkedHashSet;
    }

    /**
     * endViewTransition is called before removeView, so a view still in a disappearing transition
     * is also detached. After that the view is made visible (0 is VISIBLE) with no vertical
     * offset.
     */
    public static final void resetView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.endViewTransition(view);
            viewGroup.removeView(view);
        }
        view.setVisibility(0);
        view.setTranslationY(0.0f);
    }

    /**
     * A missing or non-numeric key raises JSONException from getLong; zero or negative raises
     * IllegalArgumentException naming the field.
     */
    public static long getPositiveLong(JSONObject json, String name) throws JSONException {
        long value = json.getLong(name);
        if (value <= 0) {
            throw new IllegalArgumentException(com.margelo.nitro.iap.f_2.r("Relay ", name, " is invalid."));
        }
        return value;
    }

    /**
     * Both bounds are inclusive. For example, heartbeat_seconds of 30 passes and 31 fails.
     */
    public static int getIntInRange(JSONObject json, String name, int min, int max) throws JSONException {
        int value = json.getInt(name);
        if (min > value || value > max) {
            throw new IllegalArgumentException(com.margelo.nitro.iap.f_2.r("Relay ", name, " is invalid."));
        }
        return value;
    }

    /**
     * Length is measured in UTF-16 chars. A whitespace-only value counts as blank and is rejected
     * like an empty one.
     */
    public static String getNonBlankString(JSONObject json, String name, int maxLength) throws JSONException {
        String string = json.getString(name);
        Intrinsics.checkNotNull(string);
        if (StringsKt.isBlank(string) || string.length() > maxLength) {
            throw new IllegalArgumentException(com.margelo.nitro.iap.f_2.r("Relay ", name, " is invalid."));
        }
        return string;
    }

    public static Set singletonSet(Object element) {
        Set set = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(set, "singleton(...)");
        return set;
    }

    /**
     * Returns CacheBackend.EMPTY for no elements, a singleton for one, and otherwise a
     * LinkedHashSet. Duplicates collapse in first-seen order, so (a, b, a) gives {a, b}.
     */
    public static Set setOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        if (elements.length == 0) {
            return CacheBackend.EMPTY;
        }
        if (elements.length == 1) {
            return singletonSet(elements[0]);
        }
        LinkedHashSet set = new LinkedHashSet(Assignment.mapCapacity(elements.length));
        for (Object element : elements) {
            set.add(element);
        }
        return set;
    }

    /**
     * Never returns. For example, code 5 with message "busy" produces "Error code: 5, message:
     * busy", and a null message leaves only the code part.
     */
    public static final void throwSqlError(int code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("Error code: " + code);
        if (message != null) {
            sb.append(", message: ".concat(message));
        }
        String string = sb.toString();
        throw new SQLException(string);
    }

    public static String errorText(app.iap.model.ErrorCode error) {
        Intrinsics.checkNotNullParameter(error, "error");
        return error.message();
    }

    /**
     * The completion's context chooses the wrapper. An empty context gets a
     * RestrictedSuspendLambda, and any other context gets a ContextContinuation carrying it. The
     * result of invoke, which may be a suspension marker, is returned as is.
     */
    public static Object callSuspending(Function2 function2, Object obj, Continuation completion) {
        SuspendLambda contextContinuation;
        Intrinsics.checkNotNullParameter(function2, "<this>");
        CoroutineContext context = completion.getContext();
        if (context == EmptyCoroutineContext.INSTANCE) {
            contextContinuation = new RestrictedSuspendLambda(completion);
            if (completion.getContext() != EmptyCoroutineContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        } else {
            contextContinuation = new ContextContinuation(completion, context);
        }
        TypeIntrinsics.beforeInvoke(2, function2);
        return function2.invoke(obj, contextContinuation);
    }

    /**
     * Shifts 0..4 to 1..5; every other input, negative ones included, maps to 0.
     */
    public static int mapIndex(int value) {
        if (value == 0) {
            return 1;
        }
        if (value == 1) {
            return 2;
        }
        if (value != 2) {
            return value != 3 ? value != 4 ? 0 : 5 : 4;
        }
        return 3;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged. The declared return
        // type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
