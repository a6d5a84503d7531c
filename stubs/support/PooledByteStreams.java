// Stand-in: Fresco's PooledByteStreams under another name; only the type is used.
package support;

public class PooledByteStreams {
}
