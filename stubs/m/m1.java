// Stand-in: AppCompat's ActionMenuView.OnMenuItemClickListener under an obfuscated name.
package m;

import android.view.MenuItem;

public interface m1 {
    boolean onMenuItemClick(MenuItem item);
}
