/*
 * Handles three kinds of PIN entry, chosen by the operation extra. An empty value is the startup
 * check that leads to DashBoard. Change PIN replaces the stored PIN. Any other value is the
 * package name of a locked app to unlock.
 */
package caltadex.com.myapplock;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class EnterPassword extends AppCompatActivity implements View.OnClickListener{
    EditText txtPINNumber;
    Button btnEnter;
    DBHelper db;
    TextView tvTitle;
    String operation="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        db=new DBHelper(this);
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        txtPINNumber= (EditText) findViewById(R.id.txtPINNumber);
        btnEnter= (Button) findViewById(R.id.btnEnter);
        btnEnter.setOnClickListener(this);
        Bundle b=getIntent().getExtras();
        if(b!=null)
        {
            operation=b.getString("operation");
        }
        // operation stays empty when the intent has no extras, as when MainActivity opens this
        // screen.
        if(operation.equals("Change PIN"))
        {
            btnEnter.setText("Change PIN");
            tvTitle.setText("Change PIN Number");
        }
    }

    @Override
    public void onClick(View v) {
        if(txtPINNumber.getText().toString().trim().length()==0)
        {
            txtPINNumber.setError("can not be blank");
        }
        else
        {
            if(operation.equals("")) {
                // Reads only the first stored PIN; MainActivity sends users here only once a PIN
                // exists, so the cursor has a row.
                Cursor c = db.getPassword();
                c.moveToNext();
                String pin = c.getString(0);
                c.close();
                // Unlike the unlock path, this compares the untrimmed text, so surrounding spaces
                // make the PIN fail.
                if (txtPINNumber.getText().toString().equals(pin)) {
                    finish();
                    Intent i = new Intent(EnterPassword.this, DashBoard.class);
                    startActivity(i);
                } else {
                    txtPINNumber.setError("Enter Valid PIN Number");
                }
            }
            else if(operation.equals("Change PIN"))
            {
                // Overwrites every stored PIN; if no row was updated, the screen simply stays
                // open.
                if(db.ChangePassword(txtPINNumber.getText().toString())>0)
                {
                    Toast.makeText(this, "PIN Changed", Toast.LENGTH_LONG).show();
                    finish();
                }

            }
            else if(db.CheckPassword(txtPINNumber.getText().toString().trim())>0) {
                // operation holds the package name of the locked application
                if(operation.length()>0)
                {
                    // Setting Status 1 stops AppLock from reopening this screen for the package
                    // until a different, unlocked app comes to the front.
                    if(db.changeToPositiveStatus(operation)>0)
                    {
                        finish();
                    }
                }
            }
            else {
                Toast.makeText(this, "Please! Enter Valid PIN Number", Toast.LENGTH_LONG).show();
            }
        }
    }
}
