/*
 * Robolectric tests of the day-forecast screen opened from a client menu's drawer. Each test
 * serves a generated key="value"; file, opens a user's menu and picks the forecast item. It then
 * compares the cells, symbol drawables, comment and day buttons with what the generators wrote.
 * Each generated value encodes its field, day and key suffix, so a cell showing the wrong day or
 * the wrong point's keys fails with a telling number. GlobalClass carries the chosen day and user,
 * and the back-key tests check which menu activity, if any, is started.
 */
package com.zenroza.taiko;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenroza.taiko.BCASA.Contactar;
import com.zenroza.taiko.BCASA.MenuBcasa;
import com.zenroza.taiko.BCASA.infoAvans;
import com.zenroza.taiko.BCASA.infoBcasa;
import com.zenroza.taiko.DontTouch.GlobalClass;

import org.junit.Test;

import java.text.DecimalFormat;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day forecast (BCASA.infoBcasa) reached from a client menu's drawer, and its day 4/5 screen (infoAvans). */
public class ForecastTest extends AppTestBase {

    /**
     * Forecast files are served under this host in per-client folders, the folder matching the
     * user opened, e.g. c01 for bcasa and c24 for espot.
     */
    private static final String HOST = "http://www.weather-host.example/clients/";
    /**
     * The file bcasa's first point reads, used by raval().
     */
    private static final String RAVAL = HOST + "c01/forecast_c01.txt";
    /**
     * Headings dia1menu..dia5menu; the day buttons are expected to show just the numbers 11..15.
     */
    private static final String[] DAYS = {"Dilluns 11", "Dimarts 12", "Dimecres 13", "Dijous 14", "Divendres 15"};
    /**
     * Field stems in the order value() numbers them: index k sets the hundreds as k+1, so
     * temperatura_max is 1xx and indexTaiko_max 13xx.
     */
    private static final String[] FIELDS = {"temperatura_max", "temperatura_min", "velocitat_mitjana_vent_max",
            "cops_vent_max", "dir_vent", "precipitacio_suma", "intensitat_max", "risc_max", "nivell_max",
            "humitat_max", "xafogor_max", "radiacio_max", "indexTaiko_max"};
    /** The cells showing FIELDS[0..8]. */
    private static final int[] CELLS = {R.id.temp_max, R.id.temp_min, R.id.vel_vent, R.id.cops_vent, R.id.dir_vent,
            R.id.prec, R.id.inten, R.id.risc, R.id.nivell};
    /** Symbols of days 1..3 at 8, 14 and 20 h: known names, one with hyphens and capitals, and one unknown. */
    private static final String[][] SYMBOLS = {{"sol.png", "nit.png", "nitneu.png"},
            {"tapat.png", "variable.png", "floquet.png"}, {"Tapat-Pluja.png", "nou3.png", "boira.png"}};

    /** A distinct whole number for field k, day d, key suffix s. */
    private static String value(int k, int d, int s) {
        // Example: field 2 (velocitat_mitjana_vent_max), day 1, suffix 1 gives 300+10+1 = 311, the
        // number the wind test scales. Values stay distinct while d and s are single digits, which
        // holds for d 1..3 and s 1..2.
        return String.valueOf(100 * (k + 1) + 10 * d + s);
    }

    private static void put(StringBuilder f, String key, String value) {
        // Writes one entry in the parsed format: key="value"; then a newline.
        f.append(key).append("=\"").append(value).append("\";\n");
    }

