/*
 * Shows weather alerts for three days in a fragment: each time the fragment starts, a BackTask
 * downloads a text file of key="value" entries from a fixed address, and its onPostExecute fills
 * nine TextViews of the inflated layout from the parsed map. The download runs on AsyncTask's
 * background thread while a ProgressDialog, held in the fragment's pd field, is shown.
 * onPostExecute runs on the UI thread and dismisses that dialog. onResume puts a key listener on
 * the root view, so the back key ends the whole process instead of leaving the fragment.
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

public class Vallformosa_Alertas extends Fragment {
    /**
     * Rebuilt by each onPostExecute and keyed by the text before '=' exactly as written, including
     * any spaces; a repeated key keeps its last value.
     */
    Map<String, String> map;
    /**
     * Shared by the fragment and its task: it is created in onPreExecute and dismissed either on
     * failure or in onPostExecute, so it is null only before the first task starts.
     */
    ProgressDialog pd;
    Vallformosa_Alertas context;

    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = this;
        View view = inflater.inflate(R.layout.infovallformosasalertas, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An AsyncTask can execute only once, so each onStart builds a new task; coming back to
        // the fragment downloads the file and redraws the texts again.
        BackTask bt=new BackTask();
        bt.execute("http://www.meteo-app.example/clients/client-a/android_alerts.txt");
    }

    @Override
    public void onResume() {

        super.onResume();
        // The root view must be focusable and hold focus, or key events such as back never reach
        // the listener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The first back event ends the process; every other key returns false and keeps
                // its normal handling.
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
         * readLine drops line ends and lines are appended with no separator, so an entry split
         * over two lines is joined back into one.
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
            HttpURLConnection urlConnection = null;
            try
            {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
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
                // On failure text stays as far as it was read, and onPostExecute still runs and
                // parses it, or leaves the layout's texts when nothing was read.
                if (pd != null) { pd.dismiss(); }
            }
            finally
            {
                if (urlConnection != null) { urlConnection.disconnect(); }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) { pd.dismiss(); }
            // The fragment's view is gone if it was destroyed while the download ran, and every
            // lookup below needs it.
            if (getView() == null) { return; }
            if (text.isEmpty()) { return; }
            ArrayList<String> alertas= new ArrayList<String>();
            // Example: dia1menu="Dilluns";textAvis1dia_1="Pluja"; gives two entries, because
            // String.split drops the trailing empty piece.
            String parts[] = text.split(";");
            String parts2[] = new String[2];

            map = new HashMap<String,String>();

            // Entries have the form key="value", separated by ';'
            for(int i = 0; i < parts.length; i++)
            {
                Log.w("C1",parts[i]);
                // An entry without an '=' followed by text is skipped.
                parts2 = parts[i].split("=");
                if (parts2.length < 2) { continue; }

                // With no limit, split cuts at every '=', so for k="a=b" parts2[1] is "a and the
                // value that gets stored is a.
                Log.w("C2",parts2[1]);
                String key = parts2[0];
                // Splitting "Pluja" on quotes gives an empty piece and then Pluja, so index 1 is
                // the text between the first two quotes; anything after the closing quote is
                // ignored.
                parts2 = parts2[1].split("\"");
                if (parts2.length < 2) { continue; }
                alertas.add(parts2[1]);
                map.put(key, parts2[1]);
            }

            TextView dia1menu = (TextView) getView().findViewById(R.id.hoy);
            // A key missing from the file gives null from the map, and that null is passed
            // straight to setText.
            dia1menu.setText(map.get("dia1menu"));

            TextView dia2menu = (TextView) getView().findViewById(R.id.manana);
            dia2menu.setText(map.get("dia2menu"));

            TextView dia3menu = (TextView) getView().findViewById(R.id.pasado);
            dia3menu.setText(map.get("dia3menu"));

            // Each of the three days has two alert keys, ending in _1 and _2, and each key is
            // bound to its own TextView.
            TextView textAvis1dia_1 = (TextView) getView().findViewById(R.id.avisPenedes);
            textAvis1dia_1.setText(map.get("textAvis1dia_1"));

            TextView textAvis1dia_2 = (TextView) getView().findViewById(R.id.avisBanyeres);
            textAvis1dia_2.setText(map.get("textAvis1dia_2"));

            TextView textAvis2dia_1 = (TextView) getView().findViewById(R.id.avisPenedes2);
            textAvis2dia_1.setText(map.get("textAvis2dia_1"));

            TextView textAvis2dia_2 = (TextView) getView().findViewById(R.id.avisBanyeres2);
            textAvis2dia_2.setText(map.get("textAvis2dia_2"));

            TextView textAvis3dia_1 = (TextView) getView().findViewById(R.id.avisPenedes3);
            textAvis3dia_1.setText(map.get("textAvis3dia_1"));

            TextView textAvis3dia_2 = (TextView) getView().findViewById(R.id.avisBanyeres3);
            textAvis3dia_2.setText(map.get("textAvis3dia_2"));
        }
    }
}
