// Stand-in: OpenIAP's IAPKit verification result model; no member is called.
package app.iap.model;

public final class IapkitResult {
}