    /** A forecast file in the real order (day headings first) with days 1..3 for each key suffix. */
    private static String forecast(int... suffixes) {
        StringBuilder f = new StringBuilder();
        for (int d = 1; d <= 5; d++) put(f, "dia" + d + "menu", DAYS[d - 1]);
        // Day 4 and 5 comments exist only with suffix _1; infoAvans is expected to show them as
        // its comment.
        put(f, "observacio4dia_1", "Comentari 4");
        put(f, "observacio5dia_1", "Comentari 5");
        for (int s : suffixes) {
            for (int d = 1; d <= 3; d++) {
                // Keys are stem, day, then point suffix, e.g. suffix 2 of day 3 writes
                // temperatura_max_3d_2 = 100+30+2 = 132.
                for (int k = 0; k < FIELDS.length; k++) put(f, FIELDS[k] + "_" + d + "d_" + s, value(k, d, s));
                // Symbols for 8, 14 and 20 h of day d come from SYMBOLS row d-1, the same for
                // every suffix.
                put(f, "s8_" + d + "d_" + s, SYMBOLS[d - 1][0]);
                put(f, "s14_" + d + "d_" + s, SYMBOLS[d - 1][1]);
                put(f, "s20_" + d + "d_" + s, SYMBOLS[d - 1][2]);
                // Comment is "Comentari " plus the day and suffix digits, e.g. Comentari 12 for
                // day 1, suffix 2.
                put(f, "observacio" + d + "dia_" + s, "Comentari " + d + s);
            }
        }
        return f.toString();
    }

    /** infoAvans's file: day 4 and 5 values, e.g. vent_tarda_5d = "5tarda1". */
    private static String avans() {
        StringBuilder f = new StringBuilder();
        for (int n = 4; n <= 5; n++) {
            // Temperatures are the day plus the label, e.g. temperatura_min_4d = "4min".
            for (String t : new String[]{"min", "max", "nit"}) put(f, "temperatura_" + t + "_" + n + "d", n + t);
            String[] keys = {"dir_vent_", "vent_", "cops_vent_", "prec_"};
            for (String p : new String[]{"mati", "tarda", "nit"}) {
                // Key index k gives value n+p+k, e.g. cops_vent_tarda_4d (k=2) = "4tarda2"; the
                // screen is expected to join vent and cops as "4tarda1 - 4tarda2".
                for (int k = 0; k < keys.length; k++) put(f, keys[k] + p + "_" + n + "d", n + p + k);
                // Every period of both days uses sol.png, so every symbol check expects
                // R.drawable.sol.
                put(f, "simbol_" + p + "_" + n + "d", "sol.png");
            }
        }
        return f.toString();
    }

