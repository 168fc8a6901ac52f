/*
 * Shows a three-day sea and wind forecast. Each time the fragment starts, BackTask downloads a
 * text file of key="value" pairs on a background thread. On the main thread it parses them into
 * the shared map and alertas fields, labels the three day buttons and fills the layout with the
 * first day. The day buttons then call infoHoy, infoManana or infoPasado, which read fixed day-1,
 * day-2 or day-3 keys from that map into one shared set of views and use img_simbol to turn symbol
 * file names into drawables. In onResume a key listener takes over the back key and opens a menu
 * activity chosen from the point stored in GlobalClass.
 */
package com.zenroza.taiko.BCASA;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.taiko.DontTouch.GlobalClass;
import com.zenroza.taiko.MenuBlanes;
import com.zenroza.taiko.MenuMolina;
import com.zenroza.taiko.MenuPeusa;
import com.zenroza.taiko.MenuSoller;
import com.zenroza.taiko.MenuUrbaser;
import com.zenroza.taiko.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class infoBadalona extends Fragment {

    /**
     * Raw response body, reset to empty and refilled by each download; onPostExecute treats it
     * staying empty as a failed or empty download.
     */
    String text = "";
    ProgressDialog pd;
    /**
     * Every parsed value in file order, duplicates included, whereas map keeps only the last value
     * for a repeated key.
     */
    ArrayList<String> alertas;
    /**
     * Null until the first successful parse, which is what the click handlers test; each later
     * download replaces it with a new map.
     */
    Map<String, String> map;
    infoBadalona context;

    /**
     * Both fields are set once when the fragment object is constructed, so if the point in
     * GlobalClass changes later, this instance's back-key routing does not see it.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context=this;

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.infobadalona, container, false);

        // The three buttons select the first, second and third forecast day; the selected one gets
        // the round_button2 background and the other two get round_button.
        final Button buttonHOY = (Button) view.findViewById(R.id.push_button);
        final Button buttonMANANA = (Button) view.findViewById(R.id.push_button2);
        final Button buttonPASADO= (Button) view.findViewById(R.id.push_button3);


        buttonHOY.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // text, alertas and map are only filled in onPostExecute; tapping a day button
                // before the download finishes does nothing.
                if (map == null) {
                    return;
                }
                infoHoy(text, alertas, map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
            }
        });
        buttonMANANA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                infoManana(text, alertas, map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
            }
        });
        buttonPASADO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                infoPasado(text, alertas, map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        //inicializamos la asynctask y le pasamos la URL
        BackTask bt = new BackTask();
        // Runs on every onStart, so coming back to the fragment downloads and parses the file
        // again and replaces map.
        bt.execute(new String[] { "http://forecast.example/clients/site/android_site.txt" });
    }

    private class BackTask extends AsyncTask<String, Integer, Void> {

        protected void onPreExecute(){
            super.onPreExecute();
            // Runs on the main thread before doInBackground. Being cancelable lets the user
            // dismiss the dialog, but nothing here cancels the task itself, which still finishes
            // and fills the views.
            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        protected Void doInBackground(String... arg0) {
            text = "";
            try {
                // An exception at any step, such as a bad URL, a connection failure or an error
                // response from getInputStream, ends the read; anything already appended stays in
                // text.
                URL url = new URL(arg0[0]);
                InputStream is = null;
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                is = con.getInputStream();
                // text file is hosted on a web server
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while((line=reader.readLine())!=null){
                    // Lines are concatenated with no separator, so a pair split across two lines
                    // is rejoined, but the last character of one line runs straight into the first
                    // of the next. The field is reset above, so each onStart parses only its own
                    // download.
                    text += line;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                //si tuvimos algún error cerramos el progress dialog
                if (pd!=null) {
                    pd.dismiss();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so it may touch views and set the fields
         * the click handlers read.
         */
        protected void onPostExecute(Void unused) {
            if (pd!=null) {
                pd.dismiss();
            }


            // getView() is null if the fragment's view was destroyed before the download finished,
            // and a failed download leaves text empty; in both cases there is nothing to show.
            if (getView() == null || text.isEmpty()) {
                return;
            }
            TextView textView = (TextView) getView().findViewById(R.id.hoy);
            alertas = new ArrayList<String>();
            map = new HashMap<>();
            // Expects the body to look like key="value";key="value"; ... with no line breaks,
            // because lines were joined without separators. Splitting on ";" then "=" then the
            // quote character means a value containing ;, = or " is cut short, and a segment with
            // no "=" or no quote is skipped.
            String[] textRep = text.split(";");
            // parse each key="value" pair
            for (int i = 0; i < textRep.length; i++) {
                // Example: the segment altura_onada_max_1d="1.5" splits on = into the key and
                // "1.5" with its quotes. That part splits on the quote into an empty string and
                // 1.5, so index 1 gives the bare value 1.5. The key is everything before the first
                // =, left untrimmed, so spaces around it make the later lookups by exact name
                // miss.
                String[] textRep2 = textRep[i].split("=");
                if (textRep2.length < 2) continue;
                String[] textRep3 = textRep2[1].split("\"");
                if (textRep3.length < 2) continue;
                // A repeated key is appended to alertas again and overwrites the earlier entry in
                // map.
                alertas.add(textRep3[1]);
                map.put(textRep2[0],textRep3[1]);
            }

            final Button buttonHOY = (Button) getView().findViewById(R.id.push_button);
            final Button buttonMANANA = (Button) getView().findViewById(R.id.push_button2);
            final Button buttonPASADO =  (Button) getView().findViewById(R.id.push_button3);

            // Each dayNmenu value must be present and contain a space, and the button shows the
            // second space-separated word. For example, Day 12 gives 12. A value with leading
            // spaces splits with an empty first word, so the wrong part would be shown.
            buttonHOY.setText((map.get("dia1menu")).split(" ")[1]);
            buttonMANANA.setText(map.get("dia2menu").split(" ")[1]);
            buttonPASADO.setText(map.get("dia3menu").split(" ")[1]);

            // Shows day 1 after every parse; the button backgrounds are not touched here.
            infoHoy(text,alertas,map);

        }
    }

    /**
     * Maps a symbol file name to a drawable id. Hyphens are removed first and the comparison
     * ignores case, so Mar-Plana.PNG becomes marplana.png and resolves to R.drawable.marplana. Any
     * name not listed falls back to the transparent drawable, leaving the image blank. The
     * argument must be non-null because replace is called on it directly, and map.get gives null
     * for a key the file did not contain.
     */
    public int img_simbol(String simbolo){
        int image;
        String sim = simbolo.replace("-","");
        if (sim.equalsIgnoreCase("fortamaror.png")){image=R.drawable.fortamaror;}
        else if (sim.equalsIgnoreCase("marcdefons.png")){image=R.drawable.marcdefons;}
        else if (sim.equalsIgnoreCase("brava.png")){image=R.drawable.brava;}
        else if (sim.equalsIgnoreCase("maror.png")){image=R.drawable.maror;}
        else if (sim.equalsIgnoreCase("maregassa.png")){image=R.drawable.maregassa;}
        else if (sim.equalsIgnoreCase("marejol.png")){image=R.drawable.marejol;}
        else if (sim.equalsIgnoreCase("fortamaror.png")){image=R.drawable.fortamaror;}
        else if (sim.equalsIgnoreCase("marplana.png")){image=R.drawable.marplana;}
        else if (sim.equalsIgnoreCase("arrisada.png")){image=R.drawable.arrisada;}
        else{image=R.drawable.transparent;}

        return image;

    }
    /**
     * Fills the shared forecast views from the day-1 keys. It calls getView() without a check, so
     * it must only run while the view exists: from the click handlers, or from onPostExecute after
     * its getView test. A key missing from the map yields null, which TextView shows as empty
     * text.
     */
    public void infoHoy(String text, ArrayList<String> alert, Map<String, String> map){

        TextView textView = (TextView) getView().findViewById(R.id.hoy);
        textView.setText(map.get("dia1menu"));

        textView = (TextView) getView().findViewById(R.id.a_onada);
        textView.setText(map.get("altura_onada_max_1d"));

        textView = (TextView) getView().findViewById(R.id.p_onada);
        textView.setText(map.get("periode_onada_max_1d"));

        textView = (TextView) getView().findViewById(R.id.dir_onada);
        textView.setText(map.get("dir_onada_1d"));

        textView = (TextView) getView().findViewById(R.id.vel_vent);
        textView.setText(map.get("velocitat_mitjana_vent_max_1d_1"));

        textView = (TextView) getView().findViewById(R.id.dir_vent);
        textView.setText(map.get("dir_vent_1d_1"));

        ImageView imageView = (ImageView) getView().findViewById(R.id.s8_1d);
        // Three symbol keys fill three image views in turn, each passed through img_simbol; the
        // same ids are reused by the other two days.
        imageView.setImageResource(img_simbol(map.get("s8_1d_maritim")));

        imageView = (ImageView) getView().findViewById(R.id.s14_1d);
        imageView.setImageResource(img_simbol(map.get("s14_1d_maritim")));

        imageView = (ImageView) getView().findViewById(R.id.s20_1d);
        imageView.setImageResource(img_simbol(map.get("s20_1d_maritim")));

        textView = (TextView) getView().findViewById(R.id.comentaris);
        textView.setText(map.get("observacio1dia_1"));
    }

    /**
     * Same steps as infoHoy, reading the day-2 keys. The image views keep their _1d ids because
     * one set of views serves every day.
     */
    public void infoManana(String text, ArrayList<String> alert, Map<String, String> map){

        TextView textView = (TextView) getView().findViewById(R.id.hoy);
        textView.setText(map.get("dia2menu"));

        textView = (TextView) getView().findViewById(R.id.a_onada);
        textView.setText(map.get("altura_onada_max_2d"));

        textView = (TextView) getView().findViewById(R.id.p_onada);
        textView.setText(map.get("periode_onada_max_2d"));

        textView = (TextView) getView().findViewById(R.id.dir_onada);
        textView.setText(map.get("dir_onada_2d"));

        textView = (TextView) getView().findViewById(R.id.vel_vent);
        textView.setText(map.get("velocitat_mitjana_vent_max_2d_1"));

        textView = (TextView) getView().findViewById(R.id.dir_vent);
        textView.setText(map.get("dir_vent_2d_1"));

        ImageView imageView = (ImageView) getView().findViewById(R.id.s8_1d);
        imageView.setImageResource(img_simbol(map.get("s8_2d_maritim")));

        imageView = (ImageView) getView().findViewById(R.id.s14_1d);
        imageView.setImageResource(img_simbol(map.get("s14_2d_maritim")));

        imageView = (ImageView) getView().findViewById(R.id.s20_1d);
        imageView.setImageResource(img_simbol(map.get("s20_2d_maritim")));

        textView = (TextView) getView().findViewById(R.id.comentaris);
        textView.setText(map.get("observacio2dia_1"));
    }

    /**
     * Day-3 counterpart of infoHoy and infoManana, writing into the same views with the same
     * getView() precondition.
     */
    public void infoPasado(String text, ArrayList<String> alert, Map<String, String> map){

        TextView textView = (TextView) getView().findViewById(R.id.hoy);

        textView.setText(map.get("dia3menu"));

        textView = (TextView) getView().findViewById(R.id.a_onada);
        textView.setText(map.get("altura_onada_max_3d"));

        textView = (TextView) getView().findViewById(R.id.p_onada);
        textView.setText(map.get("periode_onada_max_3d"));

        textView = (TextView) getView().findViewById(R.id.dir_onada);
        textView.setText(map.get("dir_onada_3d"));

        textView = (TextView) getView().findViewById(R.id.vel_vent);
        textView.setText(map.get("velocitat_mitjana_vent_max_3d_1"));

        textView = (TextView) getView().findViewById(R.id.dir_vent);
        textView.setText(map.get("dir_vent_3d_1"));

        ImageView imageView = (ImageView) getView().findViewById(R.id.s8_1d);
        imageView.setImageResource(img_simbol(map.get("s8_3d_maritim")));

        imageView = (ImageView) getView().findViewById(R.id.s14_1d);
        imageView.setImageResource(img_simbol(map.get("s14_3d_maritim")));

        imageView = (ImageView) getView().findViewById(R.id.s20_1d);
        imageView.setImageResource(img_simbol(map.get("s20_3d_maritim")));

        textView = (TextView) getView().findViewById(R.id.comentaris);
        textView.setText(map.get("observacio3dia_1"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus to receive key events. The
        // listener is set again on every resume, replacing the one set before.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    // Back opens the menu matching the current point, on the key-down only. A
                    // point not listed gets the activity's own back handling.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // punt is compared ignoring case, and the first group that matches decides
                    // which menu opens. Both of the first two groups open MenuBcasa.
                    if ((punt.equalsIgnoreCase("raval"))
                            || (punt.equalsIgnoreCase("kennedy"))
                            || (punt.equalsIgnoreCase("zonafranca"))
                            || (punt.equalsIgnoreCase("maritimBcasa")) ){
                        // Each branch starts a new activity using the application context and
                        // leaves this fragment's activity where it is.
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    }
                    else if ((punt.equalsIgnoreCase("barcelonasud"))
                            || (punt.equalsIgnoreCase("barcelonanord"))
                            || (punt.equalsIgnoreCase("maritimDemo")) ) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    }
                    else if((punt.equalsIgnoreCase("seu"))|| (punt.equalsIgnoreCase("pascasa"))){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuPeusa.class));
                    }
                    else if ((punt.equalsIgnoreCase("portblanes")) || (punt.equalsIgnoreCase("blanes"))) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBlanes.class));
                    }
                    else if(punt.equalsIgnoreCase("soller")) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuSoller.class));
                    }
                    else if ((punt.equalsIgnoreCase("santandreu"))|| (punt.equalsIgnoreCase("maritimUrbaser"))) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuUrbaser.class));
                    }
                    else if(punt.equalsIgnoreCase("molina")) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuMolina.class));
                    }
                    else {
                        getActivity().onBackPressed();
                    }
                    // Both ACTION_DOWN and ACTION_UP of the back key are consumed here.
                    return true;
                }
                // Other keys are not consumed and go on to the normal key handling.
                return false;
            }
        } );
    }

}
