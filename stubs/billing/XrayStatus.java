// Stand-in: Play Billing's table of fixed BillingResults under another name; a failed reconnection
// reads SERVICE_DISCONNECTED (-1).
package billing;

public final class XrayStatus {
    public static final CacheBackend reconnectFailed = new CacheBackend(-1);

    private XrayStatus() {
    }
}
