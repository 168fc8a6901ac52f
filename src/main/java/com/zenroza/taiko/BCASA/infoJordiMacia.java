/*
 * Shows a five-day weather forecast that is downloaded as a text file of key="value" entries.
 * onStart runs BackTask, which reads the file into text off the main thread. Back on the main
 * thread, BackTask parses text into map, copies the day labels and the day 4 and 5 observations
 * into the shared GlobalClass, and labels the five day buttons. It then fills the detail TextViews
 * for the stored day when that day is 1, 2 or 3. Each day button redraws the detail fields from
 * map through infoHoy, infoManana or infoPasado, highlights itself and records its day number; the
 * fourth and fifth buttons then replace this fragment with infoAvans. The buttons do nothing until
 * a download has been parsed, and Back on this view starts MenuJordiMacia.
 */
package com.zenroza.taiko.BCASA;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenroza.taiko.DontTouch.GlobalClass;
import com.zenroza.taiko.MenuJordiMacia;
import com.zenroza.taiko.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class infoJordiMacia extends Fragment {

    /**
     * Root view inflated in onCreateView; onPostExecute looks up buttons through it as well as
     * through getView().
     */
    View view;
    /**
     * Progress dialog of the current download, created anew in each onPreExecute. It is
     * cancelable, and dismissing it by hand does not stop the download.
     */
    ProgressDialog pd;
    /**
     * This holds the whole downloaded body. It is cleared when each onStart fetch begins, so the
     * next parse walks only that fetch.
     */
    String text = "";
    /**
     * Every parsed value in file order, filled alongside map; a key that appears twice contributes
     * two entries here.
     */
    ArrayList<String>alertas;
    /**
     * Parsed key-to-value table, replaced by a new map on each non-empty download; a later entry
     * with the same key overwrites the earlier one. The click handlers and the three info methods
     * read it.
     */
    Map<String,String> map;
    infoJordiMacia context;
    /**
     * Singleton shared with other screens. This fragment writes the selected day number, the five
     * day labels and the day 4 and 5 observations to it, and reads back the selected day and the
     * day 4 and 5 labels.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once at construction and only logged here, in onStart.
     */
    final String punt = globalVariable.getPunt();
    final DecimalFormat df = new DecimalFormat("0.0");
    final DecimalFormat df2 = new DecimalFormat("0");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context=this;

        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        view = inflater.inflate(R.layout.infojordimacia, container, false);

        // The five buttons select days 1 to 5; onPostExecute later replaces their labels with the
        // second word of each day label.
        final Button botoHoy = (Button)view.findViewById(R.id.push_button);
        final Button buttonMANANA = (Button)view.findViewById(R.id.push_button2);
        final Button buttonPASADO = (Button)view.findViewById(R.id.push_button3);
        final Button button4DIA = (Button)view.findViewById(R.id.push_button4);
        final Button button5DIA = (Button)view.findViewById(R.id.push_button5);


        // Capture button clicks
        botoHoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // map is null until the first download has been parsed in onPostExecute. A click
                // before then does nothing.
                if (map == null) {
                    return;
                }
                // Redraws the detail fields from the current map. This button then gets the
                // round_button2 background that marks the selected day, and the other four get
                // round_button.
                infoHoy(map);
                botoHoy.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                // The day is stored as the string "1"; onPostExecute compares against these
                // strings to restore the selection after the next download.
                globalVariable.setDia("1");
            }
        });

        // Capture button clicks
        buttonMANANA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                if (map == null) {
                    return;
                }
                infoManana(map);
                botoHoy.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                globalVariable.setDia("2");
            }
        });

        // Capture button clicks
        buttonPASADO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (map == null) {
                    return;
                }
                infoPasado(map);
                botoHoy.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));

                globalVariable.setDia("3");

            }
        });

        // Capture button clicks
        button4DIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                if (map == null) {
                    return;
                }
                // This handler fills the detail fields with the day-two values, marks the fourth
                // button and stores "4" before swapping the screen.
                infoManana(map);
                botoHoy.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                globalVariable.setDia("4");

                // Replaces whatever is in content_frame with a new infoAvans and adds the
                // transaction to the back stack. Popping it brings this fragment back, which runs
                // onStart again and so downloads the file again.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new infoAvans());
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Capture button clicks
        button5DIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (map == null) {
                    return;
                }
                // Same sequence as the fourth button, with the day-three values and "5".
                infoPasado(map);
                botoHoy.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));

                globalVariable.setDia("5");

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new infoAvans());
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });




        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.w("punto",punt);
        // The forecast is downloaded again every time the fragment starts. Each download replaces
        // text, as noted on that field.
        new BackTask().execute("http://forecast.example/clients/client1/android_station.txt");


    }

    /**
     * Shows day 1. Each of the ten detail TextViews takes the map entry whose key carries the day
     * number, here the 1d_1 keys plus dia1menu and observacio1dia_1. A key absent from map passes
     * null to setText. This relies on getView(), so it must run while the view exists;
     * onPostExecute checks that before calling.
     */
    public void infoHoy(Map<String,String> map){

        TextView tv = (TextView)getView().findViewById(R.id.hoy);
        tv.setText(map.get("dia1menu"));

        TextView tv1 = (TextView)getView().findViewById(R.id.temp_max);
        tv1.setText(map.get("temperatura_max_1d_1"));

        TextView tv2 = (TextView)getView().findViewById(R.id.temp_min);
        tv2.setText(map.get("temperatura_min_1d_1"));

        TextView tv3 = (TextView)getView().findViewById(R.id.vel_vent);
        tv3.setText(map.get("velocitat_mitjana_vent_max_1d_1"));

        TextView tv4 = (TextView)getView().findViewById(R.id.cops_vent);
        tv4.setText(map.get("cops_vent_max_1d_1"));

        TextView tv5 = (TextView)getView().findViewById(R.id.dir_vent);
        tv5.setText(map.get("dir_vent_1d_1"));

        TextView tv6 = (TextView)getView().findViewById(R.id.prec);
        tv6.setText(map.get("precipitacio_suma_1d_1"));

        TextView tv7 = (TextView)getView().findViewById(R.id.inten);
        tv7.setText(map.get("intensitat_max_1d_1"));

        TextView tv8 = (TextView)getView().findViewById(R.id.risc);
        tv8.setText(map.get("risc_max_1d_1"));

        TextView tv9 = (TextView)getView().findViewById(R.id.comentaris);
        tv9.setText(map.get("observacio1dia_1"));


    }

    /**
     * Fills the same ten fields as infoHoy, from the day 2 keys such as temperatura_max_2d_1 and
     * observacio2dia_1.
     */
    public void infoManana(Map<String,String> map){
         TextView tv = (TextView)getView().findViewById(R.id.hoy);
        tv.setText(map.get("dia2menu"));

        TextView tv1 = (TextView)getView().findViewById(R.id.temp_max);
        tv1.setText(map.get("temperatura_max_2d_1"));

        TextView tv2 = (TextView)getView().findViewById(R.id.temp_min);
        tv2.setText(map.get("temperatura_min_2d_1"));

        TextView tv3 = (TextView)getView().findViewById(R.id.vel_vent);
        tv3.setText(map.get("velocitat_mitjana_vent_max_2d_1"));

        TextView tv4 = (TextView)getView().findViewById(R.id.cops_vent);
        tv4.setText(map.get("cops_vent_max_2d_1"));

        TextView tv5 = (TextView)getView().findViewById(R.id.dir_vent);
        tv5.setText(map.get("dir_vent_2d_1"));

        TextView tv6 = (TextView)getView().findViewById(R.id.prec);
        tv6.setText(map.get("precipitacio_suma_2d_1"));

        TextView tv7 = (TextView)getView().findViewById(R.id.inten);
        tv7.setText(map.get("intensitat_max_2d_1"));

        TextView tv8 = (TextView)getView().findViewById(R.id.risc);
        tv8.setText(map.get("risc_max_2d_1"));

        TextView tv9 = (TextView)getView().findViewById(R.id.comentaris);
        tv9.setText(map.get("observacio2dia_1"));


    }

    /**
     * Fills the same ten fields from the day 3 keys. Days 4 and 5 have no such method here.
     */
    public void infoPasado(Map<String,String> map){

        TextView tv = (TextView)getView().findViewById(R.id.hoy);
        tv.setText(map.get("dia3menu"));

        TextView tv1 = (TextView)getView().findViewById(R.id.temp_max);
        tv1.setText(map.get("temperatura_max_3d_1"));

        TextView tv2 = (TextView)getView().findViewById(R.id.temp_min);
        tv2.setText(map.get("temperatura_min_3d_1"));

        TextView tv3 = (TextView)getView().findViewById(R.id.vel_vent);
        tv3.setText(map.get("velocitat_mitjana_vent_max_3d_1"));

        TextView tv4 = (TextView)getView().findViewById(R.id.cops_vent);
        tv4.setText(map.get("cops_vent_max_3d_1"));

        TextView tv5 = (TextView)getView().findViewById(R.id.dir_vent);
        tv5.setText(map.get("dir_vent_3d_1"));

        TextView tv6 = (TextView)getView().findViewById(R.id.prec);
        tv6.setText(map.get("precipitacio_suma_3d_1"));

        TextView tv7 = (TextView)getView().findViewById(R.id.inten);
        tv7.setText(map.get("intensitat_max_3d_1"));

        TextView tv8 = (TextView)getView().findViewById(R.id.risc);
        tv8.setText(map.get("risc_max_3d_1"));

        TextView tv9 = (TextView)getView().findViewById(R.id.comentaris);
        tv9.setText(map.get("observacio3dia_1"));

    }

    /**
     * The text file is downloaded off the main thread and then parsed and shown on the main
     * thread. onPostExecute shows nothing if the fragment no longer has its view when the download
     * finishes.
     */
    private class BackTask extends AsyncTask<String, Integer, Void> {

        /**
         * Runs on the main thread before the download starts. getContext() must be non-null here,
         * which holds while the fragment is attached, as it is in onStart.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        protected Void doInBackground(String... params) {
            text = "";
            try {
                // params[0] is the single URL passed by onStart.
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                // HttpURLConnection throws here for a failed connection or an error status, which
                // jumps to the catch with text still empty. A failure midway through reading
                // leaves the lines read so far in text.
                InputStream stream = connection.getInputStream();

                // Decodes the bytes with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so line breaks vanish and only the ';'
                    // separators split entries. Whitespace between entries ends up at the start of
                    // the next key.
                    text += line;

                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog is dismissed here on failure, and again in onPostExecute. On failure
                // text stays empty and onPostExecute shows nothing.
                if (pd != null) {
                    pd.dismiss();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }
            // The user may have left the screen before the download finished, and a failed
            // download leaves text empty; in both cases there is nothing to show.
            if (getView() == null || text.isEmpty()) {
                return;
            }
            // Both collections are rebuilt from scratch, so entries from an earlier download do
            // not carry into this one.
            alertas = new ArrayList<String>();
            map = new HashMap<>();
            // The body is parsed as ';'-separated entries of the form key="value". The value is
            // the text between the first pair of double quotes after '='. An entry with no '=' or
            // no quote is skipped. For example, temperatura_max_1d_1="23.5" maps that key to 23.5.
            String[] parts = text.split(";");
            for(int i = 0; i <parts.length;i++){
                // Splitting on every '=' means only the text between the first and second '=' is
                // searched for quotes. For example, a="x=y" gives values[1] of "x with a leading
                // quote, so key a maps to x.
                String[] values = parts[i].split("=");
                if (values.length < 2) continue;
                // For "23.5" in quotes, the quote split gives an empty first piece and 23.5 as the
                // second. An empty quoted value yields no pieces at all and is skipped.
                String[] partesValor = values[1].split("\"");
                if (partesValor.length < 2) continue;
                alertas.add(partesValor[1]);
                // The key is stored verbatim and untrimmed, so a key preceded by whitespace in the
                // file keeps that whitespace, and the lookups below would not find it.
                map.put(values[0],partesValor[1]);
            }
            Log.w("MAP",map.get("temperatura_max_1d_1"));

            // Day labels go to GlobalClass, and so do the observations for days 4 and 5, which
            // this fragment does not display.
            globalVariable.setDia1(map.get("dia1menu"));
            globalVariable.setDia2(map.get("dia2menu"));
            globalVariable.setDia3(map.get("dia3menu"));
            globalVariable.setDia4(map.get("dia4menu"));
            globalVariable.setDia5(map.get("dia5menu"));

            globalVariable.setComentaris4(map.get("observacio4dia_1"));
            globalVariable.setComentaris5(map.get("observacio5dia_1"));


            // The heading is first set to day 1's label; it is overwritten below only when the
            // stored day is 2 or 3.
            TextView tv = (TextView)getView().findViewById(R.id.hoy);
          tv.setText(map.get("dia1menu"));

            // Each button shows the second space-separated word of its day label: a label of "Mon
            // 12" gives "12". The key must be present and its label must contain a space.
            String[] values = map.get("dia1menu").split(" ");
            final Button buttonHoy = (Button) getView().findViewById(R.id.push_button);
            buttonHoy.setText(values[1]);

            String[] values2 = map.get("dia2menu").split(" ");
            final Button buttonDia2 = (Button) getView().findViewById(R.id.push_button2);
            buttonDia2.setText(values2[1]);

            String[] values3 = map.get("dia3menu").split(" ");
            final Button buttonDia3 = (Button) getView().findViewById(R.id.push_button3);
            buttonDia3.setText(values3[1]);

            // The labels for days 4 and 5 are read back from GlobalClass rather than from map.
            String[] values4 = globalVariable.getDia4().split(" ");
            final Button button4DIA = (Button)getView().findViewById(R.id.push_button4);
            button4DIA.setText(values4[1]);

            String[] values5 = globalVariable.getDia5().split(" ");
            final Button button5DIA = (Button)getView().findViewById(R.id.push_button5);
            button5DIA.setText(values5[1]);

            final Button botoHoy = (Button)view.findViewById(R.id.push_button);
            final Button buttonMANANA = (Button)view.findViewById(R.id.push_button2);
            final Button buttonPASADO = (Button)view.findViewById(R.id.push_button3);


            // Restores the stored day. For "1", "2" or "3", the matching info method refills the
            // fields and the first three buttons are restyled. For "4", "5" or any other value,
            // the heading shows day 1, the other fields keep their current text and no background
            // changes.
            if(globalVariable.getDia().equalsIgnoreCase("1")){
                infoHoy(map);
                botoHoy.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
            }else if(globalVariable.getDia().equalsIgnoreCase("2")){
                infoManana(map);
                botoHoy.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
            }
            else if(globalVariable.getDia().equalsIgnoreCase("3")){
                infoPasado(map);
                botoHoy.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus for its OnKeyListener to
        // receive the Back key; the listener is registered again on each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Back opens MenuJordiMacia as a new activity instead of popping the back stack.
                // It consumes only the Back key, and other keys pass through. Only the key-down
                // starts the activity; the key-up is consumed as well.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    Intent menuIntent = new Intent(getActivity().getApplicationContext(), MenuJordiMacia.class);
                    startActivity(menuIntent);

                    return true;
                }
                return false;
            }
        } );
    }
}
