// Stand-in: React Native's com.facebook.react.runtime.ReactInstance; nothing of it is called.
package com.facebook.react.runtime;

public class ReactInstance {
}
