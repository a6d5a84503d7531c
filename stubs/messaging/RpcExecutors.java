// Stand-in: the cloud-messaging Rpc's direct executor under another name.
package messaging;

import java.util.concurrent.Executor;

public final class RpcExecutors {
    public static final Executor direct = Runnable::run;

    private RpcExecutors() {
    }
}
