/*
 * Downloads a forecast text file over HTTP each time the fragment starts and shows one of three
 * days of sea and weather data. The global punt value picks which file to fetch, which fields to
 * show or hide, and which menu activity the back key opens. BackTask shows a progress dialog,
 * reads the file into text, and then parses its key="value" entries into map and alertas. It
 * labels the three day buttons and renders day one. The day buttons read the same map to redraw
 * the shared views, and they do nothing until the first download has produced a map.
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
import android.widget.TableRow;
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

public class infoBcasaMaritim extends Fragment {
    /**
     * Set to this fragment in onCreateView.
     */
    infoBcasaMaritim context;
    /**
     * Created and shown in onPreExecute, then dismissed when the download ends or fails.
     */
    ProgressDialog pd;
    /**
     * Raw file contents with line breaks removed, because each line is appended with no separator;
     * reset at the start of every download.
     */
    String text="";
    /**
     * Every parsed value in file order, duplicates kept; rebuilt on each download.
     */
    ArrayList<String>alertas;
    /**
     * Key to value; null until the first download has been parsed, which is what the click
     * handlers test; a repeated key keeps its last value.
     */
    Map<String, String> map;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once when the fragment object is built; every comparison against it ignores case.
     */
    final String punt=globalVariable.getPunt();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context=this;

        View v = inflater.inflate(R.layout.infobcasamaritim, container, false);

        final Button buttonHOY = (Button) v.findViewById(R.id.push_button);
        final Button buttonMANANA = (Button) v.findViewById(R.id.push_button2);
        final Button buttonPASADO = (Button) v.findViewById(R.id.push_button3);

        // Each of the three handlers returns early while map is null, redraws its own day, and
        // marks itself with round_button2 while the other two get round_button.
        buttonHOY.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Perform action on click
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
                // Perform action on click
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
                // Perform action on click
                if (map == null) {
                    return;
                }
                infoPasado(text, alertas, map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
            }
        });

        return v;

    }

    @Override
    public void onStart() {

        super.onStart();


        // An AsyncTask can run only once, so each onStart builds a new one, and the data is
        // fetched again every time the fragment starts.
        BackTask b = new BackTask();
        // "maritimBcasa" picks the first file, "portblanes" the second, and any other value,
        // including an unknown one, the third.
        if(punt.equalsIgnoreCase("maritimBcasa")) {
            b.execute("http://www.forecast-data.example/clients/client1/forecast1.txt");
        } else if (punt.equalsIgnoreCase("portblanes")){
            b.execute("http://www.forecast-data.example/clients/client2/forecast2.txt");
        }else {
            b.execute("http://www.forecast-data.example/clients/client3/forecast3.txt");
        }
    }
    // Maps a sea state image name to its drawable; unknown names give a transparent image
    public int img_simbol(String s){
        // A key missing from map arrives here as null and shows the transparent image.
        if (s == null) {
            return R.drawable.transparent;
        }
        // Dashes are removed before matching, and matching ignores case, so "Mar-Plana.png"
        // becomes "MarPlana.png" and selects marplana.
        s=s.replace("-","");
        int img_valor;
        if(s.equalsIgnoreCase("marcdefons.png")) {
            img_valor = R.drawable.marcdefons;
        }else if(s.equalsIgnoreCase("brava.png")) {
            img_valor = R.drawable.brava;
        }else if(s.equalsIgnoreCase("maror.png")) {
            img_valor = R.drawable.maror;
        }else if(s.equalsIgnoreCase("maregassa.png")) {
            img_valor = R.drawable.maregassa;
        }else if(s.equalsIgnoreCase("marejol.png")) {
            img_valor = R.drawable.marejol;
        }else if(s.equalsIgnoreCase("fortamaror.png")) {
            img_valor = R.drawable.fortamaror;
        }else if(s.equalsIgnoreCase("marplana.png")) {
            img_valor = R.drawable.marplana;
        }else if(s.equalsIgnoreCase("arrisada.png")) {
            img_valor = R.drawable.arrisada;
        }else{
            img_valor= R.drawable.transparent;
        }
        return  img_valor;
    }

    /**
     * Fills the shared views with day one. The texto and alertas parameters are not read.
     * getView() must be non-null, which holds for the click handlers and for onPostExecute after
     * its own check.
     */
    public void infoHoy(String texto, ArrayList<String>alertas, Map<String, String> map){

        TextView tv=(TextView)getView().findViewById(R.id.hoy);
        tv.setText(map.get("dia1menu"));

        // PortBlanes takes temperatures and comment from the _1 keys. Every other punt uses the
        // _maritim keys.
        if(punt.equalsIgnoreCase("PortBlanes"))
        {
        tv=(TextView)getView().findViewById(R.id.temp_max);
        tv.setText(map.get("tempMax_1"));

        tv=(TextView)getView().findViewById(R.id.temp_min);
        tv.setText(map.get("tempMin_1"));

        tv=(TextView)getView().findViewById(R.id.comentaris);
        tv.setText(map.get("observacio1dia_1"));
        }else
        {

            tv=(TextView)getView().findViewById(R.id.temp_max);
            tv.setText(map.get("tempMax_maritim"));

            tv=(TextView)getView().findViewById(R.id.temp_min);
            tv.setText(map.get("tempMin_maritim"));

            tv=(TextView)getView().findViewById(R.id.comentaris);
            tv.setText(map.get("observacio1dia_maritim"));
        }

        // Wave height, period and direction use the same keys for every punt.
        tv=(TextView)getView().findViewById(R.id.a_onada);
        tv.setText(map.get("altura_onada_max_1d"));

        tv=(TextView)getView().findViewById(R.id.p_onada);
        tv.setText(map.get("periode_onada_max_1d"));

        tv=(TextView)getView().findViewById(R.id.dir_onada);
        tv.setText(map.get("dir_onada_1d"));

        // Wind and level are not filled for PortBlanes because onPostExecute hides their rows for
        // that punt.
        if(!punt.equalsIgnoreCase("PortBlanes"))
        {
        tv=(TextView)getView().findViewById(R.id.vel_vent);
        tv.setText(map.get("velocitat_mitajana_vent_max_1d"));
        }

        if(!punt.equalsIgnoreCase("PortBlanes"))
        {
        tv=(TextView)getView().findViewById(R.id.nivell);
        tv.setText(map.get("nivell_max_1d_maritim"));
        }

        // The three symbol images are read from the map and turned into drawables by img_simbol,
        // so a missing or unknown name leaves the image transparent.
        ImageView imgColor = (ImageView)getView().findViewById(R.id.s8_1d);
        imgColor.setImageResource(img_simbol(map.get("s8_1d_maritim")));

        imgColor = (ImageView)getView().findViewById(R.id.s14_1d);
        imgColor.setImageResource(img_simbol(map.get("s14_1d_maritim")));

        imgColor = (ImageView)getView().findViewById(R.id.s20_1d);
        imgColor.setImageResource(img_simbol(map.get("s20_1d_maritim")));


    }
    /**
     * Same steps as infoHoy with the day-two keys; the views are the same ones, so this overwrites
     * whatever day was shown.
     */
    public void infoManana(String texto, ArrayList<String>alertas, Map<String, String> map){

        TextView tv=(TextView)getView().findViewById(R.id.hoy);
        tv.setText(map.get("dia2menu"));


        if(punt.equalsIgnoreCase("PortBlanes"))
        {
            tv=(TextView)getView().findViewById(R.id.temp_max);
            tv.setText(map.get("tempMax2_1"));

            tv=(TextView)getView().findViewById(R.id.temp_min);
            tv.setText(map.get("tempMin2_1"));

            tv=(TextView)getView().findViewById(R.id.comentaris);
            tv.setText(map.get("observacio2dia_1"));
        }else
        {

            tv=(TextView)getView().findViewById(R.id.temp_max);
            tv.setText(map.get("tempMax2_maritim"));

            tv=(TextView)getView().findViewById(R.id.temp_min);
            tv.setText(map.get("tempMin2_maritim"));

            tv=(TextView)getView().findViewById(R.id.comentaris);
            tv.setText(map.get("observacio2dia_maritim"));
        }

        tv=(TextView)getView().findViewById(R.id.a_onada);
        tv.setText(map.get("altura_onada_max_2d"));

        tv=(TextView)getView().findViewById(R.id.p_onada);
        tv.setText(map.get("periode_onada_max_2d"));

        tv=(TextView)getView().findViewById(R.id.dir_onada);
        tv.setText(map.get("dir_onada_2d"));

        if(!punt.equalsIgnoreCase("PortBlanes"))
        {
            tv=(TextView)getView().findViewById(R.id.vel_vent);
            tv.setText(map.get("velocitat_mitajana_vent_max_2d"));
        }

        if(!punt.equalsIgnoreCase("PortBlanes"))
        {
            tv=(TextView)getView().findViewById(R.id.nivell);
            tv.setText(map.get("nivell_max_2d_maritim"));
        }

        // The image views keep their _1d ids for every day; only the map keys change.
        ImageView imgColor = (ImageView)getView().findViewById(R.id.s8_1d);
        imgColor.setImageResource(img_simbol(map.get("s8_2d_maritim")));

        imgColor = (ImageView)getView().findViewById(R.id.s14_1d);
        imgColor.setImageResource(img_simbol(map.get("s14_2d_maritim")));

        imgColor = (ImageView)getView().findViewById(R.id.s20_1d);
        imgColor.setImageResource(img_simbol(map.get("s20_2d_maritim")));

    }
    /**
     * Same steps as infoHoy with the day-three keys.
     */
    public void infoPasado(String texto, ArrayList<String>alertas, Map<String, String> map){

        TextView tv=(TextView)getView().findViewById(R.id.hoy);
        tv.setText(map.get("dia3menu"));


        if(punt.equalsIgnoreCase("PortBlanes"))
        {
            tv=(TextView)getView().findViewById(R.id.temp_max);
            tv.setText(map.get("tempMax3_1"));

            tv=(TextView)getView().findViewById(R.id.temp_min);
            tv.setText(map.get("tempMin3_1"));

            tv=(TextView)getView().findViewById(R.id.comentaris);
            tv.setText(map.get("observacio3dia_1"));
        }else
        {

            tv=(TextView)getView().findViewById(R.id.temp_max);
            tv.setText(map.get("tempMax3_maritim"));

            tv=(TextView)getView().findViewById(R.id.temp_min);
            tv.setText(map.get("tempMin3_maritim"));

            tv=(TextView)getView().findViewById(R.id.comentaris);
            tv.setText(map.get("observacio3dia_maritim"));
        }

        tv=(TextView)getView().findViewById(R.id.a_onada);
        tv.setText(map.get("altura_onada_max_3d"));

        tv=(TextView)getView().findViewById(R.id.p_onada);
        tv.setText(map.get("periode_onada_max_3d"));

        tv=(TextView)getView().findViewById(R.id.dir_onada);
        tv.setText(map.get("dir_onada_3d"));

        if(!punt.equalsIgnoreCase("PortBlanes"))
        {
            tv=(TextView)getView().findViewById(R.id.vel_vent);
            tv.setText(map.get("velocitat_mitajana_vent_max_3d"));
        }

        if(!punt.equalsIgnoreCase("PortBlanes"))
        {
            tv=(TextView)getView().findViewById(R.id.nivell);
            tv.setText(map.get("nivell_max_3d_maritim"));
        }

        ImageView imgColor = (ImageView)getView().findViewById(R.id.s8_1d);
        imgColor.setImageResource(img_simbol(map.get("s8_3d_maritim")));

        imgColor = (ImageView)getView().findViewById(R.id.s14_1d);
        imgColor.setImageResource(img_simbol(map.get("s14_3d_maritim")));

        imgColor = (ImageView)getView().findViewById(R.id.s20_1d);
        imgColor.setImageResource(img_simbol(map.get("s20_3d_maritim")));

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread. The fragment's text, alertas and map fields are the only channel between the
     * download and the views.
     */
    private class BackTask extends AsyncTask<String, Integer, Void> {

        protected void onPreExecute() {

            super.onPreExecute();

            // Needs the fragment to be attached, which holds when onStart calls execute.
            pd = new ProgressDialog(getContext());

            pd.setTitle("Reading the text file");

            pd.setMessage("Please wait.");

            // Cancelling only closes the dialog; the download and the later parsing still run.
            pd.setCancelable(true);

            pd.setIndeterminate(false);

            pd.show();

        }


        protected Void doInBackground (String... params){
            // Cleared first so that a repeated download does not append to the previous file.
            text = "";
            try {

                URL url = new URL(params[0]);

                HttpURLConnection urlc = (HttpURLConnection)url.openConnection();

                InputStream in = urlc.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = bufferedReader.readLine()) != null) {

                    // Lines are joined with nothing between them, so entries must be separated by
                    // ';' rather than by line breaks; for example, the lines a="1"; and b="2";
                    // become a="1";b="2";.
                    text = text + line;
                }
                bufferedReader.close();

            } catch (Exception e) {
                // After a failure, text keeps whatever was read before the error, possibly
                // nothing, and onPostExecute still parses it; with an empty text no key is found
                // and the buttons get empty labels.
                e.printStackTrace();

                if (pd != null) {
                    pd.dismiss();
                }

            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if(pd!=null){
                pd.dismiss();
            }
            // The user may have left the screen before the download finished.
            if (getView() == null) {
                return;
            }
            TextView tv = (TextView) getView().findViewById(R.id.hoy);

            // Fresh collections replace the previous download's results, so no stale keys survive.
            alertas = new ArrayList<String>();
            map = new HashMap<String, String>();

            // Entries are separated by ';' and have the form key="value"
            String[] texto_dividido = text.split(";");
            // Trace for the entry x="a b": splitting on '=' gives x and "a b", and splitting that
            // on '"' gives an empty string and a b, so map gets x -> a b. The key is not trimmed,
            // and a value containing '=' is cut at the first '='.
            for(int n=0;n<texto_dividido.length;n++){

                String[] valores = texto_dividido[n].split("=");
                // An entry with no '=' (such as a stray fragment) is skipped.
                if (valores.length < 2) {
                    continue;
                }

                String[] valores_dv = valores[1].split("\"");
                // An entry whose value has no opening quote is skipped.
                if (valores_dv.length < 2) {
                    continue;
                }
                alertas.add(valores_dv[1]);
                map.put(valores[0], valores_dv[1]);
            }
            Button button = (Button) getView().findViewById(R.id.push_button);
            // Each button shows the second space-separated word of its day text, so "Mon 12"
            // becomes "12"; a missing key or a single word gives an empty label.
            button.setText(etiquetaDia(map.get("dia1menu")));

            button=(Button)getView().findViewById(R.id.push_button2);
            button.setText(etiquetaDia(map.get("dia2menu")));

            button=(Button)getView().findViewById(R.id.push_button3);
            button.setText(etiquetaDia(map.get("dia3menu")));

            // The level row is hidden for maritimUrbaser. PortBlanes hides both the level and wind
            // rows, matching the fields that the info methods skip for it.
            if (punt.equalsIgnoreCase("maritimUrbaser")){
                TableRow nivell = (TableRow)getView().findViewById(R.id.nivellAlerta);
                nivell.setVisibility(View.GONE);
            }
            if(punt.equalsIgnoreCase("PortBlanes"))
            {
                TableRow nivell = (TableRow)getView().findViewById(R.id.nivellAlerta);
                nivell.setVisibility(View.GONE);

                TableRow velvent=(TableRow)getView().findViewById(R.id.tablerowvelvent);
                velvent.setVisibility(View.GONE);
            }
            // Day one is drawn after every download, but the button backgrounds are left unchanged
            // here.
            infoHoy(text,alertas,map);
        }

        /**
         * Returns the second word of the day text, or "" when the text is null or has no space.
         */
        private String etiquetaDia(String dia) {
            if (dia == null) {
                return "";
            }
            String[] vector = dia.split(" ");
            return vector.length > 1 ? vector[1] : "";
        }

    }
    /**
     * Focus is requested on the root view so its key listener receives the back key.
     */
    public void onResume(){
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back is always consumed here, and only its key-down opens a menu. If punt
                // matches none of the names below, no menu is started and back does nothing.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // MenuBcasa is used without an import, so it lives in this same package. Seven
                    // punt names open MenuBcasa, two open MenuPeusa, two open MenuBlanes, one
                    // opens MenuSoller, two open MenuUrbaser and one opens MenuMolina.
                    if (punt.equalsIgnoreCase("raval")) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    }else if (punt.equalsIgnoreCase("kennedy")) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    }else if (punt.equalsIgnoreCase("zonafranca")) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    }else if(punt.equalsIgnoreCase("maritimBcasa")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    } else if(punt.equalsIgnoreCase("barcelonasud")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    } else if(punt.equalsIgnoreCase("barcelonanord")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    }else if(punt.equalsIgnoreCase("maritimDemo")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    } else if(punt.equalsIgnoreCase("seu")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuPeusa.class));
                    } else if(punt.equalsIgnoreCase("pascasa")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuPeusa.class));
                    }else if (punt.equalsIgnoreCase("portblanes")){
                        startActivity(new Intent(getActivity().getApplicationContext(),MenuBlanes.class));
                    }else if (punt.equalsIgnoreCase("blanes")){
                        startActivity(new Intent(getActivity().getApplicationContext(),MenuBlanes.class));
                    }else if(punt.equalsIgnoreCase("soller")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuSoller.class));
                    }else if(punt.equalsIgnoreCase("santandreu")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuUrbaser.class));
                    }else if(punt.equalsIgnoreCase("maritimUrbaser")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuUrbaser.class));
                    }else if(punt.equalsIgnoreCase("molina")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuMolina.class));
                    }
                    return true;
                }

                // Every key other than back is left for normal handling.
                return false;
            }
        });

    }


}
