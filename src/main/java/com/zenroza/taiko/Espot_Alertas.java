/*
 * Downloads a key="value" text file when the fragment starts, parses it on the UI thread and shows
 * three day labels plus three alert texts in the inflated layout. BackTask drives the steps in
 * order: onPreExecute shows a progress dialog, doInBackground reads the file into the task's
 * buffer and logs each raw line, and onPostExecute dismisses the dialog, splits the buffer into a
 * map and copies fixed keys into TextViews. onResume focuses the root view so that its key
 * listener sees the back key, which ends the process straight away.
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

public class Espot_Alertas extends Fragment {

    ProgressDialog pd;
    Espot_Alertas context;
    Map<String, String> map;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Taken from the shared singleton once, when this fragment is constructed, so it does not
     * follow later changes to the global value.
     */
    final String punt  = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = this;

        View rootView = inflater.inflate(R.layout.infoespotalertas,
                container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        // A new download and dialog start on every onStart, including each time the user returns
        // to this screen.
        super.onStart();

        String textUrl = "http://data.weather-provider.example/Clientes/clientB/android_clientb.txt";
        new BackTask().execute(textUrl);
    }

    /* Download the text file from the server */
    private class BackTask extends AsyncTask<String, Integer, Void> {

        /**
         * Filled by doInBackground and read by onPostExecute; each AsyncTask instance executes
         * once, so every download starts from an empty buffer.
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
            // Lines are joined with no separator, so each entry must end with ';' to stay apart
            // from the next line. On a failure partway through, the lines already read stay in
            // text and are still parsed afterwards.
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                // get the bufferedreader to read in text
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";

                // Log.w writes at warning level; each raw line below is also logged under the TEXT
                // tag, so the whole file appears in the log.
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
            // If the fragment's view was destroyed during the download there is nothing to fill,
            // and findViewById would be called on null.
            if (getView() == null) {
                return;
            }

            // These three views are looked up before the empty-text check, but are written only
            // after parsing succeeds.
            TextView hoy = (TextView) getView().findViewById(R.id.hoy);
            TextView manana = (TextView) getView().findViewById(R.id.manana);
            TextView pasado = (TextView) getView().findViewById(R.id.pasado);

            // Nothing was read, through a failed request or an empty file, so the views keep the
            // text from the layout.
            if (text.isEmpty()) {
                return;
            }
            List<String> items = new ArrayList<String>();
            int i = 0;
            // Example: dia1menu="Mon";textAvis1dia_1="Wind" gives two entries; the first splits on
            // '=' into dia1menu and "Mon", and then on the quote into an empty string and Mon, so
            // map holds dia1menu to Mon.
            String linies[] =  text.split(";");
            map = new HashMap<String, String>();

            while (i < linies.length){
                Log.w("C1", linies[i]);
                // Only the piece after the first '=' and before any second '=' becomes the value;
                // keys are used as written, spaces included, so they must match the lookups below
                // exactly.
                String clauValor[] = linies[i].split("=");
                if (clauValor.length > 1) {
                    Log.w("C2", clauValor[1]);
                    String partsValor[] = clauValor[1].split("\"");
                    // Entries with no quoted text, including an empty value like k="", are
                    // dropped; a key repeated later in the file overwrites the earlier value.
                    if (partsValor.length > 1) {
                        items.add(partsValor[1]);
                        map.put(clauValor[0], partsValor[1]);
                    }
                }
                i++;
            }

            TextView hoy1 = (TextView) getView().findViewById(R.id.hoy);
            hoy.setText(map.get("dia1menu"));

            TextView manana1 = (TextView) getView().findViewById(R.id.manana);
            manana.setText(map.get("dia2menu"));

            TextView pasado1 = (TextView) getView().findViewById(R.id.pasado);
            pasado.setText(map.get("dia3menu"));

            // Each alert view gets one fixed key; when the file lacks that key, map.get returns
            // null for it.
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

        // onCreateView has already run, so getView is not null here; the view must be focusable in
        // touch mode to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(
                new android.view.View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Key action is not checked, so the back-key press alone ends the process;
                        // any other key returns false and is handled as usual.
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
