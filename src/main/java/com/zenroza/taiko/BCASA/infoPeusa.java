/*
 * Shows a three-day forecast for one place. On each start it downloads a text file in the
 * background and parses its key="value" entries into a map. It then fills the text views and the
 * three day buttons from that map. The day buttons and the post-download step both call infoHoy,
 * infoManana or infoPasado. These read keys ending in _1 when the global punt is "seu" and keys
 * ending in _2 otherwise. The chosen day is kept in the shared GlobalClass as "1", "2" or "3", so
 * the same day is selected again after the next download. Back opens MenuPeusa.
 */
package com.zenroza.taiko.BCASA;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenroza.taiko.DontTouch.GlobalClass;
import com.zenroza.taiko.MenuPeusa;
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

public class infoPeusa extends Fragment {

    /**
     * Holds the whole downloaded file. Each download resets it, doInBackground writes it on the
     * worker thread and onPostExecute reads it on the main thread.
     */
    String text = "";
    /**
     * Collects every parsed value in file order, including values whose key appears more than
     * once.
     */
    ArrayList<String> alertas;
    /**
     * Stays null until the first non-empty download has been parsed. A later entry with the same
     * key overwrites an earlier one, and each download replaces the whole map.
     */
    Map<String, String> map;
    infoPeusa context;
    /**
     * Shown while the download runs and dismissed in onPostExecute, or earlier in doInBackground's
     * catch.
     */
    ProgressDialog pd;
    /**
     * Root of the inflated layout, which onPostExecute uses to find the day buttons again.
     */
    View view;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once when the fragment object is built, so a later change in GlobalClass does not reach
     * this instance. It decides which of the two key sets the info methods read.
     */
    final String punt = globalVariable.getPunt();
    /**
     * These formats are declared but not used.
     */
    final DecimalFormat df = new DecimalFormat("0.0");
    final DecimalFormat df2 = new DecimalFormat("0");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = this;
        view = inflater.inflate(R.layout.infopeusa, container, false);

