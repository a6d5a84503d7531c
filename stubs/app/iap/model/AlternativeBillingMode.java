// Stand-in: OpenIAP's AlternativeBillingMode enum; no constant is named here.
package app.iap.model;

public enum AlternativeBillingMode {
}
