// Stand-in: React Native's linear-gradient keyword direction under another name.
package gradient;

import com.google.android.gms.internal.measurement.D1_2;

public class DirectionalGradient extends D1_2 {
    public final ProviderPolicy direction;

    public DirectionalGradient(ProviderPolicy direction) {
        this.direction = direction;
    }
}
