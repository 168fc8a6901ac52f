/*
 * Drives the alert screens through their menus under Robolectric and checks what the downloaded
 * text files put on screen. Each test writes files with serve, which the data server from
 * AppTestBase then returns, opens a menu by logging in or by building the activity directly, and
 * calls settle so the downloads finish before views are read. Some tests check the parsed values;
 * others check that layout texts stay when a file is missing, that an entry without a value is
 * skipped, and that leaving a screen mid-download does not crash.
 */
package com.zenroza.taiko;

import android.support.v7.app.AppCompatActivity;

import com.zenroza.taiko.BCASA.Contactar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Inherits the temporary folder, data server and helpers such as serve, openMenu, choose, settle,
 * screen and text from AppTestBase.
 */
public class AlertsTest extends AppTestBase {

    /**
     * Three day entries that every served file starts with; assertDays expects them in hoy, manana
     * and pasado.
     */
    private static final String DAYS = "dia1menu=\"Dilluns\";\ndia2menu=\"Dimarts\";\ndia3menu=\"Dimecres\";\n";

    private void assertDays(AppCompatActivity menu) {
        assertEquals("Dilluns", text(menu, R.id.hoy));
        assertEquals("Dimarts", text(menu, R.id.manana));
        assertEquals("Dimecres", text(menu, R.id.pasado));
    }

    @Test
    public void bcasaAlertsShowTheServedFile() throws Exception {
        // Each key is expected in a matching view: textAvis1dia_1 in avisRaval, textAvis2dia_2 in
        // avisKennedy2 and textAvis3dia_maritim in avisMaritim3.
        serve("http://data.forecast.example/clients/harbour/android_alerts.txt", DAYS
                + "textAvis1dia_1=\"Vent Raval\";\ntextAvis2dia_2=\"Pluja Kennedy\";\ntextAvis3dia_maritim=\"Onatge\";\n");
        // Logging in as "bcasa" leads to the menu whose first screen reads this file; openMenu
        // settles before returning.
        AppCompatActivity menu = openMenu("bcasa");
        assertDays(menu);
        assertEquals("Vent Raval", text(menu, R.id.avisRaval));
        assertEquals("Pluja Kennedy", text(menu, R.id.avisKennedy2));
        assertEquals("Onatge", text(menu, R.id.avisMaritim3));
    }

    @Test
    public void actelAlertsShowTheServedFile() throws Exception {
        serve("http://www.weather-host.example/clients/c25/alerts_c25.txt", DAYS
                + "textAvis1dia_1=\"Gelada Franja\";\ntextAvis2dia_2=\"Calor Plana\";\ntextAvis3dia_3=\"Tempesta Badajoz\";\n");
        // Builds MenuActel directly instead of logging in, so settle has to be called by hand
        // before reading views.
        AppCompatActivity menu = Robolectric.buildActivity(MenuActel.class).setup().get();
        settle();
        assertTrue(screen(menu) instanceof Actel_Alertas);
        assertDays(menu);
        assertEquals("Gelada Franja", text(menu, R.id.avisFranja));
        assertEquals("Calor Plana", text(menu, R.id.avisPlana2));
        assertEquals("Tempesta Badajoz", text(menu, R.id.avisBadajoz3));
    }

    @Test
    public void codorniuAlertsJoinTheirTwoFiles() throws Exception {
        // Codorniu_Alertas reads two files: the days come from menu.txt, including dia5menu, which
        // lands in qdia, and the alert texts come from templates.txt.
        serve("http://data.weather.example/clients/client3/menu.txt",
                DAYS + "dia4menu=\"Dijous\";\ndia5menu=\"Divendres\";\n");
        serve("http://data.weather.example/clients/client3/templates.txt",
                "textAvisRaimat=\"Pedra Raimat\";\ntextAvisPenedes2=\"Vent Penedes\";\n"
                        + "textAvisPenafiel3=\"Gelada Penafiel\";\ntextAvisHaro5=\"Pluja Haro\";\n");
        AppCompatActivity menu = openMenu("torres");
        assertTrue(screen(menu) instanceof Codorniu_Alertas);
        assertDays(menu);
        assertEquals("Divendres", text(menu, R.id.qdia));
        assertEquals("Pedra Raimat", text(menu, R.id.avisPoblenou));
        assertEquals("Vent Penedes", text(menu, R.id.avisKennedy2));
        assertEquals("Gelada Penafiel", text(menu, R.id.avisPenafiel3));
        assertEquals("Pluja Haro", text(menu, R.id.avisHaro5));
    }

