// Stand-in: a library map factory under another name: newConcurrentMap makes the map.
package maps;

public interface CacheWriter {
    Object newConcurrentMap();
}
