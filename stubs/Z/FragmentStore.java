// Stand-in: AndroidX fragment's FragmentStore (its obfuscated name is not used); e = the active
// fragment with that who, or null.
package Z;

import java.util.HashMap;

public final class FragmentStore {
    public final HashMap<String, Fragment> active = new HashMap<>();

    public Fragment e(String who) {
        return active.get(who);
    }
}
