/*
 * Checks that MainActivity routes to SetPassword or EnterPassword depending on whether a PIN is
 * stored. It also checks how SetPassword, EnterPassword and the change-PIN menu item validate
 * input and write the PIN through a DBHelper on the test application. The helpers read the next
 * started activity, fill an EditText and read its error text, so each test drives a screen by
 * clicks and then checks fields, toasts and the database.
 */
package caltadex.com.myapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The start and the PIN screens
@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Pops the activity's oldest started intent; null when it opened nothing.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getError is null when no error is set; otherwise it is turned into a String so it compares
     * equal to a literal.
     */
    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void startOpensSetPasswordWithoutPinAndEnterPasswordWithPin() {
        // Relies on no PIN being stored when the test begins; MainActivity only routes and
        // finishes at once.
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        assertTrue(first.isFinishing());
        assertEquals(SetPassword.class.getName(), nextStarted(first).getComponent().getClassName());

        db.InsertLockPassword("1234");
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(EnterPassword.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void setPasswordRefusesBlankAndDifferentPinsThenSaves() {
        SetPassword screen = Robolectric.setupActivity(SetPassword.class);
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("can not be blank", error(screen, R.id.txtPINNumber));
        assertEquals("can not be blank", error(screen, R.id.txtConfirmPINNumber));

        type(screen, R.id.txtPINNumber, "1234");
        type(screen, R.id.txtConfirmPINNumber, "4321");
        // Different PINs give a toast and store nothing, so the password cursor is empty; it is
        // closed to release it.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Check PIN Number", ShadowToast.getTextOfLatestToast());
        Cursor stored = db.getPassword();
        assertEquals(0, stored.getCount());
        stored.close();

        // The first field still holds 1234, so only the confirmation needs retyping.
        type(screen, R.id.txtConfirmPINNumber, "1234");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("PIN Number Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.CheckPassword("1234"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void enterPasswordOpensDashBoardOnlyWithTheRightPin() {
        db.InsertLockPassword("1234");
        // Without the operation extra, EnterPassword acts as the login screen: a wrong PIN is
        // shown as a field error, not a toast, and no screen opens.
        EnterPassword screen = Robolectric.setupActivity(EnterPassword.class);
        screen.findViewById(R.id.btnEnter).performClick();
        assertEquals("can not be blank", error(screen, R.id.txtPINNumber));

        type(screen, R.id.txtPINNumber, "9999");
        screen.findViewById(R.id.btnEnter).performClick();
        assertEquals("Enter Valid PIN Number", error(screen, R.id.txtPINNumber));
        assertNull(nextStarted(screen));

        type(screen, R.id.txtPINNumber, "1234");
        screen.findViewById(R.id.btnEnter).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(DashBoard.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void changePinFromTheDashBoardMenuReplacesThePin() {
        db.InsertLockPassword("1234");
        DashBoard dashBoard = Robolectric.setupActivity(DashBoard.class);
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; item 0 is
        // then selected as a tap would.
        Menu menu = new PopupMenu(dashBoard, dashBoard.findViewById(R.id.lvApp)).getMenu();
        dashBoard.onCreateOptionsMenu(menu);
        dashBoard.onOptionsItemSelected(menu.getItem(0));

        // Built from the intent DashBoard started, which is what switches the screen to its
        // change-PIN title and button.
        EnterPassword screen = Robolectric.buildActivity(EnterPassword.class, nextStarted(dashBoard)).setup().get();
        assertEquals("Change PIN Number", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Change PIN", ((Button) screen.findViewById(R.id.btnEnter)).getText().toString());
        screen.findViewById(R.id.btnEnter).performClick();
        assertEquals("can not be blank", error(screen, R.id.txtPINNumber));

        type(screen, R.id.txtPINNumber, "5678");
        screen.findViewById(R.id.btnEnter).performClick();
        assertEquals("PIN Changed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.CheckPassword("5678"));
        // The new PIN replaces the old one rather than being added beside it.
        assertEquals(0, db.CheckPassword("1234"));
        assertTrue(screen.isFinishing());
    }
}
