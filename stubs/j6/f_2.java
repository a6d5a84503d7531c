// Stand-in: a react-native-screens header menu event under an obfuscated name (surface id, view id,
// event kind, item id).
package j6;

public class f_2 {
    public final int surfaceId;
    public final int viewId;
    public final int kind;
    public final String itemId;

    public f_2(int surfaceId, int viewId, int kind, String itemId) {
        this.surfaceId = surfaceId;
        this.viewId = viewId;
        this.kind = kind;
        this.itemId = itemId;
    }
}
