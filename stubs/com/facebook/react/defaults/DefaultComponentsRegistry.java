// Stand-in: React Native's DefaultComponentsRegistry; registers nothing (no views here).
package com.facebook.react.defaults;

import com.facebook.react.fabric.ComponentFactory;

public final class DefaultComponentsRegistry {
    private DefaultComponentsRegistry() {
    }

    public static void register(ComponentFactory componentFactory) {
    }
}
