/*
 * Owns the SQLite database behind the lock. ApplicationLock holds a row per locked app with a
 * Status flag, and LockPassword holds the PIN. Locking an app inserts a row with Status 0, a
 * correct PIN sets Status 1 for that package, and switching to an unlocked app resets every Status
 * 1 back to 0. Each screen and the service builds its own DBHelper, and the query methods return
 * row counts that callers compare with 0.
 */
package caltadex.com.myapplock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "lock";
    private static final int DB_VERSION = 1;
    public DBHelper(Context context) {
        super(context, DB_NAME , null, DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "ApplicationLock" + "(" + "ApplicationName" + " text,"
                + "PackageName" + " text," + "Status"
                + " text"
                + ")");
        // LockPassword has no key; SetPassword inserts only when MainActivity finds it empty, and
        // ChangePassword rewrites every row.
        db.execSQL("CREATE TABLE " + "LockPassword"+"(" + "LockPass" + " Text)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    public int CheckPassword(String Password)
    {
        SQLiteDatabase db = getReadableDatabase();
        // Returns how many stored PINs equal Password, so 1 means a match while a single PIN
        // exists.
        Cursor c=db.rawQuery("SELECT * from LockPassword where LockPass=?", new String[]{String.valueOf(Password)});
        int val=c.getCount();
        c.close();
        return val;
    }
    /**
     * The caller owns the returned cursor and must close it; the database stays open for it.
     */
    public Cursor getPassword()
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT * from LockPassword",null);
        return  cursor;
    }
    public Cursor getAllLockedApplication()
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT * from ApplicationLock",null);
        return cursor;
    }
    public int ChangePassword(String Password)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("LockPass", Password);
        // A null where clause updates every row; an empty table gives 0, so this cannot create the
        // first PIN.
        int updatedbrecords = db.update("LockPassword", cv, null, null);
        return updatedbrecords;
    }
    public int RemoveApplicationLock(String PackageName)
    {
        SQLiteDatabase db = getWritableDatabase();
        int deleterecord=db.delete("ApplicationLock", "PackageName = ?", new String[]{String.valueOf(PackageName)});
        return deleterecord;
    }
    public long InsertApplicationLock(String ApplicationName,String PackageName)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ApplicationName", ApplicationName);
        cv.put("PackageName", PackageName);
        // New rows start locked with Status 0, and nothing here stops a second row for the same
        // package.
        cv.put("Status",0);
        long saveapplication = db.insert("ApplicationLock", null, cv);
        db.close();
        return saveapplication;
    }
    public long InsertLockPassword(String LockPassword)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("LockPass", LockPassword);
        long savepassword = db.insert("LockPassword", null, cv);
        db.close();
        return savepassword;
    }
    public int checkApplication(String PackageName)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * from ApplicationLock Where PackageName=?", new String[]{String.valueOf(PackageName)});
        int val=c.getCount();
        c.close();
        db.close();
        return val;
    }
    // Status 1 means the locked app has been unlocked with the PIN
    public int getApplication(String packageName)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c=db.rawQuery("select * from ApplicationLock where PackageName =? and  Status =1", new String[]{String.valueOf(packageName)});
        int val=c.getCount();
        c.close();
        return val;
    }
    public int changeToPositiveStatus(String PackageName)
    {
        SQLiteDatabase db = getReadableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("Status", 1);
        int val = db.update("ApplicationLock", cv, "PackageName =?", new String[]{String.valueOf(PackageName)});
        db.close();
        return val;
    }
    public int changeAllPositiveStatus()
    {
        SQLiteDatabase db = getReadableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("Status", 0);
        // Clears every unlock in one statement and returns how many rows changed, 0 when nothing
        // was unlocked.
        int val = db.update("ApplicationLock", cv, "Status =1", null);
        db.close();
        return val;
    }
}
