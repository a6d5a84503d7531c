package com.artfiltersai.apps.vpn;

import android.os.Handler;
import android.os.Looper;

import app.journal.PurchaseStatusMap;
import app.journal.PurchaseUpdatesAccumulator;
import app.journal.SwitchRunnable;
import app.relay.RunnableDispatcher;
import app.vpn.work.VpnTaskRunnable;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Amazon Appstore purchases module that the JavaScript calls: product data, a purchase, the
 * user's purchases (purchase updates) and the fulfilment notice. The SDK answers each request
 * through this module's purchasing listener on the main thread; until then the request's promise
 * waits under the SDK's request id, and it is rejected when no answer comes within its timeout.
 */
public final class AmazonIapModule extends ReactContextBaseJavaModule implements PurchasingListener {
    static final long REQUEST_TIMEOUT_MS = 30_000L;
    // A purchase waits for the user in the store's dialog.
    static final long PURCHASE_TIMEOUT_MS = 300_000L;

    /** Product data and purchase requests waiting for their answer, by request id. */
    public final ConcurrentHashMap<String, Promise> requests = new ConcurrentHashMap<>();
    /** Purchase updates requests, by the request id of the page they wait for. */
    public final ConcurrentHashMap<String, PurchaseUpdatesAccumulator> updates = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AmazonIapModule(ReactApplicationContext reactContext) {
        super(reactContext);
        PurchasingService.registerListener(reactContext, this);
    }

    @Override
    public String getName() {
        return "AmazonIap";
    }

    /** Resolves {products: [{sku, productType, title, description, price}], unavailableSkus}. */
    @ReactMethod
    public void getProductData(ReadableArray skus, Promise promise) {
        Set<String> set = new LinkedHashSet<>();
        for (Object sku : skus.toArrayList()) {
            set.add(String.valueOf(sku));
        }
        UiThreadUtil.runOnUiThread(new VpnTaskRunnable(set, this, promise, 5));
    }

    public static void requestProductData(Set<String> skus, AmazonIapModule module, Promise promise) {
        String requestId = PurchasingService.getProductData(skus).toString();
        module.await(module.requests, requestId, promise, "E_PRODUCT_DATA_TIMEOUT", "The store did not answer the product data request.", REQUEST_TIMEOUT_MS);
    }

    /** Resolves the purchase's receipt when it is made; rejected with the store's status otherwise. */
    @ReactMethod
    public void purchase(String sku, Promise promise) {
        UiThreadUtil.runOnUiThread(new VpnTaskRunnable(sku, this, promise, 7));
    }

    public static void startPurchase(String sku, AmazonIapModule module, Promise promise) {
        String requestId = PurchasingService.purchase(sku).toString();
        module.await(module.requests, requestId, promise, "E_PURCHASE_TIMEOUT", "The store did not answer the purchase.", PURCHASE_TIMEOUT_MS);
    }

    /** Resolves the receipts of all the user's purchases, collected over the answer's pages. */
    @ReactMethod
    public void getPurchaseUpdates(Promise promise) {
        UiThreadUtil.runOnUiThread(new RunnableDispatcher(this, 5, promise));
    }

    public static void handleRequest(AmazonIapModule module, Promise promise) {
        // reset: all of the user's purchases, not only those since the last request.
        String requestId = PurchasingService.getPurchaseUpdates(true).toString();
        module.await(module.updates, requestId, new PurchaseUpdatesAccumulator(promise), "E_PURCHASE_UPDATES_TIMEOUT", "The store did not answer the purchase updates request.", REQUEST_TIMEOUT_MS);
    }

    /** Asks for the next page of purchase updates for the request answered under requestId. */
    public static void handleMessage(AmazonIapModule module, String requestId) {
        PurchaseUpdatesAccumulator accumulator = module.updates.remove(requestId);
        if (accumulator == null) {
            return;
        }
        String next = PurchasingService.getPurchaseUpdates(false).toString();
        module.await(module.updates, next, accumulator, "E_PURCHASE_UPDATES_TIMEOUT", "The store did not answer the purchase updates request.", REQUEST_TIMEOUT_MS);
    }

    /** Tells the store that a receipt's item was handed over (FULFILLED) or can't be (UNAVAILABLE). */
    @ReactMethod
    public void notifyFulfillment(String receiptId, String result, Promise promise) {
        UiThreadUtil.runOnUiThread(new VpnTaskRunnable(receiptId, result, promise, 6));
    }

