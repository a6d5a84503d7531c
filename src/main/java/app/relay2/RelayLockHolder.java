/*
 * Ties releasing a wake lock to a held token. The lock is released when the caller passes the very
 * same token object, or through clear whenever any token is held.
 */
package app.relay2;

import android.os.PowerManager;

import app.vpn.work.TimedWakeLock;
import kotlin.ResultKt;

public final class RelayLockHolder {
    public Object heldToken;
    public final TimedWakeLock wakeLockHolder;

    public RelayLockHolder(TimedWakeLock wakeLockHolder) {
        this.wakeLockHolder = wakeLockHolder;
    }

    public final synchronized void releaseIfOwner(Object token) {
        // Compares by identity, so an equal but distinct token object does not release the lock.
        if (this.heldToken != token) {
            return;
        }
        this.heldToken = null;
        releaseWakeLock();
    }

    public final synchronized void clear() {
        if (this.heldToken == null) {
            return;
        }
        this.heldToken = null;
        releaseWakeLock();
    }

    /**
     * Not synchronized itself; its two callers hold the monitor. If isHeld or release throws,
     * release is tried once more, and a second failure is discarded.
     */
    public final void releaseWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLockHolder.wakeLock;
        try {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Throwable error) {
            try {
                wakeLock.release();
            } catch (Throwable releaseError) {
                ResultKt.createFailure(releaseError);
            }
        }
    }
}
