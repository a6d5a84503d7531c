/*
 * Runs one of two service jobs, with one constructor per job that fills the same generic fields
 * with different types; run casts them back according to mode. The attempt job checks that the
 * session is alive and that the ProofRunner is still the service's current one, both before and
 * after producing its JSON. It then sends code 0 with the result and a delivery binder, or code 1
 * with a diagnostic string. The start job stores config and session health, then either starts the
 * tunnel or, if it is already up, refreshes status; both paths post expiry scheduling. Any
 * throwable there is recorded in the start diagnostics file and the service is torn down.
 */
package app.journal;

import U6.g_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import app.nativesupport.NativeSupport;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;
import com.google.android.gms.internal.measurement.K1_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Mode 0 delivers an attempt or promote result to the caller's receiver; mode 1 starts the tunnel.
 */
public final class ServiceStartTask implements Runnable {
    public final int mode;
    public final ArtXrayVpnService service;
    public final Intent intent;
    /**
     * session, proof, trace and receiver hold different types per mode, for example trace is a
     * SessionController in mode 0 but the allowed-apps List in mode 1. Because run casts by mode,
     * each value must be built through the matching constructor.
     */
    public final Object session;
    public final Object proof;
    /**
     * In mode 0 this holds the attempt request rather than a tunnel config.
     */
    public final String configJson;
    public final Object trace;
    public final Object receiver;

    /**
     * The Long becomes the deadline handed to SessionExpiryAction, and the list is the
     * allowed-apps list given to startTunnel.
     */
    public ServiceStartTask(ArtXrayVpnService artXrayVpnService, String configJson, SessionHealth sessionHealth, NetworkStrategy networkStrategy, Intent intent, List list, Long l) {
        this.mode = 1;
        this.service = artXrayVpnService;
        this.configJson = configJson;
        this.session = sessionHealth;
        this.proof = networkStrategy;
        this.intent = intent;
        this.trace = list;
        this.receiver = l;
    }

