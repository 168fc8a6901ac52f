/*
 * Downloads a text file of semicolon-separated key="value" entries and shows three day headings
 * and nine alert texts from it in the infoactelalertas layout. onCreateView only inflates the
 * layout; onStart launches a fresh BackTask, which shows a progress dialog, reads the file off the
 * main thread, then parses it and fills the views in onPostExecute. onResume makes the root view
 * hold focus and hooks the back key, which ends the host activity and the process. The parsed
 * pairs are kept in the map field, which each download rebuilds.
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
import java.util.Map;

public class Actel_Alertas extends Fragment {
    /**
     * Read from the shared singleton once, when this fragment object is built, so a later setPunt
     * is not seen by this instance.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt = globalVariable.getPunt();

    ProgressDialog pd;
    Actel_Alertas context;
    Map<String, String> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        this.context = this;
        View view = inflater.inflate(R.layout.infoactelalertas, container, false);
        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs on every start, not only the first, so coming back to this screen downloads the
        // file and rebuilds the map again.
        new BackTask().execute("http://www.weather-host.example/clients/c25/alerts_c25.txt");
    }

    @Override
    public void onResume(){
        super.onResume();

        // The root view must be focusable in touch mode and hold focus, or its OnKeyListener never
        // receives key events.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // onKey is called for both the press and the release of a key; the press already
                // reaches this branch and the process ends, so the release is never handled.
                // Returning true consumes the key.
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
         * Runs on the main thread before doInBackground; pd lives in the fragment field so the
         * later steps can close it. Because it is cancelable, the back key can close the dialog
         * while the download goes on.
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
         * Each line is appended without its line break, so only the ';' separates entries, even
         * across lines. On an exception the stack trace is printed and text keeps whatever was
         * read before it, which onPostExecute still parses.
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
         * Runs on the main thread. It stops if the fragment's view is gone by now or nothing was
         * read, leaving the views as inflated.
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
                    // Example: dia1menu="Mon" splits on '=' into dia1menu and "Mon", then on the
                    // quote into an empty string and Mon, so map gets dia1menu -> Mon. An entry
                    // with no '=', such as the empty text after a final ';', is skipped here.
                    if (solopart.length < 2)
                        continue;
                    //split amb el '"'
                    String[] partesValor = solopart[1].split("\"");
                    // A value with no opening quote is skipped, and so is "", since split drops
                    // trailing empty strings and leaves nothing. A value holding '=' is cut there,
                    // because only solopart[1] is read.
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
            // A key the file lacks gives null from map.get here.
            hoy.setText(map.get("dia1menu"));

            TextView manana = (TextView) getView().findViewById(R.id.manana);
            manana.setText(map.get("dia2menu"));

            TextView pasado = (TextView) getView().findViewById(R.id.pasado);
            pasado.setText(map.get("dia3menu"));

        //------- ISO PRIMER DIA ---------------------------------------------------------------------
            TextView avisFranja = (TextView) getView().findViewById(R.id.avisFranja);
            // Alert keys follow textAvis<day>dia_<n>: day 1 to 3 matches the three headings, and n
            // 1 to 3 the avisFranja, avisPlana and avisBadajoz views of that day.
            avisFranja.setText(map.get("textAvis1dia_1"));
            TextView avisPlana = (TextView) getView().findViewById(R.id.avisPlana);
            avisPlana.setText(map.get("textAvis1dia_2"));
            TextView avisBadajoz = (TextView) getView().findViewById(R.id.avisBadajoz);
            avisBadajoz.setText(map.get("textAvis1dia_3"));

        //------- ISO SEGON DIA ---------------------------------------------------------------------
            TextView avisFranja2 = (TextView) getView().findViewById(R.id.avisFranja2);
            avisFranja2.setText(map.get("textAvis2dia_1"));
            TextView avisPlana2 = (TextView) getView().findViewById(R.id.avisPlana2);
            avisPlana2.setText(map.get("textAvis2dia_2"));
            TextView avisBadajoz2 = (TextView) getView().findViewById(R.id.avisBadajoz2);
            avisBadajoz2.setText(map.get("textAvis2dia_3"));

        //------- ISO TERCER DIA ---------------------------------------------------------------------
            TextView avisFranja3 = (TextView) getView().findViewById(R.id.avisFranja3);
            avisFranja3.setText(map.get("textAvis3dia_1"));
            TextView avisPlana3 = (TextView) getView().findViewById(R.id.avisPlana3);
            avisPlana3.setText(map.get("textAvis3dia_2"));
            TextView avisBadajoz3 = (TextView) getView().findViewById(R.id.avisBadajoz3);
            avisBadajoz3.setText(map.get("textAvis3dia_3"));

        }
    }

}
