// Stand-in: React Native's NativeModule (host bridge): a module the JavaScript reaches by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
