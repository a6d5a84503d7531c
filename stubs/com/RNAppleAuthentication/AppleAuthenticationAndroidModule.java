// Stand-in: react-native-apple-authentication's Android module; a = its current configuration
// (f the nonce).
package com.RNAppleAuthentication;

public class AppleAuthenticationAndroidModule {
    private final Config config = new Config();

    public static Config a(AppleAuthenticationAndroidModule module) {
        return module.config;
    }

    public static final class Config {
        public String f = "";
    }
}