    public static void notifyFulfillmentAsync(String receiptId, String result, Promise promise) {
        FulfillmentResult fulfillment;
        try {
            fulfillment = FulfillmentResult.valueOf(result);
        } catch (RuntimeException e) {
            promise.reject("E_FULFILLMENT_RESULT", "Not a fulfilment result: " + result);
            return;
        }
        PurchasingService.notifyFulfillment(receiptId, fulfillment);
        promise.resolve(true);
    }

    /** Keeps the waiting entry under requestId and rejects it if it still waits after timeoutMs. */
    private <T> void await(ConcurrentHashMap<String, T> pending, String requestId, T entry, String code, String message, long timeoutMs) {
        pending.put(requestId, entry);
        handler.postDelayed(new SwitchRunnable(pending, requestId, code, message, 0), timeoutMs);
    }

    /** Rejects the request's promise if it still waits; an answered request is gone from the map. */
    public static void rejectAfterTimeout(ConcurrentHashMap<String, ?> pending, String requestId, String code, String message) {
        Object waiting = pending.remove(requestId);
        if (waiting instanceof PurchaseUpdatesAccumulator) {
            ((PurchaseUpdatesAccumulator) waiting).promise.reject(code, message);
        } else if (waiting != null) {
            ((Promise) waiting).reject(code, message);
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        Promise promise = requests.remove(response.getRequestId().toString());
        if (promise == null) {
            return;
        }
        if (response.getRequestStatus() != ProductDataResponse.RequestStatus.SUCCESSFUL) {
            promise.reject(response.getRequestStatus().name(), "The store could not give the product data.");
            return;
        }
        WritableArray products = Arguments.createArray();
        for (Product product : response.getProductData().values()) {
            WritableMap map = Arguments.createMap();
            map.putString("sku", product.getSku());
            map.putString("productType", product.getProductType().name());
            map.putString("title", product.getTitle());
            map.putString("description", product.getDescription());
            map.putString("price", product.getPrice());
            products.pushMap(map);
        }
        WritableArray unavailable = Arguments.createArray();
        for (String sku : response.getUnavailableSkus()) {
            unavailable.pushString(sku);
        }
        WritableMap result = Arguments.createMap();
        result.putArray("products", products);
        result.putArray("unavailableSkus", unavailable);
        promise.resolve(result);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        Promise promise = requests.remove(response.getRequestId().toString());
        if (promise == null) {
            return;
        }
        PurchaseResponse.RequestStatus status = response.getRequestStatus();
        switch (PurchaseStatusMap.$SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus[status.ordinal()]) {
            case 1:
                promise.resolve(receiptMap(response.getReceipt(), response.getUserData()));
                return;
            case 2:
                promise.reject(status.name(), "The item is owned already.");
                return;
            case 3:
                promise.reject(status.name(), "The purchase waits for approval.");
                return;
            case 4:
                promise.reject(status.name(), "The purchase was not completed.");
                return;
            default:
                // INVALID_SKU, NOT_SUPPORTED
                promise.reject(status.name(), "The store can't sell this item.");
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        String requestId = response.getRequestId().toString();
        PurchaseUpdatesAccumulator accumulator = updates.get(requestId);
        if (accumulator == null) {
            return;
        }
        if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            updates.remove(requestId);
            accumulator.promise.reject(response.getRequestStatus().name(), "The store could not give the purchase updates.");
            return;
        }
        for (Receipt receipt : response.getReceipts()) {
            accumulator.purchases.pushMap(receiptMap(receipt, response.getUserData()));
        }
        if (response.hasMore()) {
            // The next page is asked for after this answer has returned.
            handler.post(new RunnableDispatcher(this, 6, requestId));
            return;
        }
        updates.remove(requestId);
        accumulator.promise.resolve(accumulator.purchases);
    }

    /** {receiptId, sku, productType, purchaseDate (ms), canceled, userId, marketplace}. */
    private static WritableMap receiptMap(Receipt receipt, UserData user) {
        WritableMap map = Arguments.createMap();
        map.putString("receiptId", receipt.getReceiptId());
        map.putString("sku", receipt.getSku());
        map.putString("productType", receipt.getProductType().name());
        map.putDouble("purchaseDate", receipt.getPurchaseDate().getTime());
        map.putBoolean("canceled", receipt.isCanceled());
        map.putString("userId", user.getUserId());
        map.putString("marketplace", user.getMarketplace());
        return map;
    }
}
