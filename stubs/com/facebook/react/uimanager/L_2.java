// Stand-in: React Native's ThemedReactContext under an obfuscated name; no member is called.
package com.facebook.react.uimanager;

public class L_2 {
}
