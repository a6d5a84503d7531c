/*
 * Runnable that makes one of three ArtVpnNativeModule promise calls with the stored module,
 * promise and trace.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.Promise;

public final class VpnCallTask implements Runnable {
    // Chosen by the constructor used; selects which module call run() makes.
    public final int mode;

    /**
     * The order module, promise, trace selects runPromiseCommand. The three constructors differ
     * only in parameter order, so swapping arguments at a call site changes which module call
     * runs.
     */
    public VpnCallTask(ArtVpnNativeModule module, Promise promise, String trace) {
        this.mode = 2;
        this.module = module;
        this.promise = promise;
        this.trace = trace;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode){
            case 0:
                ArtVpnNativeModule.runPromiseTask(this.module, this.promise, this.trace);
                return;
            case 1:
                ArtVpnNativeModule.runPromiseQuery(this.module, this.promise, this.trace);
                return;
            default:
                // Mode 2 reaches this call through the default branch.
                ArtVpnNativeModule.runPromiseCommand(this.module, this.promise, this.trace);
        }
    }

    public final ArtVpnNativeModule module;
    public final Promise promise;
    public final String trace;

    /**
     * The order module, trace, promise selects runPromiseTask.
     */
    public VpnCallTask(ArtVpnNativeModule module, String trace, Promise promise) {
        this.mode = 0;
        this.module = module;
        this.trace = trace;
        this.promise = promise;
    }

    /**
     * The order trace, promise, module selects runPromiseQuery.
     */
    public VpnCallTask(String trace, Promise promise, ArtVpnNativeModule module) {
        this.mode = 1;
        this.trace = trace;
        this.promise = promise;
        this.module = module;
    }
}
