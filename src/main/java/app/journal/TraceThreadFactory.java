/*
 * Names every thread it creates vpn-session-trace and sets nothing else.
 */
package app.journal;

import java.util.concurrent.ThreadFactory;

public final class TraceThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        return new Thread(r, "vpn-session-trace");
    }
}
