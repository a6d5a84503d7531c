// Stand-in: AsyncStorage's shared Room database (StorageDatabase_Impl); holds nothing.
package org.asyncstorage.shared_storage.database;

public class StorageDatabase_Impl {
}
