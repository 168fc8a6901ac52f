/*
 * Login screen: a tap on the login button trims and lowercases the user name and looks it up in
 * MENUS. An unknown name only shows a toast; a known one saves the login and starts the mapped
 * activity. The password is stored but not checked here.
 */
package com.zenroza.taiko;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenroza.taiko.BCASA.MenuBcasa;
import com.zenroza.taiko.DontTouch.Configuracion;
import com.zenroza.taiko.DontTouch.GlobalClass;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen: keeps the user and password in the configuration and opens the client's menu.
 * The clients that bind a phone number (or a DNI) to the device go through CheckMobile first.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Keys must be lowercase, because the typed name is lowercased before the lookup.
     */
    private static final Map<String, Class<?>> MENUS = new HashMap<>();

    static {
        // These three clients open CheckMobile instead of a menu activity.
        MENUS.put("actel", CheckMobile.class);
        MENUS.put("vallformosa", CheckMobile.class);
        MENUS.put("freixenet", CheckMobile.class);
        MENUS.put("atlas", MenuAtlas.class);
        MENUS.put("aldahrafagavi", MenuAldahrafagavi.class);
        MENUS.put("viversa", MenuViversa.class);
        MENUS.put("bcasa", MenuBcasa.class);
        MENUS.put("bbh", MenuBBH.class);
        MENUS.put("baqueira", MenuBaqueira.class);
        MENUS.put("blanes", MenuBlanes.class);
        MENUS.put("canbas", MenuCanBas.class);
        MENUS.put("demo", MenuDemo.class);
        MENUS.put("enercoop", MenuEnercoop.class);
        MENUS.put("espot", MenuEspot.class);
        MENUS.put("grandvalira", MenuGrandvalira.class);
        MENUS.put("jordimacia", MenuJordiMacia.class);
        MENUS.put("masella", MenuMasella.class);
        MENUS.put("molina", MenuMolina.class);
        MENUS.put("naturlandia", MenuNaturlandia.class);
        MENUS.put("nuria", MenuNuria.class);
        MENUS.put("peusa", MenuPeusa.class);
        MENUS.put("portaine", MenuPortaine.class);
        MENUS.put("santboi", MenuSantBoi.class);
        MENUS.put("soller", MenuSoller.class);
        MENUS.put("tibidabo", MenuTibidabo.class);
        MENUS.put("torres", MenuTorres.class);
        MENUS.put("urbaser", MenuUrbaser.class);
        MENUS.put("vallter", MenuVallter.class);
        MENUS.put("fgc", MenuFGC.class);
        MENUS.put("marinabadalona", MenuMarinaBadalona.class);
    }

    private Configuracion conf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Configuracion writes to SharedPreferences, so the saved user and password outlast this
        // activity.
        conf = new Configuracion(this);

        final EditText edt_user = (EditText) findViewById(R.id.edt_user);
        final EditText edt_pass = (EditText) findViewById(R.id.edt_pass);
        Button btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: " BBH " becomes "bbh", which maps to MenuBBH.
                String user = edt_user.getText().toString().trim().toLowerCase();
                Class<?> menu = MENUS.get(user);
                // An unknown name saves nothing, leaving any login stored earlier as it was.
                if (menu == null) {
                    Toast.makeText(getApplicationContext(), "Usuari incorrecte.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The login is stored, and user_2 set in the shared GlobalClass, before the next
                // activity starts.
                conf.setUser(user);
                // The password is kept exactly as typed, without trimming or hashing;
                // Configuracion.hashPass is not called here.
                conf.setPass(edt_pass.getText().toString());
                GlobalClass.getInstance().setUser_2(user);
                // This activity is not finished, so it stays on the back stack below the one
                // started.
                startActivity(new Intent(getApplicationContext(), menu));
            }
        });
    }
}
