/*
 * Holds the request for verifying a purchase through a provider. The provider is always
 * Provider.Iapkit and only the key is stored, so equals compares the key alone while hashCode and
 * toString add the fixed provider.
 */
package app.iap.model;

import app.cache.RemoteFlag;
import jvm.Checks;

public final class VerifyPurchaseWithProviderProps {
    public final IapkitKey iapkit;

    public VerifyPurchaseWithProviderProps(IapkitKey iapkitKey) {
        // Reading the static field makes sure Provider is initialised before the object is built;
        // the value itself is not used.
        RemoteFlag flag = Provider.flag;
        this.iapkit = iapkitKey;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerifyPurchaseWithProviderProps)) {
            return false;
        }
        VerifyPurchaseWithProviderProps verifyPurchaseWithProviderProps = (VerifyPurchaseWithProviderProps) obj;
        if (!Checks.areEqual(this.iapkit, verifyPurchaseWithProviderProps.iapkit)) {
            return false;
        }
        RemoteFlag flag = Provider.flag;
        return true;
    }

    public final int hashCode() {
        IapkitKey iapkitKey = this.iapkit;
        // The hash is 31 × key hash (0 for null) plus the hash of Provider.Iapkit, combining the
        // key with the fixed provider.
        return Provider.Iapkit.hashCode() + ((iapkitKey == null ? 0 : iapkitKey.hashCode()) * 31);
    }

    public final String toString() {
        Provider provider = Provider.Iapkit;
        return "VerifyPurchaseWithProviderProps(iapkit=" + this.iapkit + ", provider=" + provider + ")";
    }
}
