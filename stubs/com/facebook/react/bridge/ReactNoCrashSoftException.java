// Stand-in: React Native's ReactNoCrashSoftException.
package com.facebook.react.bridge;

public class ReactNoCrashSoftException extends RuntimeException {
    public ReactNoCrashSoftException(String message, Throwable cause) {
        super(message, cause);
    }
}
