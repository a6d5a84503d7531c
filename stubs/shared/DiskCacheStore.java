// Stand-in: Fresco BufferedDiskCache under another name; no member is called.
package shared;

public class DiskCacheStore {
}
