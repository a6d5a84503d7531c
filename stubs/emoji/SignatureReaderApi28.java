// Stand-in: emoji2's DefaultEmojiCompatConfig helper that reads a package's signatures (API 28).
package emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import compat.SignatureReader;

/**
 * Returns the package's APK content signers from its API 28 signing info.
 */
public final class SignatureReaderApi28 extends SignatureReader {
    public SignatureReaderApi28(int kind) {
        super(kind);
    }

    @Override
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
