/*
 * Turns operations on a VPN service into function objects. Each instance stores a service and a
 * taskId, and when a() runs it performs the matching operation and returns that operation's value
 * or Unit.INSTANCE. Several ids share an operation, and any id outside 0 to 20 returns the attempt
 * store for the service's application context.
 */
package app.journal;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import app.relay2.RelayLockHolder;
import app.relay2.RelayTagLock;
import com.artfiltersai.apps.vpn.ArtXrayVpnService;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreController;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of many small service tasks, chosen by taskId when a() is called. Tasks done only for
 * their side effect return Unit.INSTANCE.
 */
public final class VpnServiceAction implements i7.a_2 {
    /**
     * Fixed at construction; it alone picks the branch in a().
     */
    public final int taskId;
    public final ArtXrayVpnService service;

    public VpnServiceAction(ArtXrayVpnService service, int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    @Override
    public final Object a() {
        try {
            switch (taskId) {
                case 0:
                    // Ids 0 and 16 both return the service's current snapshot.
                    return this.service.currentSnapshot();
                case 1:
                    // Ids 1, 4, 15, 17 and 20 all call stopSelf; ids 2 and 14 both set relayActive
                    // to true.
                    this.service.stopSelf();
                    return Unit.INSTANCE;
                case 2:
                    this.service.relayActive.set(true);
                    return Unit.INSTANCE;
                case 3:
                    this.service.releaseTunnel();
                    return Unit.INSTANCE;
                case 4:
                    this.service.stopSelf();
                    return Unit.INSTANCE;
                case 5:
                    this.service.stopCore();
                    return Unit.INSTANCE;
                case 6:
                    this.service.clearRelayState();
                    return Unit.INSTANCE;
                case 7:
                    ArtXrayVpnService artXrayVpnService = this.service;
                    // Both stop calls read disconnectReason and userDisconnected from the service
                    // when a() runs, not when the action was built; id 8 also passes true.
                    artXrayVpnService.stopRelayRecipient(artXrayVpnService.disconnectReason, artXrayVpnService.userDisconnected);
                    return Unit.INSTANCE;
                case 8:
                    ArtXrayVpnService artXrayVpnService2 = this.service;
                    artXrayVpnService2.stopRelayAttempt(artXrayVpnService2.disconnectReason, artXrayVpnService2.userDisconnected, true);
                    return Unit.INSTANCE;
                case 9:
                    RelayLockHolder relayLockHolder = this.service.relayWakeProcessingLock;
                    // Ids 9, 10 and 19 read a field that may not be set yet. A null value throws
                    // UninitializedPropertyAccessException naming the field, and the throw null
                    // after it is never reached.
                    if (relayLockHolder != null) {
                        relayLockHolder.clear();
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("relayWakeProcessingLock");
                    throw null;
                case 10:
                    RelayTagLock relayTagLock = this.service.relaySessionWakeLock;
                    if (relayTagLock != null) {
                        relayTagLock.clear();
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("relaySessionWakeLock");
                    throw null;
                case 11:
                    // stopRequested is set before the loop is asked to stop. The static
                    // coreController is then read again, and a controller still reporting running
                    // after stopLoop makes a() throw IllegalStateException.
                    this.service.stopRequested.set(true);
                    CoreController coreController = ArtXrayVpnService.coreController;
                    if (coreController != null) {
                        coreController.stopLoop();
                    }
                    CoreController coreController2 = ArtXrayVpnService.coreController;
                    if (coreController2 != null && coreController2.getIsRunning()) {
                        throw new IllegalStateException("Core still running after stop");
                    }
                    return Unit.INSTANCE;
                case 12:
                    ArtXrayVpnService artXrayVpnService3 = this.service;
                    ParcelFileDescriptor parcelFileDescriptor = artXrayVpnService3.tunFd;
                    // Id 12 closes the descriptor and clears tunFd; id 18 closes it but leaves the
                    // field set.
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                    artXrayVpnService3.tunFd = null;
                    return Unit.INSTANCE;
                case 13:
                    Context context = this.service;
                    // Builds a map of four device-state flags read at call time: screen
                    // interactive, keyguard locked, power save and device idle.
                    PowerManager powerManager = context.getSystemService(PowerManager.class);
                    KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
                    kotlin.Pair[] pairArr = new kotlin.Pair[4];
                    pairArr[0] = new kotlin.Pair("screen_interactive", Boolean.valueOf(powerManager.isInteractive()));
                    pairArr[1] = new kotlin.Pair("keyguard_locked", Boolean.valueOf(keyguardManager.isKeyguardLocked()));
                    pairArr[2] = new kotlin.Pair("power_save", Boolean.valueOf(powerManager.isPowerSaveMode()));
                    pairArr[3] = new kotlin.Pair("idle_mode", Boolean.valueOf(powerManager.isDeviceIdleMode()));
                    return MapsKt.mapOf(pairArr);
                case 14:
                    this.service.relayActive.set(true);
                    return Unit.INSTANCE;
                case 15:
                    this.service.stopSelf();
                    return Unit.INSTANCE;
                case 16:
                    return this.service.currentSnapshot();
                case 17:
                    this.service.stopSelf();
                    return Unit.INSTANCE;
                case 18:
                    ParcelFileDescriptor parcelFileDescriptor2 = this.service.tunFd;
                    if (parcelFileDescriptor2 != null) {
                        parcelFileDescriptor2.close();
                    }
                    return Unit.INSTANCE;
                case 19:
                    GuardedExecutor guardedExecutor = this.service.lifetime;
                    if (guardedExecutor != null) {
                        guardedExecutor.checkAlive();
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("lifetime");
                    throw null;
                case 20:
                    this.service.stopSelf();
                    return Unit.INSTANCE;
                default:
                    // Every other id, negative ones included, lands here; for example taskId 21 or
                    // -1 returns the attempt store.
                    Context applicationContext = this.service.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    return XrayVpnControlKt.getAttemptStore(applicationContext);
            }
        } catch (Throwable undeclared) {
            // Checked exceptions, such as an IOException from closing tunFd, pass through
            // unchanged even though a() declares none.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
