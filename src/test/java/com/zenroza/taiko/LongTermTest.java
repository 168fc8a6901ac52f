package com.zenroza.taiko;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LongTermTest extends AppTestBase {

    private static final String PDF = "http://www.meteo-service.example/docs/llarg termini.pdf";

    private AppCompatActivity atlas() throws Exception {
        serve("http://www.meteo-service.example/Clientes/ClientC/llargterminiClientC.txt", "pdf=\"" + PDF + "\";\n");
        return openMenu("atlas");
    }

    private String page(AppCompatActivity menu) {
        return shadowOf((WebView) screen(menu).getView().findViewById(R.id.webview1)).getLastLoadedUrl();
    }

    @Test
    public void pdfScreenShowsAndDownloadsTheNamedPdf() throws Exception {
        AppCompatActivity menu = atlas();
        assertTrue(screen(menu) instanceof Info_pdf_llargtermini);
        assertTrue(page(menu), page(menu).startsWith("https://docs.google.com/gview?")
                && page(menu).endsWith("url=" + Uri.encode(PDF)));

        screen(menu).getView().findViewById(R.id.fab).performClick();
        DownloadManager downloads = (DownloadManager) menu.getSystemService(Context.DOWNLOAD_SERVICE);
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

    @Test
    public void localLongTermShowsThePointTextAndMap() throws Exception {
        String client = "http://www.forecast-data.example/Clientes/ClientK/";
        serve(client + "textosPlantillesClientKLlargTermini2.txt",
                "observacioRaimat=\"Altre punt\";\nobservacioCanBas=\"Hivern sec\";\nmapa1=\"mapa.png\";\n");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png",
                new File(folder.getRoot(), "www.forecast-data.example/Clientes/ClientK/mapa.png"));
        AppCompatActivity menu = openMenu("canbas");
        pick(menu, R.id.menu_seccion_4);
        assertEquals("Hivern sec", text(menu, R.id.llargtermini));
        Bitmap map = ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.imagen1)).getDrawable()).getBitmap();
        assertEquals(3, map.getWidth());
        assertEquals(2, map.getHeight());
    }

    @Test
    public void lightningScreenLoadsTheRadarPage() throws Exception {
        AppCompatActivity menu = atlas();
        pick(menu, R.id.menu_seccion_4);
        assertTrue(screen(menu) instanceof Llamps);
        assertEquals("http://www.meteo-service.example/Clientes/ClientE/mapRadar.html", page(menu));
    }
}
