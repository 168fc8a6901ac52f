/*
 * Fetches a key="value" text file each time the fragment starts and shows three day labels and
 * three alert texts from it. Work flows through BackTask: onPreExecute shows a progress dialog,
 * doInBackground reads and logs the file into the task's buffer off the UI thread, and
 * onPostExecute dismisses the dialog, builds a map from the buffer and sets fixed TextViews from
 * fixed keys. onResume gives the root view focus and a key listener, so the back key ends the
 * process.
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

public class FCC_Alertas extends Fragment {

    FCC_Alertas context;
    ProgressDialog pd;
    Map<String, String> map;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once from the shared singleton when the fragment is constructed; later changes to the
     * global value do not reach this field.
     */
    final String punt  = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = this;

        View rootView = inflater.inflate(R.layout.infofccalertas,
                container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        // Runs on every return to this screen, so each start triggers a fresh download with its
        // own progress dialog.
        super.onStart();

        String textUrl = "http://data.weather-provider.example/Clientes/clientC/android_clientc.txt";
        // Qualifying with the outer class name creates the same inner task as a plain new
        // BackTask(), bound to this fragment.
        new FCC_Alertas.BackTask().execute(textUrl);
    }

    /* Download the text file from the server */
    private class BackTask extends AsyncTask<String, Integer, Void> {

        /**
         * Holds the downloaded text; a fresh task with an empty buffer is built for every
         * download.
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
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();

                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";

                // Each raw line is logged at warning level under the TEXT tag while it is read.
                Log.w("WHILE", "FUERA");

                while((line = reader.readLine()) != null) {
                    Log.w("TEXT", line);
                    text += line;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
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
            // The view is null if the fragment was torn down while the download ran, so nothing
            // can be filled.
            if (getView() == null) {
                return;
            }
            // An empty buffer means the request failed before any line arrived or the file was
            // empty; the layout text stays.
            if (text.isEmpty()) {
                return;
            }
            List<String> items = new ArrayList<String>();
            int i = 0;
            // Example: dia2menu="Tue";textAvis2dia_1="Fog" splits on ';' into two entries; the
            // first splits on '=' into dia2menu and "Tue", then on the quote into an empty string
            // and Tue, so map gets dia2menu to Tue.
            String linies[] =  text.split(";");
            map = new HashMap<String, String>();

            while (i < linies.length){
                Log.w("C1", linies[i]);
                // Only the text between the first and second '=' is kept as the value, and the key
                // is used as written, spaces included.
                String clauValor[] = linies[i].split("=");
                if (clauValor.length > 1) {
                    Log.w("C2", clauValor[1]);
                    String partsValor[] = clauValor[1].split("\"");
                    // Entries without quoted text, such as k="" whose split leaves no pieces, are
                    // skipped; a repeated key keeps its last value.
                    if (partsValor.length > 1) {
                        items.add(partsValor[1]);
                        map.put(clauValor[0], partsValor[1]);
                    }
                }
                i++;
            }

            // Views are filled by fixed keys; if a key is absent from the file, map.get returns
            // null for that view.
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

    @Override
    public void onResume() {

        super.onResume();

        // By onResume the view exists; focus in touch mode lets its key listener receive hardware
        // keys.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(
                new android.view.View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The key action is not checked, so the back-key press alone ends the
                        // process; other keys are left to default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            System.exit(0);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }
}
