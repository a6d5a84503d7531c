// Stand-in: AndroidX fragments' Operation.State.applyState(view, container) under another name; it
// does nothing here.
package app.viewstate;

import android.view.View;
import android.view.ViewGroup;

public final class StateApplier {
    private StateApplier() {
    }

    public static void apply(Object state, View view, ViewGroup container) {
    }
}
