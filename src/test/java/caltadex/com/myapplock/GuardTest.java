/*
 * Drives the AppLock service, AlarmReceiver and the EnterPassword screen in its unlock mode
 * against a DBHelper on the test application. runAppLockWithOnTop fakes the running task list so
 * that one package appears in front, runs the service once and hands back whatever activity it
 * started, or null. The lock row's status, read with getApplication, is what carries an unlock
 * from one service run to the next.
 */
package caltadex.com.myapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

// The service, the alarm and the unlock screen that guard the locked apps
@RunWith(RobolectricTestRunner.class)
public class GuardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);
    private final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    private Intent runAppLockWithOnTop(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        Robolectric.buildService(AppLock.class).create().startCommand(0, 1);
        // Pops the oldest activity started through the application, so null means this run opened
        // no screen.
        return shadowOf(app).getNextStartedActivity();
    }

    // The alarm must repeat every 6500 ms and go to AlarmReceiver, and AppLock must be started
    private void assertGuardStarted() {
        // Takes the next started service off the queue, so each test can check it only once.
        assertEquals(AppLock.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(6500, alarm.getIntervalMs());
        // The PendingIntent's saved intent shows which receiver the repeating alarm will wake.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void appLockAsksForThePinOfALockedAppUntilItIsUnlocked() {
        db.InsertApplicationLock("Bank", "com.example.bank");
        Intent ask = runAppLockWithOnTop("com.example.bank");
        assertEquals(EnterPassword.class.getName(), ask.getComponent().getClassName());
        // The locked package's name travels in the operation extra, which tells EnterPassword
        // which app to unlock.
        assertEquals("com.example.bank", ask.getStringExtra("operation"));

        db.changeToPositiveStatus("com.example.bank");
        // With the status positive, neither the bank nor this app's own package brings up the PIN
        // screen, and the status stays at 1.
        assertNull(runAppLockWithOnTop("com.example.bank"));
        assertNull(runAppLockWithOnTop("caltadex.com.myapplock"));
        assertEquals(1, db.getApplication("com.example.bank"));

        // Once another app is in front, the status drops back to 0, so the bank asks for the PIN
        // again next time.
        assertNull(runAppLockWithOnTop("com.example.notes"));
        assertEquals(0, db.getApplication("com.example.bank"));
    }

    @Test
    public void dashBoardStartsTheGuard() {
        Robolectric.setupActivity(DashBoard.class);
        assertGuardStarted();
    }

    @Test
    public void alarmReceiverRestartsTheGuard() {
        new AlarmReceiver().onReceive(app, new Intent());
        assertGuardStarted();
    }

    @Test
    public void enterPasswordUnlocksTheAppOnlyWithTheRightPin() {
        db.InsertLockPassword("1234");
        db.InsertApplicationLock("Bank", "com.example.bank");
        EnterPassword screen = Robolectric.buildActivity(EnterPassword.class,
                new Intent(app, EnterPassword.class).putExtra("operation", "com.example.bank")).setup().get();
        EditText txtPINNumber = (EditText) screen.findViewById(R.id.txtPINNumber);

        // In unlock mode a wrong PIN is reported by a toast, leaves the status at 0 and keeps the
        // screen open.
        txtPINNumber.setText("9999");
        screen.findViewById(R.id.btnEnter).performClick();
        assertEquals("Please! Enter Valid PIN Number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getApplication("com.example.bank"));
        assertFalse(screen.isFinishing());

        // The right PIN sets the status to 1 and finishes the screen.
        txtPINNumber.setText("1234");
        screen.findViewById(R.id.btnEnter).performClick();
        assertEquals(1, db.getApplication("com.example.bank"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void getPIDByProcessNameFindsTheRunningProcess() {
        // The arguments are process name, pid and package list; 4242 is the pid expected back.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.bank", 4242, null);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        assertEquals(4242, AppLock.getPIDByProcessName(app, "com.example.bank"));
        // A name with no running process gives 0.
        assertEquals(0, AppLock.getPIDByProcessName(app, "com.example.notes"));
    }
}
