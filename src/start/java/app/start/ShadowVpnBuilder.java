package app.start;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The system's part of VpnService.Builder (Robolectric has none): records the interface the
 * service asks for and establishes it as a file in the app's cache, so that the service gets a
 * real descriptor. The last interface established is kept for the start and the tests to read.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The last interface established: its addresses, routes, DNS servers, apps and descriptor. */
    public static volatile Tunnel last;

    @RealObject
    private VpnService.Builder real;
    private final Tunnel tunnel = new Tunnel();

    public static final class Tunnel {
        public final List<String> addresses = new ArrayList<>();
        public final List<String> routes = new ArrayList<>();
        public final List<String> dnsServers = new ArrayList<>();
        public final List<String> allowed = new ArrayList<>();
        public final List<String> disallowed = new ArrayList<>();
        public int mtu;
        public ParcelFileDescriptor descriptor;

        /** True while the service keeps the descriptor open. */
        public boolean isOpen() {
            return descriptor != null && descriptor.getFileDescriptor().valid();
        }
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        tunnel.addresses.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        tunnel.routes.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        tunnel.dnsServers.add(address);
        return real;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        tunnel.mtu = mtu;
        return real;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        tunnel.allowed.add(packageName);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        tunnel.disallowed.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        File file = File.createTempFile("tun", ".dev");
        file.deleteOnExit();
        tunnel.descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        last = tunnel;
        return tunnel.descriptor;
    }
}
