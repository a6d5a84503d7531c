// Stand-in: React Native's HermesInstance, the JavaScript runtime factory; no JavaScript runs here.
package com.facebook.react.runtime.hermes;

import com.facebook.jni.HybridData;

public class HermesInstance {
    public HermesInstance(HybridData hybridData) {
    }

    public static HybridData initHybrid(boolean allocInOldGenBeforeTTI) {
        return new HybridData();
    }
}
