// Stand-in: React Native's JavaOnlyArray, a WritableArray backed by a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    public final List<Object> values = new ArrayList<>();

    public static JavaOnlyArray from(List<?> list) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.values.addAll(list);
        return array;
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(values);
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        values.add(value);
    }
}
