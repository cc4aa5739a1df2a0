/*
 * Each time the service is started, it makes one foreground check. It reads the top activity of
 * the first running task and asks DBHelper whether that package is locked and not yet unlocked. If
 * so, it opens EnterPassword with the package name; if the package is not locked, it clears all
 * unlocks. START_STICKY asks the system to recreate the service if it is killed, while the
 * repeating alarm set by AlarmReceiver and DashBoard supplies the repeated starts.
 */
package caltadex.com.myapplock;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

public class AppLock extends Service {
    DBHelper db ;
    private PendingIntent pendingIntent;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        db = new DBHelper(this);
        getTopApplication();
        return START_STICKY;
    }
    /**
     * Scans the running processes in order and returns the pid of the first whose name equals
     * ProcessName exactly, or 0 when none matches.
     */
    public static  int  getPIDByProcessName(Context context, String ProcessName) {
        int pid = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (int iter = 0; iter < procInfos.size(); iter++)
        {
            if((procInfos.get(iter).processName).equals(ProcessName))
            {
                pid = procInfos.get(iter).pid;
                break;
            }
        }
        return pid;
    }
    // Asks for the PIN when a locked app comes to the foreground and is not yet unlocked;
    // switching to any other app (except this one) locks all apps again.
    public void getTopApplication()
    {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        List<ActivityManager.RunningTaskInfo> foregroundTaskInfo = am.getRunningTasks(1);
        db=new DBHelper(this);

        // checkApplication counts the lock rows for the package, and getApplication counts those
        // with Status 1. For example, a locked app whose row still has Status 0 gives 1 and 0, so
        // the PIN screen opens.
        if(db.checkApplication(foregroundTaskInfo.get(0).topActivity.getPackageName())>0&&db.getApplication(foregroundTaskInfo.get(0).topActivity.getPackageName())==0)
        {
            Intent i=new Intent(AppLock.this,EnterPassword.class);
            // The package name travels in the operation extra; EnterPassword treats any value
            // other than empty or Change PIN as a package to unlock.
            i.putExtra("operation", foregroundTaskInfo.get(0).topActivity.getPackageName());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else if(db.checkApplication(foregroundTaskInfo.get(0).topActivity.getPackageName())==0)
        {
            if(!foregroundTaskInfo.get(0).topActivity.getPackageName().equals("caltadex.com.myapplock"))
            {
                db.changeAllPositiveStatus();
            }
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Toast.makeText(this, "Service Destroy", Toast.LENGTH_LONG).show();
    }
}
