/*
 * Exercises the client menu activities under Robolectric. The tests cover opening the drawer from
 * the home button, drawer items that swap the shown fragment and action bar title, logout clearing
 * the stored login and returning to MainActivity, and registering the bcasa device in the Firebase
 * tree. A table-driven test also checks that every login user lands on its own menu class and
 * default fragment. Each test opens a menu through the inherited helpers and then reads the
 * fragment and the GlobalClass singleton's point, which the navigation writes as shared state.
 */
package com.zenroza.taiko;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zenroza.taiko.BCASA.Contactar;
import com.zenroza.taiko.BCASA.infoBcasaMaritim;
import com.zenroza.taiko.DontTouch.Configuracion;
import com.zenroza.taiko.DontTouch.GlobalClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    /** Draws the menu once, so that the drawer moves, and tells whether it shows. */
    private static boolean drawerShown(AppCompatActivity menu) {
        // Advancing the main looper clock by 100 ms lets queued drawer work run before the frame
        // is drawn. The decor view must already have a nonzero size, because createBitmap rejects
        // a zero width or height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = menu.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return ((DrawerLayout) menu.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START);
    }

    @Test
    public void homeOpensTheDrawerAndAnItemOpensItsScreen() throws Exception {
        AppCompatActivity menu = openMenu("blanes");
        assertFalse(drawerShown(menu));
        // Clicking android.R.id.home stands for the action bar's home button, and the menu must
        // answer it by opening the start drawer.
        shadowOf(menu).clickMenuItem(android.R.id.home);
        assertTrue(drawerShown(menu));

        pick(menu, R.id.menu_opcion_3);
        assertTrue(screen(menu) instanceof infoBcasaMaritim);
        assertEquals("Previsió Port de Blanes", menu.getSupportActionBar().getTitle());
        // Picking the item also stores the point in the GlobalClass singleton, where the forecast
        // fragment looks it up.
        assertEquals("portblanes", GlobalClass.getInstance().getPunt());
    }

    @Test
    public void contactShowsTheServiceAddress() throws Exception {
        AppCompatActivity menu = openMenu("blanes");
        pick(menu, R.id.menu_seccion_2);
        Fragment screen = screen(menu);
        assertTrue(screen instanceof Contactar);
        // The address is looked for only in the first child of the fragment's root view, so that
        // TextView must stay first in the layout.
        assertTrue(((TextView) ((ViewGroup) screen.getView()).getChildAt(0)).getText().toString()
                .contains("info@forecast.example"));
    }

    @Test
    public void logoutForgetsTheUserAndReturnsToLogin() throws Exception {
        AppCompatActivity menu = openMenu("blanes");
        pick(menu, R.id.menu_seccion_3);
        // A new Configuracion reads the saved settings again from the application context, so the
        // empty user and password show that logout overwrote what was stored.
        Configuracion conf = new Configuracion(RuntimeEnvironment.getApplication());
        assertEquals("", conf.getUser());
        assertEquals("", conf.getPass());
        assertEquals(MainActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bcasaRegistersTheDeviceInFirebase() throws Exception {
        openMenu("bcasa");
        // The device token is the key under users, so the listener watches users/<token>; the
        // single-element array lets the anonymous listener hand the value back.
        final String token = FirebaseInstanceId.getInstance().getToken();
        final Object[] user = new Object[1];
        new Firebase("https://your-app-id.firebaseio.com/").child("users").child(token)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        user[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(FirebaseError error) {
                    }
                });
        // Value events are posted to the main looper rather than called at once, so they only
        // reach user[0] once settle() has run them.
        settle();
        // If no value arrived, user[0] is still null and the next line fails with a
        // NullPointerException rather than an assertion message.
        Map<?, ?> stored = (Map<?, ?>) user[0];
        assertEquals("bcasa", stored.get("name"));
        // The password is never stored as typed, only as exactly 64 lowercase hex characters.
        assertTrue(((String) stored.get("pass")).matches("[0-9a-f]{64}"));
        assertEquals(token, stored.get("fcm_id"));
    }

    /** user, menu, default screen and, where menus.md names one, its point. */
    private static final String[] ROUTES = {
            "atlas MenuAtlas Info_pdf_llargtermini atlas",
            "aldahrafagavi MenuAldahrafagavi BCASA.infoCastellano mollerussa",
            "viversa MenuViversa BCASA.infoBcasa viversa",
            "bcasa BCASA.MenuBcasa BCASA.Bcasa_Alertas",
            "bbh MenuBBH BCASA.infoBcasa meisenheim",
            "baqueira MenuBaqueira BCASA.infoBcasa baqueira",
            "blanes MenuBlanes Blanes_Alertas",
            "canbas MenuCanBas CanBas_Alertas",
            "demo MenuDemo Demo_Alertas",
            "enercoop MenuEnercoop BCASA.infoBcasa mazarron",
            "espot MenuEspot Espot_Alertas",
            "grandvalira MenuGrandvalira Grandvalira_Alertas",
            "jordimacia MenuJordiMacia BCASA.infoJordiMacia santaniol",
            "masella MenuMasella Masella_Alertas",
            "molina MenuMolina Molina_Alertas",
            "naturlandia MenuNaturlandia Naturlandia_Alertas",
            "nuria MenuNuria Nuria_Alertas",
            "peusa MenuPeusa Peusa_Alertas",
            "portaine MenuPortaine Portaine_Alertas",
            "santboi MenuSantBoi BCASA.infoBcasa santboi",
            "soller MenuSoller BCASA.infoBcasa soller",
            "tibidabo MenuTibidabo Tibidabo_Alertas",
            "torres MenuTorres Codorniu_Alertas",
            "urbaser MenuUrbaser Urbaser_Alertas",
            "vallter MenuVallter Vallter_Alertas",
            "fgc MenuFGC FGC_Alertas",
            "marinabadalona MenuMarinaBadalona MarinaBadalona_Alertas",
    };

    /** The downloads are held back: only the routes are checked here, not the screens' files. */
    @Test
    public void everyUserReachesItsMenuAndDefaultScreen() throws Exception {
        // The latch must be counted down in the finally block, or a failed assertion would leave
        // the held downloads blocked for the tests that follow.
        CountDownLatch hold = holdDownloads();
        try {
            for (String route : ROUTES) {
                // Each route splits on single spaces into three or four fields. For example,
                // "bcasa BCASA.MenuBcasa BCASA.Bcasa_Alertas" gives three fields, so the point
                // check below is skipped for it.
                String[] r = route.split(" ");
                // Clearing the point first keeps a value left by the previous route from passing
                // the check at the end of the loop.
                GlobalClass.getInstance().setPunt("");
                Intent next = login(r[0]);
                // The user name is the assertion message, so a failure names the route that broke.
                assertEquals(r[0], "com.zenroza.taiko." + r[1], next.getComponent().getClassName());
                // The menu class is loaded by reflection from the login intent and built with that
                // same intent, so it sees the same extras; asSubclass throws if the class is not
                // an AppCompatActivity.
                AppCompatActivity menu = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next).setup().get();
                assertEquals(r[0], "com.zenroza.taiko." + r[2], screen(menu).getClass().getName());
                if (r.length > 3) {
                    assertEquals(r[0], r[3], GlobalClass.getInstance().getPunt());
                }
            }
        } finally {
            hold.countDown();
            CountDownLatch drained = new CountDownLatch(1);
            // The serial executor runs tasks in order, so this no-op task only runs after the
            // downloads released above. Waiting for it, for up to 30 seconds, keeps those
            // downloads from running into the next test; the await result is not checked.
            AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
            drained.await(30, TimeUnit.SECONDS);
        }
    }
}
