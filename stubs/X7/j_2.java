// Stand-in: AsyncStorage's legacy storage DAO (StorageDao_Impl) under an obfuscated name.
package X7;

import org.asyncstorage.legacy_storage.StorageDb_Impl;

public final class j_2 {
    public final StorageDb_Impl a;

    public j_2(StorageDb_Impl database) {
        this.a = database;
    }
}
