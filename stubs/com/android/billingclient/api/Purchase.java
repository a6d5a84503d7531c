// Stand-in: Play Billing's Purchase; only the type is used.
package com.android.billingclient.api;

public class Purchase {
}
