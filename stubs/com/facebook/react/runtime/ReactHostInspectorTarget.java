// Stand-in: React Native's ReactHostInspectorTarget; frame timings are not recorded.
package com.facebook.react.runtime;

public class ReactHostInspectorTarget {
    public void recordFrameTimings(com.facebook.react.devsupport.inspector.FrameTimingSequence sequence) {
    }
}
