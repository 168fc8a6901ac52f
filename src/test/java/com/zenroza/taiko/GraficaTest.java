package com.zenroza.taiko;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GraficaTest extends AppTestBase {

    private static final String CHARTS = "http://www.forecast-charts.example/clients/";

    private AppCompatActivity chartOf(String user, int item, String client) throws Exception {
        serve(CHARTS + client + "/app-data.txt",
                "dia1menu=\"Dl 14\";\ndia2menu=\"Dm 15\";\ndia3menu=\"Dc 16\";\n");
        AppCompatActivity menu = openMenu(user);
        pick(menu, item);
        return menu;
    }

    private String chart(AppCompatActivity menu) {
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
        assertEquals(CHARTS + "client01/chartA-day1.html", chart(menu));

        press(menu, R.id.push_button2);
        assertEquals("Dm 15", text(menu, R.id.hoy));
        assertEquals(CHARTS + "client01/chartA-day2.html", chart(menu));
    }

    @Test
    public void fccShowsItsOwnFirstAndThirdDayCharts() throws Exception {
        AppCompatActivity menu = chartOf("urbaser", R.id.menu_opcion_4, "client03");
        assertEquals(CHARTS + "client03/chartA-day1.html", chart(menu));
        press(menu, R.id.push_button3);
        assertEquals(CHARTS + "client03/chartA-day3.html", chart(menu));
    }
}
