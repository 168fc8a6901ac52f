/*
 * Downloads a key="value" text file whenever the fragment starts and fills a screen of three day
 * labels and a grid of twelve alert texts. BackTask runs the steps in order: onPreExecute shows a
 * progress dialog, doInBackground reads the whole file into the task's buffer off the UI thread,
 * and onPostExecute dismisses the dialog, parses the buffer into a map and writes fixed keys into
 * TextViews. The alert keys follow textAvis<day>dia_<slot>, with day 1 to 3 and slot 1 to 4.
 * onResume focuses the root view so that its listener catches the back key, which finishes the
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

public class FGC_Alertas extends Fragment {

    FGC_Alertas context;
    ProgressDialog pd;
    Map<String, String> map;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Taken from the shared singleton once, at construction, so this fragment keeps the value it
     * had then.
     */
    final String punt  = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = this;

        View rootView = inflater.inflate(R.layout.infofgcalertas,
                container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        // Each onStart, including every return to this screen, starts a new download and shows a
        // new dialog.
        super.onStart();

        String textUrl = "http://data.weather-provider.example/Clientes/clientD/android_clientd.txt";
        new BackTask().execute(textUrl);
    }

    private class BackTask extends AsyncTask<String, Integer, Void> {

        /**
         * Buffer for one download; each task instance executes only once, so it always starts
         * empty.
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
            // Returns if the fragment's view was destroyed while the task ran, since every lookup
            // below goes through getView.
            if (getView() == null) {
                return;
            }
            // No text means the request failed before any line or the file was empty; the layout's
            // own text remains.
            if (text.isEmpty()) {
                return;
            }
            List<String> items = new ArrayList<String>();
            int i = 0;
            // Example: textAvis1dia_3="Ice";textAvis2dia_4="Snow" splits into two entries; the
            // first splits on '=' into textAvis1dia_3 and "Ice", then on the quote into an empty
            // string and Ice, so Ice is stored under textAvis1dia_3.
            String linies[] =  text.split(";");
            map = new HashMap<String, String>();

            while (i < linies.length){
                // Only the text between the first and second '=' becomes the value; the key is
                // taken as written, spaces included, and must match a lookup below exactly.
                String clauValor[] = linies[i].split("=");
                if (clauValor.length > 1) {
                    String partsValor[] = clauValor[1].split("\"");
                    // Entries with no quoted text, such as k="" whose split gives no pieces, are
                    // skipped; when a key repeats, the last value wins.
                    if (partsValor.length > 1) {
                        items.add(partsValor[1]);
                        map.put(clauValor[0], partsValor[1]);
                    }
                }
                i++;
            }

            // Missing keys are not checked: map.get returns null for any key the file does not
            // contain.
            TextView hoy = (TextView) getView().findViewById(R.id.hoy);
            hoy.setText(map.get("dia1menu"));

            TextView manana = (TextView) getView().findViewById(R.id.manana);
            manana.setText(map.get("dia2menu"));

            TextView pasado = (TextView) getView().findViewById(R.id.pasado);
            pasado.setText(map.get("dia3menu"));

            // Day one of the grid: slots 1 to 4 of textAvis1dia_ fill these four views in order;
            // the next two blocks repeat the pattern for days two and three.
            TextView avisMol = (TextView) getView().findViewById(R.id.avisRaval);
            avisMol.setText(map.get("textAvis1dia_1"));

            TextView avisBcn = (TextView) getView().findViewById(R.id.avisKennedy);
            avisBcn.setText(map.get("textAvis1dia_2"));

            TextView avisBcaCas = (TextView) getView().findViewById(R.id.avisLleidaCamarsa);
            avisBcaCas.setText(map.get("textAvis1dia_3"));

            TextView avisIveMart = (TextView) getView().findViewById(R.id.avisCamarasaPobla);
            avisIveMart.setText(map.get("textAvis1dia_4"));

            // Day two, slots 1 to 4, in the same view order as day one.
            TextView avisMol2 = (TextView) getView().findViewById(R.id.avisRaval2);
            avisMol2.setText(map.get("textAvis2dia_1"));

            TextView avisBcn2 = (TextView) getView().findViewById(R.id.avisKennedy2);
            avisBcn2.setText(map.get("textAvis2dia_2"));

            TextView avisBcaCas2 = (TextView) getView().findViewById(R.id.avisLleidaCamarasa2);
            avisBcaCas2.setText(map.get("textAvis2dia_3"));

            TextView avisIveMart2 = (TextView) getView().findViewById(R.id.avisCamarasaPobla2);
            avisIveMart2.setText(map.get("textAvis2dia_4"));

            // Day three, slots 1 to 4, completing the twelve alert views.
            TextView avisMol3 = (TextView) getView().findViewById(R.id.avisRaval3);
            avisMol3.setText(map.get("textAvis3dia_1"));

            TextView avisBcn3 = (TextView) getView().findViewById(R.id.avisKennedy3);
            avisBcn3.setText(map.get("textAvis3dia_2"));

            TextView avisBcaCas3 = (TextView) getView().findViewById(R.id.avisLleidaCamarasa3);
            avisBcaCas3.setText(map.get("textAvis3dia_3"));

            TextView avisIveMart3 = (TextView) getView().findViewById(R.id.avisCamarasaPobla3);
            avisIveMart3.setText(map.get("textAvis3dia_4"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view exists by onResume; it must be focusable in touch mode and focused for its key
        // listener to receive hardware keys.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(
                new android.view.View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The key action is not checked, so the back-key press triggers it at
                        // once: the activity is finished first and then the process exits; other
                        // keys return false.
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
