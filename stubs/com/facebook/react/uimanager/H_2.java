// Stand-in: React Native's RootView under an obfuscated name; c and b are the child native
// gesture started and ended calls.
package com.facebook.react.uimanager;

import android.view.MotionEvent;
import android.view.View;

public interface H_2 {
    void c(View view, MotionEvent event);

    void b(View view, MotionEvent event);
}
