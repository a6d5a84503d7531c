// Stand-in: Fresco's ByteArrayPool under another name; only the type is used.
package pools;

public class BytePool {
}
