/*
 * Downloads a key/value text file over HTTP each time the fragment starts and shows six of its
 * values in the layout. onStart launches a BackTask, which shows the dialog held in pd, reads the
 * file on a background thread, and then, back on the UI thread, splits the text into entries in
 * map and fills the views. onResume makes the back key end the whole process.
 */
package com.zenroza.taiko;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.taiko.DontTouch.GlobalClass;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Blanes_Alertas extends Fragment {

    Blanes_Alertas context;


    /**
     * Set by each BackTask before it downloads, and closed by that task when it fails or finishes.
     */
    ProgressDialog pd;

    final GlobalClass globalVariable = GlobalClass.getInstance();

    final String punt = globalVariable.getPunt();

    Map<String, String> map;


    public Blanes_Alertas() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        View view = inflater.inflate(R.layout.infoblanesalertas, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // An AsyncTask runs only once, so every start builds a new task and fetches the file
        // again.
        BackTask bt = new BackTask();
        bt.execute(new String[]{"http://data.weather.example/clients/client1/alerts.txt"});
    }


    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable in touch mode and hold focus, or the key listener below would
        // receive no key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The event's action is not checked, so the first back event, the key press,
                // already ends the process.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    System.exit(0);
                    return true;
                }
                return false;
            }
        });
    }


    private class BackTask extends AsyncTask<String, Integer, Void> {

        /**
         * Lines are appended with their line ends removed, so entries are separated only by ';'.
         * The string stays empty if the download fails.
         */
        String text = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                URL url = new URL(params[0]);

                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();


                InputStream is = httpConn.getInputStream();

                BufferedReader b = new BufferedReader(new InputStreamReader(is));
                Log.w("WHILE", "FUERA");
                String temp;

                while ((temp = b.readLine()) != null) {
                    Log.w("TEXT", temp);
                    text = text + temp;

                }

                // Close the Reader
                b.close();


            } catch (Exception ex) {

                // On any failure text stays empty and onPostExecute leaves the layout's texts.
                ex.printStackTrace();
                if (pd != null) {
                    pd.dismiss();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (pd != null) {
                pd.dismiss();
            }
            // The download can outlast the fragment's view, and with no view there is nothing to
            // fill.
            if (getView() == null) {
                return;
            }
            if (text.isEmpty()) {
                return;
            }

            ArrayList<String> list = new ArrayList<>();
            map = new HashMap();

            /* find all key value pairs by delimiting them with a ; */

            String c1[] = text.split(";");


            // For example, the piece dia1menu="Sunny" splits on '=' into dia1menu and "Sunny".
            // That part splits on '"' into an empty string and Sunny, so map gets Sunny under
            // dia1menu.
            for (int i = 0; i < c1.length; i++) {

                Log.w("C1", c1[i]);

                String c2[] = c1[i].split("=");
                // A piece with no '=', or with nothing after it, is skipped. Only the text up to a
                // second '=' is used, and spaces around the key stay part of it.
                if (c2.length < 2) continue;

                Log.w("C2", c2[1]);


                String c3[] = c2[1].split("\"");
                // An unquoted value such as key=Sunny splits into a single piece and is skipped.
                if (c3.length < 2) continue;

                Log.w("c3", c3[1]);


                list.add(c3[1]);

                map.put(c2[0], c3[1]);

            }

            TextView hoy = (TextView) getView().findViewById(R.id.hoy);
            TextView manana = (TextView) getView().findViewById(R.id.manana);
            TextView pasado = (TextView) getView().findViewById(R.id.pasado);
            TextView avis = (TextView) getView().findViewById(R.id.avisPoblenou);
            TextView avis2 = (TextView) getView().findViewById(R.id.avisPoblenou2);
            TextView avis3 = (TextView) getView().findViewById(R.id.avisPoblenou3);


            // A key absent from the file yields null, which leaves that view with empty text.
            hoy.setText(map.get("dia1menu"));
            manana.setText(map.get("dia2menu"));
            pasado.setText(map.get("dia3menu"));
            avis.setText(map.get("textAvis1dia_1"));
            avis2.setText(map.get("textAvis2dia_1"));
            avis3.setText(map.get("textAvis3dia_1"));

        }
    }
}
