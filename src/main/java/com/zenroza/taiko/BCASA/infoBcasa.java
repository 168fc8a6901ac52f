/*
 * Downloads a forecast text file chosen for the point stored in the shared GlobalClass object and
 * shows one day of it in a table inside an Android activity. onStart picks the URL from the point
 * (in one branch from the user) and runs a BackTask. Its onPostExecute splits the text into map
 * and alertas, sets captions and row visibility for the point, and fills the table for the day
 * kept in the shared dia value. The five day buttons refill the table from map and store the
 * chosen day; the fourth and fifth then swap this screen for infoAvans. infoHoy, infoManana and
 * infoPasado choose a key suffix by point, img_simbol and img_star turn symbol names into
 * drawables, and the back key, hooked in onResume, opens a menu activity.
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
import com.zenroza.taiko.MenuBaqueira;
import com.zenroza.taiko.MenuBlanes;
import com.zenroza.taiko.MenuCanBas;
import com.zenroza.taiko.MenuDemo;
import com.zenroza.taiko.MenuEnercoop;
import com.zenroza.taiko.MenuEspot;
import com.zenroza.taiko.MenuFreixenet;
import com.zenroza.taiko.MenuFreixenet2;
import com.zenroza.taiko.MenuGrandvalira;
import com.zenroza.taiko.MenuMasella;
import com.zenroza.taiko.MenuMolina;
import com.zenroza.taiko.MenuNaturlandia;
import com.zenroza.taiko.MenuNuria;
import com.zenroza.taiko.MenuPeusa;
import com.zenroza.taiko.MenuPortaine;
import com.zenroza.taiko.MenuSantBoi;
import com.zenroza.taiko.MenuSoller;
import com.zenroza.taiko.MenuTibidabo;
import com.zenroza.taiko.MenuTorres;
import com.zenroza.taiko.MenuUrbaser;
import com.zenroza.taiko.MenuVallformosa;
import com.zenroza.taiko.MenuVallter;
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

/**
 * A support-library Fragment whose fields tie together the lifecycle callbacks, the download task
 * and the click listeners. BackTask fills text on a background thread and then builds map and
 * alertas on the main thread, and the day buttons and the three table methods read those two.
 * Until the first parse succeeds map is null. The branches throughout the class compare punt with
 * equalsIgnoreCase, so Blanes and blanes select the same cases.
 */
public class infoBcasa extends Fragment {

    /**
     * Every accepted value from the last parse, in the order the entries appear in the downloaded
     * file, including values whose key repeats. infoManana and infoPasado take their heading from
     * it by position (indexes 2 and 3), so those headings depend on the order of entries in the
     * file rather than on a key, and the list must hold at least four values when either runs.
     */
    ArrayList<String> alertas;
    /**
     * Progress dialog for the running BackTask. It is created in onPreExecute and dismissed either
     * in the catch block of doInBackground or at the start of onPostExecute; each new task
     * overwrites the reference.
     */
    ProgressDialog pd;
    /**
     * The downloaded file. It is cleared when a new download begins, so each onStart on the same
     * fragment instance parses only the latest file.
     */
    String text = "";
    infoBcasa context;
    /**
     * Parsed key to value pairs from the last successful download. A key that appears twice in the
     * file keeps its last value here, while alertas keeps both.
     */
    Map<String, String> map;
    /**
     * Root view inflated in onCreateView. onPostExecute looks up the first three day buttons on
     * this field rather than through getView().
     */
    View view;
    /**
     * Shared object returned by GlobalClass.getInstance(). This screen reads the point, the user
     * and the selected day from it, and writes the selected day, the five day labels and the day 4
     * and 5 comments into it.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Evaluated once, when the fragment object is constructed, so every method of one instance
     * works with the same point; a point stored later in globalVariable reaches this screen only
     * through a new instance.
     */
    final String punt = globalVariable.getPunt();
    /**
     * Pattern 0.0 always prints one decimal: an integer 12 becomes 12.0, and 36 multiplied by
     * 0.28, which is 10.08, becomes 10.1. It rounds half-even and uses the default locale's
     * decimal separator, so a locale with a decimal comma prints 10,1.
     */
    final DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Pattern 0 prints no decimals. The xafogor values go through it after parsing as doubles, so
     * 27.6 prints as 28 and, by half-even rounding, 26.5 prints as 26.
     */
    final DecimalFormat df2 = new DecimalFormat("0");




    /**
     * Inflates the layout, sets a background for four points and wires the five day buttons.
     * Nothing is shown from the forecast yet: the table is filled when the BackTask started in
     * onStart finishes, and until then each button returns early.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = this;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here as well would give the view a second parent and make that
        // later add throw.
        view = inflater.inflate(R.layout.infobcasa, container, false);

        // The five buttons are final locals so each listener below can restyle all of them. A
        // click gives the pressed button round_button2 and the other four round_button, which
        // marks the chosen day.
        final Button buttonHOY = (Button) view.findViewById(R.id.push_button);
        final Button buttonMANANA = (Button) view.findViewById(R.id.push_button2);
        final Button buttonPASADO = (Button) view.findViewById(R.id.push_button3);
        final Button button4DIA = (Button) view.findViewById(R.id.push_button4);
        final Button button5DIA = (Button) view.findViewById(R.id.push_button5);



        // Only these four points get the backgroundactel drawable; any other point keeps the
        // background that the layout defines.
        if(punt.equalsIgnoreCase("actel") || punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("planadelleida") || punt.equalsIgnoreCase("badajoz")){
            final LinearLayout backgroundTaiko = (LinearLayout) view.findViewById(R.id.backgroundTaiko);
            backgroundTaiko.setBackgroundResource(R.drawable.backgroundactel);
        }

        /**presion botones HOY, MANANA Y PASADO**/

