/*
 * Shows the current alert texts for three days: the fragment downloads a remote text file on a
 * background task and parses it into a key-to-value map. The values are then written into the day
 * headers and into three alert views per day. The download restarts on every onStart. The
 * background task shares the progress dialog and the map with the fragment through its fields. On
 * resume the fragment also takes focus, so that the back key ends the whole app.
 */
package com.zenroza.taiko.BCASA;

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
import com.zenroza.taiko.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Bcasa_Alertas extends Fragment {
    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt = globalVariable.getPunt();

    ProgressDialog pd;
    /**
     * Points at this same fragment; it is set when the view is created.
     */
    Bcasa_Alertas context;
    /**
     * Rebuilt by each completed download; later entries with the same key overwrite earlier ones.
     */
    Map<String, String> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        this.context = this;
        View view = inflater.inflate(R.layout.infobcasaalertas, container, false);
        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs on every onStart, so coming back to this fragment fetches and parses the file
        // again.
        new BackTask().execute("http://data.forecast.example/clients/harbour/android_alerts.txt");
    }

    @Override
    public void onResume(){
        super.onResume();

        // The view must be focusable in touch mode and hold focus, or the key listener below never
        // receives the back key; it is set up again on each resume.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acts on the first back-key event, whether down or up, and returns true so the
                // key goes no further.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // handle back button
                    getActivity().finish();
                    System.exit(0);
                    return true;

                }
                return false;
            }
        } );
    }


    //classe del AsynTask per descarregar el fitxer del servidor
    private class BackTask  extends AsyncTask<String ,Integer,Void> {

        /**
         * Runs on the UI thread before doInBackground; the dialog lives in the outer field pd so
         * onPostExecute can close it.
         */
        protected void onPreExecute(){
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        //String to store all the file text
        String text="";

        /**
         * strings[0] is the file URL; lines are appended to text with no separator, so entries
         * must be split by ';', not by newlines; e.g. lines `a="1";` and `b="2";` become
         * `a="1";b="2";`.
         */
        protected Void doInBackground(String... strings) {
            //text file url
            final String fileUrl = strings[0];
            try{
                URL url = new URL(fileUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";

                //Read each line
                while((line = br.readLine())!=null)
                    text+=line;
                br.close();
            }catch (Exception e){
                e.printStackTrace();
                if(pd!=null)
                    pd.dismiss();
            }
            return null;
        }

        /**
         * Back on the UI thread: it stops quietly if the fragment no longer has a view or nothing
         * was read.
         */
        protected void onPostExecute(Void result){
            if(pd!=null)
                pd.dismiss();
            if(getView()==null)
                return;
            if(text.isEmpty())
                return;

            //Creem l'array on hi guardarem les dades (arrayProvisional)
            ArrayList<String> arrayProvisional = new ArrayList<String>();
            //Creem el Map
            map = new HashMap<>();

                //Split pel ';'
                String[] arrayDeStrings = text.split(";");

                //Fem el recorregut pels elements de l'array hem creat abans
                for (int i = 0; i < arrayDeStrings.length; i++) {
                    //split pel '='
                    String[] solopart = arrayDeStrings[i].split("=");
                    // Skips pieces with no '=', such as the empty piece after the last ';'; a
                    // value holding '=' keeps only the text before it.
                    if (solopart.length < 2)
                        continue;
                    //split amb el '"'
                    String[] partesValor = solopart[1].split("\"");
                    // The value is the text between the first two double quotes, e.g.
                    // `dia1menu="Avui"` splits into ["", "Avui"] and yields "Avui"; unquoted
                    // values are skipped.
                    if (partesValor.length < 2)
                        continue;
                    //afegim els elements al arraprovisional
                    arrayProvisional.add(partesValor[1]);
                    //afegim al map
                    map.put(solopart[0], partesValor[1]);
                }

            /**
             * WIDGETS D'AQUESTA PART (alertes)
             */

            TextView hoy = (TextView) getView().findViewById(R.id.hoy);
            // Keys dia1menu to dia3menu label the three days shown below.
            hoy.setText(map.get("dia1menu"));

            TextView manana = (TextView) getView().findViewById(R.id.manana);
            manana.setText(map.get("dia2menu"));

            TextView pasado = (TextView) getView().findViewById(R.id.pasado);
            pasado.setText(map.get("dia3menu"));

       //------- ISO PRIMER DIA --------------------------------------------------------------------
            TextView avisRaval = (TextView) getView().findViewById(R.id.avisRaval);
            // Per day N, keys textAvisNdia_1, textAvisNdia_2 and textAvisNdia_maritim fill the
            // raval, kennedy and maritim views.
            avisRaval.setText(map.get("textAvis1dia_1"));
            TextView avisKennedy = (TextView) getView().findViewById(R.id.avisKennedy);
            avisKennedy.setText(map.get("textAvis1dia_2"));
            TextView avisMaritim = (TextView) getView().findViewById(R.id.avisMaritim);
            avisMaritim.setText(map.get("textAvis1dia_maritim"));

        //--------ISO SEGON DIA---------------------------------------------------------------------
            TextView avisRaval2 = (TextView) getView().findViewById(R.id.avisRaval2);
            avisRaval2.setText(map.get("textAvis2dia_1"));
            TextView avisKennedy2 = (TextView) getView().findViewById(R.id.avisKennedy2);
            avisKennedy2.setText(map.get("textAvis2dia_2"));
            TextView avisMaritim2 = (TextView) getView().findViewById(R.id.avisMaritim2);
            avisMaritim2.setText(map.get("textAvis2dia_maritim"));

        //--------ISO TERCER DIA---------------------------------------------------------------------
            TextView avisRaval3 = (TextView) getView().findViewById(R.id.avisRaval3);
            avisRaval3.setText(map.get("textAvis3dia_1"));
            TextView avisKennedy3 = (TextView) getView().findViewById(R.id.avisKennedy3);
            avisKennedy3.setText(map.get("textAvis3dia_2"));
            TextView avisMaritim3 = (TextView) getView().findViewById(R.id.avisMaritim3);
            avisMaritim3.setText(map.get("textAvis3dia_maritim"));

        }
    }

}
