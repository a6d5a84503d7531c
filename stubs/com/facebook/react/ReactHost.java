// Stand-in: React Native's ReactHost interface; only the current React context is asked for.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactHost {
    ReactContext getCurrentReactContext();
}
