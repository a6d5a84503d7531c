// Stand-in: the cloud-messaging Rpc's continuation that hands on a task's result, under another name.
package messaging;

import tasks.TaskContinuation;

public final class RpcContinuations {
    public static final TaskContinuation unwrap = task -> task.getResult();

    private RpcContinuations() {
    }
}
