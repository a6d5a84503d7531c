package app.core;

import app.holder.MultiTypeHolder;
import app.relay2.RelayTransportStats;

import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.MobileSession;

/**
 * The relay's native session holder (MultiTypeHolder kind 13) under the names the provider uses:
 * session is its MobileSession, closed its close-once flag, readStats its parsed stats.
 */
public final class TunnelSession extends MultiTypeHolder {
    public final Object session;
    public final Object closed;

    public TunnelSession(MobileSession mobileSession) {
        super(mobileSession);
        this.session = this.primary;
        this.closed = this.secondary;
    }

    public RelayTransportStats readStats() {
        try {
            return parseConnectionStats();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
