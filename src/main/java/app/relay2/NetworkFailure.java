package app.relay2;

/** Why a network cannot carry the relay; code is the reason the relay reports. */
public enum NetworkFailure {
    NO_NETWORK("no_network"),
    LOST("network_lost"),
    NOT_WIFI("not_wifi"),
    VPN_TRANSPORT("vpn_transport"),
    NO_INTERNET("no_internet"),
    METERED_WIFI("metered_wifi");

    public final String code;

    NetworkFailure(String code) {
        this.code = code;
    }
}
