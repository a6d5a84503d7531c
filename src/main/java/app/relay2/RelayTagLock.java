/*
 * Guards a wake lock with a tag string. A valid tag acquires the lock with a 60-second timeout,
 * and the same tag may renew it. A different tag is refused while one is held. Release goes
 * through the matching tag or clear. The public methods are synchronized, so tag checks and wake
 * lock calls run under one monitor.
 */
package app.relay2;

import android.os.PowerManager;

import app.vpn.work.TimedWakeLock;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class RelayTagLock {
    /**
     * The pattern string allows 1 to 128 ASCII letters, digits or hyphens, from start to end.
     */
    public static final s7.e TAG_PATTERN = new s7.e("^[A-Za-z0-9-]{1,128}$");
    public String heldTag;
    public final TimedWakeLock wakeLockHolder;

    public RelayTagLock(TimedWakeLock wakeLockHolder) {
        this.wakeLockHolder = wakeLockHolder;
    }

    public final synchronized boolean acquire(String tag) {
        if (!TAG_PATTERN.a(tag)) {
            return false;
        }
        String held = this.heldTag;
        // Passing the tag already held is not refused: it takes the wake lock again and keeps the
        // tag.
        if (held != null && !held.equals(tag)) {
            return false;
        }
        if (!acquireWakeLock()) {
            return false;
        }
        // The tag is recorded only after the wake lock is taken, so a failed acquire leaves the
        // held tag as it was.
        this.heldTag = tag;
        return true;
    }

    public final synchronized void clear() {
        if (this.heldTag == null) {
            return;
        }
        this.heldTag = null;
        releaseWakeLock();
    }

    public final synchronized void releaseIfHeld(String tag) {
        if (!Intrinsics.areEqual(this.heldTag, tag)) {
            return;
        }
        this.heldTag = null;
        releaseWakeLock();
    }

    public final synchronized boolean renew(String tag) {
        if (!Intrinsics.areEqual(this.heldTag, tag)) {
            return false;
        }
        return acquireWakeLock();
    }

    public final boolean acquireWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLockHolder.wakeLock;
        try {
            // Each acquire asks for a 60000 ms timeout, which is one minute.
            wakeLock.acquire(60000L);
            return true;
        } catch (Throwable error) {
            try {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                return false;
            } catch (Throwable releaseError) {
                ResultKt.createFailure(releaseError);
                return false;
            }
        }
    }

    public final boolean releaseWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLockHolder.wakeLock;
        try {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            return true;
        } catch (Throwable error) {
            try {
                wakeLock.release();
                return false;
            } catch (Throwable releaseError) {
                ResultKt.createFailure(releaseError);
                return false;
            }
        }
    }
}