        buttonHOY.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // map and alertas are only created in onPostExecute, so a click before the
                // download has been parsed does nothing.
                if (map == null) {
                    return;
                }
                // Day 1 takes its heading from the dia1menu key of map, unlike days 2 and 3, which
                // take theirs from alertas by position.
                infoHoy(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                // The day is stored in the shared object so that onPostExecute reopens the same
                // day after the next download, for example when this fragment starts again.
                globalVariable.setDia("1");

            }
        });

        buttonMANANA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                // Fills the table with day 2 values; the heading comes from alertas index 2.
                infoManana(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                // Stored day 2 makes the next onPostExecute call infoManana again.
                globalVariable.setDia("2");

            }
        });

        buttonPASADO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                // Fills the table with day 3 values; the heading comes from alertas index 3.
                infoPasado(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                // Stored day 3 makes the next onPostExecute call infoPasado again.
                globalVariable.setDia("3");
            }
        });



        button4DIA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                // Day 4 has no table method of its own here: this fills the table with day 2
                // values and marks the fourth button just before the whole screen is replaced by
                // infoAvans below.
                infoManana(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                // Day 4 is stored before the replacement, so the shared object already holds it
                // while infoAvans is shown.
                globalVariable.setDia("4");

                // replace takes this fragment's view out of content_frame, and
                // addToBackStack(null) records the transaction so that popping the back stack
                // restores this fragment. Restoring it inflates its view again and runs onStart,
                // which starts a new download.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new infoAvans());
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });






        button5DIA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (map == null) {
                    return;
                }
                // As with the day 4 button, the table is filled with day 3 values before infoAvans
                // replaces the screen.
                infoPasado(map);
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));
                button4DIA.setBackground(getResources().getDrawable(R.drawable.round_button));
                button5DIA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                // Day 5 is stored before the replacement, in the same way as day 4.
                globalVariable.setDia("5");


                // Same transaction as the day 4 button: replace in content_frame and record it on
                // the back stack.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new infoAvans());
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });







        return view;
    }

    /**
     * Starts one download for the point each time the fragment starts, so returning to this screen
     * fetches the file again. A new BackTask is built on every call because an AsyncTask instance
     * can be executed only once; executing the same instance twice throws IllegalStateException.
     */
    @Override
    public void onStart() {
        // Fragment requires this super call; leaving it out makes the framework throw when the
        // fragment starts.
        super.onStart();

        Log.w("punto", punt);
        Log.w("UUSSEERR", globalVariable.getUser_2());
        /** generando HashMap **/
        BackTask bt = new BackTask();
        // The branches are tested in order and only the first match starts a download. Several
        // points share a URL and then read different key suffixes from it: raval and barcelonasud
        // read the _1 keys and kennedy and barcelonanord the _2 keys of the same file. A point
        // that matches no branch starts no task, so no dialog appears, map stays null and the day
        // buttons do nothing.
        if (punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("kennedy")) {
            bt.execute("http://www.weather-host.example/clients/c01/forecast_c01.txt");
        } else if (punt.equalsIgnoreCase("mollerussa")|| punt.equalsIgnoreCase("penalba")) {
            // In this shared file mollerussa reads the _1 keys and penalba the _2 keys, by the
            // groups of the table methods.
            bt.execute("http://www.weather-host.example/clients/c02/forecast_c02.txt");
        } else if (punt.equalsIgnoreCase("barcelonasud")|| punt.equalsIgnoreCase("barcelonanord")) {
            bt.execute("http://www.weather-host.example/clients/c01/forecast_c01.txt");
        } else if (punt.equalsIgnoreCase("seu") || punt.equalsIgnoreCase("pascasa")) {
            // seu reads the _1 keys of this file and pascasa the _2 keys.
            bt.execute("http://www.weather-host.example/clients/c03/forecast_c03.txt");

        }else if (punt.equalsIgnoreCase("fcc")) {
            bt.execute("http://www.weather-host.example/clients/c04/forecast_c04.txt");

        }  else if (punt.equalsIgnoreCase("soller")) {
            bt.execute("http://www.weather-host.example/clients/c05/forecast_c05.txt");

        } else if (punt.equalsIgnoreCase("santandreu")) {
            bt.execute("http://www.weather-host.example/clients/c06/forecast_c06.txt");

        } else  if(punt.equalsIgnoreCase("Blanes")) {
            bt.execute("http://www.weather-host.example/clients/c07/forecast_c07.txt");

        }else  if(punt.equalsIgnoreCase("mazarron")) {
            bt.execute("http://www.weather-host.example/clients/c08/forecast_c08.txt");
        } else if (punt.equalsIgnoreCase("tibidabo")) {
            bt.execute("http://www.weather-host.example/clients/c09/forecast_c09.txt");

        }else if (punt.equalsIgnoreCase("meisenheim")|| punt.equalsIgnoreCase("odernheim")){
            Log.w("FITXER", "meisenhein");
            // meisenheim reads the _1 keys of this file and odernheim the _2 keys; the
            // onPostExecute chain gives both the same captions.
            bt.execute("http://www.weather-host.example/clients/c10/forecast_c10.txt");

        }else if (punt.equalsIgnoreCase("molina")) {
            bt.execute("http://www.weather-host.example/clients/c11/forecast_c11.txt");


        }else if (punt.equalsIgnoreCase("baqueira")) {
            bt.execute("http://www.weather-host.example/clients/c12/forecast_c12.txt");


        }else if (punt.equalsIgnoreCase("penedes")) {
            Log.w("FICHERO", "penedes");
            bt.execute("http://www.weather-host.example/clients/c13/forecast_c13.txt");


        }else if (punt.equalsIgnoreCase("naturlandia")) {

            bt.execute("http://www.weather-host.example/clients/c14/forecast_c14.txt");

        }else if (punt.equalsIgnoreCase("grandvalira")) {
            bt.execute("http://www.weather-host.example/clients/c15/forecast_c15.txt");

        }else if (punt.equalsIgnoreCase("canbas")) {
            bt.execute("http://www.weather-host.example/clients/c16/forecast_c16.txt");

        }else if (punt.equalsIgnoreCase("masella")) {
            bt.execute("http://www.weather-host.example/clients/c17/forecast_c17.txt");

        }else if (globalVariable.getUser_2().equalsIgnoreCase("vallformosa")){
            // This branch tests the user rather than the point, and it is reached only when the
            // point matched none of the branches above, so a point listed above keeps its own file
            // whatever the user is.
            bt.execute("http://www.weather-host.example/clients/c18/forecast_c18.txt");

        }else if (punt.equalsIgnoreCase("penedesalt")|| punt.equalsIgnoreCase("penedesbaix") || punt.equalsIgnoreCase("verdu") ||punt.equalsIgnoreCase("banyeres")) {
            // Four points share this file and each reads its own suffix in the table methods:
            // penedesalt _1, penedesbaix _2, verdu _3 and banyeres _4.
            bt.execute("http://www.weather-host.example/clients/c19/forecast_c19.txt");


        } else if (punt.equalsIgnoreCase("santboi")) {
            bt.execute("http://www.weather-host.example/clients/c20/forecast_c20.txt");

        }else if (punt.equalsIgnoreCase("vallter")) {
            bt.execute("http://www.weather-host.example/clients/c21/forecast_c21.txt");

        }
        else if (punt.equalsIgnoreCase("nuria")) {
            bt.execute("http://www.weather-host.example/clients/c22/forecast_c22.txt");

        }
        else if (punt.equalsIgnoreCase("portaine")) {
            bt.execute("http://www.weather-host.example/clients/c23/forecast_c23.txt");

        }
        else if (punt.equalsIgnoreCase("espot")) {
            bt.execute("http://www.weather-host.example/clients/c24/forecast_c24.txt");

        }
        else if (punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("planadelleida") || punt.equalsIgnoreCase("badajoz")) {
            // franjadeponent reads the _1 keys of this file, planadelleida the _2 keys and badajoz
            // the _3 keys.
            bt.execute("http://www.weather-host.example/clients/c25/forecast_c25.txt");

        }else if (punt.equalsIgnoreCase("viversa")){
            // viversa belongs to none of the named groups of the table methods, so infoHoy,
            // infoManana and infoPasado fill its table from their last branch with _1 keys.
            bt.execute("http://weather-host.example/downloads/c26/forecast_c26.txt");

        }
    }


    /**Función infoHoy**/
    public void infoHoy( Map<String,String> map){

       ((TextView)getView().findViewById(R.id.hoy)).setText(map.get("dia1menu"));

         /**infoHoy CARACTERÍSTICAS GENERALES**/

        if(punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("espot") || punt.equalsIgnoreCase("portaine") || punt.equalsIgnoreCase("vallter") || punt.equalsIgnoreCase("nuria") || punt.equalsIgnoreCase("canbas") || punt.equalsIgnoreCase("penedesalt") || punt.equalsIgnoreCase("santboi") || punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("grandvalira") || punt.equalsIgnoreCase("masella") || punt.equalsIgnoreCase("naturlandia") || punt.equalsIgnoreCase("mollerussa") || punt.equalsIgnoreCase("penedes") || punt.equalsIgnoreCase("barcelonasud") || punt.equalsIgnoreCase("soller") || punt.equalsIgnoreCase("Blanes") || punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("fcc") || punt.equalsIgnoreCase("mazarron") || punt.equalsIgnoreCase("tibidabo") || punt.equalsIgnoreCase("molina") || punt.equalsIgnoreCase("baqueira") ){
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_1d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_1d_1"));

            // Within this group every key ends in _1, and this chain decides only the two wind
            // cells. mazarron shows humidity in the speed cell and its gust through df, so 54
            // prints as 54.0, matching the captions onPostExecute gives it. The next branch
            // multiplies both values by 0.28 (36 prints as 10.1), and each value must parse as an
            // integer. blanes formats only the speed and leaves the gust cell as it is, in a row
            // that onPostExecute hides for it.
            if(punt.equalsIgnoreCase("mazarron")) {
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("humitat_max_1d_1"));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_1d_1")))));
            }
            else if(punt.equalsIgnoreCase("espot") || punt.equalsIgnoreCase("portaine") || punt.equalsIgnoreCase("vallter") || punt.equalsIgnoreCase("nuria") || punt.equalsIgnoreCase("molina") || punt.equalsIgnoreCase("baqueira") || punt.equalsIgnoreCase("tibidabo")) {
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_1d_1")) * 0.28)));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_1d_1")) * 0.28)));
            }
            else if(punt.equalsIgnoreCase("blanes")){
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_1d_1")))));
            }
            else{
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_1d_1"));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_1d_1"));
            }
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_1d_1"));

            // blanes skips all of the remaining cells; onPostExecute hides its precipitation,
            // intensity, risk and level rows, so they are not filled.
            if(!punt.equalsIgnoreCase("blanes")) {
                ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_1"));
                // mazarron's intensity cell carries radiacio_max, and onPostExecute gives that row
                // the radMax caption.
                if(punt.equalsIgnoreCase("mazarron")){
                    ((TextView) getView().findViewById(R.id.inten)).setText(map.get("radiacio_max_1d_1"));
                }else {
                    ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_1d_1"));
                }
                ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_1d_1"));
                // The last cell depends on the point: santandreu and fcc fill humidity and
                // xafogor, the latter through df2 so 27.6 prints as 28; penedes and naturlandia
                // fill only humidity; every other point fills the level cell. Which of these rows
                // stays visible is decided in onPostExecute, where penedes and naturlandia get
                // humitatRow shown again.
                if(punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("fcc")){
                    ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_1d_1"));
                    ((TextView) getView().findViewById(R.id.xafogor)).setText(String.valueOf(df2.format(Double.parseDouble(map.get("xafogor_max_1d_1")))));
                }
                else if(punt.equalsIgnoreCase("penedes") || punt.equalsIgnoreCase("naturlandia")){
                    ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_1d_1"));
                }else{
                    ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_1d_1"));
                }
            }

            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_1d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_1d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_1d_1")));

            // The star cell is filled only for the listed points; for any other point imindex
            // keeps the image it already had. The value is prefixed with star before lookup, so
            // 3.png selects star3, and a missing key yields starnull, which img_star maps to the
            // transparent drawable.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("franjadeponent")  || punt.equalsIgnoreCase("canbas") || punt.equalsIgnoreCase("penedesalt") || punt.equalsIgnoreCase("santboi") || punt.equalsIgnoreCase("penedes") || punt.equalsIgnoreCase("mollerussa")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_1d_1")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_1"));


        }else if(punt.equalsIgnoreCase("planadelleida")|| punt.equalsIgnoreCase("penedesbaix")|| punt.equalsIgnoreCase("kennedy")|| punt.equalsIgnoreCase("barcelonanord")|| punt.equalsIgnoreCase("penalba") || punt.equalsIgnoreCase("pascasa") || punt.equalsIgnoreCase("odernheim")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText( map.get("temperatura_max_1d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText( map.get("temperatura_min_1d_2"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText( map.get("velocitat_mitjana_vent_max_1d_2"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText( map.get("cops_vent_max_1d_2"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_1d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_2"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_1d_2"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_1d_2"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_1d_2"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_1d_2")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_1d_2")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_1d_2")));

            // Every value in this group comes from keys ending in _2 and is shown unformatted.
            // Among this group's points the star cell is filled for planadelleida, penalba and
            // penedesbaix.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("planadelleida")|| punt.equalsIgnoreCase("penalba")|| punt.equalsIgnoreCase("penedesbaix")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_1d_2")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_2"));




        }else if(punt.equalsIgnoreCase("badajoz")|| punt.equalsIgnoreCase("verdu")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText( map.get("temperatura_max_1d_3"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText( map.get("temperatura_min_1d_3"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText( map.get("velocitat_mitjana_vent_max_1d_3"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText( map.get("cops_vent_max_1d_3"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_1d_3"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_3"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_1d_3"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_1d_3"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_1d_3"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_1d_3")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_1d_3")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_1d_3")));

            // badajoz and verdu read _3 keys and both get the star cell. Below, banyeres alone
            // reads _4 keys and always gets a star image; a point not named in this method, such
            // as seu, meisenheim or viversa, falls to the last branch, which shows the _1 keys
            // unformatted and leaves the star and humidity cells untouched.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("badajoz")|| punt.equalsIgnoreCase("verdu")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_1d_3")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_3"));

        }else if(punt.equalsIgnoreCase("banyeres")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText( map.get("temperatura_max_1d_4"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText( map.get("temperatura_min_1d_4"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText( map.get("velocitat_mitjana_vent_max_1d_4"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText( map.get("cops_vent_max_1d_4"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_1d_4"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_4"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_1d_4"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_1d_4"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_1d_4"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_1d_4")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_1d_4")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_1d_4")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star"+map.get("indexTaiko_max_1d_4")));


            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_4"));


        }else{
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_1d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_1d_1"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_1d_1"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_1d_1"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_1d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_1d_1"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_1d_1"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_1d_1"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_1d_1"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_1d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_1d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_1d_1")));

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio1dia_1"));
        }
    }

    /**Función infoManana**/
    public void infoManana( Map<String,String> map){
        ((TextView)getView().findViewById(R.id.hoy)).setText(alertas.get(2));

        /**infoManana CARACTERÍSTICAS GENERALES**/

        if(punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("espot") || punt.equalsIgnoreCase("portaine") || punt.equalsIgnoreCase("vallter") || punt.equalsIgnoreCase("nuria") || punt.equalsIgnoreCase("canbas") || punt.equalsIgnoreCase("penedesalt") || punt.equalsIgnoreCase("santboi") || punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("grandvalira")  || punt.equalsIgnoreCase("masella") || punt.equalsIgnoreCase("naturlandia") || punt.equalsIgnoreCase("penedes") || punt.equalsIgnoreCase("barcelonasud")  || punt.equalsIgnoreCase("tibidabo") || punt.equalsIgnoreCase("seu") || punt.equalsIgnoreCase("soller") || punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("fcc") || punt.equalsIgnoreCase("Blanes") || punt.equalsIgnoreCase("mazarron") || punt.equalsIgnoreCase("meisenheim") || punt.equalsIgnoreCase("molina")  || punt.equalsIgnoreCase("baqueira") ){
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_1"));

            // Same layout as infoHoy, reading 2d keys. This group's list differs from infoHoy's:
            // seu and meisenheim are in it and mollerussa is not, so mollerussa falls to the last
            // branch here. The wind rules match infoHoy: humidity and df gust for mazarron, a
            // factor of 0.28 for the next seven points, and a df speed for blanes.
            if(punt.equalsIgnoreCase("mazarron")) {
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("humitat_max_2d_1"));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_2d_1")))));
            }
            else if(punt.equalsIgnoreCase("espot") || punt.equalsIgnoreCase("portaine") || punt.equalsIgnoreCase("vallter") || punt.equalsIgnoreCase("nuria") || punt.equalsIgnoreCase("molina")  || punt.equalsIgnoreCase("baqueira") || punt.equalsIgnoreCase("tibidabo")) {
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_2d_1")) * 0.28)));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_2d_1")) * 0.28)));
            }
            else if(punt.equalsIgnoreCase("blanes")) {
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_2d_1")))));
            }
            else{
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_2d_1"));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_2d_1"));
            }
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_2d_1"));

            // blanes again fills no cell below the wind direction, because onPostExecute hides
            // those rows for it.
            if(!punt.equalsIgnoreCase("blanes")){
                ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_1"));
                // For mazarron the intensity cell shows radiacio_max_2d_1 instead of an intensity
                // value.
                if(punt.equalsIgnoreCase("mazarron")){
                    ((TextView) getView().findViewById(R.id.inten)).setText(map.get("radiacio_max_2d_1"));
                }else {
                    ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_2d_1"));
                }
                ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_2d_1"));
                // Same split as infoHoy: xafogor through df2 for santandreu and fcc, humidity
                // alone for penedes and naturlandia, the level cell for the rest.
                if(punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("fcc")){
                    ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_2d_1"));
                    ((TextView) getView().findViewById(R.id.xafogor)).setText(String.valueOf(df2.format(Double.parseDouble(map.get("xafogor_max_2d_1")))));
                }
                else if(punt.equalsIgnoreCase("penedes") || punt.equalsIgnoreCase("naturlandia")){
                    ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_2d_1"));
                }else{
                    ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_2d_1"));
                }
            }
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_2d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_2d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_2d_1")));

            // Same star rule as infoHoy, using indexTaiko_max_2d_1; a missing value gives starnull
            // and so the transparent drawable.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("canbas") || punt.equalsIgnoreCase("penedes")  || punt.equalsIgnoreCase("penedesalt") || punt.equalsIgnoreCase("santboi")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_2d_1")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_1"));

        }else if(punt.equalsIgnoreCase("planadelleida") || punt.equalsIgnoreCase("penedesbaix")|| punt.equalsIgnoreCase("kennedy")|| punt.equalsIgnoreCase("barcelonanord") || punt.equalsIgnoreCase("penalba") || punt.equalsIgnoreCase("pascasa") || punt.equalsIgnoreCase("odernheim")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_2"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_2d_2"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_2d_2"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_2d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_2"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_2d_2"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_2d_2"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_2d_2"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_2d_2")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_2d_2")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_2d_2")));

            // The _2 group shows its day 2 values unformatted; the star cell is filled for
            // planadelleida and penedesbaix among its points.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("planadelleida") || punt.equalsIgnoreCase("penedesbaix")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_2d_2")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_2"));


        }else if(punt.equalsIgnoreCase("badajoz") || punt.equalsIgnoreCase("verdu")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_3"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_3"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_2d_3"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_2d_3"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_2d_3"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_3"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_2d_3"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_2d_3"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_2d_3"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_2d_3")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_2d_3")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_2d_3")));

            // badajoz and verdu read _3 keys for day 2 and both get the star cell. banyeres,
            // below, reads _4 keys.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("badajoz") || punt.equalsIgnoreCase("verdu")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_2d_3")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_3"));
        }else if(punt.equalsIgnoreCase("banyeres")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_4"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_4"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_2d_4"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_2d_4"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_2d_4"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_4"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_2d_4"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_2d_4"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_2d_4"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_2d_4")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_2d_4")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_2d_4")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star"+map.get("indexTaiko_max_2d_4")));

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_4"));

        }else{
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_2d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_2d_1"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_2d_1"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_2d_1"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_2d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_2d_1"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_2d_1"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_2d_1"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_2d_1"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_2d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_2d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_2d_1")));

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio2dia_1"));
        }
    }

    /**Función infoPasado**/
    public void infoPasado( Map<String,String> map){
        ((TextView)getView().findViewById(R.id.hoy)).setText(alertas.get(3));

        /**infoPasado CARACTERÍSTICAS GENERALES**/

        if(punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("espot") || punt.equalsIgnoreCase("portaine") || punt.equalsIgnoreCase("vallter") || punt.equalsIgnoreCase("nuria") || punt.equalsIgnoreCase("canbas") || punt.equalsIgnoreCase("penedesalt") || punt.equalsIgnoreCase("santboi") || punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("grandvalira")  || punt.equalsIgnoreCase("masella") || punt.equalsIgnoreCase("naturlandia") || punt.equalsIgnoreCase("penedes") || punt.equalsIgnoreCase("barcelonasud") || punt.equalsIgnoreCase("tibidabo") || punt.equalsIgnoreCase("Blanes") || punt.equalsIgnoreCase("seu") || punt.equalsIgnoreCase("soller") || punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("fcc") || punt.equalsIgnoreCase("mazarron") || punt.equalsIgnoreCase("meisenheim") || punt.equalsIgnoreCase("baqueira") || punt.equalsIgnoreCase("molina") ){
            ((TextView) getView().findViewById(R.id.temp_max)).setText( map.get("temperatura_max_3d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText( map.get("temperatura_min_3d_1"));

            // Same layout as infoHoy, reading 3d keys, with the same group list as infoManana, so
            // seu and meisenheim are in it and mollerussa is not. Wind cells follow the same
            // per-point rules, and any integer parse fails on a value such as 12.5.
            if(punt.equalsIgnoreCase("mazarron")) {
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("humitat_max_3d_1"));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_3d_1")))));
            }
            else if(punt.equalsIgnoreCase("espot") || punt.equalsIgnoreCase("portaine") || punt.equalsIgnoreCase("vallter") || punt.equalsIgnoreCase("nuria") || punt.equalsIgnoreCase("molina") || punt.equalsIgnoreCase("baqueira") || punt.equalsIgnoreCase("tibidabo")) {
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_3d_1")) * 0.28)));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_3d_1")) * 0.28)));
            }
            else if(punt.equalsIgnoreCase("blanes")) {
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_3d_1")))));
            }
            else{
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_3d_1"));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText( map.get("cops_vent_max_3d_1"));
            }
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_3d_1"));

            // blanes stops after the wind direction here too, matching the rows onPostExecute
            // hides for it.
            if(!punt.equalsIgnoreCase("blanes")) {
                ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_1"));
                // mazarron's day 3 intensity cell shows radiacio_max_3d_1.
                if(punt.equalsIgnoreCase("mazarron")){
                    ((TextView) getView().findViewById(R.id.inten)).setText(map.get("radiacio_max_3d_1"));
                }else {
                    ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_3d_1"));
                }
                ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_3d_1"));
                // santandreu and fcc show xafogor rounded to a whole number, penedes and
                // naturlandia show humidity, and the other points show the level value.
                if(punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("fcc")){
                    ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_3d_1"));
                    ((TextView) getView().findViewById(R.id.xafogor)).setText(String.valueOf(df2.format(Double.parseDouble(map.get("xafogor_max_3d_1")))));
                }
                else if(punt.equalsIgnoreCase("penedes") || punt.equalsIgnoreCase("naturlandia")){
                    ((TextView) getView().findViewById(R.id.humitat)).setText(map.get("humitat_max_3d_1"));
                }else{
                    ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_3d_1"));
                }
            }
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_3d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_3d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_3d_1")));

            // Same star rule as the other days, using indexTaiko_max_3d_1.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("canbas") || punt.equalsIgnoreCase("penedes")  || punt.equalsIgnoreCase("penedesalt") || punt.equalsIgnoreCase("santboi")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_3d_1")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_1"));


        }
        else if(punt.equalsIgnoreCase("planadelleida") || punt.equalsIgnoreCase("penedesbaix")|| punt.equalsIgnoreCase("kennedy")|| punt.equalsIgnoreCase("barcelonanord") || punt.equalsIgnoreCase("penalba") || punt.equalsIgnoreCase("pascasa") || punt.equalsIgnoreCase("odernheim")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_3d_2"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_3d_2"));
            // This is the only table method that formats the _2 group's wind. planadelleida shows
            // integers through df, so 20 prints as 20.0; the other six points of the group
            // multiply by 0.28 first, so 25 prints as 7.0. Both values must parse as integers.
            if(punt.equalsIgnoreCase("planadelleida")){
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_3d_2")))));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_3d_2")))));
            }else{
                ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_3d_2")) * 0.28)));
                ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_3d_2")) * 0.28)));
            }
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_3d_2"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_2"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_3d_2"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_3d_2"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_3d_2"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_3d_2")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_3d_2")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_3d_2")));

            // Among this group's points the star cell is filled for planadelleida and penedesbaix.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("planadelleida") || punt.equalsIgnoreCase("penedesbaix")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_3d_2")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_2"));


        }else if(punt.equalsIgnoreCase("badajoz") || punt.equalsIgnoreCase("verdu")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_3d_3"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_3d_3"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_3d_3"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_3d_3"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_3d_3"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_3"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_3d_3"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_3d_3"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_3d_3"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_3d_3")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_3d_3")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_3d_3")));

            // badajoz and verdu get the star cell from _3 keys. Further down, the last branch also
            // multiplies wind by 0.28, unlike the last branches of infoHoy and infoManana, so
            // points such as mollerussa or viversa see scaled wind only on day 3.
            if(punt.equalsIgnoreCase("viversa") || punt.equalsIgnoreCase("badajoz") || punt.equalsIgnoreCase("verdu")) {
                ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star" + map.get("indexTaiko_max_3d_3")));
            }

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_3"));
        }else if(punt.equalsIgnoreCase("banyeres")){
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_3d_4"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_3d_4"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(map.get("velocitat_mitjana_vent_max_3d_4"));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(map.get("cops_vent_max_3d_4"));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_3d_4"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_4"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_3d_4"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_3d_4"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_3d_4"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_3d_4")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_3d_4")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_3d_4")));
            ((ImageView) getView().findViewById(R.id.imindex)).setImageResource(img_star("star"+map.get("indexTaiko_max_3d_4")));

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_4"));
        }else{
            ((TextView) getView().findViewById(R.id.temp_max)).setText(map.get("temperatura_max_3d_1"));
            ((TextView) getView().findViewById(R.id.temp_min)).setText(map.get("temperatura_min_3d_1"));
            ((TextView) getView().findViewById(R.id.vel_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("velocitat_mitjana_vent_max_3d_1")) * 0.28)));
            ((TextView) getView().findViewById(R.id.cops_vent)).setText(String.valueOf(df.format(Integer.parseInt(map.get("cops_vent_max_3d_1")) * 0.28)));
            ((TextView) getView().findViewById(R.id.dir_vent)).setText(map.get("dir_vent_3d_1"));
            ((TextView) getView().findViewById(R.id.prec)).setText(map.get("precipitacio_suma_3d_1"));
            ((TextView) getView().findViewById(R.id.inten)).setText(map.get("intensitat_max_3d_1"));
            ((TextView) getView().findViewById(R.id.risc)).setText(map.get("risc_max_3d_1"));
            ((TextView) getView().findViewById(R.id.nivell)).setText(map.get("nivell_max_3d_1"));
            ((ImageView) getView().findViewById(R.id.s8_1d)).setImageResource(img_simbol(map.get("s8_3d_1")));
            ((ImageView) getView().findViewById(R.id.s14_1d)).setImageResource(img_simbol(map.get("s14_3d_1")));
            ((ImageView) getView().findViewById(R.id.s20_1d)).setImageResource(img_simbol(map.get("s20_3d_1")));

            ((TextView) getView().findViewById(R.id.comentaris)).setText(map.get("observacio3dia_1"));
        }
    }
    /**FIN funciones generales**/



    /**image simbolos**/
    public int img_simbol(String simbol) {
        // Maps a symbol file name from the data to a drawable id. The comparison ignores case, and
        // any name not listed gets the transparent drawable, so an unknown symbol leaves a blank
        // image rather than failing. The argument must not be null, since replace is called on it
        // first, and a key missing from map would pass null.
        int img = 0;
        // Hyphens are dropped before comparing, so nit-pluja.png and nitpluja.png both select
        // nitpluja.
        simbol=simbol.replace("-", "");
        Log.w("SIMBOL", simbol);
        // Each test compares the whole name, so the order of the tests does not matter: nou1.png
        // never matches nou10.png.
        if (simbol.equalsIgnoreCase("sol.png")) {
            img = R.drawable.sol;
        } else if (simbol.equalsIgnoreCase("aiguaneu1.png")) {
            img = R.drawable.aiguaneu1;
        } else if (simbol.equalsIgnoreCase("nit.png")) {
            img = R.drawable.nit;
        } else if (simbol.equalsIgnoreCase("nitnuvolet.png")) {
            img = R.drawable.nitnuvolet;
        } else if (simbol.equalsIgnoreCase("nitvariable.png")) {
            img = R.drawable.nitvariable;
        } else if (simbol.equalsIgnoreCase("nitvariable2.png")) {
            img = R.drawable.nitvariable2;
        } else if (simbol.equalsIgnoreCase("nitvariablefloc.png")) {
            img = R.drawable.nitvariablefloc;
        } else if (simbol.equalsIgnoreCase("nitpluja.png")) {
            img = R.drawable.nitpluja;
        } else if (simbol.equalsIgnoreCase("nitplugim.png")) {
            img = R.drawable.nitplugim;
        } else if (simbol.equalsIgnoreCase("nitneu.png")) {
            img = R.drawable.nitneu;
        } else if (simbol.equalsIgnoreCase("nitcalamarsa.png")) {
            img = R.drawable.nitcalamarsa;
        } else if (simbol.equalsIgnoreCase("nou1.png")) {
            img = R.drawable.nou1;
        } else if (simbol.equalsIgnoreCase("nou1b.png")) {
            img = R.drawable.nou1b;
        } else if (simbol.equalsIgnoreCase("nou2b.png")) {
            img = R.drawable.nou2b;
        } else if (simbol.equalsIgnoreCase("nou2.png")) {
            img = R.drawable.nou2;
        }else if (simbol.equalsIgnoreCase("nou3.png")) {
            img = R.drawable.nou3;
        }else if (simbol.equalsIgnoreCase("nou4.png")) {
            img = R.drawable.nou4;
        }else if (simbol.equalsIgnoreCase("nou5.png")) {
            img = R.drawable.nou5;
        }else if (simbol.equalsIgnoreCase("nou6.png")) {
            img = R.drawable.nou6;
        }else if (simbol.equalsIgnoreCase("nou7.png")) {
            img = R.drawable.nou7;
        }else if (simbol.equalsIgnoreCase("nou8.png")) {
            img = R.drawable.nou8;
        }else if (simbol.equalsIgnoreCase("nou9.png")) {
            img = R.drawable.nou9;
        }else if (simbol.equalsIgnoreCase("nou10.png")) {
            img = R.drawable.nou10;
        }else if (simbol.equalsIgnoreCase("nou11.png")) {
            img = R.drawable.nou11;
        }else if (simbol.equalsIgnoreCase("nou12.png")) {
            img = R.drawable.nou12;
        }else if (simbol.equalsIgnoreCase("nou13.png")) {
            img = R.drawable.nou13;
        }else if (simbol.equalsIgnoreCase("nou14.png")) {
            img = R.drawable.nou14;
        }else if (simbol.equalsIgnoreCase("nou15.png")) {
            img = R.drawable.nou15;
        }else if (simbol.equalsIgnoreCase("nou16.png")) {
            img = R.drawable.nou16;
        }else if (simbol.equalsIgnoreCase("solnuvolet.png")) {
            img = R.drawable.solnuvolet;
        } else if (simbol.equalsIgnoreCase("tapat.png")) {
            img = R.drawable.tapat;
        } else if (simbol.equalsIgnoreCase("tapat2.png")) {
            img = R.drawable.tapat2;
        } else if (simbol.equalsIgnoreCase("tapatplugim.png")) {
            Log.w("TAPAT-PLUGIM", "Tapat-plugim");
            img = R.drawable.tapatplugim;
        } else if (simbol.equalsIgnoreCase("tapatpluja.png")) {
            Log.w("TAPAT-PLUJA", "Tapat-pluJA");
            img = R.drawable.tapatpluja;
        } else if (simbol.equalsIgnoreCase("variable.png")) {
            img = R.drawable.variable;
        } else if (simbol.equalsIgnoreCase("variable2.png")) {
            img = R.drawable.variable2;
        } else if (simbol.equalsIgnoreCase("variablepluja.png")) {
            img = R.drawable.variablepluja;
        } else if (simbol.equalsIgnoreCase("variableplugim.png")) {
            img = R.drawable.variableplugim;
        } else if (simbol.equalsIgnoreCase("variableneu.png")) {
            img = R.drawable.variableneu;
        } else if (simbol.equalsIgnoreCase("variablefloc.png")) {
            img = R.drawable.variablefloc;
        } else if (simbol.equalsIgnoreCase("variablecalamarsa.png")) {
            img = R.drawable.variablecalamarsa;
        } else if (simbol.equalsIgnoreCase("tapatcalamarsa.png")) {
            img = R.drawable.tapatcalamarsa;
        } else if (simbol.equalsIgnoreCase("tapatneu.png")) {
            img = R.drawable.tapatneu;
        } else if (simbol.equalsIgnoreCase("floquet.png")) {
            img = R.drawable.floquet;
        } else if (simbol.equalsIgnoreCase("xafecaiguaneu.png")) {
            img = R.drawable.xafecaiguaneu;
        }else{
            img = R.drawable.transparent;

        }



        return img;

    }
    /**image ESTRELLAS**/
    public int img_star(String simbol) {
        // Same matching as img_simbol for star images 1 to 10. Callers build the argument as star
        // followed by the indexTaiko value, so the value 7.png gives star7.png, and an absent
        // value gives starnull, which falls to transparent.
        int img = 0;
        // A hyphen anywhere in the name is removed, so star-3.png also selects star3.
        simbol=simbol.replace("-", "");
        Log.w("SIMBOL", simbol);
        // Whole-name comparison keeps star1.png and star10.png apart.
        if (simbol.equalsIgnoreCase("star1.png")){
            img = R.drawable.star1;
        }
        else if (simbol.equalsIgnoreCase("star2.png")){
            img = R.drawable.star2;
        }
        else if (simbol.equalsIgnoreCase("star3.png")){
            img = R.drawable.star3;
        }
        else if (simbol.equalsIgnoreCase("star4.png")){
            img = R.drawable.star4;
        }
        else if (simbol.equalsIgnoreCase("star5.png")){
            img = R.drawable.star5;
        }
        else if (simbol.equalsIgnoreCase("star6.png")){
            img = R.drawable.star6;
        }
        else if (simbol.equalsIgnoreCase("star7.png")){
            img = R.drawable.star7;
        }
        else if (simbol.equalsIgnoreCase("star8.png")){
            img = R.drawable.star8;
        }
        else if (simbol.equalsIgnoreCase("star9.png")){
            img = R.drawable.star9;
        }
        else if (simbol.equalsIgnoreCase("star10.png")){
            img = R.drawable.star10;
        }else{
            // Any other value, including starnull, leaves the star cell transparent.
            img = R.drawable.transparent;

        }



        return img;

    }

    /**
     * Installs the back-key handler each time the fragment resumes. setOnKeyListener replaces any
     * earlier listener on the view, so listeners do not pile up across resumes.
     */
    @Override
    public void onResume() {
        // As in onStart, the framework throws if this super call is left out.
        super.onResume();

    /**Aqui manejo el evento 'return' (tecla atrás) volviendo al menú del cliente**/

        getView().setFocusableInTouchMode(true);
        // Key events are delivered to the focused view, so the root must be focusable in touch
        // mode and hold focus for its OnKeyListener to receive the back key.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key opens the menu activity for the point or user. The first matching
                // branch wins, so the user-based tests take precedence over the point tests below
                // them. Only the key-down acts; the key-up is consumed as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    // raval and kennedy go to MenuBcasa, which needs no import because it is in
                    // this class's package.
                    if (punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("kennedy")) {
                         Intent intent = new Intent(getActivity().getApplicationContext(),MenuBcasa.class);
                         startActivity(intent);

                    } else if(globalVariable.getUser_2().equalsIgnoreCase("freixenet")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuFreixenet.class);
                        startActivity(intent);

                    }else if(globalVariable.getUser_2().equalsIgnoreCase("vallformosa")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuVallformosa.class);
                        startActivity(intent);

                    }else if(punt.equalsIgnoreCase("penedesalt") || punt.equalsIgnoreCase("penedesbaix") || punt.equalsIgnoreCase("verdu") ||punt.equalsIgnoreCase("banyeres")) {
                            // penedesalt, penedesbaix, verdu and banyeres reach MenuFreixenet2
                            // only when the user is neither freixenet nor vallformosa, because
                            // those user tests run first.
                            Intent intent = new Intent(getActivity().getApplicationContext(),MenuFreixenet2.class);
                            startActivity(intent);


                    }else if (punt.equalsIgnoreCase("santboi")){
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuSantBoi.class);
                        startActivity(intent);

                    } else if (punt.equalsIgnoreCase("canbas")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuCanBas.class);
                        startActivity(intent);

                    }else if (punt.equalsIgnoreCase("barcelonasud") || punt.equalsIgnoreCase("barcelonanord")) {
                        // barcelonasud and barcelonanord share the MenuDemo activity, just as they
                        // share a URL in onStart.
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuDemo.class);
                        startActivity(intent);

                    }
                    else if (punt.equalsIgnoreCase("seu") || punt.equalsIgnoreCase("pascasa")) {
                        // seu and pascasa share MenuPeusa.
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuPeusa.class);
                        startActivity(intent);

                    }
                    else if (punt.equalsIgnoreCase("soller")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuSoller.class);
                        startActivity(intent);

                    }else if (punt.equalsIgnoreCase("santandreu")) {
                        // santandreu and fcc open the same activity, MenuUrbaser, through two
                        // separate branches.
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuUrbaser.class);
                        startActivity(intent);

                    }else if (punt.equalsIgnoreCase("fcc")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuUrbaser.class);
                        startActivity(intent);
                    }
                    else if(punt.equalsIgnoreCase("mazarron")){
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuEnercoop.class);
                        startActivity(intent);

                    } else if(punt.equalsIgnoreCase("tibidabo")){
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuTibidabo.class);
                        startActivity(intent);

                    }
                    else if (punt.equalsIgnoreCase("meisenheim")||punt.equalsIgnoreCase("odernheim")){
                        // meisenheim and odernheim share MenuBBH.
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuBBH.class);
                        startActivity(intent);

                    } else if (punt.equalsIgnoreCase("molina")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuMolina.class);
                        startActivity(intent);

                    } else if (punt.equalsIgnoreCase("baqueira")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuBaqueira.class);
                        startActivity(intent);

                    }
                    else if (punt.equalsIgnoreCase("blanes")){
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuBlanes.class);
                        startActivity(intent);

                    }else if (punt.equalsIgnoreCase("penedes")){
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuTorres.class);
                        startActivity(intent);
                    } else if (punt.equalsIgnoreCase("naturlandia")) {
                    Intent intent = new Intent(getActivity().getApplicationContext(),MenuNaturlandia.class);
                    startActivity(intent);
                    }else if (punt.equalsIgnoreCase("grandvalira")){
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuGrandvalira.class);
                        startActivity(intent);
                    }else if (punt.equalsIgnoreCase("masella")) {
                    Intent intent = new Intent(getActivity().getApplicationContext(),MenuMasella.class);
                    startActivity(intent);
                    }else   if(punt.equalsIgnoreCase("vallter")){
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuVallter.class);
                        startActivity(intent);
                    }else if (punt.equalsIgnoreCase("nuria")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuNuria.class);
                        startActivity(intent);
                    }else if (punt.equalsIgnoreCase("portaine")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuPortaine.class);
                        startActivity(intent);
                    }else if (punt.equalsIgnoreCase("espot")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),MenuEspot.class);
                        startActivity(intent);
                    }else{
                        // Points with no branch above, for example mollerussa, penalba,
                        // franjadeponent, planadelleida, badajoz and viversa, hand the key to the
                        // activity's own back handling.
                        getActivity().onBackPressed();
                    }

                    // Returning true consumes every back-key event here. A point with no menu above
                    // gets the activity's own back handling instead.
                    return true;

                }
                // Keys other than back return false, so the view and the activity handle them as
                // usual.
                return false;
            }
        });
    }

    /**
     * Downloads one URL's text on a background thread into the outer text field, then parses it
     * and fills the screen on the main thread. It reads and writes the enclosing fragment's fields
     * directly, so it acts on the instance whose onStart created it.
     */
    private class BackTask extends AsyncTask<String, Integer, Void> {


        /**
         * onPreExecute runs on the main thread inside execute(), here during onStart, while the
         * fragment is attached and getContext() returns its host.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            // A cancelable dialog can be closed with the back key; no cancel listener is set, so
            // closing it does not stop the download and onPostExecute still fills the screen.
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();

        }

        /**
         * Runs on a background thread and uses only urls[0]. It returns nothing: the result is
         * left in text, and AsyncTask makes these writes visible to onPostExecute, which runs
         * after this returns.
         */
        protected Void doInBackground(String... urls) {

            text = "";
            try {
                // A malformed URL string, a failed connection and an HTTP error status all end in
                // the catch below; getInputStream throws an IOException for status codes of 400
                // and above.
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                // InputStreamReader without a charset decodes with the platform default, which is
                // UTF-8 on Android.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;


                // readLine strips line terminators and the lines are joined with nothing between
                // them, so a line a="1"; followed by a line b="2"; becomes a="1";b="2";. The
                // parser therefore relies on the ';' separators, not on line breaks.
                while ((line = reader.readLine()) != null) {
                    text += line;
                }

                // Closing the reader also closes the connection's input stream that it wraps.
                reader.close();
            } catch (Exception e) {
                // A failure mid-read keeps the lines already appended in text, so onPostExecute
                // parses that partial content; a failure before the first line leaves text empty
                // and onPostExecute returns early.
                e.printStackTrace();
                if (pd != null) {
                    pd.dismiss();
                }
            }
            return null;

        }



        /**
         * Runs on the main thread after doInBackground. It rebuilds map and alertas, stores the
         * day labels and the day 4 and 5 comments in globalVariable, sets captions, button texts
         * and row visibility for the point, and only then fills the table for the stored day,
         * because the table methods read map and alertas.
         */
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before the early return below, so it closes even when there
            // is nothing to show.
            if (pd != null) {
                pd.dismiss();
            }
            // The user may have left the screen before the download finished, and a failed
            // download leaves text empty; in both cases there is nothing to show.
            if (getView() == null || text.isEmpty()) {
                return;
            }
            /**Recogiendo los datos en los diferentes arraylist**/

            alertas = new ArrayList<String>();
            // New collections on every parse keep values of an earlier download out of this one;
            // the click listeners see the new map once it is assigned.
            map = new HashMap<String, String>();

            // The downloaded text is a run of entries separated by ';', each shaped as
            // key="value". For example, dia1menu="A B" yields the key dia1menu and the value A B.
            // Entries without '=' or without a quoted value are skipped.
            String[] separated = text.split(";");
            for (int i = 0; i < separated.length; i++) {
                // Only the parts before the first and second '=' are used, so for x="a=b" the
                // value comes from the piece "a and ends up as a. The key is kept exactly as
                // written, including any spaces around it, so it has to match the literal keys
                // this class asks for.
                String[] separated2 = separated[i].split("=");
                // A piece with no '=' is skipped here; this also covers the empty piece between
                // two consecutive ';'.
                if (separated2.length < 2) continue;

                // The value is the text between the first two double quotes: "12" splits into an
                // empty string before the first quote and 12 after it, so index 1 holds the value.
                // An unquoted value such as x=12 gives a single part and is skipped by the next
                // test.
                String[] separated3 = separated2[1].split("\"");
                if (separated3.length < 2) continue;

                // Both collections receive every accepted entry, so alertas index 2 is the third
                // accepted entry of the file, and a repeated key appears in alertas each time
                // while map keeps its last value.
                alertas.add(separated3[1]);
                map.put(separated2[0],separated3[1]);

            }
            Log.w("MAP",map.get("temperatura_max_1d_1"));

            // The five day labels and the day 4 and 5 comments are stored in globalVariable; this
            // screen itself shows the day 4 and 5 labels only on the buttons below.
            globalVariable.setDia1(map.get("dia1menu"));

            globalVariable.setDia2(map.get("dia2menu"));
            globalVariable.setDia3(map.get("dia3menu"));
            globalVariable.setDia4(map.get("dia4menu"));
            globalVariable.setDia5(map.get("dia5menu"));
            globalVariable.setComentaris4(map.get("observacio4dia_1"));
            globalVariable.setComentaris5(map.get("observacio5dia_1"));

            //Poniendo los textos de los botones de los dias

            ((TextView)getView().findViewById(R.id.hoy)).setText(map.get("dia1menu"));
            // Each button shows the second space-separated word of its day label, so a label Day
            // 12 gives 12. The label must be present and contain a space; with no second word,
            // index 1 is out of range and the method throws.
            String [] stringDia1 = map.get("dia1menu").split(" ");
            ((Button) getView().findViewById(R.id.push_button)).setText(stringDia1[1]);
            String [] stringDia2 = map.get("dia2menu").split(" ");
            ((Button) getView().findViewById(R.id.push_button2)).setText(stringDia2[1]);
            String [] stringDia3 = map.get("dia3menu").split(" ");
            ((Button) getView().findViewById(R.id.push_button3)).setText(stringDia3[1]);
            // Days 4 and 5 are read back through globalVariable, where they were stored a few
            // lines above, rather than from map.
            String [] stringDia4 = globalVariable.getDia4().split(" ");
            ((Button) getView().findViewById(R.id.push_button4)).setText(stringDia4[1]);
            String [] stringDia5 = globalVariable.getDia5().split(" ");
            ((Button) getView().findViewById(R.id.push_button5)).setText(stringDia5[1]);


            /*** Poniendo nombres a la TabRow ***/

            if(punt.equalsIgnoreCase("badajoz")||punt.equalsIgnoreCase("franjadeponent")|| punt.equalsIgnoreCase("planadelleida")|| punt.equalsIgnoreCase("canbas")|| punt.equalsIgnoreCase("penedesalt")|| punt.equalsIgnoreCase("santboi")|| punt.equalsIgnoreCase("penedesbaix") || punt.equalsIgnoreCase("verdu")  || punt.equalsIgnoreCase("banyeres") || punt.equalsIgnoreCase("pascasa") || punt.equalsIgnoreCase("grandvalira") || punt.equalsIgnoreCase("masella") || punt.equalsIgnoreCase("seu") || punt.equalsIgnoreCase("soller")|| punt.equalsIgnoreCase("mazarron")|| punt.equalsIgnoreCase("molina")|| punt.equalsIgnoreCase("baqueira")) {
                ((TableRow)getView().findViewById(R.id.nivellAlerta)).setVisibility(View.GONE);
            }
            // santandreu and fcc get a humidity caption in nivellText; for these two points the
            // table methods fill the humitat and xafogor cells instead of the level cell.
            if (punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("fcc")){
                ((TextView)getView().findViewById(R.id.nivellText)).setText("Humitat M\u00e0xima(%): ");
            }
            // Six points get the plain intensity caption. badajoz, franjadeponent and
            // planadelleida lose the intensity row entirely, so the intensity values the table
            // methods still write for them stay unseen.
            if(punt.equalsIgnoreCase("canbas")|| punt.equalsIgnoreCase("penedesalt")|| punt.equalsIgnoreCase("penedesbaix") || punt.equalsIgnoreCase("verdu")  || punt.equalsIgnoreCase("banyeres") || punt.equalsIgnoreCase("santboi")) {
                ((TextView)getView().findViewById(R.id.intenTableText)).setText("Intensitat: ");
            }else if(punt.equalsIgnoreCase("badajoz")|| punt.equalsIgnoreCase("franjadeponent")|| punt.equalsIgnoreCase("planadelleida")){

                ((TableRow)getView().findViewById(R.id.intenTable)).setVisibility(View.GONE);
            }
            // The two index rows stay visible only for the eleven listed points. Every other point
            // has them hidden, including mollerussa and penalba, which infoHoy still gives a star
            // image.
            if (!punt.equalsIgnoreCase("viversa") && !punt.equalsIgnoreCase("badajoz") && !punt.equalsIgnoreCase("franjadeponent") && !punt.equalsIgnoreCase("planadelleida") && !punt.equalsIgnoreCase("canbas") && !punt.equalsIgnoreCase("penedes")  && !punt.equalsIgnoreCase("penedesalt") && !punt.equalsIgnoreCase("santboi") && !punt.equalsIgnoreCase("penedesbaix") && !punt.equalsIgnoreCase("verdu")  && !punt.equalsIgnoreCase("banyeres")) {
                ((TableRow)getView().findViewById(R.id.row_index1)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.row_index2)).setVisibility(View.GONE);
            }
            // baqueira gets the VENTms captions for both wind rows, the same captions the next
            // block gives five other points whose wind the table methods also multiply by 0.28. It
            // also loses the day 4 and 5 buttons, so it cannot open infoAvans from this screen.
            if(punt.equalsIgnoreCase("baqueira")){
                ((TextView) getView().findViewById(R.id.vel_ventText)).setText(R.string.VENTms);
                ((TextView) getView().findViewById(R.id.copsTableText)).setText(R.string.COPSVENTms);
                ((Button)getView().findViewById(R.id.push_button4)).setVisibility(View.GONE);
                ((Button)getView().findViewById(R.id.push_button5)).setVisibility(View.GONE);

            }


            // tibidabo, whose wind is also multiplied by 0.28, gets the same two captions later,
            // in its branch of the chain below.
            if(punt.equalsIgnoreCase("espot") || punt.equalsIgnoreCase("portaine") || punt.equalsIgnoreCase("vallter") || punt.equalsIgnoreCase("nuria") || punt.equalsIgnoreCase("molina")){
                ((TextView) getView().findViewById(R.id.vel_ventText)).setText(R.string.VENTms);
                ((TextView) getView().findViewById(R.id.copsTableText)).setText(R.string.COPSVENTms);
            }

            // masella hides the day 4 and 5 buttons like baqueira but keeps the layout's wind
            // captions.
            if(punt.equalsIgnoreCase("masella")){
                ((Button)getView().findViewById(R.id.push_button4)).setVisibility(View.GONE);
                ((Button)getView().findViewById(R.id.push_button5)).setVisibility(View.GONE);
            }

            // This chain is exclusive: only the first matching point branch runs. The points that
            // reach its last branch get their heat and humidity rows hidden, and then the chain
            // after it shows or hides their own rows. The badajoz rows below are hidden in a
            // separate if statement so that they apply regardless of these chains.
            if (punt.equalsIgnoreCase("mazarron")) {
                ((TextView) getView().findViewById(R.id.TempMaxTableText)).setText(R.string.tempMaxCast);
                ((TextView) getView().findViewById(R.id.tempMinTableText)).setText(R.string.tempMinCast);
                ((TextView)getView().findViewById(R.id.vel_ventText)).setText(R.string.humitatMax);
                ((TextView)getView().findViewById(R.id.copsTableText)).setText(R.string.rafagas);
                ((TextView)getView().findViewById(R.id.comentTableText)).setText(R.string.comentarios);
                ((TextView)getView().findViewById(R.id.intenTableText)).setText(R.string.radMax);

                ((TableRow)getView().findViewById(R.id.dir_ventTable)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.precTable)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.riscTable)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.xafogorRow)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.humitatRow)).setVisibility(View.GONE);

            }
            else if(punt.equalsIgnoreCase("meisenheim")||punt.equalsIgnoreCase("odernheim")){
                ((TextView)getView().findViewById(R.id.TempMaxTableText)).setText(R.string.maximum_temp);
                ((TextView)getView().findViewById(R.id.tempMinTableText)).setText(R.string.minimum_temp);
                ((TextView)getView().findViewById(R.id.vel_ventText)).setText(R.string.averagewind);
                ((TextView)getView().findViewById(R.id.copsTableText)).setText(R.string.windgust);
                ((TextView)getView().findViewById(R.id.dir_ventText)).setText(R.string.wind_direction);
                ((TextView)getView().findViewById(R.id.precText)).setText(R.string.accum_rainfall);
                ((TextView)getView().findViewById(R.id.intenTableText)).setText(R.string.max_inten);
                ((TextView)getView().findViewById(R.id.riscText)).setText(R.string.max_risc);
                ((TextView)getView().findViewById(R.id.nivellText)).setText(R.string.max_hum);
                ((TextView)getView().findViewById(R.id.comentTableText)).setText(R.string.comments);

            }else if(punt.equalsIgnoreCase("mollerussa")|| punt.equalsIgnoreCase("penalba")){
                ((TextView)getView().findViewById(R.id.TempMaxTableText)).setText("Temperatura M\u00e1xima(\u00baC): ");
                ((TextView)getView().findViewById(R.id.tempMinTableText)).setText("Temperatura M\u00ednima(\u00baC): ");
                ((TextView)getView().findViewById(R.id.vel_ventText)).setText("Velocidad media m\u00e1xima del viento (Km/h): ");
                ((TextView)getView().findViewById(R.id.copsTableText)).setText("R\u00e1fagas M\u00e1ximas de viento(Km/h): ");
                ((TextView)getView().findViewById(R.id.dir_ventText)).setText("Direcci\u00f3n del Viento Predominante: ");
                ((TextView)getView().findViewById(R.id.precText)).setText("Precipitaci\u00f3n Acumulada (L/m2): ");
                ((TextView)getView().findViewById(R.id.intenTableText)).setText("Intensidad M\u00e1xima(mm/h): ");
                ((TextView)getView().findViewById(R.id.riscText)).setText("Riesgo M\u00e1ximo de Tormenta(%): ");
                ((TextView)getView().findViewById(R.id.nivellText)).setText("Humedad M\u00e1xima(%): ");
                ((TextView)getView().findViewById(R.id.comentTableText)).setText("Comentarios: ");
            }else if(punt.equalsIgnoreCase("mollerussa")|| punt.equalsIgnoreCase("penalba")){
                ((TextView)getView().findViewById(R.id.TempMaxTableText)).setText("Temperatura M\u00e1xima(\u00baC): ");
                ((TextView)getView().findViewById(R.id.tempMinTableText)).setText("Temperatura M\u00ednima(\u00baC): ");
                ((TextView)getView().findViewById(R.id.vel_ventText)).setText("Velocidad media m\u00e1xima del viento (Km/h): ");
                ((TextView)getView().findViewById(R.id.copsTableText)).setText("R\u00e1fagas M\u00e1ximas de viento(Km/h): ");
                ((TextView)getView().findViewById(R.id.dir_ventText)).setText("Direcci\u00f3n del Viento Predominante: ");
                ((TextView)getView().findViewById(R.id.precText)).setText("Precipitaci\u00f3n Acumulada (L/m2): ");
                ((TextView)getView().findViewById(R.id.riscText)).setText("Riesgo M\u00e1ximo de Tormenta(%): ");
                ((TextView)getView().findViewById(R.id.comentTableText)).setText("Comentarios: ");
            }else if(punt.equalsIgnoreCase("badajoz")){
                ((TextView) getView().findViewById(R.id.TempMaxTableText)).setText("Temperatura M\u00e1xima(\u00baC): ");
                ((TextView)getView().findViewById(R.id.tempMinTableText)).setText("Temperatura M\u00ednima(\u00baC): ");
                ((TextView)getView().findViewById(R.id.vel_ventText)).setText("Velocidad media m\u00e1xima del viento (Km/h): ");
                ((TextView)getView().findViewById(R.id.copsTableText)).setText("R\u00e1fagas M\u00e1ximas de viento(Km/h): ");
                ((TextView)getView().findViewById(R.id.dir_ventText)).setText("Direcci\u00f3n del Viento Predominante: ");
                ((TextView)getView().findViewById(R.id.precText)).setText("Precipitaci\u00f3n Acumulada (L/m2): ");
                ((TextView)getView().findViewById(R.id.riscText)).setText("Riesgo M\u00e1ximo de Tormenta(%): ");
                ((TextView)getView().findViewById(R.id.comentTableText)).setText("Comentarios: ");
            }else if(punt.equalsIgnoreCase("soller")|| punt.equalsIgnoreCase("santandreu")|| punt.equalsIgnoreCase("fcc") || punt.equalsIgnoreCase("pascasa") || punt.equalsIgnoreCase("seu")){
                ((TableRow)getView().findViewById(R.id.nivellAlerta)).setVisibility(View.GONE);

            }else if(!punt.equalsIgnoreCase("santandreu")|| punt.equalsIgnoreCase("fcc")){
                ((TableRow)getView().findViewById(R.id.xafogorRow)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.humitatRow)).setVisibility(View.GONE);

            }
            // This second chain runs after the exclusive one above, so its settings win: penedes
            // and naturlandia had humitatRow hidden there and shown again here, while their
            // xafogorRow stays hidden. blanes hides the rows its table cells are never filled for.
            if(punt.equalsIgnoreCase("penedes")|| punt.equalsIgnoreCase("naturlandia")){
                ((TableRow)getView().findViewById(R.id.humitatRow)).setVisibility(View.VISIBLE);

            }else if (punt.equalsIgnoreCase("blanes")){
                ((TableRow)getView().findViewById(R.id.nivellAlerta)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.tablerowcops)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.precTable)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.intenTable)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.riscTable)).setVisibility(View.GONE);
            } else if(punt.equalsIgnoreCase("tibidabo")){
                ((TableRow)getView().findViewById(R.id.nivellAlerta)).setVisibility(View.GONE);
                ((TextView)getView().findViewById(R.id.vel_ventText)).setText(R.string.VENTms);
                ((TextView)getView().findViewById(R.id.copsTableText)).setText(R.string.COPSVENTms);


            }
            // For badajoz the intensity row was already hidden earlier, so only the xafogor and
            // humidity rows actually change here.
            if(punt.equalsIgnoreCase("badajoz")){
                ((TableRow)getView().findViewById(R.id.xafogorRow)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.intenTable)).setVisibility(View.GONE);
                ((TableRow)getView().findViewById(R.id.humitatRow)).setVisibility(View.GONE);
            }


            // These are looked up on the view inflated in onCreateView, which is still shown
            // here because getView() was checked above.
            final Button buttonHOY = (Button) view.findViewById(R.id.push_button);
            final Button buttonMANANA = (Button) view.findViewById(R.id.push_button2);
            final Button buttonPASADO = (Button) view.findViewById(R.id.push_button3);

            // Reopens the day last stored in globalVariable, so after a download the screen shows
            // the day chosen before. Only 1, 2 and 3 are handled: after the day 4 or 5 button
            // stored 4 or 5, no branch runs, the table keeps the texts it already has and the
            // buttons keep their current backgrounds.
            if(globalVariable.getDia().equalsIgnoreCase("1")){
                /** llamada función infoHoy **/
                infoHoy( map);
                // Only the first three buttons are restyled here; the fourth and fifth keep
                // whatever background they already have.
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));

            }else if(globalVariable.getDia().equalsIgnoreCase("2")){
                /** llamada función infoManana **/
                infoManana( map);
                // Day 2 is marked on the second button, the other two reset.
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));

            }else if(globalVariable.getDia().equalsIgnoreCase("3")){
                /** llamada función infoPasado **/
                infoPasado( map);
                // Day 3 is marked on the third button, the other two reset.
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));

            }


        }   }}
