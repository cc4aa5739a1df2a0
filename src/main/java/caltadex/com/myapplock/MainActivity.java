/*
 * Startup router. It counts the stored PINs and sends the user to SetPassword when there are none,
 * or to EnterPassword otherwise, finishing itself so it does not stay behind.
 */
package caltadex.com.myapplock;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity  {
    DBHelper db ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db=new DBHelper(this);
        Cursor c = db.getPassword();
        int count=c.getCount();
        c.close();
        if(count==0)
        {
            finish();
            Intent i=new Intent(MainActivity.this,SetPassword.class);
            startActivity(i);
        }
        else
        {
            finish();
            // No extras are added, so EnterPassword runs the plain PIN check that leads to
            // DashBoard.
            Intent i=new Intent(MainActivity.this,EnterPassword.class);
            startActivity(i);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
