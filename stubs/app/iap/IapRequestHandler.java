// Stand-in: Firebase's EnhancedIntentService under a renamed name; handle = handleIntent (nothing
// to handle here).
package app.iap;

import android.content.Intent;

public class IapRequestHandler {
    public void handle(Intent intent) {
    }
}