        final Button buttonHOY = view.findViewById(R.id.push_button);
        final Button buttonMANANA = view.findViewById(R.id.push_button2);
        final Button buttonPASADO = view.findViewById(R.id.push_button3);
        // The selected day button gets round_button2 and the other two get round_button.
        buttonHOY.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The map is only filled after the download finishes. Until then the three
                        // buttons do nothing.
                        if (map == null) {
                            return;
                        }
                        infoHoy(map);
                        buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                        buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                        buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                        // Storing the day code lets onPostExecute reselect this day after the next
                        // download.
                        globalVariable.setDia("1");
                    }
                }
        );

        buttonMANANA.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (map == null) {
                            return;
                        }
                        infoManana(map);
                        buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                        buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                        buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                        globalVariable.setDia("2");
                    }
                }
        );

        buttonPASADO.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (map == null) {
                            return;
                        }
                        infoPasado(map);
                        buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                        buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                        buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
                        globalVariable.setDia("3");

                    }
                }
        );

        return view;

    }

    @Override
    public void onStart(){
        super.onStart();
        Log.w("punto", punt);

        // The fetch runs on every onStart, so returning to this screen downloads and parses the
        // file again. A new BackTask is created each time because an AsyncTask can execute only
        // once.
        new BackTask().execute("http://www.forecast-service.example/Clientes/ClientA/android_clienta.txt");
    }

    /**
     * Fills the date label and five data views from the day-1 keys. For example, punt "SEU"
     * matches case-insensitively and reads temperatura_max_1d_1, while any other value reads
     * temperatura_max_1d_2. The date label always comes from dia1menu.
     */
    public void infoHoy (Map<String, String> map) {

        if (punt.equalsIgnoreCase("seu")) {

            ((TextView) getView().findViewById(R.id.hoy)).setText(map.get("dia1menu"));
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_1d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_1d_1"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_1d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_1"));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_1"));
        }else{
            ((TextView) getView().findViewById(R.id.hoy)).setText(map.get("dia1menu"));
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_1d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_1d_2"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_1d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_2"));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_2"));
        }
    }

    /**
     * Same pattern as infoHoy, using dia2menu and the keys containing 2d or 2dia.
     */
    public void infoManana (Map<String, String> map) {

        if (punt.equalsIgnoreCase("seu")) {

            ((TextView) getView().findViewById(R.id.hoy)).setText(map.get("dia2menu"));
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_1"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_2d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_1"));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_1"));
        }else{
            ((TextView) getView().findViewById(R.id.hoy)).setText(map.get("dia2menu"));
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_2"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_2d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_2"));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_2"));
        }

    }

    /**
     * Same pattern as infoHoy, using dia3menu and the keys containing 3d or 3dia.
     */
    public void infoPasado (Map<String, String> map) {

        if (punt.equalsIgnoreCase("seu")) {

            ((TextView) getView().findViewById(R.id.hoy)).setText(map.get("dia3menu"));
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_3d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_3d_1"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_3d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_1"));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_1"));
        }else{
            ((TextView) getView().findViewById(R.id.hoy)).setText(map.get("dia3menu"));
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_3d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_3d_2"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_3d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_2"));
            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_2"));
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread. The first string passed to execute is the URL to read.
     */
    private class BackTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            // A cancelable dialog can be closed by the user, but closing it does not stop the
            // download.
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... path) {

            // Clearing first keeps a previous download's content from being appended to.
            text = "";
            try {
                URL url = new URL(path[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream input = connection.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(input));
                String line;
                // readLine drops line breaks and the lines are joined with no separator, so
                // entries are split on ';' and not on lines. For example, a="1"; on one line and
                // b="2"; on the next become a="1";b="2";.
                while((line = rd.readLine()) != null) {
                    text += line;
                }
                rd.close();
            } catch (Exception e) {
                // Any exception ends the read, including one from getInputStream on an HTTP error
                // status. text keeps the lines read before the failure, so a partial file still
                // reaches onPostExecute.
                e.printStackTrace();

                if(pd!=null)
                    pd.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(pd!=null)
                pd.dismiss();
            // The user may have left the screen before the download finished, and a failed
            // download leaves text empty; in both cases there is nothing to show.
            if (getView() == null || text.isEmpty())
                return;

            // Both collections are rebuilt, so nothing from an earlier download is kept.
            alertas = new ArrayList<String>();
            map = new HashMap<String, String>();


            // Entries look like key="value" and are separated by ';'
            String[] cortado = text.split(";");
            // Worked example: the entry temperatura_max_1d_1="21.5" splits on '=' into
            // temperatura_max_1d_1 and "21.5". Splitting "21.5" on the quote character gives an
            // empty string and 21.5, so 21.5 is stored. The key is valor[0] unchanged, so any
            // spaces around it become part of the key.
            for (int i = 0; i < cortado.length; i++) {
                // Only the first two pieces are used, so a value must not contain '=' or ';'. An
                // entry without '=' or without a quoted value is skipped.
                String[] valor = cortado[i].split("=");
                if (valor.length < 2) continue;
                String[] valor2 = valor[1].split("\"");
                if (valor2.length < 2) continue;

                alertas.add(valor2[1]);
                map.put(valor[0], valor2[1]);

            }

            // Logs one parsed value as a check that parsing found the day-1 maximum.
            Log.w("MAP", map.get("temperatura_max_1d_1"));
            // Stores the three day labels in the shared GlobalClass.
            globalVariable.setDia1(map.get("dia1menu"));
            globalVariable.setDia2(map.get("dia2menu"));
            globalVariable.setDia3(map.get("dia3menu"));

            ((TextView)getView().findViewById(R.id.hoy)).setText(map.get("dia1menu"));
            // Each button shows the second space-separated word of its label, for example Mon 12
            // gives 12. dia1menu, dia2menu and dia3menu must all be present and contain a space.
            // Otherwise map.get returns null or index 1 is out of bounds, and an exception is
            // thrown here.
            String[] cortadoDia1 = map.get("dia1menu").split(" ");
            ((Button)getView().findViewById(R.id.push_button)).setText(cortadoDia1[1]);

            String[] cortadoDia2 = map.get("dia2menu").split(" ");
            ((Button)getView().findViewById(R.id.push_button2)).setText(cortadoDia2[1]);

            String[] cortadoDia3 = map.get("dia3menu").split(" ");
            ((Button)getView().findViewById(R.id.push_button3)).setText(cortadoDia3[1]);

            // The buttons from onCreateView were locals, so they are looked up again through the
            // saved root view.
            final Button buttonHOY = (Button) view.findViewById(R.id.push_button);
            final Button buttonMANANA = (Button) view.findViewById(R.id.push_button2);
            final Button buttonPASADO = (Button) view.findViewById(R.id.push_button3);

            // Restores the day last chosen, and getDia must not be null. Any value other than 1, 2
            // or 3 leaves only the day-1 label set above, with the data views and button
            // backgrounds unchanged.
            if (globalVariable.getDia().equalsIgnoreCase("1")) {

                infoHoy(map);

                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));

            } else if (globalVariable.getDia().equalsIgnoreCase("2")) {
                infoManana(map);

                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));

            } else if (globalVariable.getDia().equalsIgnoreCase("3")) {
                infoPasado(map);


                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));

            }
        }

    }


    @Override
    public void onResume() {

        super.onResume();


        // The root view must be focusable and focused to receive key events, or the Back listener
        // never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Back opens MenuPeusa instead of popping this fragment, on the key-down only.
                // Returning true consumes both events, so the default Back handling does not run.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;
                    startActivity(new Intent(getActivity().getApplicationContext(), MenuPeusa.class));
                    return true;
                }
                // Keys other than Back return false, so their normal handling continues.
                return false;
            }
        } );
    }


}
