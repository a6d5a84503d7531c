/*
 * Dispatches one deferred action chosen by kind. a() casts target and argument to the types that
 * kind expects, so a target or argument of the wrong type fails with ClassCastException. Kind 0
 * returns the result of sending a relay provider config. Kinds 1, 2 and 4 drive the VPN service's
 * relay: a manual wake by token, a status hand-off, and teardown on Wi-Fi loss. Kind 3 runs a
 * wrapped action at most once, and kind 5 and every other kind delegate elsewhere, the latter
 * closing a modal on back. Every kind but 0 returns Unit.INSTANCE.
 */
package app.journal;

import app.nativesupport.NativeSupport;
import app.relay2.ManualWakeReplayGuard;
import app.relay2.RelayNativeStatus;
import app.relay2.RelaySessionManager;

import android.graphics.Canvas;
import android.os.ParcelFileDescriptor;

import b.j_2;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.artfiltersai.apps.vpn.ArtXrayVpnService;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.modal.ReactModalHostManager;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class ActionRunnable implements i7.a_2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The constructor takes target first and kind second, unlike the field order, so callers must
     * pass them in this order.
     */
    public ActionRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                return ArtVpnNativeModule.sendRelayProviderConfig((ArtVpnNativeModule) this.target, (String) this.argument);
            case 1:
                // Manual wake: the relay is considered only when the tunnel is up with an open tun
                // descriptor, relay is enabled and the recorded owner is promoted.
                ArtXrayVpnService artXrayVpnService = (ArtXrayVpnService) this.target;
                String token = (String) this.argument;
                XrayStatePoller relayWakeTask;
                AtomicBoolean relayEnabled;
                try {
                    RelaySessionManager relay = artXrayVpnService.relayController;
                    // The wake task and enabled flag read here are the ones rescheduled after a
                    // normal exit; the catch path re-reads the service fields instead.
                    relayWakeTask = artXrayVpnService.relayWakeTask;
                    relayEnabled = artXrayVpnService.relayEnabled;
                    if (ArtXrayVpnService.tunnelUp.get()) {
                        ParcelFileDescriptor parcelFileDescriptor = artXrayVpnService.tunFd;
                        if (parcelFileDescriptor != null && parcelFileDescriptor.getFd() >= 0 && relayEnabled.get()) {
                            kotlin.Pair relayOwner = artXrayVpnService.relayOwner;
                            // A null relayOwner counts as promoted, so the wake goes on without an
                            // owner check.
                            boolean ownerPromoted = relayOwner == null
                                    || artXrayVpnService.isPromotedOwner(((Number) relayOwner.getFirst()).longValue(), (String) relayOwner.getSecond());
                            if (ownerPromoted && relay != null) {
                                boolean active;
                                // Reads activeSession under the relay's own monitor so the check
                                // sees a consistent session.
                                synchronized (relay) {
                                    active = relay.activeSession != null;
                                }
                                // A manual wake only starts the relay when no session is active and the token is new.
                                if (!active) {
                                    ManualWakeReplayGuard manualWakeReplayGuard = artXrayVpnService.relayManualWakeReplayGuard;
                                    if (manualWakeReplayGuard.acceptToken(token)) {
                                        // A heartbeat follows only a start that returned true, but
                                        // the resulting state is reported either way.
                                        if (relay.startWithToken(artXrayVpnService.snapshotNetwork(), token)) {
                                            relay.heartbeat(artXrayVpnService.snapshotNetwork());
                                        }
                                        artXrayVpnService.handleRelayStatus(relay.getState());
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable failure) {
                    // Any failure stops the relay with reason internal_error. If that stop itself
                    // throws, the wake task is still rescheduled before the stop failure
                    // propagates, and the first failure is dropped.
                    try {
                        artXrayVpnService.stopRelayWithReason("internal_error");
                    } catch (Throwable stopFailure) {
                        if (artXrayVpnService.relayEnabled.get()) {
                            artXrayVpnService.mainHandler.removeCallbacks(artXrayVpnService.relayWakeTask);
                            artXrayVpnService.postDelayedOnMain(artXrayVpnService.relayWakeTask);
                        }
                        throw stopFailure;
                    }
                    if (artXrayVpnService.relayEnabled.get()) {
                        artXrayVpnService.mainHandler.removeCallbacks(artXrayVpnService.relayWakeTask);
                        artXrayVpnService.postDelayedOnMain(artXrayVpnService.relayWakeTask);
                    }
                    return Unit.INSTANCE;
                }
                // Removing pending callbacks before posting keeps a single delayed wake queued on
                // the main handler; no reschedule happens once relay is disabled.
                if (relayEnabled.get()) {
                    artXrayVpnService.mainHandler.removeCallbacks(relayWakeTask);
                    artXrayVpnService.postDelayedOnMain(relayWakeTask);
                }
                return Unit.INSTANCE;
            case 2:
                ((ArtXrayVpnService) this.target).handleRelayStatus((RelayNativeStatus) this.argument);
                return Unit.INSTANCE;
            case 3:
                // The compareAndSet from false to true lets at most one call sharing this flag run
                // the action; later calls return without running it.
                AtomicBoolean once = (AtomicBoolean) this.target;
                i7.a_2 action = (i7.a_2) this.argument;
                if (once.compareAndSet(false, true)) {
                    action.a();
                }
                return Unit.INSTANCE;
            case 4:
                AtomicBoolean wifiLost = (AtomicBoolean) this.target;
                RelaySessionManager relay = (RelaySessionManager) this.argument;
                wifiLost.set(true);
                RelayNativeStatus status;
                // Releasing the session and replacing the state happen together under the relay's
                // monitor, so a reader holding that monitor never sees a released session with the
                // old state.
                synchronized (relay) {
                    relay.releaseSession("wifi_lost", true);
                    status = relay.state = new RelayNativeStatus("ineligible", "wifi_lost", 0L, 0L);
                }
                // The status callback runs after the monitor is released, and a throwing callback
                // is passed to NativeSupport.wrapFailure.
                try {
                    relay.onStatusChanged.invoke(status);
                } catch (Throwable callbackFailure) {
                    NativeSupport.wrapFailure(callbackFailure);
                }
                return Unit.INSTANCE;
            case 5:
                h3.k_2.c((h3.k_2) this.target, (Canvas) this.argument);
                return Unit.INSTANCE;
            default:
                // Back press on a modal: the host's listener must be set, and its three stored
                // fields are forwarded with the back event to ReactModalHostManager; without a
                // listener, IllegalStateException is thrown.
                j3.f_2 modalHost = (j3.f_2) this.target;
                j_2 backEvent = (j_2) this.argument;
                j3.d_2 listener = modalHost.d;
                if (listener != null) {
                    E0.i closeListener = (E0.i) listener;
                    ReactModalHostManager.b((EventDispatcher) closeListener.b,
                            (com.facebook.react.uimanager.L_2) closeListener.c, (j3.f_2) closeListener.d, backEvent);
                    return Unit.INSTANCE;
                }
                throw new IllegalStateException("onRequestClose callback must be set if back key is expected to close the modal");
        }
    }
}
