// Stand-in: React Native's ReadableArrayBuilder.
package com.facebook.react.bridge;

public class ReadableArrayBuilder {
}
