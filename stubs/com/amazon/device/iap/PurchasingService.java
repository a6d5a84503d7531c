// Stand-in: the Amazon Appstore SDK's PurchasingService, a store that answers unpaid. Each request
// gets a new request id and its answer goes to the registered listener on the main thread, as the
// SDK does: product data lists every requested sku as unavailable, a purchase fails, and the
// purchase updates hold no receipt (nothing is owned). Only setAnswering(false), for a test or the
// start, changes anything: requests then get no answer at all.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class PurchasingService {
    private static final UserData USER = new UserData("stand-in-user", "US");
    private static volatile PurchasingListener listener;
    private static volatile boolean answering = true;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getProductData(Set<String> skus) {
        RequestId id = new RequestId();
        Set<String> unavailable = new LinkedHashSet<>(skus);
        answer(l -> l.onProductDataResponse(new ProductDataResponse(id, ProductDataResponse.RequestStatus.SUCCESSFUL, Map.of(), unavailable)));
        return id;
    }

    public static RequestId purchase(String sku) {
        RequestId id = new RequestId();
        answer(l -> l.onPurchaseResponse(new PurchaseResponse(id, PurchaseResponse.RequestStatus.FAILED, USER, null)));
        return id;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        RequestId id = new RequestId();
        answer(l -> l.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, List.of(), false)));
        return id;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    /** Whether requests are answered at all (they are unless this is called with false). */
    public static void setAnswering(boolean answer) {
        answering = answer;
    }

    private static void answer(Consumer<PurchasingListener> response) {
        PurchasingListener target = listener;
        if (answering && target != null) {
            new Handler(Looper.getMainLooper()).post(() -> response.accept(target));
        }
    }
}
