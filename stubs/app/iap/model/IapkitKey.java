// Stand-in: OpenIAP's IAPKit verification key model; no member is called.
package app.iap.model;

public final class IapkitKey {
}