    private static int image(AppCompatActivity menu, int id) {
        // Reads, through Robolectric's shadow, the resource id the ImageView's drawable was built
        // from, so tests compare R.drawable constants instead of bitmaps.
        return shadowOf(((ImageView) menu.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Cells, symbols and comment show day d of key suffix s, with the wind as the file gives it. */
    private void assertDay(AppCompatActivity menu, int d, int s) {
        // The field name is the assertion message, so a failure names the wrong cell.
        for (int k = 0; k < CELLS.length; k++) assertEquals(FIELDS[k], value(k, d, s), text(menu, CELLS[k]));
        assertEquals("Comentari " + d + s, text(menu, R.id.comentaris));
    }

    private AppCompatActivity raval() throws Exception {
        // Serves only suffix 1, the keys bcasa's first point reads.
        serve(RAVAL, forecast(1));
        AppCompatActivity menu = openMenu("bcasa");
        // menu_opcion_1 is the forecast item in the drawer.
        pick(menu, R.id.menu_opcion_1);
        return menu;
    }

    @Test
    public void showsDayOneOfThePointFromItsFile() throws Exception {
        AppCompatActivity menu = raval();
        assertDay(menu, 1, 1);
        // Day 1 is shown after the download with no button pressed.
        assertEquals("Dilluns 11", text(menu, R.id.hoy));
        int[] buttons = {R.id.push_button, R.id.push_button2, R.id.push_button3, R.id.push_button4, R.id.push_button5};
        // Each button shows only the number part of its heading, 11 to 15.
        for (int i = 0; i < 5; i++) assertEquals(String.valueOf(11 + i), text(menu, buttons[i]));
        // The symbol views keep their _1d ids whichever day is shown.
        assertEquals(R.drawable.sol, image(menu, R.id.s8_1d));
    }

    @Test
    public void dayTwoButtonShowsDayTwo() throws Exception {
        AppCompatActivity menu = raval();
        // The click refills the same cells from the day 2 keys, and GlobalClass records the day as
        // the string "2".
        menu.findViewById(R.id.push_button2).performClick();
        assertDay(menu, 2, 1);
        // tapat.png is day 2's 8 h symbol.
        assertEquals(R.drawable.tapat, image(menu, R.id.s8_1d));
        assertEquals("2", GlobalClass.getInstance().getDia());
    }

    @Test
    public void symbolsMapToDrawablesAndAnUnknownOneToTransparent() throws Exception {
        AppCompatActivity menu = raval();
        menu.findViewById(R.id.push_button3).performClick();
        assertDay(menu, 3, 1);
        // Tapat-Pluja.png is expected to map to tapatpluja, and boira.png, which has no drawable
        // of its own, to transparent.
        assertEquals(R.drawable.tapatpluja, image(menu, R.id.s8_1d));
        assertEquals(R.drawable.nou3, image(menu, R.id.s14_1d));
        assertEquals(R.drawable.transparent, image(menu, R.id.s20_1d));
    }

    @Test
    public void windOfAPointInMetresPerSecondIsScaled() throws Exception {
        serve(HOST + "c24/forecast_c24.txt", forecast(1));
        AppCompatActivity menu = openMenu("espot");
        pick(menu, R.id.menu_opcion_1);
        DecimalFormat df = new DecimalFormat("0.0");
        // espot's point gives wind in m/s: the file's 311 and 411 are multiplied by 0.28 and shown
        // with one decimal, e.g. 311 * 0.28 = 87.08, shown as 87.1.
        assertEquals(df.format(311 * 0.28), text(menu, R.id.vel_vent));
        assertEquals(df.format(411 * 0.28), text(menu, R.id.cops_vent));
        assertEquals(menu.getString(R.string.VENTms), text(menu, R.id.vel_ventText));
        // Temperatures are not scaled.
        assertEquals(value(0, 1, 1), text(menu, R.id.temp_max));
    }

    @Test
    public void dayFourAndFiveButtonsOpenTheLaterDaysScreen() throws Exception {
        // infoAvans reads its own file from another host.
        serve("http://www.forecast-provider.example/clients/client01/avans01.txt", avans());
        int[] buttons = {R.id.push_button4, R.id.push_button5};
        for (int n = 4; n <= 5; n++) {
            // A fresh menu for each day, because the first click leaves the forecast screen.
            AppCompatActivity menu = raval();
            menu.findViewById(buttons[n - 4]).performClick();
            // The infoAvans download must finish before its cells are read.
            settle();
            assertTrue(screen(menu) instanceof infoAvans);
            assertEquals(String.valueOf(n), GlobalClass.getInstance().getDia());
            // The heading still comes from the forecast file's dia4menu or dia5menu.
            assertEquals(DAYS[n - 1], text(menu, R.id.hoy));
            assertEquals(n + "min", text(menu, R.id.temp_min));
            assertEquals(n + "tarda1 - " + n + "tarda2", text(menu, R.id.vent_tarda));
            // pluja_nit shows prec_nit, key index 3.
            assertEquals(n + "nit3", text(menu, R.id.pluja_nit));
            assertEquals(R.drawable.sol, image(menu, R.id.immati));
            assertEquals("Comentari " + n, text(menu, R.id.comentaris));
        }
    }

    @Test
    public void backOpensTheClientsMenu() throws Exception {
        Intent next = back(raval());
        assertEquals(MenuBcasa.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backFromSantBoiOpensMenuSantBoi() throws Exception {
        // santboi's point file is c20.
        serve(HOST + "c20/forecast_c20.txt", forecast(1));
        AppCompatActivity menu = openMenu("santboi");
        pick(menu, R.id.menu_opcion_1);
        // The user in GlobalClass stays santboi, and Back leads to MenuSantBoi rather than
        // MenuBcasa.
        assertEquals("santboi", GlobalClass.getInstance().getUser_2());
        assertEquals(MenuSantBoi.class.getName(), back(menu).getComponent().getClassName());
    }

    @Test
    public void secondPointsOfASharedFileShowTheirOwnKeysOnDayOne() throws Exception {
        // peusa and bbh each share one file between two points; menu_opcion_2 opens the second
        // point, which must read the _2 keys.
        serve(HOST + "c03/forecast_c03.txt", forecast(1, 2));
        AppCompatActivity peusa = openMenu("peusa");
        pick(peusa, R.id.menu_opcion_2);
        assertDay(peusa, 1, 2);

        serve(HOST + "c10/forecast_c10.txt", forecast(1, 2));
        AppCompatActivity bbh = openMenu("bbh");
        pick(bbh, R.id.menu_opcion_2);
        assertDay(bbh, 1, 2);
    }

    /** Presses and releases Back, and tells the class of the one activity it starts (null if none). */
    private static String backDownAndUp(AppCompatActivity menu) throws Exception {
        // Both key events are sent, so an activity started on down and again on up shows as two
        // starts, and the assertNull below catches that.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        Intent first = shadowOf(menu).getNextStartedActivity();
        assertNull("a second activity", shadowOf(menu).getNextStartedActivity());
        return first == null ? null : first.getComponent().getClassName();
    }

    @Test
    public void rowsAndLabelsFollowThePoint() throws Exception {
        serve(HOST + "c07/forecast_c07.txt", forecast(1));
        AppCompatActivity blanes = openMenu("blanes");
        pick(blanes, R.id.menu_opcion_1);
        // For blanes these rows are hidden.
        for (int row : new int[]{R.id.nivellAlerta, R.id.tablerowcops, R.id.precTable, R.id.intenTable, R.id.riscTable}) {
            assertEquals(View.GONE, blanes.findViewById(row).getVisibility());
        }

        serve(HOST + "c09/forecast_c09.txt", forecast(1));
        AppCompatActivity tibidabo = openMenu("tibidabo");
        pick(tibidabo, R.id.menu_opcion_1);
        // tibidabo labels wind and gusts in m/s and hides the alert row.
        assertEquals(tibidabo.getString(R.string.VENTms), text(tibidabo, R.id.vel_ventText));
        assertEquals(tibidabo.getString(R.string.COPSVENTms), text(tibidabo, R.id.copsTableText));
        assertEquals(View.GONE, tibidabo.findViewById(R.id.nivellAlerta).getVisibility());

        serve(HOST + "c13/forecast_c13.txt", forecast(1));
        // torres shows humidity (field 9, 1011 on day 1) and hides the xafogor row.
        AppCompatActivity penedes = openMenu("torres");
        pick(penedes, R.id.menu_opcion_1);
        assertEquals(View.VISIBLE, penedes.findViewById(R.id.humitatRow).getVisibility());
        assertEquals(value(9, 1, 1), text(penedes, R.id.humitat));
        assertEquals(View.GONE, penedes.findViewById(R.id.xafogorRow).getVisibility());
    }

    /** penalba shares mollerussa's file and reads its second key suffix on every day. */
    @Test
    public void penalbaShowsItsOwnKeysOnEveryDay() throws Exception {
        serve(HOST + "c02/forecast_c02.txt", forecast(1, 2));
        AppCompatActivity menu = openMenu("bcasa");
        // The point is set directly in GlobalClass and infoBcasa is placed in content_frame by a
        // fragment transaction, bypassing the drawer.
        GlobalClass.getInstance().setPunt("penalba");
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new infoBcasa()).commit();
        settle();
        assertDay(menu, 1, 2);
        menu.findViewById(R.id.push_button2).performClick();
        assertDay(menu, 2, 2);
        menu.findViewById(R.id.push_button3).performClick();
        // Day 3 checks only temp_max and the comment: 132 and Comentari 32.
        assertEquals(value(0, 3, 2), text(menu, R.id.temp_max));
        assertEquals("Comentari 32", text(menu, R.id.comentaris));
    }

    @Test
    public void aFailedDownloadKeepsTheLayoutsTexts() throws Exception {
        // Nothing is served, so the download fails; the layout's defaults Avui and Dia 1 must
        // stay, even after day 2 is pressed.
        AppCompatActivity menu = openMenu("bcasa");
        pick(menu, R.id.menu_opcion_1);
        assertTrue(screen(menu) instanceof infoBcasa);
        assertEquals("Avui", text(menu, R.id.hoy));
        assertEquals("Dia 1", text(menu, R.id.push_button));
        menu.findViewById(R.id.push_button2).performClick();
        assertEquals("Avui", text(menu, R.id.hoy));
    }

    @Test
    public void tappingADayOrLeavingBeforeTheDownloadFinishesDoesNotCrash() throws Exception {
        serve(RAVAL, forecast(1));
        AppCompatActivity menu = openMenu("bcasa");
        // The clicks and the switch to Contactar all happen while the forecast download is held
        // back by this latch.
        CountDownLatch hold = holdDownloads();
        try {
            choose(menu, R.id.menu_opcion_1);
            menu.findViewById(R.id.push_button2).performClick();
            menu.findViewById(R.id.push_button4).performClick();
            assertTrue(screen(menu) instanceof infoBcasa);
            // Leaves for the contact section before the download ends; its late result must not
            // disturb the new screen.
            choose(menu, R.id.menu_seccion_2);
        } finally {
            // Released in finally so a failed assertion does not leave the download waiting.
            hold.countDown();
        }
        settle();
        assertTrue(screen(menu) instanceof Contactar);
    }

    @Test
    public void backStartsTheMenuOnceOrLeavesAScreenWithoutOne() throws Exception {
        serve("http://www.forecast-provider.example/clients/client01/avans01.txt", avans());
        AppCompatActivity menu = raval();
        // From the forecast, Back starts MenuBcasa exactly once.
        assertEquals(MenuBcasa.class.getName(), backDownAndUp(menu));
        menu.findViewById(R.id.push_button4).performClick();
        settle();
        assertTrue(screen(menu) instanceof infoAvans);
        // From infoAvans, Back also starts MenuBcasa directly.
        assertEquals(MenuBcasa.class.getName(), backDownAndUp(menu));

        // viversa's file sits under another path on the host.
        serve("http://weather-host.example/downloads/c26/forecast_c26.txt", forecast(1));
        AppCompatActivity viversa = openMenu("viversa");
        pick(viversa, R.id.menu_opcion_1);
        assertTrue(screen(viversa) instanceof infoBcasa);
        // For viversa Back starts nothing and finishes the activity.
        assertNull(backDownAndUp(viversa));
        assertTrue(viversa.isFinishing());
    }

    @Test
    public void aSecondDownloadReplacesTheFirst() throws Exception {
        AppCompatActivity menu = raval();
        Fragment shown = screen(menu);
        // Detaching and reattaching the fragment rebuilds its view, and the attach comes after the
        // changed file is served.
        menu.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        serve(RAVAL, forecast(1).replace("Dimecres 13", "Dimecres 20"));
        menu.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        settle();
        menu.findViewById(R.id.push_button2).performClick();
        // Dimecres 20 exists only in the second file, so seeing it shows the reload replaced the
        // first data.
        assertEquals("Dimecres 20", text(menu, R.id.hoy));
        assertDay(menu, 2, 1);
    }
}
