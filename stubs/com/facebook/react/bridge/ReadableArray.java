// Stand-in: React Native's ReadableArray, backed by a plain Java list; only toArrayList is called.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
