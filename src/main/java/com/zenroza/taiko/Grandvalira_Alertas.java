/*
 * Shows a three-day alert screen for a single zone. On each start a background task downloads a
 * remote file of key="value"; pairs, parses it into the map field, then fills the three day labels
 * and one alert text per day in the inflated layout. The fragment's root view takes focus on
 * resume so the Back key can be caught, and Back ends the process.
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

public class Grandvalira_Alertas extends Fragment {
    /**
     * Replaced on each completed download; a repeated key keeps only its last value.
     */
    Map<String, String> map;
    Grandvalira_Alertas context;
    ProgressDialog pd;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        return inflater.inflate(R.layout.infograndvaliraalertas, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to the fragment refetches and re-parses the file.
        new BackTask().execute("http://www.meteo-service.example/Clientes/ClientB/android_clientb.txt");
    }

    @Override
    public void onResume(){
        super.onResume();

        // Focus on the root view is what lets its key listener see the Back key at all.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK ){


                    // Exits the whole process rather than navigating back.
                    System.exit(0);

                    return true;
                }
                return false;
            }
        });

    }



    private class BackTask extends AsyncTask<String, Integer, Void> {
        /**
         * Per-task buffer; lines from readLine are appended without their line breaks.
         */
        String text = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built before the download on the UI thread; setCancelable lets the user hide it
            // without cancelling the task.
            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {

                URL url = new URL(params[0]);
                HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                InputStream inputStream = ucon.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String inputLine = "";
                Log.w("WHILE", "FUERA");
                while ((inputLine = bufferedReader.readLine()) != null) {
                    Log.w("TEXT", inputLine);
                    text = text + inputLine;
                }
                bufferedReader.close();
            }
            catch (Exception e)
            {
                // On failure the task still completes and onPostExecute runs with whatever text
                // was read, usually empty.
                e.printStackTrace();
                if(pd != null){
                    pd.dismiss();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if(pd != null){
                pd.dismiss();

            }
            // Skip the update if the fragment no longer has a view by the time the download ends.
            if(getView() == null){
                return;
            }
            // Nothing downloaded, so the views keep whatever they showed before.
            if(text.isEmpty()){
                return;
            }
            ArrayList<String> alertas = new ArrayList<>();
            map = new HashMap<>();
            // Entries are split on ';', then on '=', then on the double quote; for
            // textAvis1dia_1="Rain" the value is element 1 of ["", "Rain"]. Entries lacking '=' or
            // a quote are skipped.
            String [] temp = text.split(";");
            for(int i =0; i<temp.length; i++){
                Log.w("C1", temp[i]);
                String [] column2 = temp[i].split("=");
                if(column2.length < 2) continue;
                Log.w("C2", column2[1]);
                String [] columntwo = column2[1].split("\"");
                if(columntwo.length < 2) continue;
                alertas.add(columntwo[1]);
                map.put(column2[0], columntwo[1]);

            }

            TextView hoy = (TextView) getView().findViewById(R.id.hoy);
            // Keys absent from the file yield null here, which is handed to setText unchanged.
            hoy.setText(map.get("dia1menu"));
            TextView manana = (TextView) getView().findViewById(R.id.manana);
            manana.setText(map.get("dia2menu"));
            TextView pasado = (TextView) getView().findViewById(R.id.pasado);
            pasado.setText(map.get("dia3menu"));

            //AVISOS BOTON HOY
            TextView avis = (TextView) getView().findViewById(R.id.avisPoblenou);
            // Only suffix _1 is read for each day on this screen.
            avis.setText(map.get("textAvis1dia_1"));

            //AVISOS BOTON MANANA
            TextView avis2 = (TextView) getView().findViewById(R.id.avisPoblenou2);
            avis2.setText(map.get("textAvis2dia_1"));

            //AVISOS BOTON PASADO
            TextView avis3 = (TextView) getView().findViewById(R.id.avisPoblenou3);
            avis3.setText(map.get("textAvis3dia_1"));

        }
    }
}
