package app.referrer;

import app.install.ReferrerClientHandle;
import app.install.ReferrerStateListener;
import app.vpn.work.VpnTaskRunnable;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;

import j7.q_2;

import kotlin.jvm.functions.Function2;

/**
 * The install referrer client's listener for one getInstallReferrer call. gate holds the call's
 * result callback (a StartAttemptInvoker) until the result is delivered. Once the client is
 * connected the details are read on the module's worker; a client that can't connect, or loses its
 * service first, answers "unavailable".
 */
public final class ReferrerCallback implements ReferrerStateListener {
    public final ArtVpnNativeModule module;
    public final ReferrerClientHandle client;
    public final q_2 gate;

    public ReferrerCallback(ArtVpnNativeModule module, ReferrerClientHandle client, q_2 gate) {
        this.module = module;
        this.client = client;
        this.gate = gate;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        Function2 result = (Function2) gate.a;
        if (result == null) {
            return;
        }
        if (responseCode != ReferrerClientHandle.OK) {
            result.invoke(null, "unavailable");
            return;
        }
        module.worker.execute(new VpnTaskRunnable(client, module, result, 10));
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        Function2 result = (Function2) gate.a;
        if (result != null) {
            result.invoke(null, "unavailable");
        }
    }

    /** Ends the client's connection once the result is delivered. */
    public void close() {
        client.endConnection();
    }
}
