/*
 * Shows a three-day forecast chart for the site held in the shared GlobalClass instance. onStart
 * downloads a site-specific text file on a background task, and onPostExecute parses its
 * name="value" entries into map, labels the three day buttons and loads the day-1 chart. The site
 * string punt chooses both the data file and, for each day, the chart page URL through long
 * if/else chains. Each button handler marks itself as selected, records the day number in
 * GlobalClass, picks a URL and passes it with map to infoHoy, infoManana or infoPasado, which set
 * the date label and load the page into the WebView.
 */
package com.zenroza.taiko;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * Fragment whose fields are shared by the UI callbacks and BackTask: url, map and text are
 * overwritten by each click or download rather than passed between calls, so the last writer
 * decides what the next reader sees.
 */
public class Grafica extends Fragment {

    /**
     * Raw contents of the downloaded file. It is written on BackTask's worker thread in
     * doInBackground and read in onPostExecute, which AsyncTask runs only after the background
     * work has returned.
     */
    String text = "";
    /**
     * Progress dialog created in onPreExecute and dismissed when the download ends; each run makes
     * a new one.
     */
    ProgressDialog pd;
    /**
     * Every parsed value in file order, including repeated names, which map keeps only once.
     */
    ArrayList<String> alertas;
    /**
     * Parsed entries keyed by name. It stays null until the first successful download, and the
     * null check at the top of each button handler depends on that.
     */
    Map<String,String> map;
    DownloadManager downloadManager;
    Grafica context;
    /**
     * Shared singleton that supplies the site and user and receives the day number chosen by the
     * buttons.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once, when the fragment object is built. Because the field is final, a later change of
     * the site in GlobalClass does not reach this instance.
     */
    final String punt=globalVariable.getPunt();
    /**
     * Chart page URL last chosen by a button handler or by onPostExecute. When no branch of a
     * chain matches the site, it keeps its previous value, which starts as null.
     */
    String url;
    /**
     * Root view kept from onCreateView so cargarGrafic can find the WebView through it instead of
     * getView.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context=this;
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        view=inflater.inflate(R.layout.grafica, container, false);
        // The three buttons are captured as final locals so each listener can restyle all of them,
        // not only the one clicked.
        final Button buttonHOY = (Button) view.findViewById(R.id.push_button);
        final Button buttonMANANA = (Button) view.findViewById(R.id.push_button2);
        final Button buttonPASADO = (Button) view.findViewById(R.id.push_button3);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.backgroundTaiko);

        // These four sites use a different background image; every other site keeps the layout's
        // default background.
        if(punt.equalsIgnoreCase("actel") || punt.equalsIgnoreCase("franjadeponent") || punt.equalsIgnoreCase("planadelleida") || punt.equalsIgnoreCase("badajoz")) {
            ll.setBackgroundResource(R.drawable.backgroundactel);
        }

        buttonHOY.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without parsed data there is no date label to show, so the click is ignored
                // entirely, including the restyling below.
                if (map == null) { return; }
                // round_button2 marks the selected day and round_button the other two. Each
                // handler sets all three buttons, so only the last one clicked looks selected.
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));

                // Stores the day as a string in the shared singleton; the other two handlers store
                // "2" and "3".
                globalVariable.setDia("1");

                // Branches are tested top to bottom and the first match wins. Several site names
                // can share one chart page; for example raval and barcelonasud both take this URL.
                if (punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("barcelonasud")){
                    url = "http://www.forecast-charts.example/clients/client01/chartA-day1.html";

                } else if (punt.equalsIgnoreCase("kennedy") || punt.equalsIgnoreCase("barcelonanord")){
                    url = "http://www.forecast-charts.example/clients/client01/chartB-day1.html";

                } else if (punt.equalsIgnoreCase("santandreu")){
                    url = "http://www.forecast-charts.example/clients/client02/chartA-day1.html";

                } else if (punt.equalsIgnoreCase("fcc")){
                    url = "http://www.forecast-charts.example/clients/client03/chartA-day1.html";

                } else if (punt.equalsIgnoreCase("maritimUrbaser")){
                    url = "http://www.forecast-charts.example/clients/client02/chartB-day1.html";

                } else if (punt.equalsIgnoreCase("maritimBcasa")){
                    url = "http://www.forecast-charts.example/clients/client01/chartC-day1.html";

                } else if (punt.equalsIgnoreCase("mazarron")){

                    url = "http://www.forecast-charts.example/clients/client04/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("tibidabo")){
                    url = "http://www.forecast-charts.example/clients/client05/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("penedes")){
                    url = "http://www.forecast-charts.example/clients/client06/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("blanes") || punt.equalsIgnoreCase("portblanes")){
                    url = "http://www.forecast-charts.example/clients/client07/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("molina")){

                    url = "http://www.forecast-charts.example/clients/client08/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("baqueira")){

                    url = "http://www.forecast-charts.example/clients/client09/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("mollerussa")){

                    url = "http://www.forecast-charts.example/clients/client10/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("penalba")){

                    url = "http://www.forecast-charts.example/clients/client10/chartB-day1.html";

                }else if (punt.equalsIgnoreCase("marinabadalona")) {

                    url = "http://www.forecast-charts.example/clients/client11/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("naturlandia")) {

                    url = "http://www.forecast-charts.example/clients/client12/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("canbas")) {

                    url = "http://www.forecast-charts.example/clients/client13/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("grandvalira")) {

                    url = "http://www.forecast-charts.example/clients/client14/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("masella")) {

                    url = "http://www.forecast-charts.example/clients/client15/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("santaniol")) {

                    url = "http://www.forecast-charts.example/clients/client16/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("penedesalt") && "vallformosa".equals(globalVariable.getUser_2())) {

                    // Reached only when the site is penedesalt and the user equals the fixed
                    // value. This pair of branches must stay above the plain penedesalt and
                    // penedesbaix branches, which would otherwise take these sites first. Putting
                    // the constant first in equals makes a null user give false instead of
                    // throwing.
                    url = "http://www.forecast-charts.example/clients/client17/chartA-day1.html";
                }else if (punt.equalsIgnoreCase("penedesbaix") && "vallformosa".equals(globalVariable.getUser_2())) {

                    url = "http://www.forecast-charts.example/clients/client17/chartB-day1.html";

                }else if (punt.equalsIgnoreCase("penedesalt")) {

                    // Every other user of penedesalt falls through to here.
                    url = "http://www.forecast-charts.example/clients/client18/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("penedesbaix")) {

                    url = "http://www.forecast-charts.example/clients/client18/chartB-day1.html";

                }else if (punt.equalsIgnoreCase("verdu")) {

                    url = "http://www.forecast-charts.example/clients/client18/chartC-day1.html";

                }else if (punt.equalsIgnoreCase("banyeres")) {

                    url = "http://www.forecast-charts.example/clients/client18/chartD-day1.html";

                }else if (punt.equalsIgnoreCase("santboi")) {

                    url = "http://www.forecast-charts.example/clients/client19/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("vallter")) {

                    url = "http://www.forecast-charts.example/clients/client20/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("nuria")) {

                    url = "http://www.forecast-charts.example/clients/client21/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("portaine")) {

                    url = "http://www.forecast-charts.example/clients/client22/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("espot")) {

                    url = "http://www.forecast-charts.example/clients/client23/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("franjadeponent")) {

                    url = "http://www.forecast-charts.example/clients/client24/chartA-day1.html";

                }else if (punt.equalsIgnoreCase("planadelleida")) {

                    url = "http://www.forecast-charts.example/clients/client24/chartB-day1.html";

                }else if (punt.equalsIgnoreCase("badajoz")) {

                    url = "http://www.forecast-charts.example/clients/client24/chartC-day1.html";

                }else if(punt.equalsIgnoreCase("viversa")){

                    // This site's pages are on the host without the www prefix, unlike the other
                    // branches.
                    url="http://forecast-charts.example/downloads/client25/chartA-day1.html";

                }

                // map is filled by BackTask.onPostExecute; until then the handler does nothing.
                infoHoy(url, map);
            }
        } );
        // Same flow as the day-1 handler, but it marks the second button, stores day "2" and picks
        // each site's day-2 page. Its branches are in a different order from the day-1 chain. That
        // does not change the result, because the only site names matched by two branches are in
        // the user-dependent pair, which still precedes the plain penedesalt and penedesbaix
        // branches.
        buttonMANANA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignored until a download has filled map, like the other two handlers.
                if (map == null) { return; }
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button2));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button));

                globalVariable.setDia("2");

                if (punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("barcelonasud")){

                    // For raval and barcelonasud the page differs from the day-1 page only in the
                    // day number in its file name.
                    url = "http://www.forecast-charts.example/clients/client01/chartA-day2.html";

                }else if (punt.equalsIgnoreCase("kennedy") || punt.equalsIgnoreCase("barcelonanord")){

                    url = "http://www.forecast-charts.example/clients/client01/chartB-day2.html";

                } else if (punt.equalsIgnoreCase("santandreu")){

                    url = "http://www.forecast-charts.example/clients/client02/chartA-day2.html";

                }  else if (punt.equalsIgnoreCase("fcc")){

                    url = "http://www.forecast-charts.example/clients/client03/chartA-day2.html";

                }else if(punt.equalsIgnoreCase("mazarron")){

                    url = "http://www.forecast-charts.example/clients/client04/chartA-day2.html";

                }else if (punt.equalsIgnoreCase("maritimUrbaser")){
                    url = "http://www.forecast-charts.example/clients/client02/chartB-day2.html";

                }else if (punt.equalsIgnoreCase("maritimBcasa")){
                    url = "http://www.forecast-charts.example/clients/client01/chartC-day2.html";

                }else if (punt.equalsIgnoreCase("tibidabo")){
                    url = "http://www.forecast-charts.example/clients/client05/chartA-day2.html";

                }else if (punt.equalsIgnoreCase("blanes") || punt.equalsIgnoreCase("portblanes")){

                    url = "http://www.forecast-charts.example/clients/client07/chartA-day2.html";

                } else if (punt.equalsIgnoreCase("molina")){

                    url = "http://www.forecast-charts.example/clients/client08/chartA-day2.html";

                }  else if (punt.equalsIgnoreCase("baqueira")){

                url = "http://www.forecast-charts.example/clients/client09/chartA-day2.html";

            } else if (punt.equalsIgnoreCase("penedes")){

                url = "http://www.forecast-charts.example/clients/client06/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("mollerussa")){
                url = "http://www.forecast-charts.example/clients/client10/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("penalba")){
                url = "http://www.forecast-charts.example/clients/client10/chartB-day2.html";

            }else if (punt.equalsIgnoreCase("marinabadalona")){
                url = "http://www.forecast-charts.example/clients/client11/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("naturlandia")){
                url = "http://www.forecast-charts.example/clients/client12/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("grandvalira")) {

                url = "http://www.forecast-charts.example/clients/client14/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("masella")) {

                url = "http://www.forecast-charts.example/clients/client15/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("santaniol")) {

                url = "http://www.forecast-charts.example/clients/client16/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("canbas")) {

                url = "http://www.forecast-charts.example/clients/client13/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("penedesalt") && "vallformosa".equals(globalVariable.getUser_2())) {

                // As in the day-1 chain, the user-specific branch precedes the plain penedesalt
                // branch, so a matching user never reaches it.
                url = "http://www.forecast-charts.example/clients/client17/chartA-day2.html";
            }else if (punt.equalsIgnoreCase("penedesbaix") && "vallformosa".equals(globalVariable.getUser_2())) {

                url = "http://www.forecast-charts.example/clients/client17/chartB-day2.html";

            }else if (punt.equalsIgnoreCase("penedesalt")) {

                url = "http://www.forecast-charts.example/clients/client18/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("penedesbaix")) {

                url = "http://www.forecast-charts.example/clients/client18/chartB-day2.html";

            }else if (punt.equalsIgnoreCase("verdu")) {

                url = "http://www.forecast-charts.example/clients/client18/chartC-day2.html";

            }else if (punt.equalsIgnoreCase("banyeres")) {

                url = "http://www.forecast-charts.example/clients/client18/chartD-day2.html";

            }else if (punt.equalsIgnoreCase("santboi")) {

                url = "http://www.forecast-charts.example/clients/client19/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("vallter")) {

                url = "http://www.forecast-charts.example/clients/client20/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("nuria")) {

                url = "http://www.forecast-charts.example/clients/client21/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("portaine")) {

                url = "http://www.forecast-charts.example/clients/client22/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("espot")) {

                url = "http://www.forecast-charts.example/clients/client23/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("franjadeponent")) {

                url = "http://www.forecast-charts.example/clients/client24/chartA-day2.html";

            }else if (punt.equalsIgnoreCase("planadelleida")) {

                url = "http://www.forecast-charts.example/clients/client24/chartB-day2.html";

            }else if (punt.equalsIgnoreCase("badajoz")) {

                url = "http://www.forecast-charts.example/clients/client24/chartC-day2.html";

            }else if(punt.equalsIgnoreCase("viversa")){

                url="http://forecast-charts.example/downloads/client25/chartA-day2.html";

            }

            // map is filled by BackTask.onPostExecute; until then the handler does nothing.
            infoManana(url, map);
            }
        });
        // Day-3 counterpart of the two handlers above: it highlights the third button, stores "3"
        // and passes map to infoPasado.
        buttonPASADO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (map == null) { return; }
                buttonHOY.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonMANANA.setBackground(getResources().getDrawable(R.drawable.round_button));
                buttonPASADO.setBackground(getResources().getDrawable(R.drawable.round_button2));

                globalVariable.setDia("3");

                // First match wins here too; raval and barcelonasud share this day-3 page.
                if(punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("barcelonasud")) {

                    url = "http://www.forecast-charts.example/clients/client01/chartA-day3.html";

                } else if(punt.equalsIgnoreCase("kennedy") || punt.equalsIgnoreCase("barcelonanord")) {

                    url = "http://www.forecast-charts.example/clients/client01/chartB-day3.html";

                } else if (punt.equalsIgnoreCase("santandreu")) {

                    url = "http://www.forecast-charts.example/clients/client02/chartA-day3.html";

                } else if (punt.equalsIgnoreCase("fcc")) {

                    url = "http://www.forecast-charts.example/clients/client03/chartA-day3.html";

                }else if(punt.equalsIgnoreCase("mazarron")) {

                    url = "http://www.forecast-charts.example/clients/client04/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("maritimUrbaser")) {

                    url = "http://www.forecast-charts.example/clients/client02/chartB-day3.html";

                }else if (punt.equalsIgnoreCase("maritimBcasa")) {

                    url = "http://www.forecast-charts.example/clients/client01/chartC-day3.html";

                }else if (punt.equalsIgnoreCase("tibidabo")) {

                    url = "http://www.forecast-charts.example/clients/client05/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("blanes") || punt.equalsIgnoreCase("portblanes")) {

                    url = "http://www.forecast-charts.example/clients/client07/chartA-day3.html";

                } else if (punt.equalsIgnoreCase("molina")) {

                    url = "http://www.forecast-charts.example/clients/client08/chartA-day3.html";

                } else if (punt.equalsIgnoreCase("baqueira")) {

                    url = "http://www.forecast-charts.example/clients/client09/chartA-day3.html";

                } else if (punt.equalsIgnoreCase("penedes")) {

                    url = "http://www.forecast-charts.example/clients/client06/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("mollerussa")) {

                    url = "http://www.forecast-charts.example/clients/client10/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("penalba")) {

                    url = "http://www.forecast-charts.example/clients/client10/chartB-day3.html";

                }else if (punt.equalsIgnoreCase("marinabadalona")) {

                    url = "http://www.forecast-charts.example/clients/client11/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("naturlandia")) {

                    url = "http://www.forecast-charts.example/clients/client12/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("grandvalira")) {

                    url = "http://www.forecast-charts.example/clients/client14/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("masella")) {

                    url = "http://www.forecast-charts.example/clients/client15/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("santaniol")) {

                    url = "http://www.forecast-charts.example/clients/client16/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("canbas")) {

                    url = "http://www.forecast-charts.example/clients/client13/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("penedesalt") && "vallformosa".equals(globalVariable.getUser_2())) {

                // Needs the same position above the plain penedesalt and penedesbaix branches as
                // in the other chains.
                url = "http://www.forecast-charts.example/clients/client17/chartA-day3.html";
            }else if (punt.equalsIgnoreCase("penedesbaix") && "vallformosa".equals(globalVariable.getUser_2())) {

                url = "http://www.forecast-charts.example/clients/client17/chartB-day3.html";

            }else if (punt.equalsIgnoreCase("penedesalt")) {

                    url = "http://www.forecast-charts.example/clients/client18/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("penedesbaix")) {

                    url = "http://www.forecast-charts.example/clients/client18/chartB-day3.html";

                }else if (punt.equalsIgnoreCase("verdu")) {

                    url = "http://www.forecast-charts.example/clients/client18/chartC-day3.html";

                }else if (punt.equalsIgnoreCase("banyeres")) {

                    url = "http://www.forecast-charts.example/clients/client18/chartD-day3.html";

                }else if (punt.equalsIgnoreCase("santboi")) {

                    url = "http://www.forecast-charts.example/clients/client19/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("vallter")) {

                    url = "http://www.forecast-charts.example/clients/client20/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("nuria")) {

                    url = "http://www.forecast-charts.example/clients/client21/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("portaine")) {

                    url = "http://www.forecast-charts.example/clients/client22/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("espot")) {

                    url = "http://www.forecast-charts.example/clients/client23/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("franjadeponent")) {

                    url = "http://www.forecast-charts.example/clients/client24/chartA-day3.html";

                }else if (punt.equalsIgnoreCase("planadelleida")) {

                    url = "http://www.forecast-charts.example/clients/client24/chartB-day3.html";

                }else if (punt.equalsIgnoreCase("badajoz")) {

                    url = "http://www.forecast-charts.example/clients/client24/chartC-day3.html";

                }else if(punt.equalsIgnoreCase("viversa")){

                    url="http://forecast-charts.example/downloads/client25/chartA-day3.html";

                }

                // map is filled by BackTask.onPostExecute; until then the handler does nothing.
                infoPasado(url, map);
            }
        });
        // The listeners are attached before any data exists. The first click that does anything
        // comes only after onPostExecute has filled map.
        return view;
    }

    /**
     * Starts a new download each time the fragment starts, so coming back to it reloads the data
     * file and replaces map. The site decides which file is read.
     */
    @Override
    public void onStart() {
        super.onStart();

        // An AsyncTask instance can be executed only once, so a fresh BackTask is made on every
        // start.
        BackTask bt = new BackTask();

        // If no branch below matches the site, the task is never executed. No dialog appears and
        // map stays as it was, null on the first start, so the day buttons do nothing.
        if (punt.equalsIgnoreCase("raval")||punt.equalsIgnoreCase("kennedy")) {
            bt.execute(new String[] { "http://www.forecast-charts.example/clients/client01/app-data.txt" });

        }else if (punt.equalsIgnoreCase("barcelonasud")||punt.equalsIgnoreCase("barcelonanord")){

            // The sites in this branch and the one above read the same file.
            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client01/app-data.txt"});

        } else if(punt.equalsIgnoreCase("seu")||punt.equalsIgnoreCase("pascasa")){

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client27/app-data.txt"});

        } else if(punt.equalsIgnoreCase("soller")){

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client26/app-data.txt"});

        }  else if (punt.equalsIgnoreCase("santandreu")||punt.equalsIgnoreCase("maritimUrbaser")){

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client02/app-data.txt"});

        }else if (punt.equalsIgnoreCase("fcc")){

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client03/app-data.txt"});

        }else if(punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("kennedy") || punt.equalsIgnoreCase("maritimBcasa")) {

            // Only the third site in this condition reaches here, since raval and kennedy are
            // already taken by the first branch.
            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client02/app-data.txt"});

        } else if (punt.equalsIgnoreCase("mazarron")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client04/app-data.txt"});

        } else if (punt.equalsIgnoreCase("tibidabo")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client05/app-data.txt"});

        } else if (punt.equalsIgnoreCase("meisenheim") || (punt.equalsIgnoreCase("odernheim"))) {

            // Logs a fixed warning under the tag FITXER before starting the task; the next branch
            // logs the same text.
            Log.w("FITXER", "meisenhein");
            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client28/app-data.txt"});
        }else if (punt.equalsIgnoreCase("blanes") || (punt.equalsIgnoreCase("portblanes"))) {

            Log.w("FITXER", "meisenhein");
            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client07/app-data.txt"});
        } else if (punt.equalsIgnoreCase("molina")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client08/app-data.txt"});

        } else if (punt.equalsIgnoreCase("baqueira")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client09/app-data.txt"});

        } else if (punt.equalsIgnoreCase("penedes")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client06/app-data.txt"});

        } else if (punt.equalsIgnoreCase("mollerussa") || (punt.equalsIgnoreCase("penalba"))) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client10/app-data.txt"});

        }else if (punt.equalsIgnoreCase("marinabadalona")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client11/app-data.txt"});

        }else if (punt.equalsIgnoreCase("naturlandia")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client12/app-data.txt"});

        }else if (punt.equalsIgnoreCase("grandvalira")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client14/app-data.txt"});

        }else if (punt.equalsIgnoreCase("masella")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client15/app-data.txt"});

        }else if (punt.equalsIgnoreCase("santaniol")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client16/app-data.txt"});

        }else if (punt.equalsIgnoreCase("penedesalt") || (punt.equalsIgnoreCase("penedesbaix")) || (punt.equalsIgnoreCase("verdu")) || (punt.equalsIgnoreCase("banyeres"))) {

            // Four sites share one data file. Which chart is shown for each of them is decided in
            // the button chains and in onPostExecute.
            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client18/app-data.txt"});

        }else if (punt.equalsIgnoreCase("canbas")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client13/app-data.txt"});

        }else if (punt.equalsIgnoreCase("santboi")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client19/app-data.txt"});

        }else if (punt.equalsIgnoreCase("vallter")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client20/app-data.txt"});

        }else if (punt.equalsIgnoreCase("nuria")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client21/app-data.txt"});

        }else if (punt.equalsIgnoreCase("portaine")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client22/app-data.txt"});

        }else if (punt.equalsIgnoreCase("espot")) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client23/app-data.txt"});

        }else if (punt.equalsIgnoreCase("franjadeponent")||punt.equalsIgnoreCase("planadelleida") || (punt.equalsIgnoreCase("badajoz"))) {

            bt.execute(new String[]{"http://www.forecast-charts.example/clients/client24/app-data.txt"});

        }else if (punt.equalsIgnoreCase("viversa")) {

            bt.execute(new String[]{"http://forecast-charts.example/downloads/client25/app-data.txt"});

        }
    }

    /**
     * Shows the day-1 date text and loads the given chart page. It needs the fragment's view to
     * exist, because getView is dereferenced, and it needs a non-null map.
     */
    public void infoHoy(String url, Map<String,String> map) {

        TextView hoyLabel = (TextView) getView().findViewById(R.id.hoy);
        // map.get gives null when the downloaded file had no dia1menu entry.
        hoyLabel.setText(map.get("dia1menu"));

            cargarGrafic(url);

    }

    /**
     * Same as infoHoy, but for the day-2 date text.
     */
    public void infoManana(String url, Map<String, String> map) {

        // All three info methods write into the same R.id.hoy label, so it shows the date of the
        // day last picked, not one label per day.
        TextView mananaLabel = (TextView) getView().findViewById(R.id.hoy);
        mananaLabel.setText(map.get("dia2menu"));

            cargarGrafic(url);

    }

    /**
     * Same as infoHoy, but for the day-3 date text.
     */
    public void infoPasado(String url, Map<String, String> map) {

        TextView pasadoLabel = (TextView) getView().findViewById(R.id.hoy);
        pasadoLabel.setText(map.get("dia3menu"));

            cargarGrafic(url);

    }

    /**
     * Loads a chart page into the layout's WebView; each call replaces the page it showed before.
     */
    public void cargarGrafic(String url)
    {
        // Uses the field view rather than getView, so it relies on onCreateView having run in this
        // instance.
        WebView myWebView = (WebView) view.findViewById(R.id.webview1);
        // With a WebViewClient set, links and redirects on the chart page load inside this WebView
        // instead of opening an external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(url);
        WebSettings settings = myWebView.getSettings();
        // JavaScript and DOM storage are turned on for the chart pages. The settings object
        // belongs to this WebView, so the values stay in force for later loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

    }

    /**
     * Downloads the single text file named by its first parameter. Afterwards, on the UI thread,
     * it turns the file into map, labels the day buttons and shows the day-1 chart.
     */
    private class BackTask extends AsyncTask<String, Integer, Void>{

        /**
         * Runs on the UI thread before the download starts. The dialog is cancelable, so the user
         * can dismiss it with back while the task itself keeps running.
         */
        protected void onPreExecute(){
            super.onPreExecute();

            // getContext returns the host activity here, because the task is executed from onStart
            // while the fragment is attached.
            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();

        }

        /**
         * Runs on a worker thread and reads only params[0]. A malformed URL, connection failure or
         * read error goes to the catch and leaves in text whatever lines were appended before it.
         */
        protected Void doInBackground(String... params){

            text = "";
            InputStream in=null;
            HttpURLConnection urlConnection=null;
            try{
                URL url;

                url=new URL(params[0]);
                urlConnection=(HttpURLConnection) url.openConnection();
                // getInputStream sends the request and throws for HTTP error statuses such as 404,
                // which then lands in the catch below.
                in=urlConnection.getInputStream();

                // Decoded with the platform default charset, which is UTF-8 on Android.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;

                // For a two-line file x="1"; and y="2"; the loop leaves text as x="1";y="2"; with
                // nothing between the entries.
                while ((line = reader.readLine()) != null) {

                    // text is cleared when each run begins, so it holds only this run's file.
                    text += line;

                }

                reader.close();

            }catch(Exception e){
                e.printStackTrace();
                if (pd!=null) { pd.dismiss(); }
            }

            // The result is handed over through the text field, not through the return value.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground has returned; the dialog is dismissed first
         * so it never outlives the task.
         */
        protected void onPostExecute(Void params){

            if (pd!=null) { pd.dismiss(); }
            // The fragment's view can be gone by the time the download ends, for example after
            // leaving the screen; then nothing is updated.
            if (getView()==null) { return; }
            // A failed download leaves text empty; the layout's own texts stay.
            if (text.isEmpty()) { return; }

            // Both collections are replaced rather than cleared, so a repeated start drops entries
            // from an earlier file. map becomes non-null here, which is what lets the button
            // handlers run.
            alertas = new ArrayList<String>();
            map=new HashMap<String, String>();

            // Entries are separated by ';' and have the form name="value"
            int i = 0;
            // Lines are concatenated without a separator, so the file's entries must be split by
            // ';' rather than by line breaks. String.split drops trailing empty strings, so a
            // final ';' adds no empty entry, and an empty entry between two ';' is skipped below.
            String[] partes = text.split(";");
            for(i=0;i<partes.length;i++){

                // An entry without '=' is skipped. Splitting on every '=' means a value that
                // itself contains '=' is cut at that point.
                String[] trozos=partes[i].split("=");
                if (trozos.length < 2) { continue; }
                // Names are not trimmed. If the file had a space after each ';', the name would be
                // " dia2menu" and the lookups below would not find it.
                String nombre=trozos[0];
                // For dia1menu="Mon 14" the quote split gives ["", "Mon 14", ...], so index 1 is
                // the text between the first pair of quotes. A value with no quotes is skipped.
                String[] auxtrozos=trozos[1].split("\"");
                if (auxtrozos.length < 2) { continue; }
                // Anything after the value's closing quote is dropped: "Mon 14" x splits into ["",
                // "Mon 14", " x"], and only "Mon 14" is kept.
                String valor=auxtrozos[1];
                alertas.add(valor);

                // A repeated name keeps its last value in map, while alertas holds every
                // occurrence.
                map.put(nombre,valor);

            }

            // The label shows the full day-1 text, while each button gets only one word of its
            // date.
            TextView hoyLabel = (TextView) getView().findViewById(R.id.hoy);
            hoyLabel.setText(map.get("dia1menu"));

            // Takes the second space-separated word: "Mon 14" splits into ["Mon", "14"] and the
            // button reads "14". All three dayNmenu entries are required here; a missing key or a
            // value without a space throws in this callback.
            String[] auxhoy = map.get("dia1menu").split(" ");
            Button buttonHOY = (Button) getView().findViewById(R.id.push_button);
            buttonHOY.setText(auxhoy[1]);

            // Same rule for the day-2 entry and the second button.
            String[] auxmanana = map.get("dia2menu").split(" ");
            Button buttonMANANA = (Button) getView().findViewById(R.id.push_button2);
            buttonMANANA.setText(auxmanana[1]);

            // Same rule for the day-3 entry and the third button.
            String[] auxpasado = map.get("dia3menu").split(" ");
            Button buttonPASADO = (Button) getView().findViewById(R.id.push_button3);
            buttonPASADO.setText(auxpasado[1]);

            // Repeats the day-1 chain of the first button so the first chart appears without a
            // click. Keeping the two chains alike keeps the automatic chart and the day-1 button's
            // chart the same.
            if (punt.equalsIgnoreCase("raval") || punt.equalsIgnoreCase("barcelonasud"))
            {
                url = "http://www.forecast-charts.example/clients/client01/chartA-day1.html";

            } else if (punt.equalsIgnoreCase("kennedy") || punt.equalsIgnoreCase("barcelonanord")){

            url = "http://www.forecast-charts.example/clients/client01/chartB-day1.html";

        } else if (punt.equalsIgnoreCase("santandreu")){

            url = "http://www.forecast-charts.example/clients/client02/chartA-day1.html";

        } else if (punt.equalsIgnoreCase("fcc")){

            url = "http://www.forecast-charts.example/clients/client03/chartA-day1.html";

        }   else if (punt.equalsIgnoreCase("mazarron")){

            url = "http://www.forecast-charts.example/clients/client04/chartA-day1.html";

        } else if (punt.equalsIgnoreCase("maritimUrbaser")){

            url = "http://www.forecast-charts.example/clients/client02/chartB-day1.html";

        }else if (punt.equalsIgnoreCase("maritimBcasa")){

            url = "http://www.forecast-charts.example/clients/client01/chartC-day1.html";

        }else if (punt.equalsIgnoreCase("tibidabo")){

            url = "http://www.forecast-charts.example/clients/client05/chartA-day1.html";

        } else if (punt.equalsIgnoreCase("blanes") || punt.equalsIgnoreCase("portblanes")){

            url = "http://www.forecast-charts.example/clients/client07/chartA-day1.html";

        } else if (punt.equalsIgnoreCase("molina")){

            url = "http://www.forecast-charts.example/clients/client08/chartA-day1.html";

        } else if (punt.equalsIgnoreCase("baqueira")){

            url = "http://www.forecast-charts.example/clients/client09/chartA-day1.html";

        } else if (punt.equalsIgnoreCase("penedes")){

            url = "http://www.forecast-charts.example/clients/client06/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("canbas")) {

            url = "http://www.forecast-charts.example/clients/client13/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("mollerussa")){
            url = "http://www.forecast-charts.example/clients/client10/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("penalba")){
            url = "http://www.forecast-charts.example/clients/client10/chartB-day1.html";

        }else if (punt.equalsIgnoreCase("marinabadalona")) {

            url = "http://www.forecast-charts.example/clients/client11/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("naturlandia")) {

            url = "http://www.forecast-charts.example/clients/client12/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("grandvalira")) {

            url = "http://www.forecast-charts.example/clients/client14/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("masella")) {

            url = "http://www.forecast-charts.example/clients/client15/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("santaniol")) {

            url = "http://www.forecast-charts.example/clients/client16/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("penedesalt") && "vallformosa".equals(globalVariable.getUser_2())) {

            // Same ordering rule as in the handlers: the user-specific branch comes before the
            // plain one.
            url = "http://www.forecast-charts.example/clients/client17/chartA-day1.html";
        }else if (punt.equalsIgnoreCase("penedesbaix") && "vallformosa".equals(globalVariable.getUser_2())) {

            url = "http://www.forecast-charts.example/clients/client17/chartB-day1.html";

        }else if (punt.equalsIgnoreCase("penedesalt")) {

            url = "http://www.forecast-charts.example/clients/client18/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("penedesbaix")) {

            url = "http://www.forecast-charts.example/clients/client18/chartB-day1.html";

        }else if (punt.equalsIgnoreCase("verdu")) {

            url = "http://www.forecast-charts.example/clients/client18/chartC-day1.html";

        }else if (punt.equalsIgnoreCase("banyeres")) {

            url = "http://www.forecast-charts.example/clients/client18/chartD-day1.html";

        }else if (punt.equalsIgnoreCase("santboi")) {

            url = "http://www.forecast-charts.example/clients/client19/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("vallter")) {

            url = "http://www.forecast-charts.example/clients/client20/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("nuria")) {

            url = "http://www.forecast-charts.example/clients/client21/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("portaine")) {

            url = "http://www.forecast-charts.example/clients/client22/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("espot")) {

            url = "http://www.forecast-charts.example/clients/client23/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("franjadeponent")) {

            url = "http://www.forecast-charts.example/clients/client24/chartA-day1.html";

        }else if (punt.equalsIgnoreCase("planadelleida")) {

            url = "http://www.forecast-charts.example/clients/client24/chartB-day1.html";

        }else if (punt.equalsIgnoreCase("badajoz")) {

            url = "http://www.forecast-charts.example/clients/client24/chartC-day1.html";

        }else if(punt.equalsIgnoreCase("viversa")){

            url="http://forecast-charts.example/downloads/client25/chartA-day1.html";

        }
            // Sets the label again to the same day-1 text and loads the chart. The button
            // backgrounds are not changed here, so they keep the layout's style or the style left
            // by an earlier click.
            infoHoy(url, map);

        }
    }
}
