// Stand-in: React Native's DefaultTurboModuleManagerDelegate; only its Builder is made (the host
// stand-in makes no TurboModule manager).
package com.facebook.react.defaults;

public class DefaultTurboModuleManagerDelegate {
    private DefaultTurboModuleManagerDelegate() {
    }

    public static class Builder {
    }
}