    @Test
    public void fileNotServedLeavesTheLayoutTexts() throws Exception {
        // Nothing is served, so the download fails and the layout defaults "Avui" and "Sense
        // avisos" must remain.
        AppCompatActivity menu = openMenu("espot");
        assertTrue(screen(menu) instanceof Espot_Alertas);
        assertEquals("Avui", text(menu, R.id.hoy));
        assertEquals("Sense avisos", text(menu, R.id.avisPoblenou));
    }

    /** Every alert screen, after the menu that shows it. */
    private static final String[] SCREENS = {
            "MenuActel Actel_Alertas", "MenuBlanes Blanes_Alertas", "MenuCanBas CanBas_Alertas",
            "MenuTorres Codorniu_Alertas", "MenuDemo Demo_Alertas", "MenuEspot Espot_Alertas",
            "MenuUrbaser FCC_Alertas", "MenuFGC FGC_Alertas", "MenuFreixenet Freixenet_Alertas",
            "MenuGrandvalira Grandvalira_Alertas", "MenuMarinaBadalona MarinaBadalona_Alertas",
            "MenuMasella Masella_Alertas", "MenuMolina Molina_Alertas", "MenuNaturlandia Naturlandia_Alertas",
            "MenuNuria Nuria_Alertas", "MenuPeusa Peusa_Alertas", "MenuPortaine Portaine_Alertas",
            "MenuTibidabo Tibidabo_Alertas", "MenuUrbaser Urbaser_Alertas",
            "MenuVallformosa Vallformosa_Alertas", "MenuVallter Vallter_Alertas",
            "BCASA.MenuBcasa BCASA.Bcasa_Alertas",
    };

    /** The files that the alert screens read. */
    private static final String[] FILES = {
            "http://www.weather-host.example/clients/c25/alerts_c25.txt",
            "http://data.weather.example/clients/client1/alerts.txt",
            "http://data.weather.example/clients/client2/alerts.txt",
            "http://data.weather.example/clients/client3/templates.txt",
            "http://data.weather.example/clients/client3/menu.txt",
            "http://data.weather-provider.example/Clientes/clientA/android_clienta.txt",
            "http://data.weather-provider.example/Clientes/clientB/android_clientb.txt",
            "http://data.weather-provider.example/Clientes/clientC/android_clientc.txt",
            "http://data.weather-provider.example/Clientes/clientD/android_clientd.txt",
            "http://www.meteo-service.example/Clientes/ClientA/android_clienta.txt",
            "http://www.meteo-service.example/Clientes/ClientB/android_clientb.txt",
            "http://www.meteo-provider.example/Clientes/ClientA/android_clientA.txt",
            "http://www.meteo-provider.example/Clientes/ClientB/android_clientB.txt",
            "http://www.meteo-provider.example/Clientes/ClienteA/android_clientea.txt",
            "http://www.meteo-provider.example/Clientes/ClienteB/android_clienteb.txt",
            "http://www.meteo-provider.example/Clientes/ClienteC/android_clientec.txt",
            "http://www.meteo-provider.example/Clientes/ClienteD/android_cliented.txt",
            "http://www.meteo-app.example/clients/client-a/android_alerts.txt",
            "http://www.meteo-app.example/clients/client-b/android_alerts.txt",
            "http://data.forecast.example/clients/harbour/android_alerts.txt",
    };

