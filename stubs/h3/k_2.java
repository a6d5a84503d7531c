// Stand-in: a React Native view's drawing helper under an obfuscated name; c = draw onto the canvas,
// which draws nothing here.
package h3;

import android.graphics.Canvas;

public class k_2 {
    public static void c(k_2 view, Canvas canvas) {
    }
}
