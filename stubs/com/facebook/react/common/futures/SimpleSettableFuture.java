// Stand-in: React Native's SimpleSettableFuture; no member is called.
package com.facebook.react.common.futures;

public class SimpleSettableFuture<T> {
}
