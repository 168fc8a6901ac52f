/*
 * Robolectric tests of the chart screen reached from a client menu. It reads day headings from a
 * client's app-data.txt, labels three day buttons with their numbers and loads one HTML chart per
 * day into a WebView. chartOf serves the file and picks the drawer item, chart reads the WebView's
 * last loaded URL, and press clicks inside the current fragment and settles. Further cases cover a
 * held download, a missing file and a restart that must re-read the file.
 */
package com.zenroza.taiko;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.zenroza.taiko.BCASA.Contactar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GraficaTest extends AppTestBase {

    /**
     * The data file and the chart pages both live in per-client folders under this host.
     */
    private static final String CHARTS = "http://www.forecast-charts.example/clients/";

    private AppCompatActivity chartOf(String user, int item, String client) throws Exception {
        // Headings carry weekday and day number; each button is expected to show only the number,
        // e.g. "Dl 14" gives 14.
        serve(CHARTS + client + "/app-data.txt",
                "dia1menu=\"Dl 14\";\ndia2menu=\"Dm 15\";\ndia3menu=\"Dc 16\";\n");
        AppCompatActivity menu = openMenu(user);
        pick(menu, item);
        return menu;
    }

    private String chart(AppCompatActivity menu) {
        // webview1 is looked up inside the current fragment's view, not the activity's.
        return shadowOf((WebView) screen(menu).getView().findViewById(R.id.webview1)).getLastLoadedUrl();
    }

    private void press(AppCompatActivity menu, int button) throws Exception {
        screen(menu).getView().findViewById(button).performClick();
        settle();
    }

    @Test
    public void dayButtonsTakeTheFileDaysAndLoadThatDaysChart() throws Exception {
        AppCompatActivity menu = chartOf("bcasa", R.id.menu_opcion_3, "client01");
        assertEquals("14", text(menu, R.id.push_button));
        assertEquals("15", text(menu, R.id.push_button2));
        assertEquals("16", text(menu, R.id.push_button3));
        assertEquals("Dl 14", text(menu, R.id.hoy));
        // The day 1 chart loads as soon as the data arrives.
        assertEquals(CHARTS + "client01/chartA-day1.html", chart(menu));

        press(menu, R.id.push_button2);
        assertEquals("Dm 15", text(menu, R.id.hoy));
        assertEquals(CHARTS + "client01/chartA-day2.html", chart(menu));
    }

    @Test
    public void fccShowsItsOwnFirstAndThirdDayCharts() throws Exception {
        // urbaser's charts are drawer item 4 and read client03.
        AppCompatActivity menu = chartOf("urbaser", R.id.menu_opcion_4, "client03");
        assertEquals(CHARTS + "client03/chartA-day1.html", chart(menu));
        press(menu, R.id.push_button3);
        assertEquals(CHARTS + "client03/chartA-day3.html", chart(menu));
    }

    @Test
    public void dayButtonBeforeTheDataAndLeavingBeforeItArrivesDoNotCrash() throws Exception {
        // Entries are separated only by ';', with no newlines.
        serve(CHARTS + "client01/app-data.txt", "dia1menu=\"Dl 14\";dia2menu=\"Dm 15\";dia3menu=\"Dc 16\";");
        AppCompatActivity menu = openMenu("bcasa");
        CountDownLatch hold = holdDownloads();
        try {
            choose(menu, R.id.menu_opcion_3);
            screen(menu).getView().findViewById(R.id.push_button3).performClick();
            // A day pressed before the data arrives leaves the heading as laid out.
            assertEquals("Avui", text(menu, R.id.hoy));
            choose(menu, R.id.menu_seccion_2);
        } finally {
            hold.countDown();
        }
        settle();
        assertTrue(screen(menu) instanceof Contactar);
    }

    @Test
    public void failedDownloadKeepsTheLayoutTextsAndDayButtonsDoNothing() throws Exception {
        AppCompatActivity menu = openMenu("bcasa");
        // Nothing is served, so the download fails.
        pick(menu, R.id.menu_opcion_3);
        assertEquals("Dia 1", text(menu, R.id.push_button));
        assertEquals("Avui", text(menu, R.id.hoy));
        press(menu, R.id.push_button2);
        assertEquals("Avui", text(menu, R.id.hoy));
    }

    /** A file without a final ';' read again on restart replaces the days instead of joining the old text. */
    @Test
    public void restartShowsTheNewFilesDays() throws Exception {
        serve(CHARTS + "client01/app-data.txt", "dia1menu=\"Dl 14\";dia2menu=\"Dm 15\";dia3menu=\"Dc 16\"");
        Intent intent = login("bcasa");
        // Builds the menu through a controller rather than openMenu, so the same activity can then
        // be stopped and restarted.
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class), intent).setup();
        AppCompatActivity menu = controller.get();
        pick(menu, R.id.menu_opcion_3);
        assertEquals("Dl 14", text(menu, R.id.hoy));

        serve(CHARTS + "client01/app-data.txt", "dia1menu=\"Dl 21\";dia2menu=\"Dm 22\";dia3menu=\"Dc 23\"");
        // Taking the same instance from pause through resume is what should make the screen read
        // the file again.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals("Dl 21", text(menu, R.id.hoy));
        // 21 is the number part of the new "Dl 21".
        assertEquals("21", text(menu, R.id.push_button));
    }
}