    /** Opens the menu of a SCREENS entry and brings up its alert screen. */
    private AppCompatActivity openScreen(String route) throws Exception {
        // A SCREENS entry is "MenuClass FragmentClass"; for "MenuUrbaser FCC_Alertas" r[0] names
        // the menu to build and r[1] the screen it must end on, both resolved under
        // com.zenroza.taiko.
        String[] r = route.split(" ");
        AppCompatActivity menu = Robolectric.buildActivity(
                Class.forName("com.zenroza.taiko." + r[0]).asSubclass(AppCompatActivity.class)).setup().get();
        // FCC_Alertas is not MenuUrbaser's first screen, so its drawer item menu_seccion_4 is
        // picked to reach it.
        if (r[1].equals("FCC_Alertas")) {
            choose(menu, R.id.menu_seccion_4);
        }
        // The route is the failure message, so a mismatch names the entry; no settle runs here, so
        // the screen's download may still be queued.
        assertEquals(route, "com.zenroza.taiko." + r[1], screen(menu).getClass().getName());
        return menu;
    }

    @Test
    public void leavingBeforeTheDownloadFinishesDoesNotCrash() throws Exception {
        for (String file : FILES) {
            serve(file, DAYS + "textAvis1dia_1=\"Vent\";\n");
        }
        // Queues a blocking task on AsyncTask's serial executor, so every download started while
        // the latch is held waits behind it.
        CountDownLatch hold = holdDownloads();
        List<AppCompatActivity> menus = new ArrayList<>();
        try {
            for (String route : SCREENS) {
                AppCompatActivity menu = openScreen(route);
                // Replaces the alert screen with Contactar before its download has run.
                choose(menu, R.id.menu_seccion_2);
                assertTrue(route, screen(menu) instanceof Contactar);
                menus.add(menu);
            }
        } finally {
            // Released in finally so the executor isn't left blocked if an assertion fails.
            hold.countDown();
        }
        // Now the held downloads run and post their results after their screens were replaced;
        // each menu must still show Contactar.
        settle();
        for (AppCompatActivity menu : menus) {
            assertTrue(screen(menu) instanceof Contactar);
        }
    }

    @Test
    public void failedDownloadLeavesTheLayoutTexts() throws Exception {
        // No file is served, so each download fails and the layout texts "Avui" and "Demà" must
        // stay.
        for (String route : SCREENS) {
            AppCompatActivity menu = openScreen(route);
            settle();
            assertEquals(route, "Avui", text(menu, R.id.hoy));
            assertEquals(route, "Demà", text(menu, R.id.manana));
        }
    }

    @Test
    public void anEntryWithoutAValueIsSkipped() throws Exception {
        for (String file : FILES) {
            // The last entry has no '=' and no value; the day entries before it must still reach
            // hoy.
            serve(file, DAYS + "textAvis1dia_1;\n ");
        }
        for (String route : SCREENS) {
            AppCompatActivity menu = openScreen(route);
            settle();
            assertEquals(route, "Dilluns", text(menu, R.id.hoy));
        }
    }

    @Test
    public void codorniuAlertsReloadWhenTheMenuComesBack() throws Exception {
        serve("http://data.weather.example/clients/client3/menu.txt", DAYS);
        serve("http://data.weather.example/clients/client3/templates.txt", "textAvisRaimat=\"Pedra\";\n");
        // Keeps the controller so the lifecycle can be driven again after the first load.
        ActivityController<MenuTorres> controller = Robolectric.buildActivity(MenuTorres.class).setup();
        settle();
        AppCompatActivity menu = controller.get();
        assertEquals("Pedra", text(menu, R.id.avisPoblenou));

        // Serves a new templates file, which only a fresh download can show.
        serve("http://data.weather.example/clients/client3/templates.txt", "textAvisRaimat=\"Vent\";\n");
        // Sends the menu to the background and back; "Vent" must then appear after settle, so
        // returning to the menu starts a new download.
        controller.pause().stop().restart().resume();
        settle();
        assertEquals("Vent", text(menu, R.id.avisPoblenou));
    }
}
