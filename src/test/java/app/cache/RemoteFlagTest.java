/*
 * Checks that removing notification id "3" from the comma-separated list drops only that exact
 * entry, keeping "13", which ends in 3, and also deletes the entry stored under key "3".
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteFlagTest {
    @Test
    public void removingAnIdKeepsTheIdsItEnds() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("notifications", Context.MODE_PRIVATE);
        // Points T6.d_2.d.prefs at the same preferences the test writes, before RemoteFlag runs.
        T6.d_2.d.prefs = prefs;
        // The list ends with a comma, and the expected result keeps that trailing comma.
        prefs.edit().putString("all_notification_ids", "13,3,7,").putString("3", "entry").commit();
        RemoteFlag.removeNotificationId("3");
        assertEquals("13,7,", prefs.getString("all_notification_ids", null));
        assertEquals(null, prefs.getString("3", null));
    }
}
