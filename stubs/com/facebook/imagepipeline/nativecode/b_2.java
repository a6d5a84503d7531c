// Stand-in: the IAP module's Purchase to purchase-model conversion under an obfuscated name; the
// purchase is handed on unconverted.
package com.facebook.imagepipeline.nativecode;

import com.android.billingclient.api.Purchase;

public final class b_2 {
    private b_2() {
    }

    public static Object u(Purchase purchase, String productId, Object extra) {
        return purchase;
    }
}
