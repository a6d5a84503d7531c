// Stand-in: the Amazon Appstore SDK's FulfillmentResult, what the app reports for a receipt.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
