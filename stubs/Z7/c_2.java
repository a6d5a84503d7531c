// Stand-in: AsyncStorage's shared storage DAO under an obfuscated name.
package Z7;

import org.asyncstorage.shared_storage.database.StorageDatabase_Impl;

public final class c_2 {
    public final StorageDatabase_Impl a;

    public c_2(StorageDatabase_Impl database) {
        this.a = database;
    }
}
