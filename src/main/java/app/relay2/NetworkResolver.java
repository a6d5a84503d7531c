/*
 * Connects relay sockets to Android networking. It turns network capabilities into snapshots,
 * unwraps AndroidNetworkRef values into Network objects, binds a datagram socket to a local
 * address of the chosen network, and wraps or closes file descriptors. bindLocalAddress relies on
 * toNetwork for the Network and on the resolver's ConnectivityManager for its link properties.
 */
package app.relay2;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import app.journal.SwitchFunction;
import app.ordering.PrimaryOrder;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NetworkResolver {
    public final ConnectivityManager connectivityManager;
    public final VpnService vpnService;

    public NetworkResolver(ConnectivityManager connectivityManager, VpnService vpnService) {
        this.connectivityManager = connectivityManager;
        this.vpnService = vpnService;
    }

    /**
     * Builds the snapshot from the network handle and four flags, in this order: Wi-Fi transport,
     * internet capability, not-metered capability, VPN transport.
     */
    public static RelayNetworkSnapshot capabilitiesOf(Network network, NetworkCapabilities networkCapabilities) {
        return new RelayNetworkSnapshot(network.getNetworkHandle(), networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI), networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET), networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED), networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
    }

    /** Closes a raw fd that was detached from its ParcelFileDescriptor and not handed out. */
    public final void closeRawFd(int fd) {
        try {
            ParcelFileDescriptor.adoptFd(fd).close();
        } catch (java.io.IOException ignored) {
        }
    }

    /**
     * The resource's primary object must be a DatagramSocket, as a kind 0 RelayResource holds, or
     * the cast throws ClassCastException. The ParcelFileDescriptor holds a duplicate of the
     * socket's descriptor, so the socket and the returned wrapper each need closing.
     */
    public static OwnedDescriptor toParcelDescriptor(RelayResource resource) {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromDatagramSocket((DatagramSocket) resource.primary);
        return new OwnedDescriptor(descriptor);
    }

    /**
     * A null ref fails with IllegalArgumentException, so callers get either a non-null Network or
     * an exception.
     */
    public static Network toNetwork(AndroidNetworkRef androidNetworkRef) {
        Network network = null;
        if (androidNetworkRef != null) {
            network = androidNetworkRef.network;
        }
        if (network != null) {
            return network;
        }
        throw new IllegalArgumentException("Relay network belongs to another platform.");
    }

    /**
     * Picks one local address of the given network, binds the resource's datagram socket to it on
     * port 0 so the system chooses the port, and returns the address text. Throws
     * IllegalStateException when the network has no link properties, when no address survives the
     * mapping and filtering, or when the stripped text fails the final check.
     */
    public final String bindLocalAddress(AndroidNetworkRef network, RelayResource resource) throws SocketException {
        Network selectedNetwork = toNetwork(network);
        String localAddress = null;
        LinkProperties linkProperties = this.connectivityManager.getLinkProperties(selectedNetwork);
        List<LinkAddress> linkAddresses;
        InetAddress inetAddress;
        if (linkProperties != null && (linkAddresses = linkProperties.getLinkAddresses()) != null) {
            // Link addresses go through the SwitchFunction(8) mapping and then the
            // SwitchFunction(9) filter before they are ranked.
            V6.i addressSequence = V6.j_2.B(linkAddresses);
            r7.e mappedSequence = new r7.e(addressSequence, new SwitchFunction(8), 1);
            r7.g_2 filteredSequence = new r7.g_2(mappedSequence, false, new SwitchFunction(9));
            PrimaryOrder comparator = new PrimaryOrder(4);
            // Collect the candidates, order them and take the first one.
            ArrayList candidates = new ArrayList<>();
            r7.d_2 candidateIterator = new r7.d_2(filteredSequence);
            while (candidateIterator.hasNext()) {
                candidates.add(candidateIterator.next());
            }
            // With zero or one candidate the order cannot change, so sorting is skipped. With
            // several, the PrimaryOrder(4) comparator decides which address comes first.
            if (candidates.size() > 1) {
                Collections.sort(candidates, comparator);
            }
            Iterator sortedIterator = candidates.iterator();
            inetAddress = (InetAddress) (!sortedIterator.hasNext() ? null : sortedIterator.next());
        } else {
            inetAddress = null;
        }
        if (inetAddress == null) {
            throw new IllegalStateException("Selected Wi-Fi network has no bindable local address.");
        }
        ((DatagramSocket) resource.primary).bind(new InetSocketAddress(inetAddress, 0));
        // The socket is already bound at this point, so a throw below leaves it bound to the
        // chosen address.
        String hostAddress = inetAddress.getHostAddress();
        if (hostAddress != null) {
            // Drop the scope id suffix of link-local IPv6 addresses.
            String strippedAddress = s7.f_2.i0(hostAddress, '%');
            if (!s7.f_2.V(strippedAddress)) {
                localAddress = strippedAddress;
            }
            if (localAddress != null) {
                return localAddress;
            }
        }
        throw new IllegalStateException("Selected Wi-Fi address is unavailable.");
    }
}
