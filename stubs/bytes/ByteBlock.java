// Stand-in: okio.ByteString under another name (an immutable byte sequence).
package bytes;

public final class ByteBlock {
}
