// Stand-in: the native Go core's relay session (gomobile class MobileSession), which is not
// rebuilt. It reports its state and the bytes it has carried, and is closed once.
package com.artfiltersai.apps.vpn.runtimebinding.androidruntime;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSession {
    protected final AtomicLong bytesUp = new AtomicLong();
    protected final AtomicLong bytesDown = new AtomicLong();
    private volatile boolean closed;

    /** {"state", "bytes_up", "bytes_down"}, as the core reports them. */
    public String statsJSON() {
        try {
            return new JSONObject().put("state", closed ? "closed" : "open")
                    .put("bytes_up", bytesUp.get()).put("bytes_down", bytesDown.get()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        closed = true;
    }
}
