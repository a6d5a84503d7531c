// Stand-in: AsyncStorage's legacy Room database (StorageDb_Impl); holds nothing.
package org.asyncstorage.legacy_storage;

public class StorageDb_Impl {
}
