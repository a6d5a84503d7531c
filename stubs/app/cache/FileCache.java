// Stand-in: a Fresco image-pipeline collaborator (the producer factory's decoder or disk
// cache) under a renamed name; no member is called.
package app.cache;

public class FileCache {
}
