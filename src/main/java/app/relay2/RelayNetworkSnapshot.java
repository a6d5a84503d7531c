package app.relay2;

/** A network's handle and the capabilities the relay checks, read at one moment. */
public final class RelayNetworkSnapshot {
    public final long handle;
    public final boolean wifi;
    public final boolean internet;
    public final boolean notMetered;
    public final boolean vpn;

    public RelayNetworkSnapshot(long handle, boolean wifi, boolean internet, boolean notMetered, boolean vpn) {
        this.handle = handle;
        this.wifi = wifi;
        this.internet = internet;
        this.notMetered = notMetered;
        this.vpn = vpn;
    }
}
