/*
 * Shows a three-day alert screen: each time the fragment starts it downloads a text file of
 * key="value" entries on a background task, parses them into a map and copies fixed keys into
 * TextViews of the inflated layout. The work runs in order inside BackTask: onPreExecute shows the
 * progress dialog, doInBackground reads the file into the task's own buffer, and onPostExecute,
 * back on the UI thread, dismisses the dialog, parses the buffer and fills the views. onResume
 * makes the root view focusable so that its key listener receives the back key, which finishes the
 * activity and ends the process.
 */
package com.zenroza.taiko;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class Demo_Alertas extends Fragment {

    Demo_Alertas context;
    ProgressDialog pd;
    Map<String, String> map;
    /**
     * Singleton shared across screens; punt is read from it once, when this fragment object is
     * built, so later changes to the global value are not seen here.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt  = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = this;

        View rootView = inflater.inflate(R.layout.infodemoalertas,
                container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        // onStart runs every time the fragment becomes visible again, so each restart starts a new
        // download and shows a new progress dialog.
        super.onStart();

        String textUrl = "http://data.weather-provider.example/Clientes/clientA/android_clienta.txt";
        new BackTask().execute(textUrl);
    }

    private class BackTask extends AsyncTask<String, Integer, Void> {

        /**
         * Collects the whole file before onPostExecute reads it; each task instance runs once, so
         * the buffer starts empty for every download.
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
            // Runs off the UI thread. Lines are appended with no separator, so the file's line
            // breaks are dropped and an entry carries on into the next line unless a ';' ends it.
            // If reading fails partway, text keeps the lines already read, and onPostExecute still
            // parses them.
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();

                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";

                while((line = reader.readLine()) != null) {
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
            // The fragment's view can be gone if the fragment was destroyed while the download
            // ran; returning here avoids calling findViewById on null.
            if (getView() == null) {
                return;
            }
            // Empty text means nothing was read, either because the request failed before the
            // first line or because the file is empty, so the views keep their layout text.
            if (text.isEmpty()) {
                return;
            }
            List<String> items = new ArrayList<String>();
            int i = 0;
            /* Entries come as key="value", separated by ';' */
            String linies[] =  text.split(";");
            map = new HashMap<String, String>();

            while (i < linies.length){
                // Only the text between the first and second '=' is used as the value, so a value
                // containing '=' is cut there; the key keeps any spaces around it and must match
                // the lookups below exactly.
                String clauValor[] = linies[i].split("=");
                if (clauValor.length > 1) {
                    String partsValor[] = clauValor[1].split("\"");
                    // An entry with no quote, or with an empty value such as k="" (whose split
                    // leaves no pieces), is skipped; a key that appears twice keeps its last
                    // value.
                    if (partsValor.length > 1) {
                        items.add(partsValor[1]);
                        map.put(clauValor[0], partsValor[1]);
                    }
                }
                i++;
            }

            // Each view is filled by a fixed key; a key missing from the file makes map.get return
            // null for that view.
            TextView hoy = (TextView) getView().findViewById(R.id.hoy);
            hoy.setText(map.get("dia1menu"));

            TextView manana = (TextView) getView().findViewById(R.id.manana);
            manana.setText(map.get("dia2menu"));

            TextView pasado = (TextView) getView().findViewById(R.id.pasado);
            pasado.setText(map.get("dia3menu"));

            TextView avisRaval = (TextView) getView().findViewById(R.id.avisRaval);
            avisRaval.setText(map.get("textAvis1dia_1"));

            TextView avisMaritim = (TextView) getView().findViewById(R.id.avisMaritim);
            avisMaritim.setText(map.get("textAvis1dia_maritim"));

            TextView avisRaval2 = (TextView) getView().findViewById(R.id.avisRaval2);
            avisRaval2.setText(map.get("textAvis2dia_1"));

            TextView avisMaritim2 = (TextView) getView().findViewById(R.id.avisMaritim2);
            avisMaritim2.setText(map.get("textAvis2dia_maritim"));

            TextView avisRaval3 = (TextView) getView().findViewById(R.id.avisRaval3);
            avisRaval3.setText(map.get("textAvis3dia_1"));

            TextView avisMaritim3 = (TextView) getView().findViewById(R.id.avisMaritim3);
            avisMaritim3.setText(map.get("textAvis3dia_maritim"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view exists by now because onCreateView runs before onResume; focus in touch mode is
        // needed for the view's key listener to receive hardware keys.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(
                new android.view.View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The key action is not checked, so the first back-key event, the press,
                        // already triggers the exit.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            getActivity().finish();
                            System.exit(0);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }
}
