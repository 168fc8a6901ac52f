/*
 * Hosts a navigation drawer and toolbar and swaps fragments into content_frame. On creation it
 * first writes the stored user name, the value Configuracion.hashPass derives from the stored
 * password and the device token, and the token itself under users/<token> in a Firebase database.
 * It then shows infoBcasa as the first screen. The GlobalClass singleton is shared with the
 * fragments, and punt is set to "viversa" before each fragment is built. The toolbar's home button
 * opens the drawer, and each drawer item either picks a fragment or logs out.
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
import com.zenroza.taiko.BCASA.infoBcasa;
import com.zenroza.taiko.DontTouch.Configuracion;
import com.zenroza.taiko.DontTouch.GlobalClass;

public class MenuViversa extends AppCompatActivity {

    private NavigationView navView;
    private DrawerLayout drawerLayout;
    private Toolbar appbar;
    private Configuracion conf;

    /**
     * Read when the activity object is constructed, before onCreate. FirebaseInstanceId returns
     * null while no token exists yet, and then none of the three writes below happen.
     */
    final String fcm_id= FirebaseInstanceId.getInstance().getToken();
    Firebase ref;

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menuviversa);

        final GlobalClass globalVariable = GlobalClass.getInstance();
        conf=new Configuracion(this);
        appbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(appbar);

        Firebase.setAndroidContext(this);
        // Firebase.setAndroidContext has to run before this client is built. ref is the database
        // root, and every write below goes under its users child.
        ref = new Firebase("https://your-firebase-app.firebaseio.com/");

        String pass=conf.getPass();
        String user=conf.getUser();

        // The three writes are independent, each with its own listener. One can fail and show the
        // toast while the others succeed, and success shows nothing.
        if (fcm_id!=null) {
            ref.child("users").child(fcm_id).child("name").setValue(user , new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if (firebaseError != null) {
                        Toast.makeText(MenuViversa.this.getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The password is not written as read: it goes through Configuracion.hashPass with the
            // token as second argument, and that result is stored.
            ref.child("users").child(fcm_id).child("pass").setValue(Configuracion.hashPass(pass, fcm_id), new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if (firebaseError != null) {
                        Toast.makeText(MenuViversa.this.getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });

            ref.child("users").child(fcm_id).child("fcm_id").setValue(fcm_id, new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    if (firebaseError != null) {
                        Toast.makeText(MenuViversa.this.getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }


        // getSupportActionBar is non-null here only because setSupportActionBar ran above. Taps on
        // this menu icon reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);

        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // fragment stays null for logout and for unmatched ids. The
                        // fragmentTransaction flag guards the replace, so a null fragment is never
                        // committed.
                        Fragment fragment = null;
                        // Set before the switch so that fragments reading punt from GlobalClass
                        // when constructed see "viversa".
                        globalVariable.setPunt("viversa");
                        boolean fragmentTransaction = false;
                        switch(item.getItemId()) {
                            case R.id.menu_opcion_1:
                                globalVariable.setPunt("viversa");
                                fragment = new infoBcasa();

                                fragmentTransaction = true;
                                break;

                            case R.id.menu_opcion_2:
                                globalVariable.setPunt("viversa");
                                fragment = new Grafica();
                                fragmentTransaction = true;
                                break;
                            //CONTACTAR
                            case R.id.menu_seccion_2:

                                fragment = new Contactar();
                                fragmentTransaction = true;
                                break;
                            //CERRAR SESION
                            case R.id.menu_seccion_3:
                                // Logout overwrites the stored credentials with a single space,
                                // starts MainActivity and finishes this activity. No fragment is
                                // chosen, so the title and checked item stay as they were.
                                conf.setUser(" ");
                                conf.setPass(" ");
                                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                                finish();
                        }

                        if(fragmentTransaction) {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_frame, fragment)
                                    .commit();

                            // Only items that loaded a fragment become checked and lend their
                            // title to the toolbar.
                            item.setChecked(true);
                            getSupportActionBar().setTitle(item.getTitle());
                        }

                        // Runs for every item, including logout and ids matching no case.
                        drawerLayout.closeDrawers();

                        return true;
                    }
                });

        Fragment fragment;
        globalVariable.setPunt("viversa");
        // Committed on every onCreate, recreations included, because savedInstanceState is not
        // checked. The flag below is always true, and the title is fixed text rather than a menu
        // item's.
        fragment = new infoBcasa();//PON LA PRIMERA FRAGMENT AQUI
        globalVariable.setPunt("viversa");
        boolean fragmentTransaction = true;
        if(fragmentTransaction) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            //Le pones el nombre primer fragment aqui
            getSupportActionBar().setTitle("Cliente");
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
            // drawerLayout is assigned in onCreate, which runs before any menu callback. Other ids
            // fall through to the superclass.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

}
