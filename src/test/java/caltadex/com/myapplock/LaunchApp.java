/*
 * The activity that MainActivity starts is found by the class name in its intent and built with
 * that same intent, so any extras reach it. print then walks its content views depth first.
 */
package caltadex.com.myapplock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app as Android does when its icon is tapped, with Robolectric as the host:
// MainActivity, then the screen that it opens; prints that screen's texts and hints.
// Run: mvn -q test -Dtest=LaunchApp
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails here if MainActivity started nothing or named a class that is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Showing " + screen.getSimpleName() + " (" + activity.getTitle() + ")");
        // android.R.id.content holds only the views the activity set, not the window's own decor.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Tested before ViewGroup; buttons and edit fields are TextViews too, while other leaf
        // views print nothing.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": text \"" + text.getText() + "\", hint \"" + (text.getHint() == null ? "" : text.getHint()) + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
