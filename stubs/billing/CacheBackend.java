// Stand-in: Play Billing's BillingResult under another name; only the response code is read.
package billing;

public class CacheBackend {
    public final int responseCode;

    public CacheBackend(int responseCode) {
        this.responseCode = responseCode;
    }
}
