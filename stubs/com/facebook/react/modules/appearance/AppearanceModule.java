// Stand-in: React Native's AppearanceModule; b (its lambda's body) does nothing here.
package com.facebook.react.modules.appearance;

public class AppearanceModule {
    public static Object b(AppearanceModule module) {
        return kotlin.Unit.INSTANCE;
    }
}
