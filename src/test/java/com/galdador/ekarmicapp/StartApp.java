/*
 * Launches the activity the package's launcher intent names and prints its screen as text, one
 * line per TextView. When app.uname is set, it also starts a PortalStub on stubs/employees.csv and
 * fills the three login fields from app.uname, app.pass and app.dob (the last two empty by
 * default). It then taps Enter, waits for a toast and prints the toast and the short name of any
 * activity started.
 */
package com.galdador.ekarmicapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

/**
 * The start (mvn -q test -Dtest=StartApp): launches the launcher activity and prints its screen;
 * given -Dapp.uname= -Dapp.pass= -Dapp.dob=, signs in through the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The class comes from the launch intent's component name, so changing the manifest's
        // launcher activity changes what runs here.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(activity.getWindow().getDecorView());
        if (System.getProperty("app.uname") != null) {
            Portal.start(Path.of("stubs/employees.csv"));
            ((EditText) activity.findViewById(R.id.edAdminUsername)).setText(System.getProperty("app.uname"));
            ((EditText) activity.findViewById(R.id.adminId)).setText(System.getProperty("app.pass", ""));
            ((EditText) activity.findViewById(R.id.dob)).setText(System.getProperty("app.dob", ""));
            // Clears intents from startup so the next started activity is the one the sign-in
            // starts.
            shadowOf(activity).clearNextStartedActivities();
            activity.findViewById(R.id.btnEnter).performClick();
            Portal.await(() -> ShadowToast.getLatestToast() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + "\nstarted: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Walks the tree depth-first. A TextView, including an EditText or a Button, prints
            // its text, or its hint in brackets when the text is empty, e.g. [Emp code].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
