/*
 * Checks a typed phone number, or a DNI for one configured user, against entries in a Firebase
 * Realtime Database and lets each entry be claimed by one device. A click reads the database once.
 * If the entry exists and is still free, the click marks it used both remotely and in the local
 * use flag held by conf, then clicks again. A click with the local flag set to "1" opens the menu
 * activity picked by the configured user. A claimed or unknown entry only brings up a toast.
 */
package com.zenroza.taiko;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zenroza.taiko.DontTouch.Configuracion;
import com.zenroza.taiko.DontTouch.GlobalClass;

public class CheckMobile extends AppCompatActivity {

    Button btn_save;

    Firebase ref;

    EditText edt_mobile;

    ProgressDialog PD;

    final GlobalClass globalVariable = GlobalClass.getInstance();

    /**
     * Fetched once when the activity object is built, before onCreate runs.
     */
    final String fcm_id = FirebaseInstanceId.getInstance().getToken();

    private Configuracion conf;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built first, since the label changes below and every click read its user and use values.
        conf = new Configuracion(CheckMobile.this);


        setContentView(R.layout.activity_check_mobile);

        // The Firebase client needs the Android context before any Firebase reference is created.
        Firebase.setAndroidContext(this);

        ref = new Firebase("https://your-app-id.firebaseio.com/");

        edt_mobile = (EditText) findViewById(R.id.edt_mobile);

        btn_save = (Button) findViewById(R.id.btn_save);

        FirebaseInstanceId.getInstance().getToken();


        //Cambiamos el textEntryPhone y btn_save dependiendo del user (Telefono o DNI):
        if(conf.getUser().equalsIgnoreCase("actel")){
            TextView textEntryPhone = (TextView) findViewById(R.id.textEntryPhone);
            textEntryPhone.setText("Introdueixi el seu DNI: ");
            btn_save.setText("Comprovar DNI:");
        }


        PD = new ProgressDialog(CheckMobile.this);
        PD.setMessage("Loading...");



        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PD.show();

                // Each click reads the data once; later changes under ref fire nothing.
                ref.addListenerForSingleValueEvent(new ValueEventListener() {

                    // Captured when the listener is built at the click, so edits made while the
                    // read is pending do not change the number checked.
                    String mobile = edt_mobile.getText().toString(); //Valor introducido en el EditText

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        //Referencia por defecto:
                        String ref_mobiles = "mobiles";

                        // The DNI user's entries sit under their own node, and every other user
                        // uses the default one.
                        if(conf.getUser().equalsIgnoreCase("actel")){
                            ref_mobiles = "mobilesactel";
                        }

                        // getValue returns an Object, so this holds only when the stored mobile
                        // child is a string equal to the typed text. A missing entry gives null
                        // and goes to the error toast.
                        if (mobile.equals(dataSnapshot.child(ref_mobiles).child(mobile).child("mobile").getValue())) {

                            // An entry can be claimed only while its stored use is "0" and this
                            // device has no claim yet, with its local flag "0" or unset.
                            if ("0".equals(dataSnapshot.child(ref_mobiles).child(mobile).child("use").getValue().toString()) && ("0".equals(conf.getUse()) || conf.getUse() == null)) {


                                ref.child(ref_mobiles).child(mobile).child("use").setValue("1", new Firebase.CompletionListener() {
                                    @Override
                                    public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                                        if (firebaseError != null) {
                                            Toast.makeText(getApplicationContext(), "try Again", Toast.LENGTH_LONG).show();
                                        } else {
                                            // The local flag is set only once the write is stored;
                                            // with it set, the same click opens the menu.
                                            conf.setUse("1");
                                            btn_save.performClick();
                                        }
                                        PD.dismiss();
                                    }
                                });

                                // This closes the dialog before the write's result arrives, and
                                // the completion listener closes it again.
                                PD.dismiss();

                            }else if(conf.getUser().equalsIgnoreCase("actel") && "1".equals(dataSnapshot.child(ref_mobiles).child(mobile).child("use").getValue().toString()) && !"1".equals(conf.getUse())){
                                // An entry marked "1" while this device's flag is not "1" was
                                // claimed on another device, so the login is refused with a
                                // message saying one number cannot sign in on two devices.
                                Toast.makeText(getApplicationContext(), "No es pot iniciar sessió en dos dispositius amb el mateix número de telèfon.", Toast.LENGTH_LONG).show();
                                PD.dismiss();
                            }else if ("1".equals(dataSnapshot.child(ref_mobiles).child(mobile).child("use").getValue().toString()) && !"1".equals(conf.getUse())) {
                                // The same refusal applies to every other user. With both the
                                // stored use and the local flag at "1", no branch runs and the
                                // flag check after the read opens the menu.
                                Toast.makeText(getApplicationContext(), "No es pot iniciar sessió en dos dispositius amb el mateix número de telèfon.", Toast.LENGTH_LONG).show();
                                PD.dismiss();

                            }

                        } else {
                            // Reached when the entry is missing or its mobile child differs from
                            // the typed text.
                            Log.w("MOBILE: ", mobile);
                            Log.w("Ref: ", ref_mobiles);
                            /* El mensaje cambiará dependiendo del user */
                            if(conf.getUser().equalsIgnoreCase("vallformosa")) {
                                Toast.makeText(getApplicationContext(), "Número de telèfon incorrecte.", Toast.LENGTH_LONG).show();
                            }else if(conf.getUser().equalsIgnoreCase("actel")){
                                Toast.makeText(getApplicationContext(), "Número de DNI incorrecte.", Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(getApplicationContext(), "Número de telèfon incorrecte. Contacti amb Cellers Exemple", Toast.LENGTH_LONG).show();
                            }

                            PD.dismiss();
                        }

                    }



                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });

                // This runs right after the listener is registered, before any data arrives: a
                // device that has already claimed its number goes on at once, and a new claim
                // comes back here from the write's completion above.
                PD.dismiss();

                // Trace for a new device: the flag is unset, so the first click only starts the
                // read. The read finds use "0", writes "1", sets the flag and clicks again, and
                // this check then opens the menu.
                if ("1".equals(conf.getUse())) {
                    /* En función del tipo de user */
                    if(conf.getUser().equalsIgnoreCase("vallformosa")){
                        // Finishing right after starting the menu keeps this screen out of the
                        // back stack.
                        startActivity(new Intent(getApplicationContext(), MenuVallformosa.class));
                        CheckMobile.this.finish();
                    }else if(conf.getUser().equalsIgnoreCase("actel")){
                        startActivity(new Intent(getApplicationContext(), MenuActel.class));
                        CheckMobile.this.finish();
                    }else{
                        startActivity(new Intent(getApplicationContext(), MenuFreixenet2.class));
                        CheckMobile.this.finish();
                    }
                }

            }


        });


    }


}
