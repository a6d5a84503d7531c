// Stand-in: React Native's ReactSoftExceptionLogger; logs to stderr.
package com.facebook.react.bridge;

public final class ReactSoftExceptionLogger {
    public static void logSoftException(String category, Throwable cause) {
        System.err.println(category + ": " + cause);
    }
}
