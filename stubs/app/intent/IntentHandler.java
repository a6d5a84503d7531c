// Stand-in: a library service that handles an Intent off the main thread; it does nothing here.
package app.intent;

import android.content.Intent;

public class IntentHandler {
    public void handle(Intent intent) {
    }
}
