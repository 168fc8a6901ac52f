package com.zenroza.taiko.example;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.taiko.MainActivity;
import com.zenroza.taiko.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubs.dataserver.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a phone's launcher would, logs in with -Duser=NAME (and
 * -Dpass=...), and prints the text of the screen that opens. The data servers are the stand-in,
 * serving the example files in stubs/data. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The data server stops in the finally block, so it is shut down even when the login or
        // the printing throws.
        DataServer server = DataServer.start(new File("stubs/data"), 0);
        server.useAsProxy();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() takes the activity through create, start and resume, the way it would be
            // shown after a launcher tap.
            Activity login = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            ((TextView) login.findViewById(R.id.edt_user)).setText(System.getProperty("user", ""));
            ((TextView) login.findViewById(R.id.edt_pass)).setText(System.getProperty("pass", ""));
            login.findViewById(R.id.btn_login).performClick();

            // Robolectric does not start the next activity itself. This returns the intent the
            // click asked for, or null when it started none, as with an unknown user.
            Intent next = shadowOf(login).getNextStartedActivity();
            Activity screen = login;
            if (next != null) {
                // asSubclass throws ClassCastException if the started class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            // Settle before printing, so the views already hold the downloaded text.
            settle();
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /** Lets the screen's downloads finish: their progress dialog closes when the data is shown. */
    private static void settle() throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s of sleeping. After that the screen is printed as
        // it is.
        for (int i = 0; i < 100; i++) {
            // Runs queued main-thread work, such as download results posted back.
            ShadowLooper.idleMainLooper();
            // A screen that never showed a dialog counts as settled straight away.
            if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Prints the texts depth first. A view that is not visible hides its whole subtree, and empty
     * texts are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
