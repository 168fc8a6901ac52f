/*
 * Draws the day-4 and day-5 parts of a point's forecast into a table. Days one to three are shown
 * by swapping in another fragment. Each time the fragment starts, onStart picks a URL from the
 * point name in the shared GlobalClass instance and runs a BackTask. That task's onPostExecute
 * parses the downloaded key="value" text into the info table, draws whichever of days 4 or 5 the
 * shared day setting names, relabels headings for some points and writes the five day captions.
 * The day-4 and day-5 buttons redraw from info through info4dia and info5dia, img_simbol turns
 * symbol file names into drawables, and onResume takes over the back key to open a point-specific
 * menu.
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
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenroza.taiko.DontTouch.GlobalClass;
import com.zenroza.taiko.MenuBBH;
import com.zenroza.taiko.MenuDemo;
import com.zenroza.taiko.MenuEnercoop;
import com.zenroza.taiko.MenuEspot;
import com.zenroza.taiko.MenuGrandvalira;
import com.zenroza.taiko.MenuMolina;
import com.zenroza.taiko.MenuNaturlandia;
import com.zenroza.taiko.MenuNuria;
import com.zenroza.taiko.MenuPeusa;
import com.zenroza.taiko.MenuPortaine;
import com.zenroza.taiko.MenuSoller;
import com.zenroza.taiko.MenuTibidabo;
import com.zenroza.taiko.MenuTorres;
import com.zenroza.taiko.MenuUrbaser;
import com.zenroza.taiko.MenuVallter;
import com.zenroza.taiko.MenuViversa;
import com.zenroza.taiko.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fragment whose fields link its click handlers, BackTask and the two drawing methods. One
 * instance keeps its info table for its whole life. A restart runs onStart again, and the new
 * download adds keys to that table or overwrites them rather than starting from empty.
 */
public class infoAvans extends Fragment {

    /**
     * Created and shown by BackTask.onPreExecute. It is dismissed in onPostExecute on every
     * outcome, and also inside doInBackground's catch when the download fails.
     */
    ProgressDialog pd;
    /**
     * Set to a new empty list by onPostExecute before parsing and then passed to info4dia and
     * info5dia; it stays null until the first download completes.
     */
    ArrayList<String> alertas;
    /**
     * Whole downloaded file as one string. doInBackground appends each line to it and
     * onPostExecute splits it into entries. It stays empty when the request fails before any line
     * is read.
     */
    String text = "";
    /**
     * Root view inflated in onCreateView. onPostExecute finds buttons 4 and 5 through this field,
     * while the rest of the drawing code goes through getView().
     */
    View view;
    /**
     * Forecast values keyed by the exact names in the file, for example temperatura_min_4d mapped
     * to the text between its quotes. Lookups are case-sensitive, unlike the point comparisons,
     * and a key that is not present gives null.
     */
    Hashtable<String, String> info = new Hashtable<>();
    /**
     * Process-wide holder. This fragment reads the point, the user, the five day strings, the day
     * comments and the selected day from it, and writes the selected day through setDia.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once when the fragment object is built, so it stays fixed for this instance. Every
     * branch on it uses equalsIgnoreCase, so "Mazarron" and "mazarron" take the same path.
     */
    final String punt = globalVariable.getPunt();
    /**
     * The pattern "0" prints whole numbers with no fraction digits, using DecimalFormat's default
     * half-even rounding: 0.28 × 18 = 5.04 gives "5", and 0.28 × 36 = 10.08 gives "10".
     */
    final DecimalFormat df = new DecimalFormat("0");
    infoAvans context;

