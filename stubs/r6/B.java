// Stand-in: a react-native-screens event under an obfuscated name (surface id, view id).
package r6;

public final class B {
    public final int surfaceId;
    public final int viewId;

    public B(int surfaceId, int viewId) {
        this.surfaceId = surfaceId;
        this.viewId = viewId;
    }
}
