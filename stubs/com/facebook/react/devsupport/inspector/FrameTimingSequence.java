// Stand-in: React Native's FrameTimingSequence.
package com.facebook.react.devsupport.inspector;

public class FrameTimingSequence {
}
