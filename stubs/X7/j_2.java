// Stand-in: AsyncStorage's legacy storage DAO (StorageDao_Impl) under an obfuscated name; a = the
// entries for the keys (none are kept here).
package X7;

import java.util.ArrayList;
import java.util.List;

import org.asyncstorage.legacy_storage.StorageDb_Impl;

public class j_2 {
    public final StorageDb_Impl database;

    public j_2(StorageDb_Impl database) {
        this.database = database;
    }

    public List<a_2> a(List<String> keys) {
        return new ArrayList<>();
    }
}
