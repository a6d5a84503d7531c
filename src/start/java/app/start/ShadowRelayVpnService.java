package app.start;

import android.net.VpnService;

import java.net.DatagramSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The system's part of VpnService.protect for the relay's UDP sockets (Robolectric shadows only
 * the stream-socket one): a datagram socket is kept out of the tunnel, so protect answers true.
 */
@Implements(VpnService.class)
public class ShadowRelayVpnService extends ShadowVpnService {
    @Implementation
    protected boolean protect(DatagramSocket socket) {
        return true;
    }
}
