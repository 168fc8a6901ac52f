package com.zenroza.taiko;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenroza.taiko.DontTouch.GlobalClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.dataserver.DataServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a user does, with the data-server stand-in serving each test's own files. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected DataServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, rooted in the temporary folder that serve() writes to.
        server = DataServer.start(folder.getRoot(), 0);
        server.useAsProxy();
        // Resets punt, dia and user_2 before each test, so values set by an earlier test do not
        // carry over.
        GlobalClass global = GlobalClass.getInstance();
        global.setPunt("");
        global.setDia("1");
        global.setUser_2("");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves text at an address such as "http://www.host.example/a/b.txt". */
    protected void serve(String url, String text) throws Exception {
        // The scheme is stripped, so host and path become folders under the root. For example,
        // host h with path /a/b.txt becomes h/a/b.txt.
        File file = new File(folder.getRoot(), url.replaceFirst("^https?://", ""));
        file.getParentFile().mkdirs();
        // Overwrites any earlier content, which lets a test change a file between loads.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Logs in on MainActivity and returns the intent it starts (null if it starts none). */
    protected Intent login(String user) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.edt_user)).setText(user);
        ((TextView) main.findViewById(R.id.edt_pass)).setText("secret");
        main.findViewById(R.id.btn_login).performClick();
        // Null when the click starts no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the activity that an intent names, as the system would, and lets its screen load. */
    protected AppCompatActivity open(Intent intent) throws Exception {
        Class<? extends AppCompatActivity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        // The intent is passed on, so the menu sees what the login put in it.
        AppCompatActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Logs in and opens the menu that the login leads to. */
    protected AppCompatActivity openMenu(String user) throws Exception {
        return open(login(user));
    }

    /** Picks a drawer item of the menu and lets its screen load. */
    protected void pick(AppCompatActivity menu, int itemId) throws Exception {
        choose(menu, itemId);
        settle();
    }

    /** Picks a drawer item without waiting for the downloads it starts. */
    protected static void choose(AppCompatActivity menu, int itemId) {
        ((NavigationView) menu.findViewById(R.id.navview)).getMenu().performIdentifierAction(itemId, 0);
        // commit() only schedules the fragment change, and idling the main looper applies it.
        ShadowLooper.idleMainLooper();
    }

    /** Holds back the downloads queued after it until the returned latch is released. */
    protected static CountDownLatch holdDownloads() {
        CountDownLatch hold = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds every task queued
        // after it. An interrupt ends the hold.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        return hold;
    }

    /** The screen shown in the menu's content frame. */
    protected Fragment screen(AppCompatActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses Back on the shown screen and returns the activity it starts. */
    protected Intent back(AppCompatActivity menu) throws Exception {
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Waits for the downloads (AsyncTasks, run one after another) and runs what they post. */
    protected static void settle() throws Exception {
        // Three rounds. Each round idles the main looper and queues a marker behind all pending
        // downloads. It then waits up to 10 seconds for the marker and idles again to deliver the
        // posted results. A result that queues another download is covered up to three deep.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }
}
