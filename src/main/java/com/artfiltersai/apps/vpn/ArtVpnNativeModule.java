package com.artfiltersai.apps.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import app.journal.BridgeObservation;
import app.journal.StagedCallback;
import app.journal.TunnelController;
import app.journal.VpnActivityResultListener;
import app.journal.VpnTraceContext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;

/**
 * The native module that the JavaScript calls. Each trace context the JavaScript hands over becomes
 * the app process's current trace session, so that its envelopes are written under it.
 */
public final class ArtVpnNativeModule extends ReactContextBaseJavaModule {
    public final ReactApplicationContext reactContext;
    // The pending VPN permission request, answered by VpnActivityResultListener (request 4207).
    public volatile Promise preparePromise;
    public volatile VpnTraceContext prepareTrace;

    public ArtVpnNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        reactContext.addActivityEventListener(new VpnActivityResultListener(this, 0));
    }

    @Override
    public String getName() {
        return "ArtVpnNative";
    }

    /**
     * Asks for the VPN permission. Resolves at once when it is held; otherwise the system's consent
     * dialog is started and the listener settles the promise with its result.
     */
    @ReactMethod
    public void prepare(String traceJson, Promise promise) {
        VpnTraceContext trace = traceContext(traceJson);
        if (VpnService.prepare(reactContext) == null) {
            promise.resolve(statusMap(false, "PREPARED"));
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "No activity to ask for the VPN permission.");
            return;
        }
        synchronized (this) {
            if (preparePromise != null) {
                promise.reject("VPN_PERMISSION_PENDING", "A VPN permission request is already pending.");
                return;
            }
            preparePromise = promise;
            prepareTrace = trace;
        }
        // VpnTaskRunnable kind 8 runs this once that class compiles (it needs the service class).
        UiThreadUtil.runOnUiThread(() -> runWithActivity(this, promise, activity));
    }

    /** On the main thread: starts the consent dialog for the pending prepare promise. */
    public static void runWithActivity(ArtVpnNativeModule module, Promise promise, Activity activity) {
        Intent intent = VpnService.prepare(activity);
        try {
            if (intent == null) {
                // Granted in the meantime.
                module.clearPrepare(promise);
                promise.resolve(module.statusMap(false, "PREPARED"));
                return;
            }
            activity.startActivityForResult(intent, 4207);
        } catch (RuntimeException e) {
            module.clearPrepare(promise);
            promise.reject("VPN_PERMISSION_FAILED", "The VPN permission dialog could not be started.");
        }
    }

    private synchronized void clearPrepare(Promise promise) {
        if (preparePromise == promise) {
            preparePromise = null;
            prepareTrace = null;
        }
    }

    /**
     * Writes one JavaScript trace envelope under the trace context given with it. Resolves true once
     * it is written, false when the context or the envelope is refused or the write fails.
     */
    @ReactMethod
    public void recordTraceEvent(String traceJson, String envelopeJson, Promise promise) {
        VpnTraceContext trace = traceContext(traceJson);
        BridgeObservation observation = null;
        if (trace != null && envelopeJson != null) {
            try {
                observation = TunnelController.parseEnvelope(envelopeJson, trace);
            } catch (JSONException e) {
                observation = null;
            }
        }
        if (observation == null) {
            promise.resolve(false);
            return;
        }
        TunnelController controller = traceController(reactContext);
        // PromiseResultHandler kind 0 once that class compiles (its other kinds are the service
        // calls' resolvers).
        Function1 reply = written -> resolveBoolean(promise, (Boolean) written);
        if (!TunnelController.trySend(controller, trace, false, new StagedCallback(reply, controller, trace, observation), 0)) {
            promise.resolve(false);
        }
    }

    public static Object resolveBoolean(Promise promise, Boolean value) {
        promise.resolve(value);
        return Unit.INSTANCE;
    }

    /** The permission and connection status the JavaScript reads: {running, status}. */
    public WritableMap statusMap(boolean running, String status) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("running", running);
        map.putString("status", status);
        return map;
    }

    /** Writes a native trace event of this process under trace; nothing without a trace. */
    public void trace(VpnTraceContext trace, String event, Pair... pairs) {
        if (trace == null) {
            return;
        }
        TunnelController controller = traceController(reactContext);
        TunnelController.trySend(controller, trace, false, new StagedCallback(controller, trace, event, pairs), 0);
    }

    /**
     * The trace context in traceJson, or null when there is none or it is not valid. One equal to
     * the current session is that session; another replaces it.
     */
    private VpnTraceContext traceContext(String traceJson) {
        VpnTraceContext parsed = traceJson == null ? null : VpnTraceContext.fromJson(traceJson);
        if (parsed == null) {
            return null;
        }
        TunnelController controller = traceController(reactContext);
        synchronized (controller) {
            VpnTraceContext current = controller.currentSession;
            if (parsed.equals(current)) {
                return current;
            }
            controller.currentSession = parsed;
            return parsed;
        }
    }

    private static TunnelController traceController(Context context) {
        return TunnelController.obtain(context, "android_host");
    }
}
