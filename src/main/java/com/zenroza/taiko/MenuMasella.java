/*
 * Provides a navigation-drawer screen for the "masella" key that loads one fragment at a time into
 * content_frame. Every drawer selection first stores "masella" as punt in the shared GlobalClass
 * instance, then chooses a fragment for the item id. The chosen fragment replaces the content, and
 * the item is checked and its title shown on the toolbar. Logout instead blanks the stored user
 * and password and starts MainActivity. onCreate shows Masella_Alertas titled "Alertes", and the
 * toolbar home button opens the drawer.
 */
package com.zenroza.taiko;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zenroza.taiko.BCASA.Contactar;
import com.zenroza.taiko.BCASA.infoBcasa;
import com.zenroza.taiko.DontTouch.Configuracion;
import com.zenroza.taiko.DontTouch.GlobalClass;

public class MenuMasella extends AppCompatActivity {

    private Toolbar appbar;
    private NavigationView navView;
    /**
     * Assigned in onCreate; the listener closes it after each selection and the options handler
     * opens it.
     */
    private DrawerLayout drawerLayout;
    private Configuracion conf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menumasella);

        //Get Global Variable (punt)
        final  GlobalClass globalVariable = GlobalClass.getInstance();

        // Created with this activity before the listener exists, so the logout case always finds
        // it set.
        conf = new Configuracion(this);

        appbar = (Toolbar) findViewById(R.id.appbar);
        // Must precede the getSupportActionBar calls, which return the action bar this toolbar now
        // backs.
        setSupportActionBar(appbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        Fragment fragmentoGenerico = null;
                        boolean fragmentoSeleccionado = false;

                        // Runs before the switch for every id, so Contactar and logout also leave
                        // punt at "masella"; the case-level writes store the same string again.
                        globalVariable.setPunt("masella");

                        // Unmatched ids keep the fragment null and the flag false, which skips the
                        // transaction below.
                        switch (item.getItemId()) {

                            case R.id.menu_seccion_1:
                                fragmentoGenerico = new Masella_Alertas();
                                fragmentoSeleccionado = true;
                                break;
                            case R.id.menu_opcion_1:
                                globalVariable.setPunt("masella");
                                fragmentoGenerico = new infoBcasa();
                                fragmentoSeleccionado = true;
                                break;
                            case R.id.menu_opcion_2:
                                globalVariable.setPunt("masella");
                                fragmentoGenerico = new Grafica();
                                fragmentoSeleccionado = true;
                                break;
                            case R.id.menu_seccion_4:
                                globalVariable.setPunt("masella");
                                fragmentoGenerico = new Llargtermini_local();
                                fragmentoSeleccionado = true;
                                break;
                            case R.id.menu_seccion_2:
                                fragmentoGenerico = new Contactar();
                                fragmentoSeleccionado = true;
                                break;
                            case R.id.menu_seccion_3:
                                // Logout clears the password, then the user, and starts
                                // MainActivity; the flag stays false, so the content and title do
                                // not change.
                                conf.setPass("");
                                conf.setUser("");
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                break;
                        }

                        //Cargamos el fragmento seleccionado
                        if (fragmentoSeleccionado) {
                            // Guarded by the flag so replace never sees null; commit schedules the
                            // transaction rather than applying it immediately.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_frame, fragmentoGenerico)
                                    .commit();
                            item.setChecked(true);
                            getSupportActionBar().setTitle(item.getTitle());
                        }
                        // Closes the drawer whatever was tapped.
                        drawerLayout.closeDrawers();

                        // Always true, so every selection counts as handled.
                        return true;
                    }
                }
        );

        // The default content is loaded directly at startup; punt is not set on this path and no
        // drawer item is marked checked.
        Masella_Alertas fragmentoGenerico = new Masella_Alertas();
        boolean fragmentoSeleccionado = true;
        //Cargamos el fragmento seleccionado
        if(fragmentoSeleccionado){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragmentoGenerico)
                    .commit();

            // The title is a literal here, since there is no selected item to copy it from.
            getSupportActionBar().setTitle("Alertes");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                // The nav icon enabled in onCreate sends the home id; the drawer opens from the
                // start edge.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }


        return super.onOptionsItemSelected(item);

    }

}
