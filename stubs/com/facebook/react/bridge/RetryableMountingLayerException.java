// Stand-in: React Native's RetryableMountingLayerException.
package com.facebook.react.bridge;

public class RetryableMountingLayerException extends RuntimeException {
}
