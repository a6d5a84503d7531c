// Stand-in: a react-native-screens sheet event under an obfuscated name (surface id, view id,
// kind); nothing receives it here.
package r6;

public final class q_2 {
    public final int surfaceId;
    public final int viewId;
    public final int kind;

    public q_2(int surfaceId, int viewId, int kind) {
        this.surfaceId = surfaceId;
        this.viewId = viewId;
        this.kind = kind;
    }
}
