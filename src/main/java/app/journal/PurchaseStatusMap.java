/*
 * Builds a lookup table once at class load: the slot for each PurchaseResponse.RequestStatus
 * ordinal holds a case number, with SUCCESSFUL, ALREADY_PURCHASED, PENDING and FAILED getting 1 to
 * 4.
 */
package app.journal;

import com.amazon.device.iap.model.PurchaseResponse;

public abstract class PurchaseStatusMap {
    /**
     * Any other RequestStatus constant reads 0, the default int value.
     */
    public static final int[] $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus;

    static {
        // Maps RequestStatus ordinals to switch cases; constants missing at runtime are skipped.
        int[] map = new int[PurchaseResponse.RequestStatus.values().length];
        try {
            map[PurchaseResponse.RequestStatus.SUCCESSFUL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PurchaseResponse.RequestStatus.ALREADY_PURCHASED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PurchaseResponse.RequestStatus.PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PurchaseResponse.RequestStatus.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus = map;
    }
}
