// Stand-in: emoji2's DefaultEmojiCompatConfig helper that reads a package's signatures (API 19).
package compat;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureReader {
    public SignatureReader(int kind) {
    }

    @SuppressWarnings("deprecation")
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
