// Stand-in: AsyncStorage's storage DAO under an obfuscated name; a = the entries for the keys.
package X7;

import java.util.List;

public interface j_2 {
    List<a_2> a(List<String> keys);
}
