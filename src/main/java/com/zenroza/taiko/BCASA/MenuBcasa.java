/*
 * Hosts the drawer menu for this section and swaps the chosen screen into content_frame. In
 * onCreate, when a messaging token exists, it records the stored user name, a value computed from
 * the password, and the token under users/<token> in a Firebase database. Each drawer choice first
 * sets the shared "punt" value in GlobalClass and then replaces the fragment. The alerts fragment
 * is shown at start. Logging out blanks the stored credentials and opens MainActivity.
 */
package com.zenroza.taiko.BCASA;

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
import com.zenroza.taiko.DontTouch.Configuracion;
import com.zenroza.taiko.DontTouch.GlobalClass;
import com.zenroza.taiko.Grafica;
import com.zenroza.taiko.MainActivity;
import com.zenroza.taiko.R;

public class MenuBcasa extends AppCompatActivity {

    private Toolbar appbar;
    private NavigationView navView;
    private DrawerLayout drawerLayout;
    Firebase ref;
    /**
     * Read once when the activity object is constructed; it can be null if no token has been
     * issued yet, and then the Firebase writes are skipped.
     */
    final String fcm_id = FirebaseInstanceId.getInstance().getToken();
    private Configuracion conf;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menubcasa);
        final GlobalClass globalVariable = GlobalClass.getInstance();

        // Holds the user and password read below and blanked on logout.
        conf = new Configuracion(this);

        appbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(appbar);

        //Context of the app in firebase
        Firebase.setAndroidContext(this);
        // Firebase.setAndroidContext must run before this reference is built.
        ref = new Firebase("https://your-app-id.firebaseio.com/");


        //credentials stored in the configuration
        String pass = conf.getPass();
        String user = conf.getUser();

        //Sending to Firebase
        if (fcm_id != null){
            // Three separate writes under the same users/<token> node; each has its own listener,
            // the order in which they finish is not fixed, and any failure only shows a toast.
            ref.child("users").child(fcm_id).child("name").setValue(user, new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if (firebaseError != null) {
                        Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The password is not stored as given: the stored value comes from
            // Configuracion.hashPass using the password and the token.
            ref.child("users").child(fcm_id).child("pass").setValue(Configuracion.hashPass(pass, fcm_id), new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if (firebaseError != null) {
                        Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
            ref.child("users").child(fcm_id).child("fcm_id").setValue(fcm_id, new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if (firebaseError != null) {
                        Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        // The home indicator opens the drawer through onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        navView = (NavigationView) findViewById(R.id.navview);

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Global var to create the charts (marker graph)
                //Si fa el click per defecte es el del Raval
                globalVariable.setPunt("raval");


                // The flag keeps unknown ids and logout from running a fragment transaction with a
                // null fragment.
                Fragment fragment = null;
                boolean fragmentTransaction = false;


                // punt was reset to "raval" above, so choices that don't set it (alerts, contact)
                // leave it at "raval".
                switch (menuItem.getItemId()) {
                    case R.id.menu_seccion_1:
                        fragment = new Bcasa_Alertas();
                        fragmentTransaction = true;
                        break;

                    case R.id.menu_opcion_1:
                        globalVariable.setPunt("raval");
                        fragment = new infoBcasa();
                        fragmentTransaction = true;
                        break;

                    case R.id.menu_opcion_2:
                        globalVariable.setPunt("kennedy");
                        Intent i = new Intent(getApplicationContext(), MenuBcasa.class);
                        fragment = new infoBcasa();
                        fragmentTransaction = true;
                        break;

                    // Options 3, 5 and 6 all open Grafica and differ only in the punt value set
                    // beforehand.
                    case R.id.menu_opcion_3:
                        globalVariable.setPunt("raval");
                        fragment = new Grafica();
                        fragmentTransaction = true;
                        break;

                    case R.id.menu_opcion_4:
                        globalVariable.setPunt("maritimBcasa");
                        fragment = new infoBcasaMaritim();
                        fragmentTransaction = true;
                        break;

                    case R.id.menu_opcion_5:
                        globalVariable.setPunt("kennedy");
                        fragment = new Grafica();
                        fragmentTransaction = true;
                        break;

                    case R.id.menu_opcion_6:
                        globalVariable.setPunt("maritimBcasa");
                        fragment = new Grafica();
                        fragmentTransaction = true;
                        break;

                    case R.id.menu_seccion_2:
                        fragment = new Contactar();
                        fragmentTransaction = true;
                        break;

                    // Logout leaves the flag false, so no fragment is swapped; the drawer still
                    // closes and this activity is not finished.
                    case R.id.menu_seccion_3:
                        //CERRAR SESION
                        conf.setPass("");
                        conf.setUser("");

                        startActivity(new Intent(getApplicationContext(), MainActivity.class));

                }

                // replace keeps a single fragment in content_frame, and with no back stack the
                // back key never returns to an earlier screen.
                if (fragmentTransaction) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, fragment)
                            .commit();

                    menuItem.setChecked(true);
                    getSupportActionBar().setTitle(menuItem.getTitle());
                }

                drawerLayout.closeDrawers();

                // Returning true marks every item as handled, logout included.
                return true;
            }
        });

        // Always true, so the alerts fragment is placed on each onCreate; replace keeps it from
        // stacking after a recreation.
        Boolean esBcasa = true;

        Bcasa_Alertas alertas = new Bcasa_Alertas();
        if (esBcasa){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, alertas)
                    .commit();

           getSupportActionBar().setTitle("Alertas");

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // android.R.id.home is the menu indicator set in onCreate; it opens the drawer from the
        // start edge.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
