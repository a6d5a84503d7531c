// Stand-in: Play Install Referrer's ReferrerDetails; bundle is the details' original bundle.
package app.install;

import android.os.Bundle;

public final class ReferrerDetails {
    public final Bundle bundle;

    public ReferrerDetails(Bundle bundle) {
        this.bundle = bundle;
    }
}
