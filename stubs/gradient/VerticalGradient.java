// Stand-in: React Native's linear-gradient angle direction under another name.
package gradient;

import com.google.android.gms.internal.measurement.D1_2;

public class VerticalGradient extends D1_2 {
    public final double angle;

    public VerticalGradient(double angle) {
        this.angle = angle;
    }
}
