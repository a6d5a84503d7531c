// Stand-in: fbjni's HybridData, the native peer of a hybrid object; nothing native is here.
package com.facebook.jni;

public class HybridData {
}
