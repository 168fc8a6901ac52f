/*
 * Hosts the drawer screen for the "atlas" point and registers the device in a Firebase database.
 * On creation, if the device has a messaging token, it writes the stored user name, a value
 * derived from the password and the token, and the token itself under users/<token>. Each write
 * reports failure with a toast. Each drawer choice stores "atlas" in the shared GlobalClass
 * singleton and swaps the chosen fragment into content_frame; logout clears the credentials and
 * opens MainActivity. onCreate starts with the long-term PDF fragment.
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
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zenroza.taiko.BCASA.Contactar;
import com.zenroza.taiko.DontTouch.Configuracion;
import com.zenroza.taiko.DontTouch.GlobalClass;

public class MenuAtlas extends AppCompatActivity {

    private Toolbar appbar;
    private NavigationView navView;
    private DrawerLayout drawerLayout;
    private Configuracion conf;
    Firebase ref;
    /**
     * Read once, when the activity object is built. It is null when no token has been issued yet.
     */
    final String fcm_id = FirebaseInstanceId.getInstance().getToken();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menuatlas);
        //Get Global Variable
        final  GlobalClass globalVariable = GlobalClass.getInstance();
        conf = new Configuracion(this);


        appbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(appbar);

        //FIREBASE
        Firebase.setAndroidContext(this);
        // Firebase.setAndroidContext must run before this reference is created.
        ref = new Firebase("https://your-app-id.firebaseio.com/");
        // Read once here, so the three writes below all use the credentials stored at creation
        // time.
        final String u = conf.getUser();
        final String p = conf.getPass();
        // Without a token there is no key to write under, so registration is skipped for this
        // launch.
        if (fcm_id != null)
        {
            // Each child write is sent on its own with its own listener, so one can fail while the
            // others succeed, and each failure shows its own toast.
            ref.child("users").child(fcm_id).child("name").setValue(u, new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if(firebaseError != null) {
                        Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The password is not written as stored. The value written is whatever
            // Configuracion.hashPass returns for the password and the token.
            ref.child("users").child(fcm_id).child("pass").setValue(Configuracion.hashPass(p, fcm_id), new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if(firebaseError != null) {
                        Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The token is stored both as the record key and as a field inside the record.
            ref.child("users").child(fcm_id).child("fcm_id").setValue(fcm_id, new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if(firebaseError != null) {
                        Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }


        // These calls come after setSupportActionBar, which makes getSupportActionBar return the
        // toolbar.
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

                        // Every drawer entry here belongs to the one point, so it is set before
                        // any fragment is constructed.
                        globalVariable.setPunt("atlas");

                        switch (item.getItemId()) {

                            case R.id.menu_seccion_1:
                                fragmentoGenerico = new Info_pdf_llargtermini();
                                fragmentoSeleccionado = true;
                                break;
                            case R.id.menu_seccion_2:
                                fragmentoGenerico = new Contactar();
                                fragmentoSeleccionado = true;
                                break;
                            case R.id.menu_seccion_3:
                                // Both fields are cleared and MainActivity is opened. This
                                // activity stays on the back stack, and no fragment is loaded.
                                conf.setPass("");
                                conf.setUser("");
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                break;
                            case R.id.menu_seccion_4:
                                fragmentoGenerico = new Llamps();
                                fragmentoSeleccionado = true;
                                break;

                        }

                        //Cargamos el fragmento seleccionado
                        if (fragmentoSeleccionado) {
                            // Runs only when a case created a fragment, so replace never receives
                            // null.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_frame, fragmentoGenerico)
                                    .commit();
                            item.setChecked(true);
                            getSupportActionBar().setTitle(item.getTitle());
                        }

                        // The drawer closes for every choice, and returning true marks the item as
                        // selected.
                        drawerLayout.closeDrawers();

                        return true;
                    }
                }
        );

        // Set before the first fragment is built, because the drawer listener has not run yet.
        globalVariable.setPunt("atlas");

        Info_pdf_llargtermini fragmentoGenerico = new Info_pdf_llargtermini();
        boolean fragmentoSeleccionado = true;
        //Cargamos el fragmento seleccionado
        if(fragmentoSeleccionado){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragmentoGenerico)
                    .commit();

            // A fixed title, since no menu item was chosen for the first screen.
            getSupportActionBar().setTitle("Llarg Termini");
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
                // The home button shows the menu icon set earlier and opens the drawer. Any other
                // item goes to the default handling.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }


        return super.onOptionsItemSelected(item);

    }

}
