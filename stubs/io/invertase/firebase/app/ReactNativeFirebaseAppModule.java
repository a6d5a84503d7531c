// Stand-in: React Native Firebase's app module; only the auth-domain map read.
package io.invertase.firebase.app;

import java.util.HashMap;
import java.util.Map;

public class ReactNativeFirebaseAppModule {
    public static final Map<String, String> authDomains = new HashMap<>();
}
