/*
 * Adapts many unrelated callbacks to the single Function1 interface: the constructor fixes caseId
 * and target, and invoke switches on caseId, casting target and the argument to the types that
 * case expects. Cases include applying a night-mode theme, trimming per-day preference sets,
 * turning a sign-in result into a promise outcome, finishing React instance startup, retrying view
 * commands and checking an attempt journal. A caseId paired with the wrong target or argument type
 * fails with ClassCastException at invoke time, and an unmatched caseId falls through to the
 * default drawable case. Only case 17 reads fingerprint, which only the three-argument constructor
 * sets.
 */
package screens.core;

import app.journal.AttemptJournal;
import app.journal.SessionController;
import app.journal.SessionResult;

import R2.u_2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.RNAppleAuthentication.AppleAuthenticationAndroidModule;
import com.facebook.react.animated.NativeAnimatedModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactNoCrashSoftException;
import com.facebook.react.bridge.ReactSoftExceptionLogger;
import com.facebook.react.bridge.ReadableArrayBuilder;
import com.facebook.react.bridge.RetryableMountingLayerException;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.inspector.FrameTimingSequence;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactHostInspectorTarget;
import com.facebook.react.uimanager.T_2;
import com.facebook.react.uimanager.events.EventDispatcher;

import h6.i0_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import w6.s_2;

/** Runs one of several callbacks, selected by {@link #caseId}, on the captured target. */
public final class DispatchFunction implements Function1 {
    public final int caseId;
    /**
     * Object the chosen case acts on; its runtime type must match what that case casts it to.
     */
    public final Object target;

    /**
     * Builds case 1, so invoke calls a(null) on this target.
     */
    public DispatchFunction(C7.d_2 target, C7.c_2 fence) {
        this.caseId = 1;
        this.target = target;
    }

    /**
     * General form: kind is stored as caseId, so it must name a case whose casts fit target; an
     * unmatched kind runs the default case.
     */
    public DispatchFunction(int kind, Object target) {
        caseId = kind;
        this.target = target;
    }

    /** Case 17's config fingerprint. */
    public String fingerprint;

    /**
     * Case 17, the journal check of an exact attempt's config fingerprint (SwitchRunnable 1): the
     * attempt still owns the journal, is starting, and was reserved with this fingerprint.
     */
    public DispatchFunction(AttemptJournal journal, SessionResult snapshot, String fingerprint) {
        // Stores the snapshot as target so invoke can read its key both for the record lookup and
        // for the hash property name.
        caseId = 17;
        this.target = snapshot;
        this.fingerprint = fingerprint;
    }

