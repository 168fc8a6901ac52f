/*
 * Tests the forecast fragments by serving small text files at the URLs the screens download from,
 * then opening a user's menu, picking a drawer item and comparing view texts and drawable resource
 * ids. The helpers build those files from key="value"; entries keyed by day and point suffixes.
 * The later tests hold the downloads with a latch to act before the data arrives, serve nothing to
 * check failed downloads, and also cover parsing edge cases, Back key handling and a second
 * download after reattaching a fragment. USERS and ITEMS are parallel arrays read by the same
 * index.
 */
package com.zenroza.taiko;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenroza.taiko.BCASA.Contactar;
import com.zenroza.taiko.BCASA.MenuBcasa;
import com.zenroza.taiko.BCASA.infoAvans;
import com.zenroza.taiko.BCASA.infoBadalona;
import com.zenroza.taiko.BCASA.infoBcasaMaritim;
import com.zenroza.taiko.BCASA.infoCastellano;
import com.zenroza.taiko.BCASA.infoJordiMacia;
import com.zenroza.taiko.BCASA.infoPeusa;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forecast screens other than infoBcasa: Castilian, Peusa, Sant Aniol, Badalona, sea, days 4-5. */
public class OtherForecastsTest extends AppTestBase {

    /**
     * Base URL for the day 4 and 5 files; each point appends its own client path.
     */
    private static final String AVANS = "http://www.forecast-provider.example/clients/";

    /** key="value"; lines. */
    private static String file(String... kv) {
        StringBuilder b = new StringBuilder();
        // For example, file("a", "1", "b", "2") gives a="1"; and b="2"; on two lines. An odd
        // number of arguments throws ArrayIndexOutOfBoundsException when kv[i + 1] is read.
        for (int i = 0; i < kv.length; i += 2) b.append(kv[i]).append("=\"").append(kv[i + 1]).append("\";\n");
        return b.toString();
    }

    /** The day headings; the code reads the 3rd and 4th entries as the day-2 and day-3 headings. */
    private static String days() {
        // With this order the headings read as day 2 and day 3 are "Dimarts 15" and "Dimecres 16",
        // which the day buttons below show as 15 and 16.
        return file("dia1menu", "Dilluns 14", "dia4menu", "Dijous 17", "dia2menu", "Dimarts 15",
                "dia3menu", "Dimecres 16", "dia5menu", "Divendres 18");
    }

