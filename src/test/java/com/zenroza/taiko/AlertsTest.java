package com.zenroza.taiko;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AlertsTest extends AppTestBase {

    private static final String DAYS = "dia1menu=\"Dilluns\";\ndia2menu=\"Dimarts\";\ndia3menu=\"Dimecres\";\n";

    private void assertDays(AppCompatActivity menu) {
        assertEquals("Dilluns", text(menu, R.id.hoy));
        assertEquals("Dimarts", text(menu, R.id.manana));
        assertEquals("Dimecres", text(menu, R.id.pasado));
    }

    @Test
    public void bcasaAlertsShowTheServedFile() throws Exception {
        serve("http://data.forecast.example/clients/harbour/android_alerts.txt", DAYS
                + "textAvis1dia_1=\"Vent Raval\";\ntextAvis2dia_2=\"Pluja Kennedy\";\ntextAvis3dia_maritim=\"Onatge\";\n");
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
        AppCompatActivity menu = openMenu("espot");
        assertTrue(screen(menu) instanceof Espot_Alertas);
        assertEquals("Avui", text(menu, R.id.hoy));
        assertEquals("Sense avisos", text(menu, R.id.avisPoblenou));
    }
}
