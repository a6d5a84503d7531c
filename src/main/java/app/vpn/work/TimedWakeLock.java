package app.vpn.work;

import android.os.PowerManager;

/** A partial wake lock that its holders (RelayLockHolder, RelayTagLock) take with a timeout and release. */
public final class TimedWakeLock {
    public final PowerManager.WakeLock wakeLock;

    public TimedWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }
}
