/*
 * One test run shows each screen the app reaches. show(Intent) builds and shows the activity named
 * in the intent's component. show(Activity) waits for first answers, writes the window as a
 * numbered PNG and prints its text. Starting from the launcher intent, one started activity is
 * followed, such as a redirect to sign-in. If an account property is set and the current screen
 * has a sign-in button, the run signs in and shows whatever screen results.
 */
package com.sydarel.app.roll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the stub server, launches the app from the manifest's
 * launcher entry under Robolectric, prints each screen's text and writes it as a PNG under
 * target/screens. With -Droll.account and -Droll.password it signs in on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Numbers the PNG files. It is incremented before use, so the first file is screen1.png, the
     * next screen2.png, and so on.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + Screens.server().url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch);
        // Follows at most one screen started during launch. A chain of further redirects is not
        // followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = show(next);
        }
        String account = System.getProperty("roll.account");
        // Signs in only when an account was given and the current screen has a sign_in view.
        if (account != null && activity.findViewById(R.id.sign_in) != null) {
            ((EditText) activity.findViewById(R.id.account)).setText(account);
            ((EditText) activity.findViewById(R.id.password)).setText(System.getProperty("roll.password", ""));
            activity.findViewById(R.id.sign_in).performClick();
            final Activity login = activity;
            // Waits until the login either finishes (success) or shows an error on the password
            // field (failure).
            Screens.waitFor(() -> login.isFinishing()
                    || ((EditText) login.findViewById(R.id.password)).getError() != null);
            next = shadowOf(activity).getNextStartedActivity();
            // On success, the started activity is shown. On failure, the sign-in screen is shown
            // again with its error.
            activity = next != null ? show(next) : show(activity);
        }
    }

    private Activity show(Intent intent) throws Exception {
        // Needs an intent with an explicit component. The class name is resolved and checked to be
        // an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        return show(activity);
    }

    private Activity show(Activity activity) throws Exception {
        // Gives the screen's first requests time to answer.
        long end = System.currentTimeMillis() + 1500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        // The relative path resolves against the JVM's working directory.
        File png = new File("target/screens/screen" + (++screen) + ".png");
        Screens.png(activity, png);
        System.out.println("---- " + activity.getClass().getSimpleName() + " (" + png + ")");
        System.out.print(Screens.text(activity));
        return activity;
    }
}