    private static int symbol(AppCompatActivity a, int id) {
        // getCreatedFromResId gives the resource id the image was loaded from, so a symbol can be
        // compared with an R.drawable constant.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** What infoCastellano reads for point mollerussa (suffix _1) on day d. */
    private static String castellanoDay(int d, String tmax, String wind, String sym, String obs) {
        // For d = 2 the suffix is "_2d_1", giving keys such as temperatura_max_2d_1, while the
        // observation key takes the other form, observacio2dia_1.
        String s = "_" + d + "d_1";
        return file("temperatura_max" + s, tmax, "temperatura_min" + s, "3", "humitat_max" + s, "80",
                "velocitat_mitjana_vent_max" + s, wind, "cops_vent_max" + s, "30", "dir_vent" + s, "NO",
                "precipitacio_suma" + s, "1.5", "intensitat_max" + s, "2", "risc_max" + s, "Baix",
                "indexRad_max" + s, "4", "s8" + s, sym, "s14" + s, "sol.png", "s20" + s, "nit.png",
                "indexTaiko_max" + s, "3.png", "observacio" + d + "dia_1", obs);
    }

    private void serveCastellano() throws Exception {
        // Only days 1 and 2 get full data; days 4 and 5 get only observations, which the day 4-5
        // screen shows as its comments.
        serve("http://www.forecast.example/clients/station/forecast.txt", days()
                + castellanoDay(1, "21", "12", "tapat-pluja.png", "Pluges a la tarda")
                + castellanoDay(2, "19", "8", "sol.png", "Assolellat")
                + file("observacio4dia_1", "Dia quatre", "observacio5dia_1", "Dia cinc"));
    }

    private void serveJordiMacia() throws Exception {
        serve("http://forecast.example/clients/client1/android_station.txt", days() + file(
                "temperatura_max_1d_1", "17", "temperatura_min_1d_1", "6", "velocitat_mitjana_vent_max_1d_1", "11",
                "cops_vent_max_1d_1", "25", "dir_vent_1d_1", "SE", "precipitacio_suma_1d_1", "0.4",
                "intensitat_max_1d_1", "1", "risc_max_1d_1", "Moderat", "observacio1dia_1", "Boira matinal",
                "observacio4dia_1", "Ruixats aïllats", "observacio5dia_1", "Sec i serè"));
    }

    /** Avans file for day d (4 or 5): only the morning column varies. */
    private static String avansDay(int d, String tmin, String sym) {
        // These keys carry only the day suffix, such as "_4d", with no point suffix.
        String s = "_" + d + "d";
        return file("temperatura_min" + s, tmin, "dir_vent_mati" + s, "N", "vent_mati" + s, "10",
                "cops_vent_mati" + s, "20", "prec_mati" + s, "0.2", "simbol_mati" + s, sym,
                "temperatura_max" + s, "18", "dir_vent_tarda" + s, "S", "vent_tarda" + s, "12",
                "cops_vent_tarda" + s, "22", "prec_tarda" + s, "0", "simbol_tarda" + s, "sol.png",
                "temperatura_nit" + s, "9", "dir_vent_nit" + s, "O", "vent_nit" + s, "5",
                "cops_vent_nit" + s, "9", "prec_nit" + s, "0", "simbol_nit" + s, "nit.png");
    }

    @Test
    public void castellanoShowsMollerussaWithWindToOneDecimal() throws Exception {
        serveCastellano();
        AppCompatActivity menu = openMenu("aldahrafagavi");
        assertTrue(screen(menu) instanceof infoCastellano);
        assertEquals("Dilluns 14", text(menu, R.id.hoy));
        // The day buttons show only the number from each heading, so "Dilluns 14" becomes 14 and
        // the fourth day's "Dijous 17" becomes 17.
        assertEquals("14", text(menu, R.id.push_button));
        assertEquals("17", text(menu, R.id.push_button4));
        assertEquals("21", text(menu, R.id.temp_max));
        // The wind "12" is served as an integer but shown as "12.0", so this screen formats wind
        // and gusts with one decimal. The symbol "tapat-pluja.png" maps to tapatpluja and the
        // index "3.png" maps to star3.
        assertEquals("12.0", text(menu, R.id.vel_vent));
        assertEquals("30.0", text(menu, R.id.cops_vent));
        assertEquals(R.drawable.tapatpluja, symbol(menu, R.id.s8_1d));
        assertEquals(R.drawable.star3, symbol(menu, R.id.imindex));
        assertEquals("Pluges a la tarda", text(menu, R.id.comentaris));

        // No settle() follows the click, so day 2 is drawn from the data already downloaded.
        menu.findViewById(R.id.push_button2).performClick();
        assertEquals("Dimarts 15", text(menu, R.id.hoy));
        assertEquals("19", text(menu, R.id.temp_max));
        assertEquals("8.0", text(menu, R.id.vel_vent));
        assertEquals(R.drawable.sol, symbol(menu, R.id.s8_1d));
        assertEquals("Assolellat", text(menu, R.id.comentaris));
    }

    @Test
    public void peusaShowsEachPointsOwnKeys() throws Exception {
        // The two points have their own suffixes, _1 and _2; menu_opcion_3 shows the _1 point and
        // menu_opcion_4 the _2 point of the same file.
        serve("http://www.forecast-service.example/Clientes/ClientA/android_clienta.txt", days() + file(
                "temperatura_max_1d_1", "9", "temperatura_min_1d_1", "-2", "cops_vent_max_1d_1", "40",
                "precipitacio_suma_1d_1", "3", "observacio1dia_1", "Neu feble",
                "temperatura_max_1d_2", "4", "temperatura_min_1d_2", "-7", "cops_vent_max_1d_2", "70",
                "precipitacio_suma_1d_2", "5", "observacio1dia_2", "Torb al port"));
        AppCompatActivity menu = openMenu("peusa");
        pick(menu, R.id.menu_opcion_3);
        assertTrue(screen(menu) instanceof infoPeusa);
        assertEquals("Dilluns 14", text(menu, R.id.hoy));
        // push_button3 shows 16, the number from the heading read as day 3.
        assertEquals("16", text(menu, R.id.push_button3));
        assertEquals("9", text(menu, R.id.temp_max));
        assertEquals("40", text(menu, R.id.cops_vent));
        assertEquals("Neu feble", text(menu, R.id.comentaris));

        pick(menu, R.id.menu_opcion_4);
        assertEquals("-7", text(menu, R.id.temp_min));
        assertEquals("70", text(menu, R.id.cops_vent));
        assertEquals("Torb al port", text(menu, R.id.comentaris));
    }

    @Test
    public void jordiMaciaShowsSantAniol() throws Exception {
        serveJordiMacia();
        AppCompatActivity menu = openMenu("jordimacia");
        assertTrue(screen(menu) instanceof infoJordiMacia);
        assertEquals("Dilluns 14", text(menu, R.id.hoy));
        assertEquals("18", text(menu, R.id.push_button5));
        assertEquals("17", text(menu, R.id.temp_max));
        assertEquals("11", text(menu, R.id.vel_vent));
        assertEquals("Moderat", text(menu, R.id.risc));
        assertEquals("Boira matinal", text(menu, R.id.comentaris));
    }

    @Test
    public void badalonaShowsTheSea() throws Exception {
        // Badalona's keys are mixed: wave keys have no point suffix, wind keys end in _1 and
        // symbols end in _maritim. "mar-plana.png" maps to the marplana drawable.
        serve("http://forecast.example/clients/site/android_site.txt", days() + file(
                "altura_onada_max_1d", "1.2", "periode_onada_max_1d", "7", "dir_onada_1d", "E",
                "velocitat_mitjana_vent_max_1d_1", "15", "dir_vent_1d_1", "NE", "s8_1d_maritim", "maror.png",
                "s14_1d_maritim", "Marejol.png", "s20_1d_maritim", "mar-plana.png", "observacio1dia_1", "Mar de llevant"));
        AppCompatActivity menu = openMenu("marinabadalona");
        pick(menu, R.id.menu_opcion_1);
        assertTrue(screen(menu) instanceof infoBadalona);
        assertEquals("Dilluns 14", text(menu, R.id.hoy));
        assertEquals("15", text(menu, R.id.push_button2));
        assertEquals("1.2", text(menu, R.id.a_onada));
        assertEquals("15", text(menu, R.id.vel_vent));
        assertEquals(R.drawable.maror, symbol(menu, R.id.s8_1d));
        assertEquals(R.drawable.marplana, symbol(menu, R.id.s20_1d));
        assertEquals("Mar de llevant", text(menu, R.id.comentaris));
    }

    /** maritimBcasa (suffix _maritim, with level and wind rows) and portblanes (suffix _1, both rows hidden). */
    @Test
    public void seaForecastReadsEachPointsKeysAndRows() throws Exception {
        // The wave part is shared by both points; they differ only in the suffix of their
        // temperature and observation keys.
        String sea = file("altura_onada_max_1d", "0.8", "periode_onada_max_1d", "6", "dir_onada_1d", "S",
                "velocitat_mitajana_vent_max_1d", "14", "nivell_max_1d_maritim", "Groc",
                "s8_1d_maritim", "brava.png", "s14_1d_maritim", "maror.png", "s20_1d_maritim", "marejol.png");
        serve("http://www.forecast-data.example/clients/client1/forecast1.txt", days() + sea
                + file("tempMax_maritim", "24", "tempMin_maritim", "18", "observacio1dia_maritim", "Mar arrissada"));
        serve("http://www.forecast-data.example/clients/client2/forecast2.txt", days() + sea
                + file("tempMax_1", "26", "tempMin_1", "17", "observacio1dia_1", "Port en calma"));

        AppCompatActivity bcasa = openMenu("bcasa");
        pick(bcasa, R.id.menu_opcion_4);
        assertTrue(screen(bcasa) instanceof infoBcasaMaritim);
        assertEquals("Dilluns 14", text(bcasa, R.id.hoy));
        assertEquals("16", text(bcasa, R.id.push_button3));
        assertEquals("24", text(bcasa, R.id.temp_max));
        assertEquals("0.8", text(bcasa, R.id.a_onada));
        assertEquals("14", text(bcasa, R.id.vel_vent));
        assertEquals("Groc", text(bcasa, R.id.nivell));
        assertEquals(R.drawable.brava, symbol(bcasa, R.id.s8_1d));
        assertEquals("Mar arrissada", text(bcasa, R.id.comentaris));
        // For bcasa the alert level and wind rows stay visible, while for blanes the same fragment
        // class sets both rows to GONE.
        assertEquals(View.VISIBLE, bcasa.findViewById(R.id.nivellAlerta).getVisibility());
        assertEquals(View.VISIBLE, bcasa.findViewById(R.id.tablerowvelvent).getVisibility());

        AppCompatActivity blanes = openMenu("blanes");
        pick(blanes, R.id.menu_opcion_3);
        assertEquals("26", text(blanes, R.id.temp_max));
        assertEquals("Port en calma", text(blanes, R.id.comentaris));
        assertEquals("0.8", text(blanes, R.id.a_onada));
        assertEquals(View.GONE, blanes.findViewById(R.id.nivellAlerta).getVisibility());
        assertEquals(View.GONE, blanes.findViewById(R.id.tablerowvelvent).getVisibility());
    }

    /** Sant Aniol keeps the layout's symbols and Catalan captions; mollerussa gets its symbols and Spanish captions. */
    @Test
    public void avansSymbolsAndCaptionsFollowThePoint() throws Exception {
        serveJordiMacia();
        // The served morning symbol is nit.png, yet the test later expects the layout's sol
        // drawable, because Sant Aniol does not apply the served symbols.
        serve(AVANS + "client17/avans19.txt", avansDay(4, "5", "nit.png") + avansDay(5, "2", "nit.png"));
        AppCompatActivity santAniol = openMenu("jordimacia");
        santAniol.findViewById(R.id.push_button4).performClick();
        // The day 4 button opens infoAvans, which starts its own download, so settle() must run
        // before the values are read.
        settle();
        assertTrue(screen(santAniol) instanceof infoAvans);
        assertEquals("Dijous 17", text(santAniol, R.id.hoy));
        assertEquals("5", text(santAniol, R.id.temp_min));
        assertEquals(R.drawable.sol, symbol(santAniol, R.id.immati));
        assertEquals("MATÍ", text(santAniol, R.id.mati));
        // The day 4 comment comes from observacio4dia_1 in the point's main file, not from the day
        // 4-5 file.
        assertEquals("Ruixats aïllats", text(santAniol, R.id.comentaris));

        serveCastellano();
        // Mollerussa's day 4-5 file has its own client path, and its served tapat symbol is
        // applied this time.
        serve(AVANS + "client14/avans15.txt", avansDay(4, "7", "tapat.png") + avansDay(5, "1", "nit.png"));
        AppCompatActivity mollerussa = openMenu("aldahrafagavi");
        mollerussa.findViewById(R.id.push_button4).performClick();
        settle();
        assertTrue(screen(mollerussa) instanceof infoAvans);
        assertEquals("7", text(mollerussa, R.id.temp_min));
        assertEquals(R.drawable.tapat, symbol(mollerussa, R.id.immati));
        assertEquals("MAÑANA", text(mollerussa, R.id.mati));
        assertEquals("Vel. Viento(Km/h):", text(mollerussa, R.id.ventMatiTableText));
        assertEquals("Dia quatre", text(mollerussa, R.id.comentaris));
    }

    /** The users and drawer items that open, in turn, infoCastellano, infoPeusa, infoJordiMacia, infoBadalona and infoBcasaMaritim. */
    private static final String[] USERS = {"aldahrafagavi", "peusa", "jordimacia", "marinabadalona", "bcasa"};
    private static final int[] ITEMS = {R.id.menu_opcion_1, R.id.menu_opcion_3, R.id.menu_opcion_1, R.id.menu_opcion_1,
            R.id.menu_opcion_4};

    private static final String PEUSA = "http://www.forecast-service.example/Clientes/ClientA/android_clienta.txt";

    /** A small file for each screen of USERS, and mollerussa's days 4 and 5. */
    private void serveAll() throws Exception {
        serveCastellano();
        serveJordiMacia();
        // A single key is enough for this screen to show its day headings.
        serve(PEUSA, days() + file("temperatura_max_1d_1", "9"));
        // Badalona and the bcasa sea point share one minimal file that holds only the headings and
        // the three sea symbols.
        String sea = days() + file("s8_1d_maritim", "maror.png", "s14_1d_maritim", "maror.png", "s20_1d_maritim", "maror.png");
        serve("http://forecast.example/clients/site/android_site.txt", sea);
        serve("http://www.forecast-data.example/clients/client1/forecast1.txt", sea);
        serve(AVANS + "client14/avans15.txt", avansDay(4, "7", "tapat.png") + avansDay(5, "1", "nit.png"));
    }

    /** Taps a button without waiting for the download of the screen it may open. */
    private static void tap(AppCompatActivity menu, int id) {
        menu.findViewById(id).performClick();
        // Running the main looper completes the click's fragment work, while the held downloads
        // stay pending.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void leavingBeforeTheDownloadFinishesDoesNotCrash() throws Exception {
        serveAll();
        // The loop runs one step past USERS. In that extra step (i == 5) the day 4 button of
        // aldahrafagavi is tapped instead of a drawer item, so infoAvans is covered too.
        for (int i = 0; i <= USERS.length; i++) {
            AppCompatActivity menu = openMenu(i < USERS.length ? USERS[i] : "aldahrafagavi");
            CountDownLatch hold = holdDownloads();
            try {
                if (i < USERS.length) {
                    choose(menu, ITEMS[i]);
                } else {
                    tap(menu, R.id.push_button4);
                    assertTrue(screen(menu) instanceof infoAvans);
                }
                // The menu switches to the contact screen while the download is still held. Once
                // it is released and settled, the late result must neither crash nor replace
                // Contactar.
                choose(menu, R.id.menu_seccion_2);
            } finally {
                hold.countDown();
            }
            settle();
            assertTrue(screen(menu) instanceof Contactar);
        }
    }

    @Test
    public void tappingADayBeforeTheDownloadFinishesDoesNothing() throws Exception {
        serveAll();
        for (int i = 0; i <= USERS.length; i++) {
            AppCompatActivity menu = openMenu(i < USERS.length ? USERS[i] : "aldahrafagavi");
            CountDownLatch hold = holdDownloads();
            try {
                if (i < USERS.length) {
                    choose(menu, ITEMS[i]);
                    // A day tap made before the data arrives must be ignored: after release, the
                    // heading still shows day 1 ("Dilluns 14"). In the extra step the tapped day 5
                    // likewise leaves day 4's "Dijous 17" and 7.
                    tap(menu, R.id.push_button2);
                } else {
                    tap(menu, R.id.push_button4);
                    assertTrue(screen(menu) instanceof infoAvans);
                    tap(menu, R.id.push_button4);
                    tap(menu, R.id.push_button5);
                }
            } finally {
                hold.countDown();
            }
            settle();
            if (i < USERS.length) {
                assertEquals(USERS[i], "Dilluns 14", text(menu, R.id.hoy));
            } else {
                assertEquals("Dijous 17", text(menu, R.id.hoy));
                assertEquals("7", text(menu, R.id.temp_min));
            }
        }
    }

    @Test
    public void aFailedDownloadKeepsTheLayoutsTexts() throws Exception {
        // Nothing is served for these screens, so each keeps its layout's own texts: Spanish for
        // infoCastellano and Catalan for the next three. Only the first four USERS are used, and
        // tapping day 2 after the failure leaves the heading unchanged.
        String[] hoy = {"Hoy", "Avui", "Avui", "Avui"};
        String[] first = {"Día 1", "Dia 1", "Dia 1", "Dia 1"};
        for (int i = 0; i < hoy.length; i++) {
            AppCompatActivity menu = openMenu(USERS[i]);
            pick(menu, ITEMS[i]);
            assertEquals(USERS[i], hoy[i], text(menu, R.id.hoy));
            assertEquals(USERS[i], first[i], text(menu, R.id.push_button));
            tap(menu, R.id.push_button2);
            assertEquals(USERS[i], hoy[i], text(menu, R.id.hoy));
        }

        // Only the main file is served here, not mollerussa's day 4-5 file, so that download fails
        // and the day 4 screen keeps "Dia 4" even after day 5 is tapped.
        serveCastellano();
        AppCompatActivity mollerussa = openMenu("aldahrafagavi");
        mollerussa.findViewById(R.id.push_button4).performClick();
        settle();
        assertTrue(screen(mollerussa) instanceof infoAvans);
        assertEquals("Dia 4", text(mollerussa, R.id.hoy));
        tap(mollerussa, R.id.push_button5);
        assertEquals("Dia 4", text(mollerussa, R.id.hoy));
    }

    @Test
    public void anEmptyEntryInTheFileIsSkipped() throws Exception {
        // days() already ends with ';' and a newline, so the extra ';' makes an empty entry; the
        // parser must skip it and still read the entries after it.
        serve("http://forecast.example/clients/site/android_site.txt", days() + ";" + file("altura_onada_max_1d", "1.2",
                "s8_1d_maritim", "maror.png", "s14_1d_maritim", "maror.png", "s20_1d_maritim", "maror.png"));
        AppCompatActivity menu = openMenu("marinabadalona");
        pick(menu, R.id.menu_opcion_1);
        assertEquals("Dilluns 14", text(menu, R.id.hoy));
        assertEquals("1.2", text(menu, R.id.a_onada));
    }

    @Test
    public void backKeyDownAndUpStartTheMenuOnce() throws Exception {
        serveAll();
        // Indexed like USERS; marinabadalona's entry is null and skipped, because its Back handler
        // starts no menu.
        Class<?>[] menus = {MenuAldahrafagavi.class, MenuPeusa.class, MenuJordiMacia.class, null, MenuBcasa.class};
        for (int i = 0; i < USERS.length; i++) {
            if (menus[i] == null) {
                continue;
            }
            AppCompatActivity menu = openMenu(USERS[i]);
            pick(menu, ITEMS[i]);
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle();
            // getNextStartedActivity consumes each intent, so the menu class on the first call and
            // null on the second show that one down-and-up pair starts the menu only once.
            assertEquals(USERS[i], menus[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertNull(USERS[i], shadowOf(menu).getNextStartedActivity());
        }
    }

    /** Sant Aniol's days 4-5 and Badalona have no menu of their own in their Back handlers. */
    @Test
    public void backForAPointWithoutAMenuGoesBack() throws Exception {
        serveAll();
        AppCompatActivity santAniol = openMenu("jordimacia");
        santAniol.findViewById(R.id.push_button4).performClick();
        settle();
        assertTrue(screen(santAniol) instanceof infoAvans);
        // back() gives null here: Sant Aniol's day 4-5 screen returns to infoJordiMacia and leaves
        // the activity open, while Badalona's Back finishes the activity.
        assertNull(back(santAniol));
        assertTrue(screen(santAniol) instanceof infoJordiMacia);
        assertFalse(santAniol.isFinishing());

        AppCompatActivity badalona = openMenu("marinabadalona");
        pick(badalona, R.id.menu_opcion_1);
        assertNull(back(badalona));
        assertTrue(badalona.isFinishing());
    }

    @Test
    public void aSecondDownloadReplacesTheFirst() throws Exception {
        // A file whose last entry has no closing ';'.
        String peusa = days() + file("temperatura_max_1d_1", "9", "temperatura_max_1d_2", "4",
                "observacio1dia_2", "Torb al port");
        // Cutting at the last ';' drops that terminator and the trailing newline, so the last
        // entry ends at the end of the text.
        serve(PEUSA, peusa.substring(0, peusa.lastIndexOf(';')));
        AppCompatActivity menu = openMenu("peusa");
        pick(menu, R.id.menu_opcion_4);
        Fragment shown = screen(menu);
        // Detaching and reattaching the same fragment rebuilds its view and downloads again. The
        // file served in between must fully replace the first one: heading "Dilluns 21", button 21
        // and point 2's maximum 5.
        menu.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        serve(PEUSA, days().replace("Dilluns 14", "Dilluns 21") + file("temperatura_max_1d_1", "8", "temperatura_max_1d_2", "5"));
        menu.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        settle();
        assertEquals("Dilluns 21", text(menu, R.id.hoy));
        assertEquals("21", text(menu, R.id.push_button));
        assertEquals("5", text(menu, R.id.temp_max));

        serveCastellano();
        AppCompatActivity mollerussa = openMenu("aldahrafagavi");
        shown = screen(mollerussa);
        mollerussa.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        serve("http://www.forecast.example/clients/station/forecast.txt", days().replace("Dimarts 15", "Dimarts 22")
                + castellanoDay(1, "21", "12", "sol.png", "Sol") + castellanoDay(2, "19", "8", "sol.png", "Assolellat"));
        mollerussa.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        settle();
        // The day 2 heading comes from the second download ("Dimarts 22"), not the first.
        mollerussa.findViewById(R.id.push_button2).performClick();
        assertEquals("Dimarts 22", text(mollerussa, R.id.hoy));
    }
}
