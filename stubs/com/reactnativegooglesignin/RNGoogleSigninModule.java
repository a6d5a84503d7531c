// Stand-in: react-native-google-signin's RNGoogleSigninModule; its obfuscated statics: f = the
// pending scopes/sign-in operation, g = the pending token operation, i = settle the sign-in task,
// j = retry the token request, a = start the sign-in activity. Nothing is signed in here.
package com.reactnativegooglesignin;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.google.android.gms.tasks.Task;

public class RNGoogleSigninModule extends ReactContextBaseJavaModule {
    /** A pending promise with its error code (a = promise, b = code); b(value) resolves it. */
    public static final class PendingOperation {
        public Promise a;
        public String b;

        public void b(Object value) {
            Promise promise = a;
            a = null;
            b = null;
            if (promise != null) {
                promise.resolve(value);
            }
        }
    }

    private final PendingOperation scopes = new PendingOperation();
    private final PendingOperation token = new PendingOperation();

    public RNGoogleSigninModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNGoogleSignin";
    }

    public static PendingOperation f(RNGoogleSigninModule module) {
        return module.scopes;
    }

    public static PendingOperation g(RNGoogleSigninModule module) {
        return module.token;
    }

    public static void i(RNGoogleSigninModule module, Task task, PendingOperation operation) {
    }

    public static void j(RNGoogleSigninModule module) {
    }

    public static void a(RNGoogleSigninModule module, android.app.Activity activity) {
    }
}
