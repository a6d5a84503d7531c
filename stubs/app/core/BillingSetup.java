// Stand-in: Play Billing's billing client, which hands itself to its thread factory, under a
// renamed name; no member is called.
package app.core;

public class BillingSetup {
}
