// Stand-in: Fresco's PlatformBitmapFactory under a renamed name; no member is called.
package app.pool;

public class BitmapPool {
}
