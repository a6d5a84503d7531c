package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.journal.TunnelController;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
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
 * `name [json arguments]`, printing its promise's result) and the system's (`system ...`).
 */
public final class Driver {
    private final PrintStream out;
    private final Application app;
    public final ReactApplicationContext reactContext;
    public final NativeModule module;
    private final Activity activity;
    private final Map<String, PromiseImpl> pending = new LinkedHashMap<>();
    private final Set<String> announced = new HashSet<>();
    private int calls;

    public Driver(Application app, PrintStream out) {
        this.app = app;
        this.out = out;
        reactContext = new ReactApplicationContext(app);
        // As React Native does: the app's package gives the host its module.
        module = new J0.a_2(2).createNativeModules(reactContext).get(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext.onHostResume(activity);
        out.println("Mod created: " + module.getClass().getName() + " (" + module.getName() + ")");
    }

    /** Runs one script line; for a call, returns its promise (null for a method without one). */
    public PromiseImpl run(String line) throws Exception {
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
    private PromiseImpl call(String name, JSONArray json) throws Exception {
        Method method = Arrays.stream(module.getClass().getMethods())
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
            pending.put(name + " #" + ++calls, promise);
        }
        method.invoke(module, args.toArray());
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
            default:
                throw new IllegalArgumentException("unknown system command: " + command);
        }
    }

    /** Prints the trace journal's files and their lines, once the trace worker has caught up. */
    private void traceFiles() throws Exception {
        TunnelController controller = TunnelController.instance;
        if (controller != null) {
            controller.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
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
    private void settle() throws InterruptedException, JSONException {
        long deadline = System.currentTimeMillis() + 1000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.values().stream().allMatch(PromiseImpl::isSettled)) {
                break;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        for (Iterator<Map.Entry<String, PromiseImpl>> it = pending.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, PromiseImpl> entry = it.next();
            PromiseImpl promise = entry.getValue();
            if (promise.isSettled()) {
                out.println(entry.getKey() + ": " + (promise.resolved ? "resolved " + json(promise.value) : "rejected " + promise.code + ": " + promise.message));
                it.remove();
            } else if (announced.add(entry.getKey())) {
                out.println(entry.getKey() + ": pending");
            }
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
        return value;
    }
}
