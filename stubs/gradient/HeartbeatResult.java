// Stand-in: React Native's gradient shader factory under another name.
package gradient;

import android.graphics.Shader;

public interface HeartbeatResult {
    Shader createGradientShader(float width, float height);
}
