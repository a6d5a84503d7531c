// Stand-in: Fresco's BucketsBitmapPool under another name; it allocates a fresh bitmap of at least
// the size asked for, as the pool does, and keeps none.
package pools;

import android.graphics.Bitmap;

import pooling.ObjectPool;

public class BucketBitmapPool implements ObjectPool {
    @Override
    public Object get(int size) {
        return Bitmap.createBitmap(1, (int) Math.ceil(size / 4.0), Bitmap.Config.ARGB_8888);
    }

    @Override
    public void releaseBitmapRef(Object value) {
    }
}
