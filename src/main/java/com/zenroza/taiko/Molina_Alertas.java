/*
 * Each time it starts, this fragment downloads a text file over HTTP on an AsyncTask and fills
 * three day labels and three notice labels from it. onPreExecute shows a progress dialog on the UI
 * thread, and doInBackground joins the file's lines into one string. onPostExecute then dismisses
 * the dialog, parses semicolon-separated key="value" entries into map and sets each label from a
 * fixed key. Pressing back while the view has focus ends the whole process.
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

public class Molina_Alertas extends Fragment{
    final GlobalClass globalVariable = GlobalClass.getInstance();

    ProgressDialog pd;

    /**
     * Captured once when the fragment instance is built, so it holds whatever GlobalClass had at
     * that moment.
     */
    final String punt= globalVariable.getPunt();
    Molina_Alertas context=null;
    Map<String, String> map;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=this;
        View v = inflater.inflate(R.layout.infomolinaalertas, container, false);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, so each one starts a fresh download and
        // dialog.
        new BackTask().execute("http://www.meteo-provider.example/Clientes/ClienteA/android_clientea.txt");
    }


    @Override
    public void onResume() {
        super.onResume();

        // The root view has to be focusable and hold focus, or it receives no key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
//Si pulsas el boton de salir
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Ends the whole app process, not just this screen.
                    System.exit(0);
                    return true;
                }
                return false;
            }
        } );
    }
    private class BackTask extends AsyncTask<String, Integer, Void> {
        /**
         * readLine strips line endings, so lines are joined with no separator. For example, the
         * lines a="1" and b="2" become a="1"b="2", which parses as a single entry: a maps to 1,
         * and b is lost unless each line ends with ';'.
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
        protected Void doInBackground(String... url) {
            try {

                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url[0]).openConnection();
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));


                Log.w("WHILE","FUERA");
                String line;
                while ((line = reader.readLine()) != null) {

                    Log.w("TEXT",line);
                    text += line;
                }
                reader.close();
            } catch (Exception e) {
                // After a failure, text keeps whatever was read before the error. onPostExecute
                // skips the update only when nothing was read at all.
                e.printStackTrace();
                if (pd != null)
                    pd.dismiss();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if (pd != null)
                pd.dismiss();
            // The download can finish after the view is destroyed, and then the update is dropped.
            if (getView() == null)
                return;
            if (text.isEmpty())
                return;

            TextView hoy=(TextView)getView().findViewById(R.id.hoy);
            TextView manana=(TextView)getView().findViewById(R.id.manana);
            TextView pasado=(TextView)getView().findViewById(R.id.pasado);
            ArrayList<String> datos = new ArrayList<String>();
            // For example, dia1menu="Lunes";textAvis1dia_1="Sol"; splits into two entries, since
            // split drops the trailing empty one. dia1menu="Lunes" splits on '=' into dia1menu and
            // "Lunes", and splitting that on the quote gives an empty string and Lunes, so the map
            // stores dia1menu -> Lunes. A value containing '=' is cut at it, and a repeated key
            // keeps its last value.
            String[] frase = text.split(";");
            map=new HashMap<String, String>();//LISTA CON VALORES
            for (int i=0; i<frase.length;i++){
                Log.w("C1",frase[i]);
                String[]c2=frase[i].split("=");
                // skip entries without a key=value pair
                if (c2.length < 2)
                    continue;
                Log.w("C2",c2[1]);
                String[] c3=c2[1].split("\"");
                if (c3.length < 2)
                    continue;
                datos.add(c3[1]);
                map.put(c2[0],c3[1]);
            }
            TextView dia1=(TextView)getView().findViewById(R.id.hoy);
            // A key absent from the file makes map.get return null for its label.
            dia1.setText(map.get("dia1menu"));

            TextView dia2=(TextView)getView().findViewById(R.id.manana);
            dia2.setText(map.get("dia2menu"));

            TextView dia3=(TextView)getView().findViewById(R.id.pasado);
            dia3.setText(map.get("dia3menu"));


            TextView avisPoblenou=(TextView)getView().findViewById(R.id.avisPoblenou);
            avisPoblenou.setText(map.get("textAvis1dia_1"));

            TextView avisPoblenou2=(TextView)getView().findViewById(R.id.avisPoblenou2);
            avisPoblenou2.setText(map.get("textAvis2dia_1"));

            TextView avisPoblenou3=(TextView)getView().findViewById(R.id.avisPoblenou3);
            avisPoblenou3.setText(map.get("textAvis3dia_1"));
        }
    }

}
