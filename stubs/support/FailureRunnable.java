// Stand-in: AndroidX's font-request failure callback Runnable under another name; running it does
// nothing here.
package support;

import fontload.FontCallback;

public class FailureRunnable implements Runnable {
    public final int status;
    public final FontCallback callback;

    public FailureRunnable(int status, int kind, FontCallback callback) {
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