    /**
     * Inflates the layout, applies the alternate background for some points and wires the five day
     * buttons. Buttons 1 to 3 replace this fragment with another one, while buttons 4 and 5 redraw
     * this one in place from the downloaded values. Every handler captures all five local button
     * references, so each can reset the highlight on all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = this;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters here.
        view = inflater.inflate(R.layout.infoavans, container, false);

        // round_button2 marks the selected day and round_button marks the others. Each of the five
        // click handlers sets all five backgrounds, so after any click exactly one button looks
        // selected.
        final Button buttonHOY = (Button) view.findViewById(R.id.push_button);
        final Button buttonMANANA = (Button) view.findViewById(R.id.push_button2);
        final Button buttonPASADO = (Button) view.findViewById(R.id.push_button3);
        final Button button4DIA = (Button) view.findViewById(R.id.push_button4);
        final Button button5DIA = (Button) view.findViewById(R.id.push_button5);

        // actel, franjadeponent, planadelleida and badajoz share a different background drawable
        // on the root container; all other points keep the layout's own background.
        if (punt.equalsIgnoreCase("actel") || punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("planadelleida") || punt.equalsIgnoreCase("badajoz")) {
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.backgroundTaiko);
            ll.setBackgroundResource(R.drawable.backgroundactel);
        }

        // Day 1 highlights this button, records "1" as the selected day, then swaps the content
        // frame to a fragment chosen by point.
        buttonHOY.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));

                // The day is stored before the replacement fragment is created and committed, so
                // the shared value already reads "1" by the time that fragment starts.
                globalVariable.setDia("1");

                Log.w("PUNTOOOO HOY", punt);
                //RELOAD FRAGMENT
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                // mollerussa and penalba get infoCastellano, santaniol gets infoJordiMacia, and
                // every other point gets infoBcasa. The same three-way choice is repeated in the
                // day-2 and day-3 handlers, so a new point has to be added to all three.
                if (punt.equalsIgnoreCase("mollerussa") || punt.equalsIgnoreCase("penalba")) {
                    ft.replace(R.id.content_frame, new infoCastellano());
                } else if (punt.equalsIgnoreCase("santaniol")) {
                    ft.replace(R.id.content_frame, new infoJordiMacia());
                } else {
                    ft.replace(R.id.content_frame, new infoBcasa());
                }
                // The transaction is added to the back stack so the swap can be popped. commit
                // only schedules it, and the replacement happens later on the main thread.
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);

                ft.commit();

            }
        });

        // Day 2 follows the same steps as day 1, with "2" stored as the selected day.
        buttonMANANA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));

                globalVariable.setDia("2");

                //RELOAD FRAGMENT
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                if (punt.equalsIgnoreCase("mollerussa") || punt.equalsIgnoreCase("penalba")) {
                    ft.replace(R.id.content_frame, new infoCastellano());
                } else if (punt.equalsIgnoreCase("santaniol")) {
                    ft.replace(R.id.content_frame, new infoJordiMacia());
                } else {
                    ft.replace(R.id.content_frame, new infoBcasa());
                }
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);

                ft.commit();

            }
        });

        // Day 3 follows the same steps as day 1, with "3" stored as the selected day.
        buttonPASADO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));

                globalVariable.setDia("3");

                //RELOAD FRAGMENT
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                if (punt.equalsIgnoreCase("mollerussa") || punt.equalsIgnoreCase("penalba")) {
                    ft.replace(R.id.content_frame, new infoCastellano());
                } else if (punt.equalsIgnoreCase("santaniol")) {
                    ft.replace(R.id.content_frame, new infoJordiMacia());
                } else {
                    ft.replace(R.id.content_frame, new infoBcasa());
                }
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);

                ft.commit();

            }
        });

        // Day 4 stays on this fragment and redraws the table from info instead of swapping
        // fragments.
        button4DIA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The values are drawn before the button colours change. Until the download has
                // filled info there is nothing to draw, so the click does nothing.
                if (info.isEmpty()) {
                    return;
                }
                // If info4dia throws, for example when a value it parses with Integer.parseInt is
                // not a whole number, the highlight and the stored day stay unchanged, because
                // those steps come after it.
                info4dia(info, alertas);

                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));

                // When the fragment restarts and the download finishes again, onPostExecute reads
                // this stored "4" and redraws day 4.
                globalVariable.setDia("4");

            }
        });

        // Mirrors the day-4 handler, using info5dia and storing "5".
        button5DIA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (info.isEmpty()) {
                    return;
                }
                info5dia(info, alertas);

                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));

                globalVariable.setDia("5");

            }
        });

        return view;
    }

    /**
     * Starts a fresh download each time the fragment starts. A new BackTask is made on every call
     * because an AsyncTask instance can run execute only once. The chain is tried from top to
     * bottom and the first match wins, so moving a test earlier changes which URL a point gets.
     */
    @Override
    public void onStart() {
        super.onStart();

        Log.w("userAvans",globalVariable.getUser_2());
        BackTask bt = new BackTask();
        // raval, kennedy, barcelonasud and barcelonanord all fetch the same file through these two
        // tests.
        if (punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("kennedy")) {
            bt.execute("http://www.forecast-provider.example/clients/client01/avans01.txt");
        }else if (punt.equalsIgnoreCase("barcelonasud") || punt.equalsIgnoreCase("barcelonanord")){
            bt.execute("http://www.forecast-provider.example/clients/client01/avans01.txt");
        }else if(globalVariable.getUser_2().equalsIgnoreCase("vallformosa")){
            if (punt.equalsIgnoreCase("penedesAlt")) {
                bt.execute("http://www.forecast-provider.example/clients/client02/avans02.txt");
            } else if (punt.equalsIgnoreCase("penedesBaix")) {
                bt.execute("http://www.forecast-provider.example/clients/client02/avans03.txt");
            }
        }else if(punt.equalsIgnoreCase("seu") || punt.equalsIgnoreCase("pascasa")){
            bt.execute("http://www.forecast-provider.example/clients/client03/avans04.txt");
        }else if(punt.equalsIgnoreCase("santboi")){
            bt.execute("http://www.forecast-provider.example/clients/client04/avans05.txt");
        }else if(punt.equalsIgnoreCase("soller")){
            bt.execute("http://www.forecast-provider.example/clients/client05/avans06.txt");
        }else if(punt.equalsIgnoreCase("santandreu")){
            bt.execute("http://www.forecast-provider.example/clients/client06/avans07.txt");
        }else if(punt.equalsIgnoreCase("fcc")){
            bt.execute("http://www.forecast-provider.example/clients/client07/avans08.txt");
        }else if(punt.equalsIgnoreCase("mazarron")){
            bt.execute("http://www.forecast-provider.example/clients/client08/avans09.txt");
        }else if(punt.equalsIgnoreCase("tibidabo")){
            bt.execute("http://www.forecast-provider.example/clients/client09/avans10.txt");
        }else if(punt.equalsIgnoreCase("penedes")){
            bt.execute("http://www.forecast-provider.example/clients/client10/avans11.txt");
        }else if(punt.equalsIgnoreCase("canbas")){
            bt.execute("http://www.forecast-provider.example/clients/client11/avans12.txt");
        }else if(punt.equalsIgnoreCase("blanes")){
            bt.execute("http://www.forecast-provider.example/clients/client12/avans13.txt");
        }else if(punt.equalsIgnoreCase("meisenheim") || punt.equalsIgnoreCase("odernheim")){
            Log.w("FITXER", "meisenhein");
            bt.execute("http://www.forecast-provider.example/clients/client13/avans14.txt");
        }else if(punt.equalsIgnoreCase("mollerussa")){
            bt.execute("http://www.forecast-provider.example/clients/client14/avans15.txt");
        }else if(punt.equalsIgnoreCase("penalba")){
            bt.execute("http://www.forecast-provider.example/clients/client14/avans16.txt");
        }else if(punt.equalsIgnoreCase("naturlandia")) {
            bt.execute("http://www.forecast-provider.example/clients/client15/avans17.txt");
        }else if(punt.equalsIgnoreCase("grandvalira")) {
            bt.execute("http://www.forecast-provider.example/clients/client16/avans18.txt");
        }else if(punt.equalsIgnoreCase("santaniol")){
            bt.execute("http://www.forecast-provider.example/clients/client17/avans19.txt");
        }else if(punt.equalsIgnoreCase("penedesalt")){
            // equalsIgnoreCase makes penedesalt the same name as penedesAlt above, so this URL is
            // used only when the user is not vallformosa; the same holds for penedesbaix.
            bt.execute("http://www.forecast-provider.example/clients/client18/avans20.txt");
        }else if(punt.equalsIgnoreCase("penedesbaix")){
            bt.execute("http://www.forecast-provider.example/clients/client18/avans21.txt");
        }else if(punt.equalsIgnoreCase("verdu")){
            bt.execute("http://www.forecast-provider.example/clients/client18/avans22.txt");
        }else if(punt.equalsIgnoreCase("banyeres")){
            bt.execute("http://www.forecast-provider.example/clients/client18/avans23.txt");
        }else if(punt.equalsIgnoreCase("santboi")){
            bt.execute("http://www.forecast-provider.example/clients/client04/avans05.txt");
        }else if(punt.equalsIgnoreCase("molina")){
            bt.execute("http://www.forecast-provider.example/clients/client19/avans24.txt");
        }else if(punt.equalsIgnoreCase("vallter")){
            bt.execute("http://www.forecast-provider.example/clients/client20/avans25.txt");
        }else if(punt.equalsIgnoreCase("nuria")){
            bt.execute("http://www.forecast-provider.example/clients/client21/avans26.txt");
        }else if(punt.equalsIgnoreCase("portaine")){
            bt.execute("http://www.forecast-provider.example/clients/client22/avans27.txt");
        }else if(punt.equalsIgnoreCase("espot")){
            bt.execute("http://www.forecast-provider.example/clients/client23/avans28.txt");
        }else if(punt.equalsIgnoreCase("franjadeponent")){
            bt.execute("http://www.forecast-provider.example/clients/client24/avans29.txt");
        }else if(punt.equalsIgnoreCase("planadelleida")){
            bt.execute("http://www.forecast-provider.example/clients/client24/avans30.txt");
        }else if(punt.equalsIgnoreCase("badajoz")){
            bt.execute("http://www.forecast-provider.example/clients/client24/avans31.txt");
        }else if(punt.equalsIgnoreCase("viversa")){
            // A point not listed here starts no task. The table stays as laid out, and the buttons
            // for days 4 and 5 then do nothing.
            bt.execute("http://www.forecast-provider.example/clients/client25/avans32.txt");
        }
    }

