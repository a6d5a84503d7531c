// Stand-in: React Native's TouchEvent under another name (event, view origin, targets, time).
package touch;

import android.view.MotionEvent;

public final class TouchEventData {
    public MotionEvent motionEvent;
    public float originX;
    public float originY;
    public int targetSurface;
    public int target;
    public long timestamp;
}
