// Stand-in: Play Billing's client under another name; only its state listener and handler are read.
package billing;

import android.os.Handler;

public class BillingConnection {
    public Object stateListener;
    public Handler handler;
}
