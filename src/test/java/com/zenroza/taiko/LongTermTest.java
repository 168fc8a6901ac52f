/*
 * Robolectric tests of the long-term screens: a PDF screen that shows a named PDF through a docs
 * viewer URL and queues it with DownloadManager, a local screen with a point's text and map, and a
 * lightning screen with a radar page. Files are served per client, and serveCanBas also writes the
 * map PNG among the served files. hold blocks AsyncTask's serial executor with a latch, so a test
 * can leave a screen while its text or image download is still queued; every latch is released in
 * finally.
 */
package com.zenroza.taiko;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenroza.taiko.BCASA.Contactar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LongTermTest extends AppTestBase {

    /**
     * The space in the name checks that the address is encoded when passed as the viewer's url
     * parameter.
     */
    private static final String PDF = "http://www.meteo-service.example/docs/llarg termini.pdf";

    private AppCompatActivity atlas() throws Exception {
        serve("http://www.meteo-service.example/Clientes/ClientC/llargterminiClientC.txt", "pdf=\"" + PDF + "\";\n");
        // atlas opens on the PDF screen by default, so no drawer pick is needed.
        return openMenu("atlas");
    }

    private String page(AppCompatActivity menu) {
        return shadowOf((WebView) screen(menu).getView().findViewById(R.id.webview1)).getLastLoadedUrl();
    }

    @Test
    public void pdfScreenShowsAndDownloadsTheNamedPdf() throws Exception {
        AppCompatActivity menu = atlas();
        assertTrue(screen(menu) instanceof Info_pdf_llargtermini);
        // The viewer URL must end with the whole address encoded by Uri.encode; the URL doubles as
        // the failure message.
        assertTrue(page(menu), page(menu).startsWith("https://docs.google.com/gview?")
                && page(menu).endsWith("url=" + Uri.encode(PDF)));

        screen(menu).getView().findViewById(R.id.fab).performClick();
        DownloadManager downloads = (DownloadManager) menu.getSystemService(Context.DOWNLOAD_SERVICE);
        // fab queues exactly one request, for the plain, unencoded PDF address.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(PDF), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void peusaLongTermOpensThePdfViewer() throws Exception {
        String pdf = "http://www.meteo-app.example/clients/client-d/seu.pdf";
        serve("http://www.meteo-app.example/clients/client-d/longterm.txt", "pdf=\"" + pdf + "\";\n");
        AppCompatActivity menu = openMenu("peusa");
        pick(menu, R.id.menu_seccion_4);
        assertTrue(page(menu), page(menu).endsWith("url=" + Uri.encode(pdf)));
    }

    private void serveCanBas() throws Exception {
        String client = "http://www.forecast-data.example/Clientes/ClientK/";
        serve(client + "textosPlantillesClientKLlargTermini2.txt",
                "observacioRaimat=\"Altre punt\";\nobservacioCanBas=\"Hivern sec\";\nmapa1=\"mapa.png\";\n");
        // A 3x2 PNG stored under folder's root at the host and path of the map's URL; its size is
        // what the map test checks.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png",
                new File(folder.getRoot(), "www.forecast-data.example/Clientes/ClientK/mapa.png"));
    }

    /** Holds the downloads queued after it until the returned latch is released; started counts down when it begins. */
    private static CountDownLatch hold(CountDownLatch started) {
        CountDownLatch hold = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so any AsyncTask sent to it after this blocker
        // waits until hold is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            started.countDown();
            try {
                // An interrupt just ends the wait and lets the queue move on.
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        return hold;
    }

    @Test
    public void localLongTermShowsThePointTextAndMap() throws Exception {
        serveCanBas();
        AppCompatActivity menu = openMenu("canbas");
        pick(menu, R.id.menu_seccion_4);
        assertEquals("Hivern sec", text(menu, R.id.llargtermini));
        // The 3x2 size matches the PNG written by serveCanBas.
        Bitmap map = ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.imagen1)).getDrawable()).getBitmap();
        assertEquals(3, map.getWidth());
        assertEquals(2, map.getHeight());
    }

    @Test
    public void lightningScreenLoadsTheRadarPage() throws Exception {
        AppCompatActivity menu = atlas();
        pick(menu, R.id.menu_seccion_4);
        assertTrue(screen(menu) instanceof Llamps);
        // atlas's lightning item loads ClientE's radar page.
        assertEquals("http://www.meteo-service.example/Clientes/ClientE/mapRadar.html", page(menu));
    }

    /** The user leaves the local long-term screen before its text (stage 0) or its map (stage 1) arrives. */
    @Test
    public void leavingBeforeTheTextOrTheMapArrivesDoesNotCrash() throws Exception {
        serveCanBas();
        for (int stage = 0; stage < 2; stage++) {
            AppCompatActivity menu = openMenu("canbas");
            // Queued before the screen is chosen, so the text download cannot start.
            CountDownLatch text = hold(new CountDownLatch(1));
            CountDownLatch image = new CountDownLatch(0);
            try {
                choose(menu, R.id.menu_seccion_4);
                if (stage == 1) {
                    // Stage 1: a second blocker is queued behind the text download. textDone fires
                    // when the queue reaches it, i.e. once the text task has run.
                    CountDownLatch textDone = new CountDownLatch(1);
                    image = hold(textDone);
                    text.countDown();
                    assertTrue(textDone.await(10, TimeUnit.SECONDS));
                    // Delivers the text result on the main thread, which queues the image download
                    // behind the second blocker.
                    ShadowLooper.idleMainLooper();
                }
                choose(menu, R.id.menu_seccion_2);
            } finally {
                // Counting down a released latch does nothing, so both are released whichever
                // stage ran; image starts at zero in stage 0.
                text.countDown();
                image.countDown();
            }
            settle();
            assertTrue(screen(menu) instanceof Contactar);
            // The latest dialog must no longer be showing once the screen is left.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Nothing is served: each long-term screen keeps its layout, and the PDF button downloads nothing. */
    @Test
    public void failedDownloadLeavesTheLongTermScreensAsLaidOut() throws Exception {
        AppCompatActivity atlas = openMenu("atlas");
        assertTrue(screen(atlas) instanceof Info_pdf_llargtermini);
        // With no file, no URL is loaded.
        assertNull(page(atlas));
        screen(atlas).getView().findViewById(R.id.fab).performClick();
        // With no PDF address known, the button queues no request.
        assertEquals(0, shadowOf((DownloadManager) atlas.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        AppCompatActivity peusa = openMenu("peusa");
        pick(peusa, R.id.menu_seccion_4);
        assertTrue(screen(peusa) instanceof listPdfs);
        assertNull(page(peusa));

        AppCompatActivity canbas = openMenu("canbas");
        pick(canbas, R.id.menu_seccion_4);
        assertTrue(screen(canbas) instanceof Llargtermini_local);
        // The layout's default text remains.
        assertEquals("Previsió a llarg termini", text(canbas, R.id.llargtermini));
    }

    /** user, drawer item (0: the default screen) and the file its PDF screen reads. */
    private static final String[][] PDF_SCREENS = {
            {"atlas", "0", "http://www.meteo-service.example/Clientes/ClientC/llargterminiClientC.txt"},
            {"peusa", String.valueOf(R.id.menu_seccion_4), "http://www.meteo-app.example/clients/client-d/longterm.txt"},
    };

    @Test
    public void pdfAddressWithAQueryStringIsKeptWhole() throws Exception {
        // The ?, = and & must all be encoded into the viewer's url parameter so the query stays
        // part of the PDF address.
        String pdf = "http://www.meteo-service.example/get.php?doc=llarg&mes=5";
        for (String[] s : PDF_SCREENS) {
            serve(s[2], "pdf=\"" + pdf + "\";\n");
            AppCompatActivity menu = openMenu(s[0]);
            if (!s[1].equals("0")) {
                pick(menu, Integer.parseInt(s[1]));
            }
            assertTrue(s[0] + ": " + page(menu), page(menu).endsWith("url=" + Uri.encode(pdf)));
        }
    }

    @Test
    public void restartShowsTheNewFilesPdf() throws Exception {
        for (String[] s : PDF_SCREENS) {
            // old.pdf first; after the restart the viewer must point at new.pdf.
            serve(s[2], "pdf=\"http://www.meteo-service.example/old.pdf\";\n");
            Intent intent = login(s[0]);
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class), intent).setup();
            AppCompatActivity menu = controller.get();
            // Lets the default screen's download finish before any pick.
            settle();
            if (!s[1].equals("0")) {
                pick(menu, Integer.parseInt(s[1]));
            }
            serve(s[2], "pdf=\"http://www.meteo-service.example/new.pdf\";\n");
            // The same activity instance goes through a restart, and the PDF screen must fetch its
            // file again.
            controller.pause().stop().restart().start().resume();
            settle();
            assertTrue(s[0] + ": " + page(menu), page(menu).endsWith("url=" + Uri.encode("http://www.meteo-service.example/new.pdf")));
        }
    }
}
