// Stand-in: the value kotlin.Result.getOrNull gives for a failure, under another name: null.
package relay;

public final class HeartbeatResult {
    public static final Object NULL_RESULT = null;

    private HeartbeatResult() {
    }
}
