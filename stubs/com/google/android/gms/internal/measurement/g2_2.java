// Stand-in: Play services Preconditions under an obfuscated name; a = checkNotNull(value, message).
// h is the app's relay network check that R8 moved here: null for a usable Wi-Fi, else the failure.
package com.google.android.gms.internal.measurement;

import app.relay2.NetworkFailure;
import app.relay2.RelayNetworkSnapshot;

public final class g2_2 {
    private g2_2() {
    }

    public static <T> T a(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static NetworkFailure h(RelayNetworkSnapshot snapshot) {
        if (snapshot == null) {
            return NetworkFailure.LOST;
        }
        if (!snapshot.wifi) {
            return NetworkFailure.NOT_WIFI;
        }
        if (snapshot.vpn) {
            return NetworkFailure.VPN_TRANSPORT;
        }
        if (!snapshot.internet) {
            return NetworkFailure.NO_INTERNET;
        }
        return snapshot.notMetered ? null : NetworkFailure.METERED_WIFI;
    }
}