    /**
     * attemptRequest is the binding checked by matchesBinding, or for a promote intent the JSON
     * passed to confirm and later extended.
     */
    public ServiceStartTask(ArtXrayVpnService artXrayVpnService, SessionResult sessionResult, ProofRunner proofRunner, Intent intent, String attemptRequest, SessionController sessionController, ResultReceiver resultReceiver) {
        this.mode = 0;
        this.service = artXrayVpnService;
        this.session = sessionResult;
        this.proof = proofRunner;
        this.intent = intent;
        this.configJson = attemptRequest;
        this.trace = sessionController;
        this.receiver = resultReceiver;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        if (mode == 0) {
            ArtXrayVpnService artXrayVpnService = this.service;
            SessionResult sessionResult = (SessionResult) this.session;
            ProofRunner proofRunner = (ProofRunner) this.proof;
            Intent intent = this.intent;
            String str = this.configJson;
            SessionController sessionController = (SessionController) this.trace;
            ResultReceiver resultReceiver = (ResultReceiver) this.receiver;
            Exception exc;
            try {
                // If the attempt is no longer alive or the runner was replaced, the exception
                // falls through to the failure reply with code 1.
                artXrayVpnService.ensureAttemptAlive(sessionResult);
                if (artXrayVpnService.proofRunner != proofRunner) {
                    throw new IllegalStateException("Check failed.");
                }
                String result;
                // A non-promote action runs the proof and reports its JSON. A promote action
                // instead confirms the request, sets expiryNoticeShown, and echoes the request
                // with promoted=true and the registry record's deadline added.
                if (!Intrinsics.areEqual(intent.getAction(), "com.artfiltersai.apps.vpn.XRAY_PROMOTE_ATTEMPT")) {
                    if (!proofRunner.matchesBinding(str)) {
                        throw new IllegalStateException("Check failed.");
                    }
                    result = proofRunner.prove().toReportJson();
                } else {
                    if (!proofRunner.confirm(str)) {
                        throw new IllegalStateException("Check failed.");
                    }
                    artXrayVpnService.expiryNoticeShown = true;
                    ArtXrayVpnService.traceEvent(sessionController, "native_promoted", new Pair[]{new Pair("result", "ok")});
                    result = new JSONObject(str).put("promoted", true).put("deadlineElapsedRealtimeMs", artXrayVpnService.attemptRegistry().findRecord(sessionResult.key).deadline).toString();
                }
                Intrinsics.checkNotNull(result);
                // The attempt may have been replaced while the result was produced.
                artXrayVpnService.ensureAttemptAlive(sessionResult);
                if (artXrayVpnService.proofRunner != proofRunner) {
                    throw new IllegalStateException("Check failed.");
                }
                boolean promote = Intrinsics.areEqual(intent.getAction(), "com.artfiltersai.apps.vpn.XRAY_PROMOTE_ATTEMPT");
                // The result JSON must contain receiptId; getString throws otherwise, and the
                // caller gets the failure reply instead.
                String receiptId = new JSONObject(result).getString("receiptId");
                // The digest covers the exact result string sent in the bundle. It is stored
                // together with the promote flag and a DeferredTask for this receipt in the state
                // behind the binder.
                String sha256String = NativeSupport.sha256String(result);
                DeferredTask deferredTask = new DeferredTask(artXrayVpnService, sessionResult, proofRunner, receiptId);
                Intrinsics.checkNotNullParameter(sha256String, "resultDigest");
                K1_2 deliveryState = new K1_2();
                deliveryState.a = promote;
                deliveryState.b = sha256String;
                deliveryState.c = deferredTask;
                ExactAttemptBinder exactAttemptBinder = new ExactAttemptBinder(deliveryState);
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putBinder("attempt_delivery_guard", exactAttemptBinder);
                // Success uses result code 0 with keys result and attempt_delivery_guard; the
                // failure path below uses code 1 with key diagnostic.
                resultReceiver.send(0, bundle);
                return;
            } catch (Exception e) {
                exc = e;
            }
            // Only Exception is caught, so an Error thrown above propagates and no reply is sent.
            if (Intrinsics.areEqual(intent.getAction(), "com.artfiltersai.apps.vpn.XRAY_PROMOTE_ATTEMPT")) {
                ArtXrayVpnService.traceEvent(sessionController, "native_promoted", new Pair("result", "failed"), new Pair("reason", "owner_lost"));
            }
            Log.w("ArtXrayVpnService", "stage=attempt_operation_failed reason=" + exc.getMessage());
            Bundle failureBundle = new Bundle();
            String diagnostic;
            // Promote failures always report owner_rejected, whatever the exception was.
            if (Intrinsics.areEqual(intent.getAction(), "com.artfiltersai.apps.vpn.XRAY_PROMOTE_ATTEMPT")) {
                diagnostic = "owner_rejected";
            } else if (Intrinsics.areEqual(exc.getMessage(), "Proof owner cancelled, expired or replaced")) {
                diagnostic = "owner_invalid";
            } else {
                // The runner's own failureReason wins. Otherwise the reason is inferred in this
                // order: the deadline message gives timeout, step "owner" gives invalid, a message
                // passing the "Wrong " check gives mismatch, and anything else gives
                // response_invalid. For example, no failureReason, step "owner" and message "Wrong
                // key" yield invalid, because the step test comes first. The chosen reason is then
                // combined with the step name.
                String reason = proofRunner.failureReason;
                if (reason == null) {
                    if (Intrinsics.areEqual(exc.getMessage(), "Proof deadline exceeded")) {
                        reason = "timeout";
                    } else if (proofRunner.step.equals("owner")) {
                        reason = "invalid";
                    } else {
                        String message = exc.getMessage();
                        if (message != null && s7.m_2.I(message, "Wrong ", false)) {
                            reason = "mismatch";
                        } else {
                            reason = "response_invalid";
                        }
                    }
                }
                diagnostic = com.margelo.nitro.iap.f_2.h(proofRunner.step, "_", reason);
            }
            failureBundle.putString("diagnostic", diagnostic);
            resultReceiver.send(1, failureBundle);
            return;
        }
        ArtXrayVpnService artXrayVpnService2 = this.service;
        String configJson = this.configJson;
        SessionHealth sessionHealth = (SessionHealth) this.session;
        NetworkStrategy networkStrategy = (NetworkStrategy) this.proof;
        Intent intent = this.intent;
        List allowedApps = (List) this.trace;
        Long l = (Long) this.receiver;
        Object outcome;
        try {
            // Config and health are stored first, so even the already-running branch replaces
            // them, and a later network reconnect uses this config.
            artXrayVpnService2.tunnelConfigJson = configJson;
            artXrayVpnService2.sessionHealth = sessionHealth;
            // Fresh start: a trace is started, tagged with the session id when health is present,
            // status is written with a false flag, the tunnel is started, and expiry scheduling is
            // posted with mode 1.
            if (!ArtXrayVpnService.tunnelUp.get()) {
                if (sessionHealth == null) {
                    artXrayVpnService2.startTrace(intent, "legacy");
                } else {
                    artXrayVpnService2.startTrace(intent, "legacy", new Pair[]{new Pair("session_id", String.valueOf(sessionHealth.sessionId))});
                }
                Context applicationContext = artXrayVpnService2.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                XrayVpnControlKt.writeXrayStatus(applicationContext, null, false);
                artXrayVpnService2.startTunnel(configJson, networkStrategy, allowedApps, new VpnServiceAction(artXrayVpnService2, 19));
                artXrayVpnService2.postOnMain(new SessionExpiryAction(artXrayVpnService2, l, sessionHealth, 1));
            } else {
                // Already running: no new tunnel is started. The stop reason is cleared, status is
                // written with a true flag, and scheduling is posted with mode 0.
                Log.i("ArtXrayVpnService", "stage=start_skip reason=already_running");
                ArtXrayVpnService.stopReason = null;
                Context applicationContext2 = artXrayVpnService2.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                XrayVpnControlKt.writeXrayStatus(applicationContext2, null, true);
                artXrayVpnService2.postOnMain(new SessionExpiryAction(artXrayVpnService2, l, sessionHealth, 0));
            }
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            // Any Throwable, Errors included, is captured here instead of escaping run, and is
            // handled by the block below.
            outcome = NativeSupport.createFailure(th);
        }
        Throwable failure = g_2.a(outcome);
        if (failure != null) {
            // A failure is traced as core_failed and, when a session controller exists, that
            // controller is asked to stop with native_start_failed.
            artXrayVpnService2.traceStage("core_failed", new Pair("result", "failed"), new Pair("reason", "native_start_failed"));
            SessionController sessionController2 = artXrayVpnService2.trace;
            if (sessionController2 != null) {
                sessionController2.requestStop("service", "native_start_failed");
            }
            File noBackupFilesDir = artXrayVpnService2.getApplicationContext().getNoBackupFilesDir();
            Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "getNoBackupFilesDir(...)");
            // The phase already recorded in the diagnostic file is kept; when no record can be
            // read, service_received is used.
            JSONObject readLegacyStartDiagnostic = LegacyStartDiagnostics.readLegacyStartDiagnostic(noBackupFilesDir, 0L);
            File noBackupFilesDir2 = artXrayVpnService2.getApplicationContext().getNoBackupFilesDir();
            Intrinsics.checkNotNullExpressionValue(noBackupFilesDir2, "getNoBackupFilesDir(...)");
            String phase;
            if (readLegacyStartDiagnostic == null || (phase = readLegacyStartDiagnostic.optString("phase")) == null) {
                phase = "service_received";
            }
            // The failure type picks the category written with the phase: SecurityException gives
            // security, IllegalArgumentException gives invalid, IOException gives io,
            // IllegalStateException gives state, and anything else gives other.
            LegacyStartDiagnostics.writeLegacyStartDiagnostic(noBackupFilesDir2, phase, failure instanceof SecurityException ? "security" : failure instanceof IllegalArgumentException ? "invalid" : failure instanceof IOException ? "io" : failure instanceof IllegalStateException ? "state" : "other");
            String message = failure.getMessage();
            if (message == null) {
                message = "Failed to start Xray VPN tunnel.";
            }
            // The stop message falls back to fixed text when the failure has none; the tunnel is
            // then torn down and the service lifetime released.
            XrayVpnControlKt.markXrayStopped(message);
            Log.e("ArtXrayVpnService", "stage=start_failed reason=" + failure.getMessage());
            ArtXrayVpnService.teardownTunnel(artXrayVpnService2);
            artXrayVpnService2.releaseLifetime();
        }
    }
}
