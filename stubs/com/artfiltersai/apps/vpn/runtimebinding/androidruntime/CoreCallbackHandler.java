// Stand-in: the native Go core binding's callback interface (gomobile), which the service implements
// to hear when the core loop starts and stops.
package com.artfiltersai.apps.vpn.runtimebinding.androidruntime;

public interface CoreCallbackHandler {
    long startup();

    long shutdown();

    long onEmitStatus(long code, String message);
}
