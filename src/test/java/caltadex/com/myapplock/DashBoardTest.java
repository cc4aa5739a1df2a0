/*
 * Installs three fake packages before each test, one flagged as a system app, then starts
 * DashBoard and reads each row's label and checkbox straight from the list's adapter. Lock rows
 * are written and checked through a DBHelper on the same application context. What the tests
 * insert is therefore what the screen reads, and what a click stores is what they assert.
 */
package caltadex.com.myapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

// The dashboard lists the installed apps and locks or unlocks them
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * The label goes in as nonLocalizedLabel, so the package manager reports it as the app name
     * without any resource lookup; the flags carry FLAG_SYSTEM for the app that must be hidden.
     */
    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private ListView lvApp;

    // The rows of the dashboard's list, by the app's name shown on each
    private Map<String, CheckBox> rows() {
        // Each call starts a new DashBoard, so the rows reflect the database at that moment; rows
        // sharing a label would overwrite one another in the map.
        lvApp = (ListView) Robolectric.setupActivity(DashBoard.class).findViewById(R.id.lvApp);
        Map<String, CheckBox> rows = new HashMap<>();
        for (int i = 0; i < lvApp.getAdapter().getCount(); i++) {
            View row = lvApp.getAdapter().getView(i, null, lvApp);
            rows.put(((TextView) row.findViewById(R.id.tvAppName)).getText().toString(), (CheckBox) row.findViewById(R.id.chkLock));
        }
        return rows;
    }

    @Before
    public void installApps() {
        install("com.example.notes", "Notes", 0);
        install("com.example.bank", "Bank", 0);
        install("com.example.system", "System Settings", ApplicationInfo.FLAG_SYSTEM);
    }

    @Test
    public void listsNonSystemAppsWithTheirLockState() {
        db.InsertApplicationLock("Bank", "com.example.bank");
        Map<String, CheckBox> rows = rows();
        assertFalse(rows.containsKey("System Settings"));
        assertFalse(rows.get("Notes").isChecked());
        assertTrue(rows.get("Bank").isChecked());

        // a recycled row shows its new app's state and leaves the old app's lock alone
        View bankRow = (View) rows.get("Bank").getParent();
        // Bank's row is handed back as convertView for every position, as the list does when it
        // scrolls, so its checkbox is reset for each app in turn.
        for (int i = 0; i < lvApp.getCount(); i++) {
            lvApp.getAdapter().getView(i, bankRow, lvApp);
        }
        assertEquals(1, db.checkApplication("com.example.bank"));
    }

    @Test
    public void checkingARowLocksTheAppAndUncheckingUnlocksIt() {
        rows().get("Notes").performClick();
        assertEquals(1, db.checkApplication("com.example.notes"));
        // Fetched again from a new screen to prove the lock was stored, not only shown on the
        // clicked box.
        CheckBox notes = rows().get("Notes");
        assertTrue(notes.isChecked());

        notes.performClick();
        assertEquals(0, db.checkApplication("com.example.notes"));
        assertFalse(rows().get("Notes").isChecked());
    }
}
