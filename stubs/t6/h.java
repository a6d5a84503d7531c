// Stand-in: a react-native-screens header holder under an obfuscated name; x = its view, A = the
// menu's target; z = check a menu item (its checked id, none here), A(toolbar, id) = select it.
package t6;

public class h {
    public z6.f_2 x;
    public u6.h A;

    public String z(android.view.View toolbar, String id, Object state) {
        return null;
    }

    public void A(android.view.View toolbar, String id) {
    }
}
