// Stand-in: Firebase components' DeferredHandler, which R8 merged under this React Native name; no
// member is called.
package com.facebook.react.uimanager;

public interface b_2 {
}
