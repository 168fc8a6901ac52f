/*
 * Downloads another client's alert file each time the fragment starts and shows three day menus
 * and three warning texts from it. A background task reads the file line by line into one string.
 * Its onPostExecute runs on the UI thread and splits that string into key="value" entries stored
 * in map, then copies selected keys into the layout's text views. The progress dialog lives in a
 * fragment field that the task creates and dismisses. While the fragment is resumed, the Back key
 * terminates the process.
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
import java.util.List;
import java.util.Map;

public class Masella_Alertas extends Fragment {
    Map<String, String> map;
    ProgressDialog pd;
    /**
     * Assigned in onCreateView.
     */
    Masella_Alertas context;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read from the shared singleton once, when this object is constructed.
     */
    final String punt = globalVariable.getPunt();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.infomasellaalertas, container, false);
        context=this;

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, but an AsyncTask runs only once, so each start builds a
        // fresh task that begins with empty text.
        Masella_Alertas.BackTask backTask = new Masella_Alertas.BackTask();
        backTask.execute("http://www.meteo-provider.example/Clientes/ClientB/android_clientB.txt");

    }

    @Override
    public void onResume() {

        super.onResume();
        // A view receives key events only while it has focus. Both calls are needed before the
        // listener below can catch Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // Terminates the whole process on the first Back event, whether that event is
                    // key-down or key-up.
                    System.exit(0);

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private class BackTask extends AsyncTask<String, Integer, Void> {

        /**
         * Belongs to this task instance alone, so two downloads never mix their content.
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

            HttpURLConnection conn = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String linea;
                Log.w("WHILE","FUERA");
                // Because line breaks are dropped, entries are separated only by ';', and an entry
                // that wraps across lines is rejoined.
                while ((linea = br.readLine()) != null)
                {

                    Log.w("TEXT",linea);
                    text = text + linea;
                }
                br.close();

            } catch (Exception e) {

                // On any exception the dialog is closed here, and text holds only what arrived
                // before the error.
                e.printStackTrace();
                if (pd!=null)
                {
                    pd.dismiss();
                }

            } finally {
                // The connection is closed after success and after failure.
                if (conn!=null)
                {
                    conn.disconnect();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {

            if (pd!=null)
            {
                pd.dismiss();
            }
            // When the download finishes after the user has left, the view is null and there is
            // nothing to fill.
            if (getView()==null)
            {
                return;
            }
            // An empty result comes from a failed request or an empty file, and the layout keeps
            // its inflated texts.
            if (text.isEmpty())
            {
                return;
            }

            List<String> valors = new ArrayList<String>();


            map = new HashMap<String, String>();

            // Each entry has the form key="value" and entries are separated by ';'
            String[] lineas = text.split(";");
            for(int i =0;i<lineas.length;i++){
                Log.w("C1", lineas[i]);
                // Example: textAvis1dia_1="Vent fort" splits into [textAvis1dia_1, "Vent fort"].
                // Entries without '=' are dropped.
                String[] split2 = lineas[i].split("=");
                if (split2.length < 2) {
                    continue;
                }
                Log.w("C2",split2[1]);
                // "Vent fort" (with its quotes) splits on the quote into ["", Vent fort], and
                // index 1 is kept. Text after a second '=' inside the value is lost at the
                // previous split.
                String[] split3 =  split2[1].split("\"");
                if (split3.length < 2) {
                    continue;
                }
                valors.add(split3[1]);
                map.put(split2[0],split3[1]);

            }



            // Only three day keys and three warning keys are read here, and keys absent from the
            // file give null.
            TextView hoy = (TextView) getView().findViewById(R.id.hoy);
            hoy.setText(map.get("dia1menu"));

            TextView manana = (TextView) getView().findViewById(R.id.manana);
            manana.setText(map.get("dia2menu"));

            TextView pasado = (TextView) getView().findViewById(R.id.pasado);
            pasado.setText(map.get("dia3menu"));


            TextView avis = (TextView) getView().findViewById(R.id.avisPoblenou);
            avis.setText(map.get("textAvis1dia_1"));

            TextView avis2 = (TextView) getView().findViewById(R.id.avisPoblenou2);
            avis2.setText(map.get("textAvis2dia_1"));

            TextView avis3 = (TextView) getView().findViewById(R.id.avisPoblenou3);
            avis3.setText(map.get("textAvis3dia_1"));

        }
    }

}
