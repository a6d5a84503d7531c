// Stand-in: AsyncStorage's legacy Room database; l() gives its storage DAO.
package org.asyncstorage.legacy_storage;

public abstract class StorageDb {
    public abstract X7.j_2 l();
}
