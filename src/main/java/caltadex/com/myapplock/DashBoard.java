/*
 * Main screen shown after a correct PIN. It schedules the repeating alarm that keeps AppLock
 * running and starts the service once directly. On every onStart it lists each non-system
 * installed package, with a flag saying whether DBHelper has a lock row for it. The two lists go
 * to ApkAdapter in matching order, and the options menu opens EnterPassword in Change PIN mode.
 */
package caltadex.com.myapplock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class DashBoard extends AppCompatActivity {
    PackageManager packageManager ;
    ListView lvApp;
    DBHelper db;
    PackageInfo packageInfo;
    private PendingIntent pendingIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        lvApp = (ListView) findViewById(R.id.lvApp);
        db=new DBHelper(this);
        Intent intentOpen = new Intent(DashBoard.this, AlarmReceiver.class);

        // Same request code and target as in AlarmReceiver, so both places manage one alarm.
        // RTC_WAKEUP starting now fires at once and then every 6500 ms, waking the device.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intentOpen, 0);
        final AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final int intervalMillis = 6500;

        final long firstMillis = System.currentTimeMillis(); // first run of alarm is immediate
        int alarmType = AlarmManager.RTC_WAKEUP;
        manager.setRepeating(alarmType, firstMillis, intervalMillis, pendingIntent);
        startService(new Intent(getBaseContext(), AppLock.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Change PIN");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by title because it was added without an id, so this string must
        // stay identical to the one added in onCreateOptionsMenu.
        if(item.getTitle().equals("Change PIN"))
        {
            Intent i=new Intent(DashBoard.this,EnterPassword.class);
            Bundle b=new Bundle();
            b.putString("operation", "Change PIN");
            i.putExtras(b);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // A set FLAG_SYSTEM bit marks a preinstalled app, and such packages are kept out of the
        // list.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? true : false;
    }
    @Override
    public void onStart() {
        super.onStart();

        packageManager = getPackageManager();
        final List<PackageInfo> packageList = packageManager
                .getInstalledPackages(PackageManager.GET_PERMISSIONS);
        List<PackageInfo> packageList1 = new ArrayList<PackageInfo>();
        List<Boolean> appLock = new ArrayList<Boolean>();
        // appLock gets exactly one entry for each package added to packageList1, which keeps the
        // two lists aligned by index for the adapter.
        for (PackageInfo pi : packageList) {
            if (!isSystemPackage(pi)) {
                packageList1.add(pi);
                if(db.checkApplication(pi.packageName)>0)
                {
                    appLock.add(true);
                }
                else {
                    appLock.add(false);
                }
            }
        }
        ApkAdapter apkAdapter = new ApkAdapter(DashBoard.this, packageList1,appLock,packageManager);
        lvApp.setAdapter(apkAdapter);
        apkAdapter.notifyDataSetChanged();
    }
}
