/*
 * Downloads a forecast text file each time the fragment starts, parses its semicolon-separated
 * key="value" entries, and shows one day's forecast for the current point in a single shared
 * layout. onCreateView inflates the layout and wires five day buttons. onStart launches BackTask,
 * which reads the file into text on a worker thread. Its onPostExecute then builds map and
 * alertas, publishes the day labels and two comments to the GlobalClass singleton, labels the
 * buttons and shows the day stored in that singleton. infoHoy, infoManana and infoPasado fill the
 * same views from keys chosen by day and by point, using img_simbol and img_star for the pictures.
 * Buttons four and five also replace this fragment with infoAvans, and the back key opens
 * MenuAldahrafagavi.
 */
package com.zenroza.taiko.BCASA;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.taiko.DontTouch.GlobalClass;
import com.zenroza.taiko.MenuAldahrafagavi;
import com.zenroza.taiko.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class infoCastellano extends Fragment {
    /**
     * Raw downloaded body. doInBackground writes it on the worker thread and onPostExecute reads
     * it afterwards on the main thread; AsyncTask runs the two in that order.
     */
    String text = "";
    /**
     * Parsed values only, without keys, in the order they appear in the file. infoManana and
     * infoPasado read positions 2 and 3 for their heading, so the third and fourth parsed values
     * must be those days' labels.
     */
    ArrayList<String> alertas;
    /**
     * Key to value for the latest download; null until the first parse. onPostExecute replaces it
     * with a new map on every run, and a duplicated key keeps its last value.
     */
    Map<String, String> map;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, or earlier in doInBackground when
     * the download throws.
     */
    ProgressDialog pd;
    infoCastellano context;

    /**
     * Process-wide state shared with other screens: the selected day as "1" to "5", the five day
     * labels and the day four and five comments.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once, when the fragment object is built, so a later change of point in GlobalClass is
     * not seen by this instance. Only two values, compared without case, select a key suffix; with
     * any other value the info methods set only the heading.
     */
    final String punt = globalVariable.getPunt();
    /**
     * Formats the integer wind values with one decimal: 12 becomes "12.0".
     */
    final DecimalFormat df = new DecimalFormat("0.0");
    final DecimalFormat df2 = new DecimalFormat("0");

    /**
     * Root view from onCreateView; onPostExecute finds the first three buttons through it.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView;

        context = this;
        rootView = inflater.inflate(R.layout.infoaldah, container, false);
        // The buttons stand for days 1 to 5 in this order; the same numbers are stored with setDia
        // and checked again in onPostExecute.
        final Button buttonHOY = (Button) rootView.findViewById(R.id.push_button);
        final Button buttonMANANA = (Button) rootView.findViewById(R.id.push_button2);
        final Button buttonPASADO = (Button) rootView.findViewById(R.id.push_button3);
        final Button button4DIA = (Button) rootView.findViewById(R.id.push_button4);
        final Button button5DIA = (Button) rootView.findViewById(R.id.push_button5);
        buttonHOY.setOnClickListener(new View.OnClickListener() {

            // map stays null until the first download has been parsed, so these handlers do nothing
            // before BackTask has finished. Each day value is also saved in globalVariable so
            // onPostExecute can restore it.
            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                infoHoy(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                globalVariable.setDia("1");
            }
        });
        // Same pattern as the first button, for day 2 with the _2d_ keys.
        buttonMANANA.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                infoManana(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                globalVariable.setDia("2");
            }
        });
        // Same pattern, for day 3 with the _3d_ keys.
        buttonPASADO.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                infoPasado(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                globalVariable.setDia("3");
            }
        });
        // Fills the views with the day 2 values through infoManana and stores "4" as the selected
        // day, then swaps this fragment out for infoAvans. onPostExecute restores only days 1 to
        // 3, so when this fragment reloads with "4" stored, only the heading set from dia1menu and
        // the button labels are updated.
        button4DIA.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                infoManana(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                globalVariable.setDia("4");

                // Replacing content_frame removes this fragment's view. addToBackStack lets the
                // system back action return here, which recreates the view and, through onStart,
                // downloads the file again.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.replace(R.id.content_frame, new infoAvans());
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
        // Fills the views through infoPasado, stores "5" and opens infoAvans like the fourth
        // button.
        button5DIA.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                infoPasado(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                globalVariable.setDia("5");

                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.replace(R.id.content_frame, new infoAvans());
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
        // Kept so onPostExecute can reach the buttons after the download.
        view = rootView;
        return rootView;
    }

    @Override
          public void onStart() {
            super.onStart();

        Log.w("punto", punt);
        BackTask b = new BackTask();
        Log.w("T","BEFORE TASK");
        Log.w("PUNTO", punt);

            // The single URL reaches doInBackground as params[0].
            b.execute(new String[] {"http://www.forecast.example/clients/station/forecast.txt"});
}

    /**
     * Shows day 1. The heading comes from dia1menu; every other key is <field>_1d_<n>, where n is
     * 1 or 2 depending on punt. The two wind values go through Integer.parseInt, so they must be
     * present and whole numbers, for example "15" shown as "15.0". img_simbol gets the raw map
     * value and needs it non-null. img_star gets "star" plus the value, so "3.png" becomes
     * "star3.png".
     */
    public void infoHoy(Map<String,String> map){
        ((TextView) getView().findViewById(R.id.hoy)).setText(map.get("dia1menu"));

        // The point name is compared without case, and the two branches differ only in the key
        // suffix.
        if(punt.equalsIgnoreCase("mollerussa")) {
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_1d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_1d_1"));
            ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_1d_1"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_1d_1")))));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_1d_1")))));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_1d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_1"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_1d_1"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_1d_1"));
            ((TextView) getView().findViewById(R.id.indexRad)).setText(map.get("indexRad_max_1d_1"));

            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_1d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_1d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_1d_1")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_1d_1")));

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_1"));

        }
        else if(punt.equalsIgnoreCase("penalba")) {

            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_1d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_1d_2"));
            ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_1d_2"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_1d_2")))));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_1d_2")))));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_1d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_2"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_1d_2"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_1d_2"));
            ((TextView) getView().findViewById(R.id.indexRad)).setText(map.get("indexRad_max_1d_2"));

            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_1d_2")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_1d_2")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_1d_2")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_1d_2")));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_2"));

        }

    }

    /**
     * Shows day 2 with the _2d_ keys. The heading comes from position 2 of alertas rather than
     * from a key, so it depends on the order of entries in the file. With fewer than three parsed
     * values the call throws IndexOutOfBoundsException.
     */
    public void infoManana(Map<String,String> map){
        ((TextView) getView().findViewById(R.id.hoy)).setText(alertas.get(2));
        // The picture views keep their s8_1d, s14_1d and s20_1d ids for every day; only the keys
        // change.
        if(punt.equalsIgnoreCase("mollerussa")) {
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_1"));
            ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_2d_1"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_2d_1")))));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_2d_1")))));

            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_2d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_1"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_2d_1"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_2d_1"));
            ((TextView) getView().findViewById(R.id.indexRad)).setText(map.get("indexRad_max_2d_1"));

            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_2d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_2d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_2d_1")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_2d_1")));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_1"));


        }
        else if(punt.equalsIgnoreCase("penalba")) {

            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_2"));
            ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_2d_2"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_2d_2")))));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_2d_2")))));

            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_2d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_2"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_2d_2"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_2d_2"));
            ((TextView) getView().findViewById(R.id.indexRad)).setText(map.get("indexRad_max_2d_2"));

            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_2d_2")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_2d_2")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_2d_2")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_2d_2")));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_2"));

        }



    }


    /**
     * Shows day 3 with the _3d_ keys. The heading is position 3 of alertas, so at least four
     * values must have been parsed.
     */
    public void infoPasado(Map<String,String> map) {
        ((TextView) getView().findViewById(R.id.hoy)).setText(alertas.get(3));
        if(punt.equalsIgnoreCase("mollerussa")) {
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_3d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_3d_1"));
            ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_3d_1"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_3d_1")))));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_3d_1")))));

            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_3d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_1"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_3d_1"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_3d_1"));
            ((TextView) getView().findViewById(R.id.indexRad)).setText(map.get("indexRad_max_3d_1"));

            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_3d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_3d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_3d_1")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_3d_1")));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_1"));
        }
        else if(punt.equalsIgnoreCase("penalba")) {

            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_3d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_3d_2"));
            ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_3d_2"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_3d_2")))));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_3d_2")))));

            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_3d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_2"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_3d_2"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_3d_2"));
            ((TextView) getView().findViewById(R.id.indexRad)).setText(map.get("indexRad_max_3d_2"));

            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_3d_2")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_3d_2")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_3d_2")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_3d_2")));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_2"));

        }


    }
    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     * As an inner class it reads and writes the fragment's text, map, alertas and pd fields
     * directly.
     */
    private class BackTask extends AsyncTask<String,Integer,Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs inside execute, called from onStart, so the fragment is attached
            // and getContext has a value here.
            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            // Cancelling closes only the dialog. No cancel listener is set, so the download and
            // onPostExecute still run.
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        /**
         * The whole body is read into the shared text field, which is cleared first. On any failure
         * the exception is printed and the task still returns normally, leaving text empty for
         * onPostExecute.
         */
        protected Void doInBackground(String... params) {
            text = "";
            InputStream is = null;
            try
            {
                is = ((HttpURLConnection) new URL(params[0])
                        .openConnection()).getInputStream();
                // Reads the response line by line with the platform default charset.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        is));
                String line;
                // readLine drops line terminators, and an exception part way through leaves the
                // lines read so far in text, which onPostExecute parses as if complete.
                while ((line = bufferedReader.readLine()) != null) {
                    text += line;
                }
                bufferedReader.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                if (pd!=null) {
                    pd.dismiss();
                }
            }

            return null;
        }

        /**
         * Runs on the main thread once doInBackground has returned, even after a failed download.
         */
        protected void onPostExecute(Void unused) {
            if (pd!=null)
            {
                pd.dismiss();
            }
            // The user may have left the screen before the download finished, and a failed
            // download leaves text empty; in both cases there is nothing to show.
            if (getView() == null || text.isEmpty())
            {
                return;
            }
            // New collections on each run, so values from an earlier download never mix with the
            // new ones.
            alertas = new ArrayList<String>();
            map = new HashMap<String, String>();
            // Each entry has the form key="value"
            String[] text2 = text.split(";");
            // The downloaded lines were joined with no separator, so entries are told apart only
            // by ";" and each is expected as key="value". For temperatura_max_1d_1="23" the key is
            // temperatura_max_1d_1 and the value 23. Any segment without "=" or without a quote
            // after it is skipped.
            for (int k = 0; k < text2.length; k++) {


                // Only the first two pieces are used. For a="x=y" the pieces are a, "x and y", so
                // the value becomes x. The key is kept exactly as written, so a space after ";"
                // becomes part of the key.
                String[] cadascuna = text2[k].split("=");
                if (cadascuna.length < 2) continue;
                // For "23" the split gives an empty string and 23, so index 1 is the value. An
                // empty value "" splits into no pieces, because trailing empty strings are
                // dropped, so that key is left out of the map.
                String[] cadascuna2 = cadascuna[1].split("\"");
                if (cadascuna2.length < 2) continue;

                // alertas and map get each value together, but a duplicated key adds a second
                // entry to alertas while map keeps only the last.
                alertas.add(cadascuna2[1]);
                map.put(cadascuna[0], cadascuna2[1]);

            }

            Log.w("MAP", map.get("temperatura_max_1d_1"));

            // Other screens read the labels from the singleton; days four and five are read back
            // from it below.
            globalVariable.setDia1(map.get("dia1menu"));
            globalVariable.setDia2(map.get("dia2menu"));
            globalVariable.setDia3(map.get("dia3menu"));
            globalVariable.setDia4(map.get("dia4menu"));
            globalVariable.setDia5(map.get("dia5menu"));

            // The day four and five comments always come from the _1 keys, whatever punt holds.
            globalVariable.setComentaris4(map.get("observacio4dia_1"));
            globalVariable.setComentaris5(map.get("observacio5dia_1"));


            ((TextView) getView().findViewById(R.id.hoy)).setText(map.get("dia1menu"));
            // Each day label must hold at least two space-separated words, and the second one
            // becomes the button text: "Lunes 12" shows "12". A one-word label throws
            // ArrayIndexOutOfBoundsException, and a missing key throws NullPointerException.
            String[] cad = map.get("dia1menu").split(" ");
            ((Button) getView().findViewById(R.id.push_button)).setText(cad[1]);
            String[] cad2 = map.get("dia2menu").split(" ");
            ((Button) getView().findViewById(R.id.push_button2)).setText(cad2[1]);
            String[] cad3 = map.get("dia3menu").split(" ");
            ((Button) getView().findViewById(R.id.push_button3)).setText(cad3[1]);


            // getDia4 returns the dia4menu value stored a few lines above, so the result matches
            // reading the map.
            String[] cad4 = globalVariable.getDia4().split(" ");
            ((Button) getView().findViewById(R.id.push_button4)).setText(cad4[1]);

            String[] cad5 = globalVariable.getDia5().split(" ");
            ((Button) getView().findViewById(R.id.push_button5)).setText(cad5[1]);

            // Looked up through the view field, which holds the same root view that getView
            // returns.
            Button buttonHOY = (Button) view.findViewById(R.id.push_button);
            Button buttonMANANA = (Button) view.findViewById(R.id.push_button2);
            Button buttonPASADO = (Button) view.findViewById(R.id.push_button3);

            // Restores the day chosen before the reload. Only "1", "2" and "3" are handled; for
            // "4" or "5" no info method runs and the buttons keep their layout backgrounds. getDia
            // must not return null.
            if (globalVariable.getDia().equalsIgnoreCase("1")) {
                infoHoy(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
            }else if (globalVariable.getDia().equalsIgnoreCase("2")) {
                infoManana(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
            }else if (globalVariable.getDia().equalsIgnoreCase("3")) {
                infoPasado(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
            }


        }

    }
    /**
     * Strips every hyphen, then compares without case against known file names, so
     * "Tapat-Pluja.png" selects tapatpluja. The first match in the chain wins. Any other name
     * gives the transparent drawable, and a null argument throws NullPointerException at replace.
     */
    public int img_simbol(String s) {
        s = s.replace("-", "");
        int i = R.drawable.transparent;
        Log.w("SIMBOL", s);
        if (s.equalsIgnoreCase("sol.png")) {
            i = R.drawable.sol;
        } else if (s.equalsIgnoreCase("aiguaneu1.png")) {
            i = R.drawable.aiguaneu1;
        } else if (s.equalsIgnoreCase("nit.png")) {
            i = R.drawable.nit;
        } else if (s.equalsIgnoreCase("nitnuvolet.png")) {
            i = R.drawable.nitnuvolet;
        } else if (s.equalsIgnoreCase("nitvariable.png")) {
            i = R.drawable.nitvariable;
        } else if (s.equalsIgnoreCase("nitvariable2.png")) {
            i = R.drawable.nitvariable2;
        } else if (s.equalsIgnoreCase("nitvariablefloc.png")) {
            i = R.drawable.nitvariablefloc;
        } else if (s.equalsIgnoreCase("nitpluja.png")) {
            i = R.drawable.nitpluja;
        } else if (s.equalsIgnoreCase("nitplugim.png")) {
            i = R.drawable.nitplugim;
        } else if (s.equalsIgnoreCase("nitneu.png")) {
            i = R.drawable.nitneu;
        } else if (s.equalsIgnoreCase("nitcalamarsa.png")) {
            i = R.drawable.nitcalamarsa;
        } else if (s.equalsIgnoreCase("nou1.png")) {
            i = R.drawable.nou1;
        }else if (s.equalsIgnoreCase("nou1b.png")) {
            i = R.drawable.nou1b;
        }else if (s.equalsIgnoreCase("nou2b.png")) {
            i = R.drawable.nou2b;
        } else if (s.equalsIgnoreCase("nou2.png")) {
            i = R.drawable.nou2;
        } else if (s.equalsIgnoreCase("nou3.png")) {
            i = R.drawable.nou3;
        } else if (s.equalsIgnoreCase("nou4.png")) {
            i = R.drawable.nou4;
        } else if (s.equalsIgnoreCase("nou5.png")) {
            i = R.drawable.nou5;
        } else if (s.equalsIgnoreCase("nou6.png")) {
            i = R.drawable.nou6;
        } else if (s.equalsIgnoreCase("nou7.png")) {
            i = R.drawable.nou7;
        } else if (s.equalsIgnoreCase("nou8.png")) {
            i = R.drawable.nou8;
        } else if (s.equalsIgnoreCase("nou9.png")) {
            i = R.drawable.nou9;
        } else if (s.equalsIgnoreCase("nou10.png")) {
            i = R.drawable.nou10;
        } else if (s.equalsIgnoreCase("nou11.png")) {
            i = R.drawable.nou11;
        } else if (s.equalsIgnoreCase("nou12.png")) {
            i = R.drawable.nou12;
        } else if (s.equalsIgnoreCase("nou13.png")) {
            i = R.drawable.nou13;
        } else if (s.equalsIgnoreCase("nou14.png")) {
            i = R.drawable.nou14;
        } else if (s.equalsIgnoreCase("nou15.png")) {
            i = R.drawable.nou15;
        } else if (s.equalsIgnoreCase("nou16.png")) {
            i = R.drawable.nou16;
        } else if (s.equalsIgnoreCase("solnuvolet.png")) {
            i = R.drawable.solnuvolet;
        } else if (s.equalsIgnoreCase("tapat.png")) {
            i = R.drawable.tapat;
        } else if (s.equalsIgnoreCase("tapat2.png")) {
            i = R.drawable.tapat2;
        } else if (s.equalsIgnoreCase("tapatplugim.png")) {
            // These two symbols alone log an extra line when they match.
            Log.w("TAPAT-PLUGIM", "Tapat-plugim");
            i = R.drawable.tapatplugim;
        } else if (s.equalsIgnoreCase("tapatpluja.png")) {
            Log.w("TAPAT-PLUJA", "Tapat-pluJA");
            i = R.drawable.tapatpluja;
        } else if (s.equalsIgnoreCase("variable.png")) {
            i = R.drawable.variable;
        } else if (s.equalsIgnoreCase("variable2.png")) {
            i = R.drawable.variable2;
        } else if (s.equalsIgnoreCase("variablepluja.png")) {
            i = R.drawable.variablepluja;
        } else if (s.equalsIgnoreCase("variableplugim.png")) {
            i = R.drawable.variableplugim;
        } else if (s.equalsIgnoreCase("variableneu.png")) {
            i = R.drawable.variableneu;
        } else if (s.equalsIgnoreCase("variablefloc.png")) {
            i = R.drawable.variablefloc;
        } else if (s.equalsIgnoreCase("variablecalamarsa.png")) {
            i = R.drawable.variablecalamarsa;
        } else if (s.equalsIgnoreCase("tapatcalamarsa.png")) {
            i = R.drawable.tapatcalamarsa;
        } else if (s.equalsIgnoreCase("tapatneu.png")) {
            i = R.drawable.tapatneu;
        } else if (s.equalsIgnoreCase("floquet.png")) {
            i = R.drawable.floquet;
        } else if (s.equalsIgnoreCase("xafecaiguaneu.png")) {
            i = R.drawable.xafecaiguaneu;
        }
        return i;
    }

    /**
     * Callers pass "star" plus the file value, so "-3.png" becomes "star-3.png", then "star3.png",
     * and selects star1 to star10 as numbered. Any other text, including "starnull" from a missing
     * key, gives the transparent drawable.
     */
    public int img_star(String s) {
        s=s.replace("-","");
        int i=R.drawable.transparent;
        Log.w("SIMBOL",s);
        if (s.equalsIgnoreCase("star1.png")) {
            i = R.drawable.star1;
        }else if (s.equalsIgnoreCase("star2.png")) {
            i = R.drawable.star2;
        }else if (s.equalsIgnoreCase("star3.png")) {
            i = R.drawable.star3;
        }else if (s.equalsIgnoreCase("star4.png")) {
            i = R.drawable.star4;
        }else if (s.equalsIgnoreCase("star5.png")) {
            i = R.drawable.star5;
        }else if (s.equalsIgnoreCase("star6.png")) {
            i = R.drawable.star6;
        }else if (s.equalsIgnoreCase("star7.png")) {
            i = R.drawable.star7;
        }else if (s.equalsIgnoreCase("star8.png")) {
            i = R.drawable.star8;
        }else if (s.equalsIgnoreCase("star9.png")) {
            i = R.drawable.star9;
        }else if (s.equalsIgnoreCase("star10.png")) {
            i = R.drawable.star10;
        }


        return i;
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Back opens MenuAldahrafagavi instead of popping the fragment back stack, on the
                // key-down only. Returning true consumes both events, so the default back handling
                // does not also run.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                    {
                        return true;
                    }
                    // The application context only names the package for the explicit Intent; the
                    // fragment's own startActivity launches it from the host activity. The new
                    // activity opens on top, and the host activity stays in the task.
                    startActivity(new Intent(getActivity().getApplicationContext(), MenuAldahrafagavi.class));
                    return true;
                }
                return false;
            }
        } );
    }
}
