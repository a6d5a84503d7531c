/*
 * Receives the outcome of a VPN attempt as a ResultReceiver and settles a React Native promise at
 * most once. The AtomicBoolean comes in through the constructor, and only the call that first
 * flips it proceeds; that call also removes timeoutTask from the handler. A success result is
 * resolved only after AttemptDeliveryRequest confirms delivery and the policy's owner record still
 * fits the attempt held in SessionConfig. Every other path rejects the promise with a diagnostic.
 */
package app.journal;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.facebook.react.bridge.Promise;

import app.nativesupport.NativeSupport;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AttemptResultReceiver extends ResultReceiver {
    public final AtomicBoolean completed;
    public final Handler handler;
    public final SessionConfig attemptHolder;
    public final Promise promise;
    public final boolean promote;
    public final Runnable timeoutTask;

    public AttemptResultReceiver(Handler handler, AtomicBoolean completed, Runnable timeoutTask, SessionConfig sessionConfig, Promise promise, boolean promote) {
        super(handler);
        this.handler = handler;
        this.completed = completed;
        this.timeoutTask = timeoutTask;
        this.attemptHolder = sessionConfig;
        this.promise = promise;
        this.promote = promote;
    }

    @Override // android.os.ResultReceiver
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        boolean delivered;
        if (this.completed.compareAndSet(false, true)) {
            this.handler.removeCallbacks(this.timeoutTask);
            String result = resultData != null ? resultData.getString("result") : null;
            IBinder guard = resultData != null ? resultData.getBinder("attempt_delivery_guard") : null;
            // Success needs result code 0 and both a result string and a guard binder in the
            // bundle. A null bundle or any missing field skips straight to the rejection.
            if (resultCode == 0 && result != null && guard != null) {
                Object wrapFailure;
                AttemptDeliveryRequest ensureDelivery = new AttemptDeliveryRequest(guard, this.promote, result);
                SessionResult sessionResult = this.attemptHolder.source;
                boolean z = false;
                try {
                    if (((Boolean) ensureDelivery.a()).booleanValue()) {
                        SessionResult record = this.attemptHolder.policy.getOwnerRecord();
                        if (record != null) {
                            long j = record.credentialDeadline;
                            long longValue = ((Number) ElapsedRealtimeClock.ELAPSED_REALTIME.a()).longValue();
                            boolean isActive = this.attemptHolder.active;
                            // When the attempt is already active, only promoted counts as a good
                            // state; otherwise native_up is accepted as well.
                            Set of = isActive ? V6.B.t("promoted") : V6.B.u(new String[]{"native_up", "promoted"});
                            // All conditions must hold. The record's key must pass j7.h.b against
                            // the attempt's key. Generation and credential deadline must equal the
                            // attempt's, and the record must be accepted with its state in the set
                            // above. The current time must be before both deadlines, and the
                            // credential deadline must still be ahead. For example, now=1000,
                            // deadlineMs=4000, record.deadline=5000 and credentialDeadline=3000
                            // pass the time checks, while now=3000 fails the last one.
                            if (j7.h.b(record.key, sessionResult.key) && record.generation == sessionResult.generation && j == sessionResult.credentialDeadline && record.accepted && of.contains(record.state) && longValue < this.attemptHolder.deadlineMs && longValue < record.deadline && j > longValue) {
                                z = true;
                            }
                        }
                    }
                    wrapFailure = Boolean.valueOf(z);
                } catch (Throwable th) {
                    wrapFailure = NativeSupport.wrapFailure(th);
                }
                if (!(wrapFailure instanceof kotlin.Result.Failure)) {
                    delivered = ((Boolean) wrapFailure).booleanValue();
                } else {
                    delivered = false;
                }
                if (delivered) {
                    this.promise.resolve(result);
                    return;
                }
            }
            // Reached for a non-zero code, missing fields, a failed delivery or a failed check. A
            // missing diagnostic falls back to delivery_rejected.
            String diagnostic = resultData != null ? resultData.getString("diagnostic") : null;
            this.promise.reject("VPN_ATTEMPT_REJECTED", "ARTVPN_DIAGNOSTIC:".concat(diagnostic != null ? diagnostic : "delivery_rejected"));
        }
    }
}
