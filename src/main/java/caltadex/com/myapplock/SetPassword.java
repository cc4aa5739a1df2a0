/*
 * First-run screen that saves the initial PIN once both fields are filled and match, then closes.
 * Saving inserts a LockPassword row through DBHelper, and MainActivity later counts that row to
 * choose between this screen and EnterPassword.
 */
package caltadex.com.myapplock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SetPassword extends AppCompatActivity implements View.OnClickListener {
    EditText txtPINNumber,txtConfirmPINNumber;
    Button btnSave;
    DBHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        txtPINNumber= (EditText) findViewById(R.id.txtPINNumber);
        txtConfirmPINNumber= (EditText) findViewById(R.id.txtConfirmPINNumber);
        btnSave= (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        db=new DBHelper(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onClick(View v) {
        // flag records any blank field, so both errors can show on one tap before the match check
        // runs.
        boolean flag=false;
        if(txtPINNumber.getText().toString().trim().length()==0)
        {
            txtPINNumber.setError("can not be blank");
            flag=true;
        }
        if(txtConfirmPINNumber.getText().toString().trim().length()==0)
        {
            txtConfirmPINNumber.setError("can not be blank");
            flag=true;
        }
        if(flag!=true)
        {
            // The blank check trims, but the comparison and the saved value do not, so a PIN typed
            // with a trailing space is stored with it.
            String s1=txtPINNumber.getText().toString();
            String s2=txtConfirmPINNumber.getText().toString();
            if(!s1.equals(s2))
            {
                Toast.makeText(SetPassword.this, "Please Check PIN Number", Toast.LENGTH_LONG).show();
            }
            else
            {
                // insert returns the new row id, or -1 on failure, so only a positive value counts
                // as saved.
                if(db.InsertLockPassword(txtPINNumber.getText().toString())>0) {
                    Toast.makeText(SetPassword.this, "PIN Number Saved Successfully", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }
}