    /**
     * Writes day-4 values into the morning, afternoon and night rows (views ending in mati, tarda
     * and nit), reading keys that end in _4d. Which keys go into which views, and how wind is
     * formatted, depends on the point. It needs getView() to be non-null, and it is called from
     * the day-4 button and from onPostExecute.
     */
    public void info4dia( Hashtable<String, String> info, ArrayList<String> alertas )
    {
        Log.w("DIA", "4 DIA");
        // The header shows the full day-4 string, while the day-4 button shows only its second
        // word (see onPostExecute).
        TextView tv = (TextView) getView().findViewById(R.id.hoy);
        tv.setText(globalVariable.getDia4());

        // mazarron shows radiation and humidity instead of wind: rad values go into the
        // wind-direction views and hum values into the wind-speed views. onPostExecute relabels
        // those rows and hides the rain rows, so no prec key is read here.
        if (punt.equalsIgnoreCase("mazarron")){
            TextView tx = (TextView) getView().findViewById(R.id.temp_min);
            tx.setText(info.get("temperatura_min_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_mati);
            tx.setText(info.get("rad_mati_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_mati);
            tx.setText(info.get("hum_mati_4d"));

            ImageView im = (ImageView) getView().findViewById(R.id.immati);
            im.setImageResource(img_simbol(info.get("simbol_mati_4d")));

            tx = (TextView) getView().findViewById(R.id.temp_max);
            tx.setText(info.get("temperatura_max_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_tarda);
            tx.setText(info.get("rad_tarda_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_tarda);
            tx.setText(info.get("hum_tarda_4d"));

            im = (ImageView) getView().findViewById(R.id.imtarda);
            im.setImageResource(img_simbol(info.get("simbol_tarda_4d")));

            tx = (TextView) getView().findViewById(R.id.temp_nit);
            tx.setText(info.get("temperatura_nit_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_nit);
            tx.setText(info.get("rad_nit_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_nit);
            tx.setText(info.get("hum_nit_4d"));

            im = (ImageView) getView().findViewById(R.id.imnit);
            im.setImageResource(img_simbol(info.get("simbol_nit_4d")));
        }else if (punt.equalsIgnoreCase("tibidabo")){
            TextView tx = (TextView) getView().findViewById(R.id.temp_min);
            tx.setText(info.get("temperatura_min_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_mati);
            tx.setText(info.get("dir_vent_mati_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_mati);
            // Wind and gusts are each parsed as integers, multiplied by 0.28 and rounded by df, so
            // vent 18 and cops 36 give "5 - 10". A key that is not present passes null to
            // Integer.parseInt, which throws NumberFormatException, and so does a decimal value
            // such as "12.5".
            tx.setText(String.valueOf(df.format(0.28*Integer.parseInt(info.get("vent_mati_4d"))))+" - "+String.valueOf(df.format(0.28*Integer.parseInt(info.get("cops_vent_mati_4d")))));

            tx = (TextView) getView().findViewById(R.id.pluja_mati);
            tx.setText(info.get("prec_mati_4d"));

            ImageView im = (ImageView) getView().findViewById(R.id.immati);
            im.setImageResource(img_simbol(info.get("simbol_mati_4d")));

            tx = (TextView) getView().findViewById(R.id.temp_max);
            tx.setText(info.get("temperatura_max_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_tarda);
            tx.setText(info.get("dir_vent_tarda_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_tarda);
            tx.setText(String.valueOf(df.format(0.28*Integer.parseInt(info.get("vent_tarda_4d"))))+" - "+String.valueOf(df.format(0.28*Integer.parseInt(info.get("cops_vent_tarda_4d")))));

            tx = (TextView) getView().findViewById(R.id.pluja_tarda);
            tx.setText(info.get("prec_tarda_4d"));

            im = (ImageView) getView().findViewById(R.id.imtarda);
            im.setImageResource(img_simbol(info.get("simbol_tarda_4d")));

            tx = (TextView) getView().findViewById(R.id.temp_nit);
            tx.setText(info.get("temperatura_nit_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_nit);
            tx.setText(info.get("dir_vent_nit_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_nit);
            tx.setText(String.valueOf(df.format(0.28*Integer.parseInt(info.get("vent_nit_4d"))))+" - "+String.valueOf(df.format(0.28*Integer.parseInt(info.get("cops_vent_nit_4d")))));

            tx = (TextView) getView().findViewById(R.id.pluja_nit);
            tx.setText(info.get("prec_nit_4d"));

            im = (ImageView) getView().findViewById(R.id.imnit);
            im.setImageResource(img_simbol(info.get("simbol_nit_4d")));
        }else if (punt.equalsIgnoreCase("blanes")){
            TextView tx = (TextView) getView().findViewById(R.id.temp_min);
            tx.setText(info.get("temperatura_min_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_mati);
            tx.setText(info.get("dir_vent_mati_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_mati);
            // blanes parses wind and gusts as integers and prints them back through df with no
            // scaling, which normalises the text: "07" and "+12" become "7" and "12". A value that
            // is not present or not whole throws NumberFormatException here too.
            tx.setText(df.format(Integer.parseInt(info.get("vent_mati_4d"))) + " - " + df.format(Integer.parseInt(info.get("cops_vent_mati_4d"))));

            tx = (TextView) getView().findViewById(R.id.pluja_mati);
            // For blanes the rain views show the altonada values, and onPostExecute relabels the
            // rain headings to match.
            tx.setText(info.get("altonada_mati_4d"));

            ImageView im = (ImageView) getView().findViewById(R.id.immati);
            im.setImageResource(img_simbol(info.get("simbol_mati_4d")));

            tx = (TextView) getView().findViewById(R.id.temp_max);
            tx.setText(info.get("temperatura_max_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_tarda);
            tx.setText(info.get("dir_vent_tarda_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_tarda);
            tx.setText(df.format(Integer.parseInt(info.get("vent_tarda_4d"))) + " - " + df.format(Integer.parseInt(info.get("cops_vent_tarda_4d"))));

            tx = (TextView) getView().findViewById(R.id.pluja_tarda);
            tx.setText(info.get("altonada_tarda_4d"));

            im = (ImageView) getView().findViewById(R.id.imtarda);
            im.setImageResource(img_simbol(info.get("simbol_tarda_4d")));

            tx = (TextView) getView().findViewById(R.id.temp_nit);
            tx.setText(info.get("temperatura_nit_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_nit);
            tx.setText(info.get("dir_vent_nit_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_nit);
            tx.setText(df.format(Integer.parseInt(info.get("vent_nit_4d"))) + " - " + df.format(Integer.parseInt(info.get("cops_vent_nit_4d"))));

            tx = (TextView) getView().findViewById(R.id.pluja_nit);
            tx.setText(info.get("altonada_nit_4d"));

            im = (ImageView) getView().findViewById(R.id.imnit);
            im.setImageResource(img_simbol(info.get("simbol_nit_4d")));

        }else {
            // On the default path, values appear exactly as written in the file. Wind and gusts
            // are joined as plain strings, so a key that is not present shows as the text "null",
            // for example "12 - null".
            TextView tx = (TextView) getView().findViewById(R.id.temp_min);
            tx.setText(info.get("temperatura_min_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_mati);
            tx.setText(info.get("dir_vent_mati_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_mati);
            tx.setText(info.get("vent_mati_4d") + " - " + info.get("cops_vent_mati_4d"));

            tx = (TextView) getView().findViewById(R.id.pluja_mati);
            tx.setText(info.get("prec_mati_4d"));

            ImageView im;

            // For santaniol the three symbol images are never set, so they keep whatever the
            // layout or an earlier draw put there; all other points on this path show them.
            if (!punt.equalsIgnoreCase("santaniol")) {
                im = (ImageView) getView().findViewById(R.id.immati);
                im.setImageResource(img_simbol(info.get("simbol_mati_4d")));
            }

            tx = (TextView) getView().findViewById(R.id.temp_max);
            tx.setText(info.get("temperatura_max_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_tarda);
            tx.setText(info.get("dir_vent_tarda_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_tarda);
            tx.setText(info.get("vent_tarda_4d") + " - " + info.get("cops_vent_tarda_4d"));

            tx = (TextView) getView().findViewById(R.id.pluja_tarda);
            tx.setText(info.get("prec_tarda_4d"));

            if (!punt.equalsIgnoreCase("santaniol")) {
                im = (ImageView) getView().findViewById(R.id.imtarda);
                im.setImageResource(img_simbol(info.get("simbol_tarda_4d")));
            }

            tx = (TextView) getView().findViewById(R.id.temp_nit);
            tx.setText(info.get("temperatura_nit_4d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_nit);
            tx.setText(info.get("dir_vent_nit_4d"));
            tx = (TextView) getView().findViewById(R.id.vent_nit);
            tx.setText(info.get("vent_nit_4d") + " - " + info.get("cops_vent_nit_4d"));

            tx = (TextView) getView().findViewById(R.id.pluja_nit);
            tx.setText(info.get("prec_nit_4d"));

            if (!punt.equalsIgnoreCase("santaniol")) {
                im = (ImageView) getView().findViewById(R.id.imnit);
                im.setImageResource(img_simbol(info.get("simbol_nit_4d")));
            }
        }
        // This runs after every branch, so all points show the day-4 comments from the shared
        // holder.
        TextView tx = (TextView) getView().findViewById(R.id.comentaris);
        tx.setText(globalVariable.getComentaris4());

    }

    /**
     * Day-5 counterpart of info4dia, using keys ending in _5d and the day-5 header and comments.
     * Here the comments text is set inside the branches rather than after them, so a new branch
     * has to set it itself.
     */
    public void info5dia( Hashtable<String, String> info, ArrayList<String> alertas )
    {
        Log.w("DIA", "5 DIA");
        TextView tv = (TextView) getView().findViewById(R.id.hoy);
        tv.setText(globalVariable.getDia5());

        if (punt.equalsIgnoreCase("mazarron")){
            TextView tx = (TextView) getView().findViewById(R.id.temp_min);
            tx.setText(info.get("temperatura_min_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_mati);
            tx.setText(info.get("rad_mati_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_mati);
            tx.setText(info.get("hum_mati_5d"));

            ImageView im = (ImageView) getView().findViewById(R.id.immati);
            im.setImageResource(img_simbol(info.get("simbol_mati_5d")));

            tx = (TextView) getView().findViewById(R.id.temp_max);
            tx.setText(info.get("temperatura_max_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_tarda);
            tx.setText(info.get("rad_tarda_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_tarda);
            tx.setText(info.get("hum_tarda_5d"));

            im = (ImageView) getView().findViewById(R.id.imtarda);
            im.setImageResource(img_simbol(info.get("simbol_tarda_5d")));

            tx = (TextView) getView().findViewById(R.id.temp_nit);
            tx.setText(info.get("temperatura_nit_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_nit);
            tx.setText(info.get("rad_nit_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_nit);
            tx.setText(info.get("hum_nit_5d"));

            im = (ImageView) getView().findViewById(R.id.imnit);
            im.setImageResource(img_simbol(info.get("simbol_nit_5d")));
        }else if (punt.equalsIgnoreCase("tibidabo")){
            TextView tx = (TextView) getView().findViewById(R.id.temp_min);
            tx.setText(info.get("temperatura_min_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_mati);
            tx.setText(info.get("dir_vent_mati_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_mati);
            // Applies the same 0.28 scaling and df rounding as info4dia, now to the _5d wind and
            // gust values.
            tx.setText(String.valueOf(df.format(0.28*Integer.parseInt(info.get("vent_mati_5d"))))+" - "+String.valueOf(df.format(0.28*Integer.parseInt(info.get("cops_vent_mati_5d")))));

            tx = (TextView) getView().findViewById(R.id.pluja_mati);
            tx.setText(info.get("prec_mati_5d"));

            ImageView im = (ImageView) getView().findViewById(R.id.immati);
            im.setImageResource(img_simbol(info.get("simbol_mati_5d")));

            tx = (TextView) getView().findViewById(R.id.temp_max);
            tx.setText(info.get("temperatura_max_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_tarda);
            tx.setText(info.get("dir_vent_tarda_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_tarda);
            tx.setText(String.valueOf(df.format(0.28*Integer.parseInt(info.get("vent_tarda_5d"))))+" - "+String.valueOf(df.format(0.28*Integer.parseInt(info.get("cops_vent_tarda_5d")))));

            tx = (TextView) getView().findViewById(R.id.pluja_tarda);
            tx.setText(info.get("prec_tarda_5d"));

            im = (ImageView) getView().findViewById(R.id.imtarda);
            im.setImageResource(img_simbol(info.get("simbol_tarda_5d")));

            tx = (TextView) getView().findViewById(R.id.temp_nit);
            tx.setText(info.get("temperatura_nit_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_nit);
            tx.setText(info.get("dir_vent_nit_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_nit);
            tx.setText(String.valueOf(df.format(0.28*Integer.parseInt(info.get("vent_nit_5d"))))+" - "+String.valueOf(df.format(0.28*Integer.parseInt(info.get("cops_vent_nit_5d")))));

            tx = (TextView) getView().findViewById(R.id.pluja_nit);
            tx.setText(info.get("prec_nit_5d"));

            im = (ImageView) getView().findViewById(R.id.imnit);
            im.setImageResource(img_simbol(info.get("simbol_nit_5d")));

            tx = (TextView) getView().findViewById(R.id.comentaris);
            tx.setText(globalVariable.getComentaris5());

        }else if(punt.equalsIgnoreCase("blanes")){

            TextView tx = (TextView) getView().findViewById(R.id.temp_min);
            tx.setText(info.get("temperatura_min_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_mati);
            tx.setText(info.get("dir_vent_mati_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_mati);
            tx.setText(df.format(Integer.parseInt(info.get("vent_mati_5d"))) + " - " + df.format(Integer.parseInt(info.get("cops_vent_mati_5d"))));

            tx = (TextView) getView().findViewById(R.id.pluja_mati);
            tx.setText(info.get("altonada_mati_5d"));

            ImageView im = (ImageView) getView().findViewById(R.id.immati);
            im.setImageResource(img_simbol(info.get("simbol_mati_5d")));

            tx = (TextView) getView().findViewById(R.id.temp_max);
            tx.setText(info.get("temperatura_max_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_tarda);
            tx.setText(info.get("dir_vent_tarda_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_tarda);
            tx.setText(df.format(Integer.parseInt(info.get("vent_tarda_5d"))) + " - " + df.format(Integer.parseInt(info.get("cops_vent_tarda_5d"))));

            tx = (TextView) getView().findViewById(R.id.pluja_tarda);
            tx.setText(info.get("altonada_tarda_5d"));

            im = (ImageView) getView().findViewById(R.id.imtarda);
            im.setImageResource(img_simbol(info.get("simbol_tarda_5d")));

            tx = (TextView) getView().findViewById(R.id.temp_nit);
            tx.setText(info.get("temperatura_nit_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_nit);
            tx.setText(info.get("dir_vent_nit_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_nit);
            tx.setText(df.format(Integer.parseInt(info.get("vent_nit_5d"))) + " - " + df.format(Integer.parseInt(info.get("cops_vent_nit_5d"))));

            tx = (TextView) getView().findViewById(R.id.pluja_nit);
            tx.setText(info.get("altonada_nit_5d"));

            im = (ImageView) getView().findViewById(R.id.imnit);
            im.setImageResource(img_simbol(info.get("simbol_nit_5d")));

            tx = (TextView) getView().findViewById(R.id.comentaris);
            tx.setText(globalVariable.getComentaris5());


        }else {
            TextView tx = (TextView) getView().findViewById(R.id.temp_min);
            tx.setText(info.get("temperatura_min_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_mati);
            tx.setText(info.get("dir_vent_mati_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_mati);
            // As in info4dia, unscaled strings are joined with " - ", and a key that is not
            // present prints as "null".
            tx.setText(info.get("vent_mati_5d") + " - " + info.get("cops_vent_mati_5d"));

            tx = (TextView) getView().findViewById(R.id.pluja_mati);
            tx.setText(info.get("prec_mati_5d"));

            ImageView im;

            if (!punt.equalsIgnoreCase("santaniol")) {
                im = (ImageView) getView().findViewById(R.id.immati);
                im.setImageResource(img_simbol(info.get("simbol_mati_5d")));
            }

            tx = (TextView) getView().findViewById(R.id.temp_max);
            tx.setText(info.get("temperatura_max_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_tarda);
            tx.setText(info.get("dir_vent_tarda_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_tarda);
            tx.setText(info.get("vent_tarda_5d") + " - " + info.get("cops_vent_tarda_5d"));

            tx = (TextView) getView().findViewById(R.id.pluja_tarda);
            tx.setText(info.get("prec_tarda_5d"));

            if (!punt.equalsIgnoreCase("santaniol")) {
                im = (ImageView) getView().findViewById(R.id.imtarda);
                im.setImageResource(img_simbol(info.get("simbol_tarda_5d")));
            }

            tx = (TextView) getView().findViewById(R.id.temp_nit);
            tx.setText(info.get("temperatura_nit_5d"));
            tx = (TextView) getView().findViewById(R.id.dirvent_nit);
            tx.setText(info.get("dir_vent_nit_5d"));
            tx = (TextView) getView().findViewById(R.id.vent_nit);
            tx.setText(info.get("vent_nit_5d") + " - " + info.get("cops_vent_nit_5d"));

            tx = (TextView) getView().findViewById(R.id.pluja_nit);
            tx.setText(info.get("prec_nit_5d"));

            if (!punt.equalsIgnoreCase("santaniol")) {
                im = (ImageView) getView().findViewById(R.id.imnit);
                im.setImageResource(img_simbol(info.get("simbol_nit_5d")));
            }

            tx = (TextView) getView().findViewById(R.id.comentaris);
            tx.setText(globalVariable.getComentaris5());
        }

    }

    /**
     * Maps a symbol file name from the forecast to a drawable resource id. Any name not listed
     * gives R.drawable.transparent rather than throwing. A null name, which info.get returns for a
     * key that is not present, makes name.replace throw NullPointerException.
     */
    public int img_simbol( String name )
    {
        int resId;
        // All dashes are removed before comparing, so "tapat-pluja.png" becomes "tapatpluja.png"
        // and maps to R.drawable.tapatpluja.
        String name1 = name.replace("-","");
        Log.w("SIMBOL", name1);
        // Matching ignores case, so "Sol.PNG" also matches. Every listed name is distinct, so the
        // order of the tests does not change the result; a new symbol needs its own branch
        // pointing at an existing drawable.
        if( name1.equalsIgnoreCase("sol.png") )
        {
            resId = R.drawable.sol;
        }
        else if( name1.equalsIgnoreCase("aiguaneu1.png") )
        {
            resId = R.drawable.aiguaneu1;
        }
        else if( name1.equalsIgnoreCase("nit.png") )
        {
            resId = R.drawable.nit;
        }
        else if( name1.equalsIgnoreCase("nitnuvolet.png") )
        {
            resId = R.drawable.nitnuvolet;
        }
        else if( name1.equalsIgnoreCase("nitvariable.png") )
        {
            resId = R.drawable.nitvariable;
        }
        else if( name1.equalsIgnoreCase("nitvariable2.png") )
        {
            resId = R.drawable.nitvariable2;
        }
        else if( name1.equalsIgnoreCase("nitvariablefloc.png") )
        {
            resId = R.drawable.nitvariablefloc;
        }
        else if( name1.equalsIgnoreCase("nitpluja.png") )
        {
            resId = R.drawable.nitpluja;
        }
        else if( name1.equalsIgnoreCase("nitplugim.png") )
        {
            resId = R.drawable.nitplugim;
        }
        else if( name1.equalsIgnoreCase("nitneu.png") )
        {
            resId = R.drawable.nitneu;
        }
        else if( name1.equalsIgnoreCase("nitcalamarsa.png") )
        {
            resId = R.drawable.nitcalamarsa;
        }
        else if( name1.equalsIgnoreCase("nou1.png") )
        {
            resId = R.drawable.nou1;
        }
        else if( name1.equalsIgnoreCase("nou1b.png") )
        {
            resId = R.drawable.nou1b;
        }
        else if( name1.equalsIgnoreCase("nou2b.png") )
        {
            resId = R.drawable.nou2b;
        }
        else if( name1.equalsIgnoreCase("nou2.png") )
        {
            resId = R.drawable.nou2;
        }
        else if( name1.equalsIgnoreCase("nou3.png") )
        {
            resId = R.drawable.nou3;
        }
        else if( name1.equalsIgnoreCase("nou4.png") )
        {
            resId = R.drawable.nou4;
        }
        else if( name1.equalsIgnoreCase("nou5.png") )
        {
            resId = R.drawable.nou5;
        }
        else if( name1.equalsIgnoreCase("nou6.png") )
        {
            resId = R.drawable.nou6;
        }
        else if( name1.equalsIgnoreCase("nou7.png") )
        {
            resId = R.drawable.nou7;
        }
        else if( name1.equalsIgnoreCase("nou8.png") )
        {
            resId = R.drawable.nou8;
        }
        else if( name1.equalsIgnoreCase("nou9.png") )
        {
            resId = R.drawable.nou9;
        }
        else if( name1.equalsIgnoreCase("nou10.png") )
        {
            resId = R.drawable.nou10;
        }
        else if( name1.equalsIgnoreCase("nou11.png") )
        {
            resId = R.drawable.nou11;
        }
        else if( name1.equalsIgnoreCase("nou12.png") )
        {
            resId = R.drawable.nou12;
        }
        else if( name1.equalsIgnoreCase("nou13.png") )
        {
            resId = R.drawable.nou13;
        }
        else if( name1.equalsIgnoreCase("nou14.png") )
        {
            resId = R.drawable.nou14;
        }
        else if( name1.equalsIgnoreCase("nou15.png") )
        {
            resId = R.drawable.nou15;
        }
        else if( name1.equalsIgnoreCase("nou16.png") )
        {
            resId = R.drawable.nou16;
        }
        else if( name1.equalsIgnoreCase("solnuvolet.png") )
        {
            resId = R.drawable.solnuvolet;
        }
        else if( name1.equalsIgnoreCase("tapat.png") )
        {
            resId = R.drawable.tapat;
        }
        else if( name1.equalsIgnoreCase("tapat2.png") )
        {
            resId = R.drawable.tapat2;
        }
        else if( name1.equalsIgnoreCase("tapatplugim.png") )
        {Log.w("TAPAT-PLUGIM", "Tapat-plugim");
            resId = R.drawable.tapatplugim;
        }
        else if( name1.equalsIgnoreCase("tapatpluja.png") )
        {Log.w("TAPAT-PLUJA", "Tapat-pluJA");
            resId = R.drawable.tapatpluja;
        }
        else if( name1.equalsIgnoreCase("variable.png") )
        {
            resId = R.drawable.variable;
        }
        else if( name1.equalsIgnoreCase("variable2.png") )
        {
            resId = R.drawable.variable2;
        }
        else if( name1.equalsIgnoreCase("variablepluja.png") )
        {
            resId = R.drawable.variablepluja;
        }
        else if( name1.equalsIgnoreCase("variableplugim.png") )
        {
            resId = R.drawable.variableplugim;
        }
        else if( name1.equalsIgnoreCase("variableneu.png") )
        {
            resId = R.drawable.variableneu;
        }
        else if( name1.equalsIgnoreCase("variablefloc.png") )
        {
            resId = R.drawable.variablefloc;
        }
        else if( name1.equalsIgnoreCase("variablecalamarsa.png") )
        {
            resId = R.drawable.variablecalamarsa;
        }
        else if( name1.equalsIgnoreCase("tapatcalamarsa.png") )
        {
            resId = R.drawable.tapatcalamarsa;
        }
        else if( name1.equalsIgnoreCase("tapatneu.png") )
        {
            resId = R.drawable.tapatneu;
        }
        else if( name1.equalsIgnoreCase("floquet.png") )
        {
            resId = R.drawable.floquet;
        }
        else if( name1.equalsIgnoreCase("xafecaiguaneu.png") )
        {
            resId = R.drawable.xafecaiguaneu;
        }
        else
        {
            resId = R.drawable.transparent;
        }
        return resId;
    }

    /**
     * Downloads one URL on a background thread, then parses and draws on the main thread. Its
     * results reach the fragment through the text, info and alertas fields rather than through its
     * Void result, and all table drawing happens in onPostExecute.
     */
    private class BackTask extends AsyncTask<String, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the main thread before the download starts; getContext() needs the fragment
            // to be attached, which is the case when onStart runs the task.
            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            // Cancelable lets the user dismiss the dialog with back. No cancel listener is set, so
            // the download and onPostExecute still run.
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {

            text = "";
            try {
                // Only the first argument is used, and each call in onStart passes exactly one
                // URL.
                URL url = new URL(arg0[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // getInputStream sends the request. An HTTP error status such as 404 makes it
                // throw, which the catch below handles, and text stays empty.
                InputStream is = connection.getInputStream();
                // No charset is given, so bytes are decoded with the platform default, which is
                // UTF-8 on Android.
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                // readLine strips line breaks, so lines are joined with nothing between them and
                // only ';' separates entries. If a line ends without ';', its last entry merges
                // with the next line's first: a="1" and b="2" become a="1"b="2", which parses as
                // key a with value 1, and b is dropped.
                while ((line = rd.readLine()) != null) {
                    // text is a field, cleared above, so each onStart on the same instance parses
                    // only its own download.
                    text += line;
                }
                rd.close();
            } catch (Exception e) {
                // Any failure, from a malformed URL to a dropped connection, is only logged.
                // onPostExecute still runs afterwards and works with whatever text holds.
                e.printStackTrace();
                if (pd != null)
                {
                    pd.dismiss();
                }
            }

            // The result is Void; onPostExecute reads the text field instead.
            return null;
        }

        /**
         * Runs on the main thread after the download. It fills info, draws day 4 or day 5 when
         * that is the stored day, adapts headings to the point and sets the five day captions. For
         * a stored day of 1 to 3 nothing is drawn into the table, but the headings and captions
         * still change.
         */
        @Override
        protected void onPostExecute(Void avoid) {

            if (pd != null)
            {
                pd.dismiss();
            }
            // The user may have moved to another day or screen before the download finished, and
            // a failed download leaves text empty; in both cases there is nothing to draw.
            if (getView() == null || text.isEmpty())
            {
                return;
            }

            // Recreated on each completed download, so it is non-null whenever info4dia and
            // info5dia are reached from here or from the day buttons.
            alertas = new ArrayList<String>();

            // entries are separated by ';' and have the form key="value"
            String[] lines = text.split(";");

            // Example: the entry temperatura_min_4d="12" splits on '=' into temperatura_min_4d and
            // "12" with its quotes, then on '"' into an empty string and 12, so the key maps to
            // 12. A later entry with the same key overwrites the earlier one.
            for (int i=0; i<lines.length; i++)
            {
                // split("=") cuts at every '=', so a value that itself contains '=' keeps only the
                // part before it: x="a=b" stores a.
                String[] line_split = lines[i].split("=");
                // Pieces with no '=' are skipped, such as the empty piece between two consecutive
                // ';'.
                if (line_split.length < 2) {
                    continue;
                }
                String[] value_split = line_split[1].split("\"");
                // An unquoted value such as x=12 splits into one piece, and an empty value x=""
                // into none, because split drops trailing empty strings. Both are skipped, and any
                // earlier value for that key stays.
                if (value_split.length < 2) {
                    continue;
                }
                // The key is taken verbatim, so spaces before it, for instance indentation at the
                // start of a line, become part of the key and lookups by the plain name will miss
                // it.
                String key = line_split[0];
                String value = value_split[1];
                info.put(key,value);
            }

            // These are the same two buttons the day-4 and day-5 click handlers highlight.
            final Button button4DIA = (Button) view.findViewById(R.id.push_button4);
            final Button button5DIA = (Button) view.findViewById(R.id.push_button5);

            // The stored day decides what is drawn. When the user picked day 4 or 5 and the
            // fragment restarts, that day is redrawn and its button highlighted. Any other stored
            // value leaves the table and these two highlights as they are.
            if(globalVariable.getDia().equalsIgnoreCase("4")){
                Log.w("GLOBAL Class DAY", globalVariable.getDia4());
                info4dia(info,alertas);
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
            }else if(globalVariable.getDia().equalsIgnoreCase("5")){
                Log.w("GLOBAL Class DAY",globalVariable.getDia5());
                info5dia(info,alertas);
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));
            }
            // The branches below are exclusive, so each point gets at most one set of heading
            // changes, and points not listed keep the layout's text.
            if(punt.equalsIgnoreCase("mazarron")){

                TextView tv = (TextView) getView().findViewById( R.id.mati);
                tv.setText("MAÑANA");
                tv = (TextView) getView().findViewById( R.id.tarda);
                tv.setText("TARDE");
                tv = (TextView) getView().findViewById( R.id.nit);
                tv.setText("NOCHE");

                tv = (TextView) getView().findViewById(R.id.dirventMatiTableText);
                tv.setText(R.string.rad_max);
                tv = (TextView) getView().findViewById(R.id.dirventTardaTableText);
                tv.setText(R.string.rad_max);
                tv = (TextView) getView().findViewById(R.id.dirventNitTableText);
                tv.setText(R.string.rad_max);

                tv = (TextView) getView().findViewById(R.id.ventMatiTableText);
                tv.setText(R.string.humedad);
                tv = (TextView) getView().findViewById(R.id.ventTardaTableText);
                tv.setText(R.string.humedad);
                tv = (TextView) getView().findViewById(R.id.ventNitTableText);
                tv.setText(R.string.humedad);

                tv = (TextView) getView().findViewById(R.id.comentTableText);
                tv.setText(R.string.comentarios);

                // GONE removes the three rain rows from the layout rather than just hiding them,
                // so the rows below move up.
                TableRow tr = (TableRow) getView().findViewById(R.id.plujaRowMati);
                tr.setVisibility(View.GONE);
                tr = (TableRow) getView().findViewById(R.id.plujaRowTarda);
                tr.setVisibility(View.GONE);
                tr = (TableRow) getView().findViewById(R.id.plujaRowNit);
                tr.setVisibility(View.GONE);

            }

            else if(punt.equalsIgnoreCase("mollerussa") || punt.equalsIgnoreCase("penalba") || punt.equalsIgnoreCase("badajoz")){

                TextView tv = (TextView) getView().findViewById( R.id.mati);
                tv.setText("MAÑANA");
                tv = (TextView) getView().findViewById( R.id.tarda);
                tv.setText("TARDE");
                tv = (TextView) getView().findViewById( R.id.nit);
                tv.setText("NOCHE");

                tv = (TextView) getView().findViewById(R.id.dirventMatiTableText);
                tv.setText("Dirección Viento:");
                tv = (TextView) getView().findViewById(R.id.dirventTardaTableText);
                tv.setText("Dirección Viento:");
                tv = (TextView) getView().findViewById(R.id.dirventNitTableText);
                tv.setText("Dirección Viento");

                tv = (TextView) getView().findViewById(R.id.ventMatiTableText);
                tv.setText("Vel. Viento(Km/h):");
                tv = (TextView) getView().findViewById(R.id.ventTardaTableText);
                tv.setText("Vel. Viento(Km/h):");
                tv = (TextView) getView().findViewById(R.id.ventNitTableText);
                tv.setText("Vel. Viento(Km/h):");

                tv = (TextView) getView().findViewById(R.id.comentTableText);
                tv.setText(R.string.comentarios);

                tv = (TextView) getView().findViewById(R.id.plujaMatiTableText);
                tv.setText("Lluvia (mm):");
                tv = (TextView) getView().findViewById(R.id.plujaTardaTableText);
                tv.setText("Lluvia (mm):");
                tv = (TextView) getView().findViewById(R.id.plujaNitTableText);
                tv.setText("Lluvia (mm):");

            }
            else if(punt.equalsIgnoreCase("tibidabo")){

                // tibidabo only relabels the wind-speed headings, matching the scaled wind values
                // that info4dia and info5dia write for it.
                TextView tv = (TextView) getView().findViewById( R.id.ventMatiTableText);
                tv.setText(R.string.vent_ms);
                tv = (TextView) getView().findViewById( R.id.ventTardaTableText);
                tv.setText(R.string.vent_ms);
                tv = (TextView) getView().findViewById( R.id.ventNitTableText);
                tv.setText(R.string.vent_ms);

            }else if(punt.equalsIgnoreCase("blanes")){
                // blanes reuses the rain rows for the altonada values written by info4dia and
                // info5dia.
                TextView tv = (TextView) getView().findViewById(R.id.plujaMatiTableText);
                tv.setText(R.string.altuOnada);
                tv = (TextView) getView().findViewById(R.id.plujaTardaTableText);
                tv.setText(R.string.altuOnada);
                tv = (TextView) getView().findViewById(R.id.plujaNitTableText);
                tv.setText(R.string.altuOnada);
            }
            else if(punt.equalsIgnoreCase("meisenheim") || punt.equalsIgnoreCase("odernheim")){

                // meisenheim and odernheim get every heading from string resources, and all three
                // temperature headings get the same text.
                TextView tv = (TextView) getView().findViewById(R.id.tempMinTableText);
                tv.setText(R.string.temperature);
                tv = (TextView) getView().findViewById(R.id.tempMaxTableText);
                tv.setText(R.string.temperature);
                tv = (TextView) getView().findViewById(R.id.tempNitTableText);
                tv.setText(R.string.temperature);

                tv = (TextView) getView().findViewById(R.id.dirventMatiTableText);
                tv.setText(R.string.wind_dir);
                tv = (TextView) getView().findViewById(R.id.dirventTardaTableText);
                tv.setText(R.string.wind_dir);
                tv = (TextView) getView().findViewById(R.id.dirventNitTableText);
                tv.setText(R.string.wind_dir);

                tv = (TextView) getView().findViewById(R.id.ventMatiTableText);
                tv.setText(R.string.wind);
                tv = (TextView) getView().findViewById(R.id.ventTardaTableText);
                tv.setText(R.string.wind);
                tv = (TextView) getView().findViewById(R.id.ventNitTableText);
                tv.setText(R.string.wind);

                tv = (TextView) getView().findViewById(R.id.plujaMatiTableText);
                tv.setText(R.string.rain);
                tv = (TextView) getView().findViewById(R.id.plujaTardaTableText);
                tv.setText(R.string.rain);
                tv = (TextView) getView().findViewById(R.id.plujaNitTableText);
                tv.setText(R.string.rain);

                tv = (TextView) getView().findViewById(R.id.comentTableText);
                tv.setText(R.string.comments);

            }

            // Each caption is the second space-separated word of the matching day string, so "Mon
            // 14" gives "14". A day string with no space makes index 1 out of range and throws
            // ArrayIndexOutOfBoundsException here, after the table has already been drawn.
            String[] stringDia1 = globalVariable.getDia1().split(" ");
            Button button = (Button)getView().findViewById(R.id.push_button);
            button.setText(stringDia1[1]);

            String[] stringDia2 = globalVariable.getDia2().split(" ");
            button = (Button)getView().findViewById(R.id.push_button2);
            button.setText(stringDia2[1]);

            String[] stringDia3 = globalVariable.getDia3().split(" ");
            button = (Button)getView().findViewById(R.id.push_button3);
            button.setText(stringDia3[1]);

            String[] stringDia4 = globalVariable.getDia4().split(" ");
            button = (Button)getView().findViewById(R.id.push_button4);
            button.setText(stringDia4[1]);

            String[] stringDia5 = globalVariable.getDia5().split(" ");
            button = (Button)getView().findViewById(R.id.push_button5);
            button.setText(stringDia5[1]);

        }

    }

    /**
     * Takes over the back key for this fragment's view each time it resumes.
     */
    @Override
    public void onResume()
    {
        super.onResume();


        // The view must be focusable in touch mode and hold focus, because an OnKeyListener only
        // receives key events for the focused view.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                // Back is consumed for every point, and only its key-down acts. A point with no
                // menu listed gets the activity's own back handling, which returns to the day
                // screen this one was opened from.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // The key-up event is consumed too, so it does not reach other handlers after
                    // the down event has acted. A held key sends repeated ACTION_DOWN events, and
                    // each one passes this test.
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                    {
                        return true;
                    }
                    // Each listed point starts its own menu activity. The application context only
                    // supplies the package for the Intent, and the fragment's startActivity
                    // launches it through the host activity.
                    if (punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("kennedy")) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBcasa.class));
                    } else if(punt.equalsIgnoreCase("barcelonasud") || punt.equalsIgnoreCase("barcelonanord")) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuDemo.class));
                    }else if(punt.equalsIgnoreCase("seu") || punt.equalsIgnoreCase("pascasa") ) {
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuPeusa.class));
                    }else if(punt.equalsIgnoreCase("soller") ){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuSoller.class));
                    }else if(punt.equalsIgnoreCase("santandreu") ){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuUrbaser.class));
                    }else if(punt.equalsIgnoreCase("mazarron") ){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuEnercoop.class));
                    }else if(punt.equalsIgnoreCase("tibidabo") ){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuTibidabo.class));
                    }else if(punt.equalsIgnoreCase("meisenheim") || punt.equalsIgnoreCase("odernheim")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuBBH.class));
                    }else if(punt.equalsIgnoreCase("penedes")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuTorres.class));
                    }else if(punt.equalsIgnoreCase("naturlandia")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuNaturlandia.class));
                    }else if(punt.equalsIgnoreCase("grandvalira")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuGrandvalira.class));
                    }else if(punt.equalsIgnoreCase("molina")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuMolina.class));
                    }else if(punt.equalsIgnoreCase("vallter")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuVallter.class));
                    }else if(punt.equalsIgnoreCase("nuria")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuNuria.class));
                    }else if(punt.equalsIgnoreCase("portaine")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuPortaine.class));
                    }else if(punt.equalsIgnoreCase("espot")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuEspot.class));
                    }else if(punt.equalsIgnoreCase("viversa")){
                        startActivity(new Intent(getActivity().getApplicationContext(), MenuViversa.class));
                    }else{
                        getActivity().onBackPressed();
                    }
                    // Returning true marks back as handled for every point; any other key returns
                    // false and keeps its normal behaviour.
                    return true;
                } else
                {return false;
                }
            }
        } );
    }
}