    @Override
    public final Object invoke(Object p1) {
        int caseKind = caseId;
        // Most cases return Unit; case 2 returns null, and cases 4, 8, 9, 11 and 17 return their
        // computed value instead.
        kotlin.Unit unit = Unit.INSTANCE;
        switch (caseKind) {
            case 0:
                {
                    ScreenStack screenStack = (ScreenStack) target;
                    // p1 must be a non-null Integer holding the night-mode bits of a
                    // Configuration; unboxing null throws NullPointerException.
                    int nightMode = (Integer) p1;
                    k.c_2 themedContext = screenStack.themedContext;
                    // Day and night each get their own theme, and any other value, such as
                    // UI_MODE_NIGHT_UNDEFINED, gets a third; in every branch the theme is set
                    // before appearanceUpdater.update so the update runs against it.
                    switch (nightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            themedContext.setTheme(2131821213);
                            screenStack.appearanceUpdater.update(themedContext, screenStack);
                            return unit;

                        case Configuration.UI_MODE_NIGHT_YES:
                            themedContext.setTheme(2131821191);
                            screenStack.appearanceUpdater.update(themedContext, screenStack);
                            return unit;

                        default:
                            themedContext.setTheme(2131821199);
                            screenStack.appearanceUpdater.update(themedContext, screenStack);
                            return unit;
                    }
                }
            case 1:
                {
                    C7.d_2 mutex = (C7.d_2) target;
                    Throwable cause = (Throwable) p1;
                    // The Throwable does not change the call: a is always passed null.
                    mutex.a(null);
                    return unit;
                }
            case 2:
                {
                    F5.k_2 storage = (F5.k_2) target;
                    R.b_2 preferences = (R.b_2) p1;
                    R.d_2 countKey = F5.k_2.c;
                    // count tallies the date sets kept, so it ends as the number of keys still
                    // holding a set.
                    long count = 0L;
                    // Every date set keeps only today's entry; sets without it are removed.
                    for (Map.Entry entry : (Set<Map.Entry>) preferences.a().entrySet()) {
                        // Entries whose value isn't a Set are left untouched.
                        if (entry.getValue() instanceof Set) {
                            R.d_2 key = (R.d_2) entry.getKey();
                            Set dates = (Set) entry.getValue();
                            // today is the storage.b string for the current time, recomputed for
                            // each entry.
                            String today = storage.b(System.currentTimeMillis());
                            if (dates.contains(today)) {
                                Object[] elements = {today};
                                HashSet set = new HashSet<>(1);
                                Object element = elements[0];
                                Objects.requireNonNull(element);
                                if (!set.add(element)) {
                                    throw new IllegalArgumentException("duplicate element: " + element);
                                }
                                // The set is replaced, not edited, with an unmodifiable
                                // one-element set holding only today.
                                preferences.d(key, Collections.unmodifiableSet(set));
                                count += 1L;
                                continue;
                            }
                            // A set lacking today's string is removed through c and is not
                            // counted.
                            preferences.c(key);
                        }
                    }
                    // Example: three sets, two containing today, leave two one-element sets and
                    // store 2 under countKey; if none contain today, every set is removed and
                    // countKey is cleared too.
                    if (count == 0L) {
                        preferences.c(countKey);
                    } else {
                        preferences.d(countKey, count);
                    }
                    // Unlike most cases this returns null.
                    return null;
                }
            case 3:
                {
                    z1.a_2 request = (z1.a_2) target;
                    // request.b carries the promise and request.c the module whose nonce is read
                    // below.
                    Promise promise = (Promise) request.b;
                    K0.n_2 result1 = (K0.n_2) p1;
                    // A K0.m_2 resolves the promise, a K0.l_2 rejects with its message, a K0.k_2
                    // rejects as cancelled, and any other type throws A0.c_2.
                    if (result1 instanceof K0.m_2) {
                        K0.m_2 v1 = (K0.m_2) result1;
                        String str1 = v1.a;
                        String str2 = v1.b;
                        String str3 = v1.c;
                        // The fourth string holds the user details as JSON and is parsed
                        // separately below.
                        String str4 = v1.d;
                        WritableMap wmap = Arguments.createMap();
                        wmap.putString("code", str1);
                        wmap.putString("id_token", str2);
                        wmap.putString("state", str3);
                        String str5 = AppleAuthenticationAndroidModule.a((AppleAuthenticationAndroidModule) request.c).f;
                        // The nonce is added only when it is non-empty.
                        if (!str5.isEmpty()) {
                            wmap.putString("nonce", str5);
                        }
                        // Any exception while parsing skips only the user map; the promise still
                        // resolves with code, id_token and state.
                        try {
                            JSONObject obj = new JSONObject(str4);
                            WritableMap wmap2 = Arguments.createMap();
                            if (obj.has("name")) {
                                JSONObject nameObj = obj.getJSONObject("name");
                                WritableMap map2 = Arguments.createMap();
                                if (nameObj.has("firstName")) {
                                    map2.putString("firstName", nameObj.getString("firstName"));
                                }
                                if (nameObj.has("lastName")) {
                                    map2.putString("lastName", nameObj.getString("lastName"));
                                }
                                // name is attached only if it got firstName or lastName, and user
                                // only if it holds a name or an email; for example JSON with an
                                // empty name object and no email adds no user key.
                                if (map2.hasKey("firstName") || map2.hasKey("lastName")) {
                                    wmap2.putMap("name", map2);
                                }
                            }
                            if (obj.has("email")) {
                                wmap2.putString("email", obj.getString("email"));
                            }
                            if (wmap2.hasKey("name") || wmap2.hasKey("email")) {
                                wmap.putMap("user", wmap2);
                            }
                        } catch (Exception e) {
                            // User details that cannot be parsed are left out.
                        }
                        promise.resolve(wmap);
                    } else if (result1 instanceof K0.l_2) {
                        // Rejects with code E_SIGNIN_FAILED_ERROR and the result's a as the
                        // message.
                        promise.reject("E_SIGNIN_FAILED_ERROR", ((K0.l_2) result1).a);
                    } else {
                        if (!(result1 instanceof K0.k_2)) {
                            throw new A0.c_2(0);
                        }
                        promise.reject("E_SIGNIN_CANCELLED_ERROR");
                    }
                    return unit;
                }
            case 4:
                {
                    ConnectivityManager manager = (ConnectivityManager) target;
                    Network network = (Network) p1;
                    // Returns the capabilities for the network, which ConnectivityManager gives as
                    // null for a network it doesn't know.
                    return manager.getNetworkCapabilities(network);
                }
            case 5:
                {
                    SessionController controller = (SessionController) target;
                    String reason = (String) p1;
                    // A null controller makes this a no-op; otherwise the stop is tagged
                    // auto_health with the given reason.
                    if (controller != null) {
                        controller.requestStop("auto_health", reason);
                    }
                    return unit;
                }
            case 6:
                {
                    ReactHostImpl host = (ReactHostImpl) target;
                    S2.g_2 task = (S2.g_2) p1;
                    AtomicInteger counter = ReactHostImpl.w;
                    // When task.f() is true the work is handed as C1.n_2 to host's executor e and
                    // nothing else runs here; otherwise d() must return a non-null result, or
                    // IllegalStateException is thrown.
                    if (task.f()) {
                        host.e.execute(new C1.n_2(host, 12, task));
                    } else {
                        Object taskResult = task.d();
                        if (taskResult == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        u_2 instanceResult = (u_2) taskResult;
                        ReactContext reactContext = instanceResult.b;
                        boolean resume = instanceResult.c;
                        M0.i lifecycleManager = host.o;
                        LifecycleState currentState = (LifecycleState) lifecycleManager.c;
                        O1.a_2 logger = (O1.a_2) lifecycleManager.b;
                        LifecycleState resumed = LifecycleState.RESUMED;
                        // With resume set and the lifecycle not yet RESUMED, the context gets
                        // onHostResume and the state moves to RESUMED; otherwise the context is
                        // resumed only if the lifecycle already is RESUMED, and the state stays as
                        // it was. Both paths log before calling onHostResume.
                        if (resume && currentState != resumed) {
                            Activity activity = host.b();
                            if ((LifecycleState) lifecycleManager.c != resumed) {
                                logger.a("ReactContext.onHostResume()", null);
                                reactContext.onHostResume(activity);
                                lifecycleManager.c = resumed;
                            }
                        } else {
                            Activity activity = host.b();
                            if ((LifecycleState) lifecycleManager.c == resumed) {
                                logger.a("ReactContext.onHostResume()", null);
                                reactContext.onHostResume(activity);
                            }
                        }
                        host.n.a("getOrCreateReactInstanceTask()", "Executing ReactInstanceEventListeners");
                        // Each listener runs with the new context and then removes itself from its
                        // host's list; iterating a CopyOnWriteArrayList walks a snapshot, so
                        // removal during the loop doesn't throw.
                        for (U1.d_2 listener : (CopyOnWriteArrayList<U1.d_2>) host.q) {
                            listener.a.c(reactContext, listener.b);
                            ((ReactHostImpl) listener.c).q.remove(listener);
                        }
                    }
                    return unit;
                }
            case 7:
                {
                    ReactHostInspectorTarget inspectorTarget = (ReactHostInspectorTarget) target;
                    FrameTimingSequence sequence = (FrameTimingSequence) p1;
                    AtomicInteger counter = ReactHostImpl.w;
                    // Forwards the frame timings unchanged.
                    inspectorTarget.recordFrameTimings(sequence);
                    return unit;
                }
            case 8:
                // Delegates both arguments to NativeAnimatedModule.b and returns its result.
                return NativeAnimatedModule.b((HashSet) target, (ReadableArrayBuilder) p1);
            case 9:
                // The collection itself, compared by identity, renders as (this Collection), so a
                // collection containing itself doesn't recurse while building its string; any
                // other element, such as 5, renders as String.valueOf, giving "5".
                return p1 == (V6.c_2) target ? "(this Collection)" : String.valueOf(p1);
            case 10:
                i0_2.p((i0_2) target, (h6.b_2) p1);
                return unit;
            case 11:
                {
                    i6.h source = (i6.h) target;
                    Number number = (Number) p1;
                    // Returns the height of source.b() as a float; the Number argument doesn't
                    // enter the result.
                    return (float) source.b().getHeight();
                }
            case 12:
                {
                    j2.b_2 dispatcher = (j2.b_2) target;
                    k2.b_2 command = (k2.b_2) p1;
                    // Logs the command first only when m2.c_2.b() is true.
                    if (m2.c_2.b()) {
                        V0.a_2.h(command, "dispatchMountItems: Executing viewCommandMountItem");
                    }
                    try {
                        dispatcher.d(command);
                    } catch (RetryableMountingLayerException e) {
                        // A retryable failure gets one more try: with a at 0 it becomes 1 and the
                        // command goes to dispatcher.a; a second retryable failure, with a already
                        // 1, is only logged. Any other Throwable is logged as a soft exception
                        // too, so none of these failures propagate.
                        if (command.a == 0) {
                            command.a++;
                            dispatcher.a(command);
                        } else {
                            ReactSoftExceptionLogger.logSoftException("MountItemDispatcher",
                                    new ReactNoCrashSoftException("Caught exception executing ViewCommand: " + command, e));
                        }
                    } catch (Throwable e) {
                        ReactSoftExceptionLogger.logSoftException("MountItemDispatcher",
                                new RuntimeException("Caught exception executing ViewCommand: " + command, e));
                    }
                    return unit;
                }
            case 13:
                {
                    n0.q_2 database = (n0.q_2) target;
                    w0.a_2 db = (w0.a_2) p1;
                    // Stores the argument on database.h_2, replacing any earlier value.
                    database.h_2 = db;
                    return unit;
                }
            case 14:
                {
                    Function1 callback = (Function1) target;
                    Drawable drawable = (Drawable) p1;
                    // Posts to the main looper, so the C1.n_2 built from callback and drawable
                    // runs later on the main thread, even when this is called from it.
                    new Handler(Looper.getMainLooper()).post(new C1.n_2(callback, 24, drawable));
                    return unit;
                }
            case 15:
                {
                    r6.p_2 events = (r6.p_2) target;
                    int value = (Integer) p1;
                    // Reads the delegated property r6.p_2.j[0] of events; when it is null no event
                    // is sent.
                    V.g_2 eventContext = (r6.u_2) events.i.m(events, r6.p_2.j[0]);
                    if (eventContext != null) {
                        ((EventDispatcher) eventContext.c).a(new r6.n_2(T_2.h((ReactContext) eventContext.b), eventContext.a_5, value));
                    }
                    return unit;
                }
            case 16:
                {
                    u6.c_2 headerConfig = (u6.c_2) target;
                    p6.c_2 resultData1 = (p6.c_2) p1;
                    // p6.b_2.a leaves the header untouched; a p6.a_2 sets its icon as the back
                    // button icon and then calls r() unless v0 is set; any other type throws
                    // A0.c_2.
                    if (!resultData1.equals(p6.b_2.a)) {
                        if (!(resultData1 instanceof p6.a_2)) {
                            throw new A0.c_2(0);
                        }
                        headerConfig.setBackButtonIcon$react_native_screens_release(((p6.a_2) resultData1).a);
                        if (!headerConfig.v0) {
                            headerConfig.r();
                        }
                    }
                    return unit;
                }
            case 17:
                {
                    Properties properties = (Properties) p1;
                    SessionResult snapshot = (SessionResult) target;
                    // True only when all three hold; && stops early, so readRecord runs only for
                    // an owned snapshot. A missing hash property gives null from getProperty, and
                    // equals then returns false. Example: a key path of a/b reads property
                    // a/b.hash.
                    return AttemptJournal.isOwnedBy(properties, snapshot) && AttemptJournal.readRecord(properties, snapshot.key).state.equals("starting")
                            && fingerprint.equals(properties.getProperty(snapshot.key.toPath() + ".hash"));
                }
            default:
                {
                    s_2 callback = (s_2) target;
                    Drawable drawable = (Drawable) p1;
                    // A null drawable maps to w6.b_2.a; any other is wrapped in w6.c_2 before the
                    // callback gets it.
                    callback.invoke(drawable != null ? new w6.c_2(drawable) : w6.b_2.a);
                    return unit;
                }
        }
    }
}
