package app.referrer;

import android.os.Bundle;

import app.install.ReferrerClientHandle;
import app.install.ReferrerStateListener;
import app.journal.InstallReferrerSnapshot;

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
        // joined to VpnTaskRunnable kind 10 once it compiles
        module.worker.execute(() -> {
            try {
                Bundle bundle = client.fetchDetails().bundle;
                String referrer = bundle.getString("install_referrer");
                String version = bundle.getString("install_version");
                InstallReferrerSnapshot snapshot = new InstallReferrerSnapshot(referrer.substring(0, Math.min(referrer.length(), 4096)),
                        bundle.getLong("referrer_click_timestamp_seconds"), bundle.getLong("referrer_click_timestamp_server_seconds"),
                        bundle.getLong("install_begin_timestamp_seconds"), bundle.getLong("install_begin_timestamp_server_seconds"),
                        version == null ? null : version.substring(0, Math.min(version.length(), 64)), bundle.getBoolean("google_play_instant"));
                module.cacheInstallReferrerSnapshot(snapshot);
                result.invoke(snapshot, "success");
            } catch (Exception e) {
                result.invoke(null, "unavailable");
            }
        });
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
