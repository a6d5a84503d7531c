package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;

import app.install.ReferrerClientHandle;
import app.journal.TunnelController;

import com.amazon.device.iap.PurchasingService;
import com.facebook.react.bridge.JavaOnlyArray;
import backend.BackendServer;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreController;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Plays the host's part for one script line: the JavaScript's (a call of one of Mod's methods,
 * `name [json arguments]`, or of another module's, `Module.name [json arguments]`, printing its
 * promise's result) and the system's (`system ...`).
 */
public final class Driver {
    private final PrintStream out;
    private final Application app;
    public final ReactApplicationContext reactContext;
    public final NativeModule module;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Activity activity;
    private final Map<String, PromiseImpl> pending = new LinkedHashMap<>();
    private final Set<String> announced = new HashSet<>();
    private int calls;
    /** The system's part for the VPN service: started intents, the tunnel, networks, the clock. */
    public final VpnSystem vpn;
    /** The backend stand-in on loopback; "${backend}" in a script line stands for its URL. */
    public final BackendServer backend;
    /** "${receipt}": the last proof's receipt, as the JavaScript sends it back to promote. */
    private String receipt = "{}";
    /** "${batch_id}": the batch_id of the last trace batch read. */
    private String batchId = "";
    /** The relay ticket of the last pair made by "system backend relay-peer"; "${relay_ticket}" stands for it. */
    private String relayTicket = "";
    /** The id of the last wake request made by "system backend relay-wake"; "${relay_wake}" stands for it. */
    private String relayWake = "";

    public Driver(Application app, PrintStream out) {
        this.app = app;
        this.out = out;
        // A new process has no React host yet; App's host then makes the React context and the
        // modules of its packages, the app's package (Mod, then Iap) being the only one with any.
        b2.b_2.a = null;
        // Nor trace controllers, the app's or the service's, which write under this app's files.
        TunnelController.instance = null;
        ArtXrayVpnService.traceController = null;
        ReactHost host = ((ReactApplication) app).getReactHost();
        out.println("React host: " + host.getClass().getName() + " (App's)");
        reactContext = (ReactApplicationContext) host.getCurrentReactContext();
        List<NativeModule> created = reactContext.nativeModules;
        module = created.get(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext.onHostResume(activity);
        for (NativeModule m : created) {
            modules.put(m.getName(), m);
            out.println("module created: " + m.getClass().getName() + " (" + m.getName() + ")");
        }
        vpn = new VpnSystem(app);
        try {
            backend = BackendServer.start();
            // The system's part of the proof targets: TLS with a certificate made here and trusted.
            backend.startTls();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Core's SOCKS inbound dials every host name a config asks for at this machine.
        System.setProperty("androidruntime.resolve", "127.0.0.1");
        out.println("backend stand-in: " + backend.url() + ", TLS " + tlsUrl());
    }

    /** The HTTPS side of the backend stand-in; "${backend_tls}" in a script line stands for it. */
    private String tlsUrl() {
        return "https://proof.test:" + backend.tlsPort();
    }

    /** Runs one script line; for a call, returns its promise (null for a method without one). */
    public PromiseImpl run(String line) throws Exception {
        line = line.replace("${backend}", backend.url()).replace("${backend_tls}", tlsUrl())
                .replace("${backend_tls_local}", "https://localhost:" + backend.tlsPort()).replace("${receipt}", receipt).replace("${batch_id}", batchId)
                .replace("${relay_ticket}", relayTicket).replace("${relay_wake}", relayWake);
        // ${now_ms+N} / ${now_s+N}: the wall clock now plus N, in milliseconds or seconds.
        java.util.regex.Matcher now = java.util.regex.Pattern.compile("\\$\\{now_(ms|s)\\+(\\d+)}").matcher(line);
        StringBuffer timed = new StringBuffer();
        while (now.find()) {
            long ms = System.currentTimeMillis();
            now.appendReplacement(timed, String.valueOf((now.group(1).equals("ms") ? ms : ms / 1000) + Long.parseLong(now.group(2))));
        }
        line = now.appendTail(timed).toString();
        String[] words = line.split("\\s+", 2);
        PromiseImpl promise = null;
        if (words[0].equals("system")) {
            system(words.length > 1 ? words[1].trim() : "");
        } else {
            promise = call(words[0], new JSONArray(words.length > 1 ? words[1] : "[]"));
        }
        settle();
        return promise;
    }

    /** Calls the module's method as the JavaScript does; a promise method gets its promise last. */
    private PromiseImpl call(String call, JSONArray json) throws Exception {
        int dot = call.indexOf('.');
        NativeModule target = dot < 0 ? module : modules.get(call.substring(0, dot));
        if (target == null) {
            throw new IllegalArgumentException("no such module: " + call.substring(0, dot));
        }
        String name = call.substring(dot + 1);
        Method method = Arrays.stream(target.getClass().getMethods())
                .filter(m -> m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no such method: " + name));
        Class<?>[] types = method.getParameterTypes();
        boolean promised = types.length > 0 && types[types.length - 1] == Promise.class;
        int count = promised ? types.length - 1 : types.length;
        if (json.length() != count) {
            throw new IllegalArgumentException(name + " takes " + count + " arguments");
        }
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            args.add(argument(types[i], json.isNull(i) ? null : json.get(i)));
        }
        PromiseImpl promise = promised ? new PromiseImpl() : null;
        if (promised) {
            args.add(promise);
            pending.put(call + " #" + ++calls, promise);
        }
        method.invoke(target, args.toArray());
        return promise;
    }

    private static Object argument(Class<?> type, Object value) {
        if (type == String.class) {
            // An object or array stands for its JSON text, as JSON.stringify would give it.
            return value == null ? null : value.toString();
        } else if (type == boolean.class || type == Boolean.class) {
            return value;
        } else if (type == double.class || type == Double.class) {
            return value == null ? null : ((Number) value).doubleValue();
        } else if (type == int.class || type == Integer.class) {
            return value == null ? null : ((Number) value).intValue();
        } else if (type == ReadableArray.class && value instanceof JSONArray) {
            JSONArray items = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                list.add(items.isNull(i) ? null : items.opt(i));
            }
            return JavaOnlyArray.from(list);
        }
        throw new IllegalArgumentException("unsupported parameter type " + type.getName());
    }

    private void system(String command) throws Exception {
        switch (command) {
            case "vpn-consent held":
            case "vpn-consent needed": {
                // VpnService.prepare answers null while the app holds the consent, otherwise the
                // consent dialog's intent (Robolectric starts with the consent not given).
                boolean held = command.endsWith("held");
                ShadowVpnService.setPrepareResult(held ? null : new Intent("com.android.vpndialogs.ConfirmDialog"));
                out.println("system: VPN consent " + (held ? "held" : "needed"));
                return;
            }
            case "vpn-consent revoke": {
                // The system takes the consent back from the running VPN: the service's onRevoke.
                ShadowVpnService.setPrepareResult(new Intent("com.android.vpndialogs.ConfirmDialog"));
                if (vpn.service() != null) {
                    vpn.service().onRevoke();
                    vpn.settle();
                }
                out.println("system: VPN consent revoked");
                return;
            }
            case "vpn-consent grant":
            case "vpn-consent deny": {
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                if (started == null) {
                    out.println("system: no activity was started for a result");
                    return;
                }
                boolean granted = command.endsWith("grant");
                if (granted) {
                    ShadowVpnService.setPrepareResult(null);
                }
                out.println("system: activity result for request " + started.requestCode + ": " + (granted ? "RESULT_OK" : "RESULT_CANCELED"));
                // As React Native's activity does: the result goes to the context's listeners.
                reactContext.onActivityResult(activity, started.requestCode, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                return;
            }
            case "trace-files":
                traceFiles();
                return;
            case "store silent":
            case "store answering": {
                // Whether the Amazon store answers requests at all; its answers stay unpaid.
                boolean answering = command.endsWith("answering");
                PurchasingService.setAnswering(answering);
                out.println("system: the store " + (answering ? "answers" : "gives no answers"));
                return;
            }
            case "network available":
                lastNetwork = vpn.networkAvailable();
                out.println("system: network " + lastNetwork + " available");
                return;
            case "network lost":
                if (lastNetwork != null) {
                    vpn.networkLost(lastNetwork);
                    out.println("system: network " + lastNetwork + " lost");
                }
                return;
            case "status-files":
                statusFiles();
                return;
            case "wifi unmetered":
            case "wifi metered":
                vpn.wifi(command.endsWith(" unmetered"));
                out.println("system: " + command);
                return;
            case "wifi lost":
                vpn.wifiLost();
                out.println("system: Wi-Fi lost");
                return;
            default:
                break;
        }
        String[] words = command.split("\\s+");
        if (words.length == 2 && words[0].equals("advance")) {
            // The clock runs on: the service's timers (expiry, health checks, network settling) fire.
            vpn.advance(Long.parseLong(words[1]));
            out.println("system: clock advanced " + words[1] + " ms");
        } else if (words.length == 5 && words[0].equals("backend") && words[1].equals("session")) {
            // backend session <id> status <code> | backend session <id> delay <ms>
            long id = Long.parseLong(words[2]);
            if (words[3].equals("status")) {
                backend.setSessionStatus(id, Integer.parseInt(words[4]));
            } else {
                backend.setSessionDelay(id, Long.parseLong(words[4]));
            }
            out.println("system: backend session " + id + " " + words[3] + " " + words[4]);
        } else if (words.length == 9 && words[0].equals("backend") && words[1].equals("attempt") && words[3].equals("identity")) {
            // backend attempt <capability> identity <run_id> <client_attempt_id> <server_attempt_id> <session_id> <expires_at>
            backend.registerAttempt(words[2], words[6], words[5], words[4], words[7], words[8]);
            out.println("system: backend attempt " + words[2] + " registered");
        } else if (words.length == 5 && words[0].equals("backend") && words[1].equals("attempt") && words[3].equals("status")) {
            // backend attempt <capability> status <code>
            backend.setAttemptStatus(words[2], Integer.parseInt(words[4]));
            out.println("system: backend attempt " + words[2] + " status " + words[4]);
        } else if (words.length == 2 && words[0].equals("battery")) {
            // battery charging | battery <percent>: what the relay provider's eligibility reads
            BatteryManager battery = app.getSystemService(BatteryManager.class);
            shadowOf(battery).setIsCharging(words[1].equals("charging"));
            if (!words[1].equals("charging")) {
                shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.parseInt(words[1]));
            }
            out.println("system: battery " + words[1]);
        } else if (words.length == 3 && words[0].equals("backend") && words[1].equals("relay-pair")) {
            // backend relay-pair <pair_id>: a pair for the next eligible provider, with its recipient's description
            relayPair(words[2]);
            out.println("system: backend relay pair " + words[2] + " waits for a provider");
        } else if (words.length == 3 && words[0].equals("backend") && words[1].equals("relay-peer")) {
            // backend relay-peer <pair_id>: a pair whose provider has sent its description, for a recipient
            relayTicket = backend.createPair(words[2]).relayTicket;
            backend.sendDescription(words[2], "provider", new JSONObject().put("role", "provider").put("pair_id", words[2])
                    .put("candidates", new JSONArray().put("127.0.0.1")).toString());
            out.println("system: backend relay pair " + words[2] + " has its provider");
        } else if (words.length == 4 && words[0].equals("backend") && words[1].equals("relay-end")) {
            // backend relay-end <pair_id> <reason>: the server ends the pair, as the other side or a limit does
            backend.endPair(words[2], words[3]);
            out.println("system: backend relay pair " + words[2] + " ended: " + words[3]);
        } else if (words.length == 2 && (words[0].equals("screen") || words[0].equals("power-save") || words[0].equals("idle"))) {
            // screen on|off|unlock, power-save on|off, idle on|off: what the power and keyguard
            // managers report, then the system's broadcast of the change
            PowerManager power = app.getSystemService(PowerManager.class);
            boolean on = words[1].equals("on");
            String action;
            if (words[0].equals("screen")) {
                if (words[1].equals("unlock")) {
                    shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
                    action = Intent.ACTION_USER_PRESENT;
                } else {
                    shadowOf(power).setIsInteractive(on);
                    // The keyguard locks as the screen goes off.
                    if (!on) {
                        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
                    }
                    action = on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF;
                }
            } else if (words[0].equals("power-save")) {
                shadowOf(power).setIsPowerSaveMode(on);
                action = PowerManager.ACTION_POWER_SAVE_MODE_CHANGED;
            } else {
                shadowOf(power).setIsDeviceIdleMode(on);
                action = PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED;
            }
            app.sendBroadcast(new Intent(action));
            vpn.settle();
            out.println("system: " + command);
        } else if (words.length == 2 && words[0].equals("install-referrer")) {
            // install-referrer <referrer>: what the store's referrer service answers, clicked and installed now
            Bundle details = new Bundle();
            long now = System.currentTimeMillis() / 1000;
            details.putString("install_referrer", words[1]);
            details.putLong("referrer_click_timestamp_seconds", now);
            details.putLong("install_begin_timestamp_seconds", now);
            ReferrerClientHandle.details = details;
            out.println("system: install referrer " + words[1]);
        } else if (words.length == 2 && words[0].equals("backend") && words[1].equals("relay-wake")) {
            // backend relay-wake: the server asks the provider to wake; its request's id is the wake token
            relayWake = backend.issueWake();
            out.println("system: backend wake request " + relayWake);
        } else {
            throw new IllegalArgumentException("unknown system command: " + command);
        }
    }

    private android.net.Network lastNetwork;

    /** A relay pair the backend assigns to the next eligible provider; its recipient has sent its description. */
    private void relayPair(String pairId) throws Exception {
        backend.createPair(pairId);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "/v3/vpn/relay/pairs/" + pairId + "/signal").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer recipient");
        String description = new JSONObject().put("role", "recipient").put("pair_id", pairId).put("candidates", new JSONArray().put("127.0.0.1")).toString();
        connection.getOutputStream().write(new JSONObject().put("role", "recipient").put("operation", "send")
                .put("message", new JSONObject().put("type", "description").put("payload", description)).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (connection.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("relay pair " + pairId + " refused the description");
        }
    }

    /** Prints the service's status files, the tunnel and the core as the system sees them, and the backend's log. */
    private void statusFiles() throws IOException {
        for (String name : new String[]{"art_vpn_xray_status.json", "art_vpn_relay_provider_status.json", "art_vpn_relay_recipient_status.json"}) {
            File file = new File(app.getNoBackupFilesDir(), name);
            out.println("status file " + name + ": " + (file.exists() ? new String(Files.readAllBytes(file.toPath())) : "none"));
        }
        CoreController core = ArtXrayVpnService.coreController;
        ShadowVpnBuilder.Tunnel tunnel = ShadowVpnBuilder.last;
        out.println("service: " + (vpn.service() != null ? "running" : "stopped") + ", tunnel: " + (tunnel != null && tunnel.isOpen() ? "up " + tunnel.addresses : "down")
                + ", core: " + (core != null && core.getIsRunning() ? "running" : "stopped"));
        out.println("backend log: " + backend.log);
    }

    /** Prints the trace journal's files and their lines, once the trace worker has caught up. */
    private void traceFiles() throws Exception {
        for (TunnelController controller : new TunnelController[]{TunnelController.instance, vpn.serviceTrace}) {
            if (controller != null) {
                controller.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            }
        }
        File[] files = new File(app.getNoBackupFilesDir(), "vpn-session-trace-v1").listFiles();
        if (files == null || files.length == 0) {
            out.println("trace files: none");
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            out.println("trace file " + file.getName());
            if (file.getName().endsWith(".jsonl")) {
                for (String line : Files.readAllLines(file.toPath())) {
                    out.println("  " + line);
                }
            }
        }
    }

    /**
     * Runs the main looper until the pending promises settle or a second passes; prints each
     * settled one, and a new one that still waits as pending.
     */
    private void settle() throws Exception {
        // The system's part: intents started for the service are delivered to it.
        vpn.deliver();
        long deadline = System.currentTimeMillis() + 1000;
        do {
            vpn.deliver();
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.values().stream().allMatch(PromiseImpl::isSettled)) {
                break;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        // A start the module sent as its promise settled reaches the service before the next line.
        vpn.deliver();
        for (Iterator<Map.Entry<String, PromiseImpl>> it = pending.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, PromiseImpl> entry = it.next();
            PromiseImpl promise = entry.getValue();
            if (promise.isSettled()) {
                out.println(entry.getKey() + ": " + (promise.resolved ? "resolved " + json(promise.value) : "rejected " + promise.code + ": " + promise.message));
                keepReceipt(promise);
                it.remove();
            } else if (announced.add(entry.getKey())) {
                out.println(entry.getKey() + ": pending");
            }
        }
    }

    /** A proof's receipt, kept as the JavaScript sends it back to promote (its base fields only), or a trace batch's id. */
    private void keepReceipt(PromiseImpl promise) throws JSONException {
        if (promise.resolved && promise.value instanceof String && ((String) promise.value).contains("\"internetValidated\"")) {
            JSONObject report = new JSONObject((String) promise.value);
            JSONObject base = new JSONObject();
            for (String key : new String[]{"version", "runId", "attemptId", "serverAttemptId", "sessionId", "generation", "receiptId",
                    "bindingDigest", "sourceDigest", "policyDigest", "proofDigest", "expiresAt"}) {
                base.put(key, report.opt(key));
            }
            receipt = base.toString();
        } else if (promise.resolved && promise.value instanceof String && ((String) promise.value).contains("\"batch_id\"")) {
            batchId = new JSONObject((String) promise.value).getString("batch_id");
        }
    }

    static String json(Object value) throws JSONException {
        Object json = jsonValue(value);
        return json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
    }

    private static Object jsonValue(Object value) throws JSONException {
        if (value instanceof JavaOnlyMap) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : ((JavaOnlyMap) value).values.entrySet()) {
                object.put(entry.getKey(), jsonValue(entry.getValue()));
            }
            return object;
        }
        if (value instanceof JavaOnlyArray) {
            JSONArray array = new JSONArray();
            for (Object item : ((JavaOnlyArray) value).values) {
                array.put(jsonValue(item));
            }
            return array;
        }
        return value;
    }
}
