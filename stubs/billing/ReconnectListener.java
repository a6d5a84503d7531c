// Stand-in: Play Billing's reconnection callback under another name.
package billing;

public interface ReconnectListener {
    void onReconnectionFinished(CacheBackend result);

    void onReconnectFailed();
}
