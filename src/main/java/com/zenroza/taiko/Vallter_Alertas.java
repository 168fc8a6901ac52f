/*
 * Loads weather alerts for three days into a fragment. On each start, a BackTask reads a text file
 * of key="value" entries from a fixed address off the UI thread. Its onPostExecute then parses the
 * file into map and fills six TextViews: three day headings and one alert per day. A
 * ProgressDialog in the fragment's pd field is shown before the download and dismissed after it.
 * onResume sets a key listener on the root view so that back ends the process.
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

public class Vallter_Alertas extends Fragment {
    /**
     * Replaced by each onPostExecute; its keys are the text before '=' as written, and a repeated
     * key keeps the last value.
     */
    Map<String, String> map;
    ProgressDialog pd;
    Vallter_Alertas context;

    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = this;
        View view = inflater.inflate(R.layout.infovallteralertas, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An AsyncTask instance runs only once, so each onStart builds a new one, which reloads
        // the file and redraws the texts.
        BackTask bt=new BackTask();
        bt.execute("http://www.meteo-app.example/clients/client-b/android_alerts.txt");
    }

    @Override
    public void onResume() {

        super.onResume();
        // Only a focused root view routes key events to the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Every key other than back returns false and keeps its normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button's click listener
                    System.exit(0);
                    return true;
                }
                return false;
            }
        });
    }

    private class BackTask extends AsyncTask<String,Integer,Void> {
        /**
         * Filled by doInBackground and read by onPostExecute; readLine strips line ends and lines
         * are joined as they are, so an entry may run across lines.
         */
        String text="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd= new ProgressDialog(getContext());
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
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                Log.w("WHILE", "FUERA");

                String line;
                while ((line = reader.readLine()) != null) {
                    Log.w("TEXT", line);
                    text += line;
                }
                reader.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // After a failure onPostExecute still runs; it parses whatever text was read, and
                // leaves the layout's texts when none was.
                if (pd != null) { pd.dismiss(); }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) { pd.dismiss(); }
            // Returns when the fragment's view was destroyed during the download, since every
            // lookup below needs that view.
            if (getView() == null) { return; }
            if (text.isEmpty()) { return; }

            TextView dia1menu = (TextView) getView().findViewById(R.id.hoy);
            TextView dia2menu = (TextView) getView().findViewById(R.id.manana);
            TextView dia3menu = (TextView) getView().findViewById(R.id.pasado);

            ArrayList<String> alertas= new ArrayList<String>();
            // Each entry must look like key="value"; an entry without '=' or quotes is skipped.
            String parts[] = text.split(";");
            String parts2[] = new String[2];
            map = new HashMap<String,String>();
            // Entries have the form key="value", separated by ';'
            for(int i = 0; i < parts.length; i++)
            {
                Log.w("C1",parts[i]);
                // With no limit, split cuts at every '=', so in k="a=b" only "a reaches the quote
                // split and the value stored is a.
                parts2 = parts[i].split("=");
                if (parts2.length < 2) { continue; }

                // parts2[1] is the text after the first '='.
                Log.w("C2",parts2[1]);
                String key = parts2[0];
                // For dia1menu="Dimarts" this gives an empty piece and then Dimarts, so index 1 is
                // the text between the first two quotes.
                parts2 = parts2[1].split("\"");
                if (parts2.length < 2) { continue; }
                alertas.add(parts2[1]);
                map.put(key, parts2[1]);
            }

            TextView dia1menu2 = (TextView) getView().findViewById(R.id.hoy);
            // A key missing from the file gives null, which goes straight to setText.
            dia1menu2.setText(map.get("dia1menu"));

            TextView dia2menu2 = (TextView) getView().findViewById(R.id.manana);
            dia2menu2.setText(map.get("dia2menu"));

            TextView dia3menu2 = (TextView) getView().findViewById(R.id.pasado);
            dia3menu2.setText(map.get("dia3menu"));

            // Only the _1 alert of each day is shown here; any _2 keys in the file are parsed into
            // map but not displayed.
            TextView textAvis1dia_1 = (TextView) getView().findViewById(R.id.avisPoblenou);
            textAvis1dia_1.setText(map.get("textAvis1dia_1"));

            TextView textAvis2dia_1 = (TextView) getView().findViewById(R.id.avisPoblenou2);
            textAvis2dia_1.setText(map.get("textAvis2dia_1"));

            TextView textAvis3dia_1 = (TextView) getView().findViewById(R.id.avisPoblenou3);
            textAvis3dia_1.setText(map.get("textAvis3dia_1"));

        }
    }
}
