package app.journal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;

/** The checks of ServiceLambda 4: the VPN can come up only when neither is true. */
public final class VpnChecks {
    private VpnChecks() {
    }

    /**
     * The system blocks this app's network access, as it does while another app's always-on VPN
     * is in lockdown: the active network then reports BLOCKED.
     */
    public static boolean isBlocked(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }

    /** The user has not given the VPN consent yet: VpnService.prepare answers the dialog's intent. */
    public static boolean isPending(Context context) {
        return VpnService.prepare(context) != null;
    }
}
