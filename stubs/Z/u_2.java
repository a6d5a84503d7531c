// Stand-in: AndroidX's DialogFragment under an obfuscated name: v0 showsDialog, z0 the dialog,
// U() requireView.
package Z;

import android.app.Dialog;
import android.view.View;

public class u_2 extends Fragment {
    public boolean v0;
    public Dialog z0;
    public View view;

    public View U() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
