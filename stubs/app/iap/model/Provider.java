// Stand-in: OpenIAP's purchase verification provider enum. flag is the enum's companion object,
// which R8 merged into RemoteFlag; nothing is read from it, so its kind is arbitrary.
package app.iap.model;

import app.cache.RemoteFlag;

public enum Provider {
    Iapkit;

    public static final RemoteFlag flag = new RemoteFlag(0);
}
