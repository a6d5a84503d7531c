/*
 * Runs one of four actions chosen by kind; it returns Unit on success and throws on failure. The
 * first three test a connection through a Proxy against ConnectivityValidation settings. Each of
 * these gets its time limit from VpnConfigBuilder.remainingTimeout, using timeoutMillis and a
 * per-check limit. The fourth schedules expiry of a relay pair on the VPN service and re-posts its
 * relay poller. Any Throwable leaves through sneakyThrow with its original type.
 */
package app.journal;

import android.os.Handler;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import app.relay2.RelayRecipientConfig;

import java.net.Proxy;

import kotlin.Unit;

import org.json.JSONObject;

public final class CanaryProbe implements i7.a_2 {
    // 0: DNS canary, 1: HTTPS canary, 2: payload canary, otherwise: relay wake-up
    public final int kind;
    public final Object params;
    public final Object target;
    public final long timeoutMillis;

    public CanaryProbe(Object target, long deadline, Object params, int kind) {
        this.kind = kind;
        this.target = target;
        this.timeoutMillis = deadline;
        this.params = params;
    }

    /**
     * Shorthand for the payload check, equivalent to the general constructor with kind 2.
     */
    public CanaryProbe(Proxy proxy, ConnectivityValidation connectivityValidation, long j) {
        this.kind = 2;
        this.target = proxy;
        this.params = connectivityValidation;
        this.timeoutMillis = j;
    }

    @Override
    public final Object a() {
        try {
            switch (this.kind) {
                case 0:
                    HttpResponse fetchHttpResponse = VpnConfigBuilder.fetchHttpResponse(((ConnectivityValidation) this.params).dnsUrl, (Proxy) this.target, "application/dns-json", VpnConfigBuilder.remainingTimeout(this.timeoutMillis, ((ConnectivityValidation) this.params).timeoutMs));
                    int status = fetchHttpResponse.statusCode;
                    // Any status outside 200 to 299 fails. A 2xx body must then parse as JSON with
                    // Status 0 and an Answer array; a missing Status reads as -1 and so fails too.
                    if (200 > status || status >= 300) {
                        throw new IllegalStateException(h0.a_2.m("DNS canary failed with HTTP ", status, "."));
                    }
                    JSONObject response = new JSONObject(fetchHttpResponse.body);
                    if (response.optInt("Status", -1) != 0 || response.optJSONArray("Answer") == null) {
                        throw new IllegalStateException("DNS canary returned an invalid response.");
                    }
                    break;
                case 1:
                    int statusCode = VpnConfigBuilder.fetchHttpResponse(((ConnectivityValidation) this.params).httpsUrl, (Proxy) this.target, null, VpnConfigBuilder.remainingTimeout(this.timeoutMillis, ((ConnectivityValidation) this.params).timeoutMs)).statusCode;
                    // Accepts any code from 200 to 399, so redirects pass; for example 302 passes,
                    // while 199 and 404 fail.
                    if (statusCode != 204 && (200 > statusCode || statusCode >= 400)) {
                        throw new IllegalStateException(h0.a_2.m("HTTPS canary failed with HTTP ", statusCode, "."));
                    }
                    break;
                case 2:
                    Proxy proxy = (Proxy) this.target;
                    ConnectivityValidation connectivityValidation = (ConnectivityValidation) this.params;
                    int receivedBytes = VpnConfigBuilder.measureCanaryDownload(proxy, connectivityValidation, VpnConfigBuilder.remainingTimeout(this.timeoutMillis, connectivityValidation.payloadTimeoutMs));
                    int expectedBytes = connectivityValidation.payloadBytes;
                    // Fails only when fewer bytes arrive than payloadBytes; getting more than that
                    // passes. For example, expecting 65536 and receiving 65000 throws.
                    if (receivedBytes < expectedBytes) {
                        throw new IllegalStateException("Payload canary returned " + receivedBytes + " bytes, expected " + expectedBytes + ".");
                    }
                    break;
                default:
                    ArtXrayVpnService artXrayVpnService = (ArtXrayVpnService) this.target;
                    RelayRecipientConfig relayRecipientConfig = (RelayRecipientConfig) this.params;
                    // The pair's expiry is scheduled under the label "relay:" plus the pair id
                    // before the wake is marked pending.
                    artXrayVpnService.scheduleExpiration(this.timeoutMillis, "relay:" + relayRecipientConfig.pairId);
                    artXrayVpnService.relayWakePending.set(true);
                    Handler handler = artXrayVpnService.mainHandler;
                    XrayStatePoller xrayStatePoller = artXrayVpnService.relayRecipientPoll;
                    // Any queued run of the poller is removed before it is posted again.
                    handler.removeCallbacks(xrayStatePoller);
                    artXrayVpnService.postDelayedOnMain(xrayStatePoller);
                    break;
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
