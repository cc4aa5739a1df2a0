/*
 * Each time the alarm broadcast arrives, this receiver starts the AppLock service. It then
 * registers the repeating wake-up alarm again, aimed back at itself, so AppLock keeps getting
 * started about every 6.5 seconds.
 */
package caltadex.com.myapplock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    private PendingIntent pendingIntent;
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, AppLock.class);
        context.startService(service);
        final Intent intentOpen = new Intent(context, AlarmReceiver.class);

        // Request code 0 and an intent for the same receiver match the PendingIntent DashBoard
        // registers, so setRepeating replaces that alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentOpen, 0);
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final int intervalMillis = 6500;

        final long firstMillis = System.currentTimeMillis(); // first run of alarm is immediate
        int alarmType = AlarmManager.RTC_WAKEUP;
        manager.setRepeating(alarmType, firstMillis, intervalMillis, pendingIntent);
        context.startService(new Intent(context, AppLock.class));
    }
}
