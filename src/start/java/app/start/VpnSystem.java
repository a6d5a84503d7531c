package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import app.journal.TunnelController;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The system's part for the VPN service under Robolectric: the boot count the attempt journal
 * reads, the started intents delivered to the service through its ServiceController, the running
 * service as the activity manager lists it, the service destroyed once it stopped itself, and the
 * network callbacks. settle() lets the service's worker and main thread run until both are idle.
 */
public final class VpnSystem {
    private final Application app;
    private ServiceController<ArtXrayVpnService> controller;
    /** The trace controller of the service's last trace, whose worker may still be writing. */
    public TunnelController serviceTrace;
    private int startId;
    private int nextNetwork = 100;
    private Network vpnNetwork;
    private Network wifi;

    public VpnSystem(Application app) {
        this.app = app;
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.BOOT_COUNT, 1);
    }

    /** The running service, or null. */
    public ArtXrayVpnService service() {
        return controller == null ? null : controller.get();
    }

    /** Delivers every intent started for the service, then settles. */
    public void deliver() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!ArtXrayVpnService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (controller == null) {
                controller = Robolectric.buildService(ArtXrayVpnService.class, intent).create();
                running(true);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            settle();
        }
    }

    /** Runs the worker and the main looper until neither has work; destroys a service that stopped itself. */
    public void settle() throws Exception {
        for (int i = 0; i < 4 && controller != null; i++) {
            controller.get().workerExecutor().submit(() -> { }).get(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (controller != null && controller.get().trace != null) {
            serviceTrace = controller.get().trace.controller;
        }
        if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
            controller.destroy();
            controller = null;
            running(false);
        }
        syncVpnNetwork();
    }

    /** The VPN network is listed while the interface the service established is open. */
    private void syncVpnNetwork() {
        ShadowVpnBuilder.Tunnel tunnel = ShadowVpnBuilder.last;
        boolean up = tunnel != null && tunnel.isOpen();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (up && vpnNetwork == null) {
            vpnNetwork = ShadowNetwork.newInstance(99);
            shadowOf(connectivity).addNetwork(vpnNetwork, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
            shadowOf(connectivity).setNetworkCapabilities(vpnNetwork, capabilities);
        } else if (!up && vpnNetwork != null) {
            shadowOf(connectivity).removeNetwork(vpnNetwork);
            vpnNetwork = null;
        }
    }

    /** Lets the clock run on by this much (timers on the main looper fire), then settles. */
    public void advance(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** A new underlying network comes up (Wi-Fi), as the default-network callbacks report it. */
    public Network networkAvailable() throws Exception {
        Network network = ShadowNetwork.newInstance(nextNetwork++);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (ConnectivityManager.NetworkCallback callback : callbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
        settle();
        return network;
    }

    /** The network is lost. */
    public void networkLost(Network network) throws Exception {
        for (ConnectivityManager.NetworkCallback callback : callbacks()) {
            callback.onLost(network);
        }
        settle();
    }

    /**
     * The underlying Wi-Fi that the relay shares, unmetered or metered, with internet and this
     * machine's address (the relay binds no loopback one); it is the only underlying network listed.
     */
    public Network wifi(boolean unmetered) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivity.getAllNetworks()) {
            if (!network.equals(vpnNetwork) && !network.equals(wifi)) {
                shadowOf(connectivity).removeNetwork(network);
            }
        }
        if (wifi == null) {
            wifi = ShadowNetwork.newInstance(nextNetwork++);
        }
        shadowOf(connectivity).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (unmetered) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        }
        shadowOf(connectivity).setNetworkCapabilities(wifi, capabilities);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(localAddress(), 24));
        shadowOf(connectivity).setLinkProperties(wifi, link);
        settle();
        return wifi;
    }

    /** The Wi-Fi is lost: the callbacks are told and it is listed no more. */
    public void wifiLost() throws Exception {
        if (wifi != null) {
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).removeNetwork(wifi);
            networkLost(wifi);
            wifi = null;
        }
    }

    private static InetAddress localAddress() throws Exception {
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                if (face.isUp() && address instanceof Inet4Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                    return address;
                }
            }
        }
        throw new IllegalStateException("no address of this machine to bind");
    }

    private List<ConnectivityManager.NetworkCallback> callbacks() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        return new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks());
    }

    private void running(boolean on) {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (on) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, ArtXrayVpnService.class);
            info.process = app.getPackageName() + ":xray";
            services.add(info);
        }
        shadowOf(activityManager).setServices(services);
    }
}
