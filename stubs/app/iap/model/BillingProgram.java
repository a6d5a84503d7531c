// Stand-in: OpenIAP's BillingProgram enum; no constant is named here.
package app.iap.model;

public enum BillingProgram {
}
