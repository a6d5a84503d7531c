// Stand-in: AppCompat's Toolbar.OnMenuItemClickListener under an obfuscated name.
package m;

import android.view.MenuItem;

public interface i0_2 {
    boolean onMenuItemClick(MenuItem item);
}
