/*
 * Holds the result of verifying a purchase through a provider. Only the Iapkit result is stored
 * and the provider is fixed as Provider.Iapkit, so equals compares the stored result alone while
 * hashCode and toString add the provider.
 */
package app.iap.model;

import app.cache.RemoteFlag;
import jvm.Checks;

public final class VerifyPurchaseWithProviderResult {
    public final IapkitResult iapkit;

    public VerifyPurchaseWithProviderResult(IapkitResult iapkitResult) {
        // Reading the static field makes sure Provider is initialised first; the value is not
        // used.
        RemoteFlag flag = Provider.flag;
        this.iapkit = iapkitResult;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerifyPurchaseWithProviderResult)) {
            return false;
        }
        VerifyPurchaseWithProviderResult verifyPurchaseWithProviderResult = (VerifyPurchaseWithProviderResult) obj;
        if (!Checks.areEqual(this.iapkit, verifyPurchaseWithProviderResult.iapkit)) {
            return false;
        }
        RemoteFlag flag = Provider.flag;
        return true;
    }

    public final int hashCode() {
        IapkitResult iapkitResult = this.iapkit;
        // A null result hashes as 0, so the hash is then just that of Provider.Iapkit.
        return Provider.Iapkit.hashCode() + ((iapkitResult == null ? 0 : iapkitResult.hashCode()) * 31);
    }

    public final String toString() {
        Provider provider = Provider.Iapkit;
        // The text always shows errors=null, because no errors field is stored.
        return "VerifyPurchaseWithProviderResult(errors=" + ((Object) null) + ", iapkit=" + this.iapkit + ", provider=" + provider + ")";
    }
}
