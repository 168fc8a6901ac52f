/*
 * Downloads two key/value text files over HTTP when the fragment starts and shows 25 of their
 * values: five day texts and four groups of five notices. onStart resets contador and launches two
 * BackTask instances. Each task parses its own file into the shared map on the UI thread and
 * counts itself, and the second to finish calls rellenarTexto to fill the views from the merged
 * entries. The two tasks share one progress dialog in pd, and onResume makes the back key end the
 * whole process.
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

public class Codorniu_Alertas extends Fragment {

    Codorniu_Alertas context;

    ProgressDialog pd;

    final GlobalClass globalVariable = GlobalClass.getInstance();

    final String punt = globalVariable.getPunt();

    /**
     * Shared by both tasks and never cleared, so entries from an earlier start remain. A key found
     * in both files keeps the value from the task that finishes second.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * Counts the finished tasks of the pair that onStart launches. The views are filled only once
     * the count reaches exactly 2.
     */
    int contador = 0;

    public Codorniu_Alertas() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        View view = inflater.inflate(R.layout.infocodorniualertas, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reset before launching, so the two new tasks count from zero.
        contador = 0;
        BackTask bt = new BackTask();
        // Each file needs its own task, since an AsyncTask instance can be executed only once.
        bt.execute(new String[]{"http://data.weather.example/clients/client3/templates.txt"});

        BackTask bt2 = new BackTask();
        bt2.execute(new String[]{"http://data.weather.example/clients/client3/menu.txt"});
    }


    /**
     * Does nothing once the fragment's view is gone, or when neither file gave an entry, so the
     * layout's texts stay. Otherwise keys missing from both files show as empty text.
     */
    public void rellenarTexto() {
        if (getView() == null || map.isEmpty()) {
            return;
        }

            TextView hoy = (TextView) getView().findViewById(R.id.hoy);
            TextView manana = (TextView) getView().findViewById(R.id.manana);
            TextView pasado = (TextView) getView().findViewById(R.id.pasado);
            TextView cdia = (TextView) getView().findViewById(R.id.cdia);
            TextView qdia = (TextView) getView().findViewById(R.id.qdia);

            hoy.setText(map.get("dia1menu"));
            manana.setText(map.get("dia2menu"));
            pasado.setText(map.get("dia3menu"));
            cdia.setText(map.get("dia4menu"));
            qdia.setText(map.get("dia5menu"));

        /*   AVISOS    */
            TextView avis = (TextView) getView().findViewById(R.id.avisPoblenou);
            TextView avis2 = (TextView) getView().findViewById(R.id.avisPoblenou2);
            TextView avis3 = (TextView) getView().findViewById(R.id.avisPoblenou3);
            TextView avis4 = (TextView) getView().findViewById(R.id.avisPoblenou4);
            TextView avis5 = (TextView) getView().findViewById(R.id.avisPoblenou5);

            TextView avis6 = (TextView) getView().findViewById(R.id.avisKennedy);
            TextView avis7 = (TextView) getView().findViewById(R.id.avisKennedy2);
            TextView avis8 = (TextView) getView().findViewById(R.id.avisKennedy3);
            TextView avis9 = (TextView) getView().findViewById(R.id.avisKennedy4);
            TextView avis10 = (TextView) getView().findViewById(R.id.avisKennedy5);

            TextView avis11 = (TextView) getView().findViewById(R.id.avisPenafiel);
            TextView avis12 = (TextView) getView().findViewById(R.id.avisPenafiel2);
            TextView avis13 = (TextView) getView().findViewById(R.id.avisPenafiel3);
            TextView avis14 = (TextView) getView().findViewById(R.id.avisPenafiel4);
            TextView avis15 = (TextView) getView().findViewById(R.id.avisPenafiel5);

        TextView avis16 = (TextView) getView().findViewById(R.id.avisHaro);
        TextView avis17 = (TextView) getView().findViewById(R.id.avisHaro2);
        TextView avis18 = (TextView) getView().findViewById(R.id.avisHaro3);
        TextView avis19 = (TextView) getView().findViewById(R.id.avisHaro4);
        TextView avis20 = (TextView) getView().findViewById(R.id.avisHaro5);

            // Each group of five views reads one base key followed by nothing, then 2, 3, 4 and 5.
            avis.setText(map.get("textAvisRaimat"));
            avis2.setText(map.get("textAvisRaimat2"));
            avis3.setText(map.get("textAvisRaimat3"));
            avis4.setText(map.get("textAvisRaimat4"));
            avis5.setText(map.get("textAvisRaimat5"));

            avis6.setText(map.get("textAvisPenedes"));
            avis7.setText(map.get("textAvisPenedes2"));
            avis8.setText(map.get("textAvisPenedes3"));
            avis9.setText(map.get("textAvisPenedes4"));
            avis10.setText(map.get("textAvisPenedes5"));

            avis11.setText(map.get("textAvisPenafiel"));
            avis12.setText(map.get("textAvisPenafiel2"));
            avis13.setText(map.get("textAvisPenafiel3"));
            avis14.setText(map.get("textAvisPenafiel4"));
            avis15.setText(map.get("textAvisPenafiel5"));

        avis16.setText(map.get("textAvisHaro"));
        avis17.setText(map.get("textAvisHaro2"));
        avis18.setText(map.get("textAvisHaro3"));
        avis19.setText(map.get("textAvisHaro4"));
        avis20.setText(map.get("textAvisHaro5"));

    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus in touch mode is needed for the view's key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The action is not checked, so the key press alone calls System.exit and ends the
                // process instead of popping the fragment.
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
         * Holds this task's file with line ends removed. It stays empty if the download fails.
         */
        String text = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // execute runs onPreExecute on the calling thread at once, so the first task builds
            // and shows the dialog and the second, finding pd set, shares it. pd is not reset
            // afterwards, so a later start of the same fragment shows no new dialog.
            if (pd == null) {
                pd = new ProgressDialog(getContext());
                pd.setTitle("Reading the text file");
                pd.setMessage("Please wait.");
                pd.setCancelable(true);
                pd.setIndeterminate(false);
                pd.show();
            }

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

                // Lines are joined directly, so only ';' separates entries and one entry may span
                // lines.
                while ((temp = b.readLine()) != null) {
                    Log.w("TEXT", temp);
                    text = text + temp;

                }

                // Close the Reader
                b.close();


            } catch (Exception ex) {

                ex.printStackTrace();
                if (pd != null) {
                    pd.dismiss();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The first task to finish already closes the shared dialog, while the other may still
            // be downloading.
            if (pd != null) {
                pd.dismiss();
            }
            ArrayList<String> list = new ArrayList<>();

            /* find all key value pairs by delimiting them with a ; */

            String c1[] = text.split(";");


            // Example: dia4menu="Cloudy" splits on '=' into dia4menu and "Cloudy", then on '"'
            // into an empty string and Cloudy, which is stored under dia4menu.
            for (int i = 0; i < c1.length; i++) {

                Log.w("C1", c1[i]);

                String c2[] = c1[i].split("=");
                // A piece without '=', or with nothing after it, is skipped. This includes the
                // single empty piece that an empty text gives, and spaces around a key stay part
                // of it.
                if (c2.length < 2) continue;

                Log.w("C2", c2[1]);


                String c3[] = c2[1].split("\"");
                // An unquoted value yields one piece and is skipped, and only the text up to the
                // next quote is stored.
                if (c3.length < 2) continue;

                list.add(c3[1]);

                map.put(c2[0], c3[1]);

            }

            // A failed task counts too, so the views are filled once both tasks are done, whatever
            // their outcome.
            contador++;

            // The count equals 2 only after both tasks of this start have finished. rellenarTexto
            // itself skips a missing view or an empty map.
            if (contador == 2) {

                if (pd != null) {
                    pd.dismiss();
                }

                rellenarTexto();
            }

        }
    }
}
