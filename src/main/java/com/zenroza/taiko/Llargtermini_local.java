/*
 * Shows a long-range text and a map image for the point held in the app's global state, fetching
 * both over HTTP. On each start the fragment picks a text file by point name and hands its address
 * to BackTask. BackTask downloads the file on a background thread, parses it into key/value pairs
 * in map, puts the point's observation text into the layout, and builds an image address from the
 * same pairs. That address goes to DownloadImage, which fetches and decodes the bitmap and shows
 * it in the layout's image view. The point name, map and both progress dialogs are fragment fields
 * shared by the two inner tasks, and the image download can only start after parsing, because its
 * address comes from map.
 */
package com.zenroza.taiko;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.taiko.DontTouch.GlobalClass;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A support-library fragment whose inner tasks are non-static, so they reach punt, map, the dialog
 * fields and getView() directly, and keep the fragment referenced while they run.
 */
public class Llargtermini_local extends Fragment {

    Button button;
    /**
     * Assigned in DownloadImage.onPostExecute each time an image arrives; nothing in this class
     * reads it before then.
     */
    ImageView image;
    /**
     * pd is used by BackTask and mProgressDialog by DownloadImage; each task creates a new dialog
     * in onPreExecute and overwrites its field, so only the latest dialog of each kind can be
     * reached for dismissal.
     */
    ProgressDialog pd,mProgressDialog;
    /**
     * Obtained when the fragment object is constructed, before any lifecycle callback runs.
     */
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once at construction and final, so every branch in onStart and BackTask.onPostExecute
     * compares the same value, and a point changed later in globalVariable is not seen by this
     * instance. Each comparison calls a method on it, so it must be non-null.
     */
    final String punt=globalVariable.getPunt();

    /**
     * Replaced by each BackTask.onPostExecute with the pairs parsed from the downloaded text; the
     * observation key and the mapaN key for the image are both read from it, so it stays null
     * until the first non-empty download is parsed.
     */
    Map<String, String> map;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout holding the text view R.id.llargtermini and the image view
        // R.id.imagen1; attachToRoot is false because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.llargtermini_local, container, false);
        return view;
    }


    /**
     * Runs every time the fragment becomes started again, so returning to this screen downloads
     * the text and image afresh and shows new progress dialogs each time.
     */
    @Override
    public void onStart() {
        super.onStart();

        // An AsyncTask instance can be executed only once, so a new BackTask is made on every
        // start; exactly one branch of the chain below calls execute on it.
        BackTask bt = new BackTask();
        Log.w("PUNTTTTT", punt);

        // Point names are matched case-insensitively and the first match wins. Several points
        // share one text file: raimat, penedes, penafiel and haro all read the ClientA file, and
        // BackTask.onPostExecute later picks each one's own observation key and map key out of it.
        // A point not named anywhere in the chain reaches the final else and reads the ClientB app
        // file.
        if (punt.equalsIgnoreCase("raimat") || punt.equalsIgnoreCase("penedes") || punt.equalsIgnoreCase("penafiel") || punt.equalsIgnoreCase("haro")) {
            bt.execute("http://www.forecast-data.example/Clientes/ClientA/textosPlantillesClientA2.txt");

        } else {
            // santandreu and maritimUrbaser share the ClientB long-range file; neither has a
            // branch of its own in BackTask.onPostExecute, so both reach its last else and show
            // observacioSantAndreu.
            if (punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("maritimUrbaser")) {
                Log.w("punt", "santandreuuuuu");
                bt.execute("http://www.forecast-data.example/Clientes/ClientB/textosPlantillesClientBLlargTermini2.txt");
            } else {
                // santboi reads its own ClientC file, and the image step later takes its mapa1
                // from the same ClientC folder.
                if (punt.equalsIgnoreCase("santboi")) {
                    bt.execute("http://www.forecast-data.example/Clientes/ClientC/textosPlantillesSantBoiLlargTermini2.txt");

                } else {
                    // mollerussa, penalba and catara share the ClientD file; the image step tells
                    // them apart by mapa1, mapa2 and mapa3 respectively.
                    if (punt.equalsIgnoreCase("mollerussa") || punt.equalsIgnoreCase("penalba") || punt.equalsIgnoreCase("catara")) {
                        bt.execute("http://www.forecast-data.example/Clientes/ClientD/textosPlantillesClientDLlargTermini2.txt");

                    } else {
                        if (punt.equalsIgnoreCase("naturlandia")) {
                            bt.execute("http://www.forecast-data.example/Clientes/ClientE/textosPlantillesClientELlargTermini2.txt");

                        } else {
                            if (punt.equalsIgnoreCase("grandvalira")) {
                                bt.execute("http://www.forecast-data.example/Clientes/ClientF/textosPlantillesClientFLlargTermini2.txt");

                            } else {
                                if (punt.equalsIgnoreCase("molina")) {
                                    bt.execute("http://www.forecast-data.example/Clientes/ClientG/textosPlantillesClientGLlargTermini2.txt");

                                } else {
                                    if (punt.equalsIgnoreCase("masella")) {
                                        bt.execute("http://www.forecast-data.example/Clientes/ClientH/textosPlantillesClientHLlargTermini2.txt");

                                    } else {
                                        if (punt.equalsIgnoreCase("vallformosa")) {
                                            bt.execute("http://www.forecast-data.example/Clientes/ClientI/textosPlantillesClientILlargTermini2.txt");

                                        } else{
                                            if(punt.equalsIgnoreCase("penedesalt")){
                                                bt.execute("http://www.forecast-data.example/Clientes/ClientJ/textosPlantillesClientJLlargTermini2.txt");
                                            }else{
                                                if (punt.equalsIgnoreCase("canbas")) {
                                                    bt.execute("http://www.forecast-data.example/Clientes/ClientK/textosPlantillesClientKLlargTermini2.txt");

                                                } else{
                                                    if(punt.equalsIgnoreCase("vallter")){
                                                        bt.execute("http://www.forecast-data.example/Clientes/ClientL/textosPlantillesClientLLlargTermini2.txt");
                                                    }else{
                                                        if(punt.equalsIgnoreCase("nuria")){
                                                            bt.execute("http://www.forecast-data.example/Clientes/ClientM/textosPlantillesClientMLlargTermini2.txt");
                                                        }else{
                                                            if(punt.equalsIgnoreCase("portaine")){
                                                                bt.execute("http://www.forecast-data.example/Clientes/ClientN/textosPlantillesClientNLlargTermini2.txt");
                                                            }else{
                                                                if(punt.equalsIgnoreCase("espot")){
                                                                    bt.execute("http://www.forecast-data.example/Clientes/ClientO/textosPlantillesClientOLlargTermini2.txt");
                                                                }else{
                                                                    // pirioriental, emporda, catcentral, costacentral,
                                                                    // ebre and balears each download a file of their own
                                                                    // from the ClientP folder, yet all six take the key
                                                                    // mapa1 for their image from that folder.
                                                                    if(punt.equalsIgnoreCase("pirioriental")){
                                                                        bt.execute("http://www.forecast-data.example/Clientes/ClientP/textosPlantillesPiriOrientalLlargTermini2.txt");
                                                                    }else{
                                                                        if(punt.equalsIgnoreCase("emporda")){
                                                                            bt.execute("http://www.forecast-data.example/Clientes/ClientP/textosPlantillesEmpordaLlargTermini2.txt");
                                                                        }else{
                                                                            if(punt.equalsIgnoreCase("catcentral")){
                                                                                bt.execute("http://www.forecast-data.example/Clientes/ClientP/textosPlantillesCatCentralLlargTermini2.txt");
                                                                            }else{
                                                                                if(punt.equalsIgnoreCase("costacentral")){
                                                                                    bt.execute("http://www.forecast-data.example/Clientes/ClientP/textosPlantillesCostaCentralLlargTermini2.txt");
                                                                                }else{
                                                                                    if(punt.equalsIgnoreCase("ebre")){
                                                                                        bt.execute("http://www.forecast-data.example/Clientes/ClientP/textosPlantillesEbreLlargTermini2.txt");
                                                                                    }else{
                                                                                        if(punt.equalsIgnoreCase("balears")){
                                                                                            bt.execute("http://www.forecast-data.example/Clientes/ClientP/textosPlantillesBalearsLlargTermini2.txt");
                                                                                        }else{
                                                                                            if(punt.equalsIgnoreCase("fgc")){
                                                                                                bt.execute("http://www.forecast-data.example/Clientes/ClientQ/textosPlantillesClientQLlargTermini2.txt");
                                                                                            }else{
                                                                                                if(punt.equalsIgnoreCase("banasegur")){
                                                                                                    bt.execute("http://www.forecast-data.example/Clientes/ClientR/textosPlantillesClientRLlargTermini2.txt");
                                                                                                }else{
                                                                                                    // huelva and valencia read files from a different
                                                                                                    // host path than the other points; the image step
                                                                                                    // builds their map address from that same folder.
                                                                                                    if(punt.equalsIgnoreCase("huelva")){
                                                                                                        bt.execute("http://forecast-data.example/downloads/clients-folder/CLIENT_FOLDER_ID/textosPlantillesClientSHuelvaLlargTermini2.txt");
                                                                                                    }else {
                                                                                                        if (punt.equalsIgnoreCase("valencia")) {
                                                                                                            bt.execute("http://forecast-data.example/downloads/clients-folder/CLIENT_FOLDER_ID/textosPlantillesClientSValenciaLlargTermini2.txt");
                                                                                                        }else{

                                                                                                            // Fallback for any point not matched above. It reads
                                                                                                            // a ClientB file different from the santandreu one,
                                                                                                            // and the image step for such a point ignores map
                                                                                                            // and loads a fixed image file.
                                                                                                            bt.execute("http://www.forecast-data.example/Clientes/ClientB/textosPlantillesClientBLlargTerminiAPP.txt");
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


/**
 * Downloads the point's text file, then on the main thread parses it into map, fills the
 * observation text and starts DownloadImage. Its only parameter is the file address chosen in
 * onStart; doInBackground returns nothing and leaves its result in text.
 */
private class BackTask extends AsyncTask<String,Integer,Void> {

    /**
     * Accumulates the file across doInBackground; since each BackTask runs once it starts empty
     * for every download. Written on the background thread and read in onPostExecute, which
     * AsyncTask runs after doInBackground has returned.
     */
    String text = "";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created on the main thread and stored in the fragment's pd field so that both the error
        // path in doInBackground and onPostExecute can dismiss it.
        pd = new ProgressDialog(getContext());
        pd.setTitle("Reading the text file");
        pd.setMessage("Please wait.");
        // Cancelable lets the user close the dialog with the back key; no cancel listener is set,
        // so the download keeps running and onPostExecute still fills the screen afterwards.
        pd.setCancelable(true);
        pd.setIndeterminate(false);
        pd.show();
    }


    @Override
    protected Void doInBackground(String... arg){
        try{


            // arg[0] is the address chosen in onStart; a malformed address throws here and ends in
            // the catch below.
            URL url = new URL(arg[0]);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // For HTTP error responses such as 404 getInputStream throws instead of returning the
            // error body, so an error page is never parsed as text; that case also goes to the
            // catch.
            InputStream stream = con.getInputStream();
            // InputStreamReader without a charset uses the platform default, which on Android is
            // UTF-8; a byte order mark at the start of the file therefore arrives as the character
            // U+FEFF in front of the first key.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            // readLine drops line terminators, so lines are joined with nothing between them and
            // only ';' separates entries. For example the lines mapa1="a.jpg"; and
            // observacio="Dry"; become mapa1="a.jpg";observacio="Dry"; before parsing, and an
            // entry split over two lines is joined without a space.
            while((line=reader.readLine())!=null){
                // Each += builds a new String holding everything read so far plus the new line.
                text +=line;
            }
            // Closing the reader also closes the wrapped InputStreamReader and the connection's
            // input stream.
            reader.close();

        }catch(Exception e)
        {
            // The stack trace goes only to the system log; on screen the failure shows only as
            // text that stays unchanged.
            e.printStackTrace();
            // On a network or read failure the dialog is dismissed here, and onPostExecute still
            // runs with whatever text was read so far, possibly empty. An empty text leaves the
            // layout's own text and shows no map.
            if(pd!=null)
            {
                pd.dismiss();
            }
        }
        // The result travels in the text field, so the return value is always null.
        return null;
    }

    @Override
    protected void onPostExecute(Void result){

        // Dismissed before the view check so the dialog closes even when the user has already
        // left; after a failure dismiss has already run in doInBackground, and calling it again is
        // harmless.
        if(pd!=null)
            pd.dismiss();
        // getView() is null once the fragment's view has been destroyed, for example when the user
        // leaves before the download ends; the widgets below could not be reached then.
        if(getView()==null)
            return;
        // An empty text, from a failed or empty download, stops here, so map keeps its earlier
        // contents and no image download starts.
        if(text.isEmpty())
            return;


        List<String> list = new ArrayList<String>();

        // A new map each time, so keys from an earlier download never mix with this one; a key
        // repeated in the file keeps its last value because put overwrites.
        map=new HashMap<String, String>();
        // The downloaded text is parsed as entries separated by ';', each of the form key="value".
        // An entry with no '=' or no quoted value is skipped.
        String[] c1=text.split(";");
        // split drops trailing empty strings, so a final ';' at the end of the file adds no empty
        // entry.
        for(int c=0;c<c1.length;c++)
        {
            // Only the first two pieces are used, so a value cannot contain '='. For example
            // k="a=b" splits into k, "a and b; c2[1] is "a, so the stored value is a.
            String[] c2=c1[c].split("=");
            // A piece with no '=', such as blank text between two ';', yields a single element and
            // is skipped.
            if (c2.length < 2) continue;
            // Splitting on the double quote gives ["", value, ...] for a value written as "value",
            // so c3[1] is the text between the first pair of quotes. A value with no quotes leaves
            // c3 with one element, and the entry is skipped.
            String[] c3=c2[1].split("\"");
            // This also skips an empty quoted value: "" split on the quote gives only empty
            // strings, which split removes, so c3 has length 0 and the key is not stored at all.
            if (c3.length < 2) continue;
            list.add(c3[1]);
            // The range U+FEFF to U+FFFF strips the byte order mark and any character above it
            // from the key, so the first key of a file starting with a mark still matches names
            // such as mapa1. Keys are not otherwise trimmed, so a space before a key stays part of
            // it and the lookup by name misses it.
            Log.w("c2[0]",c2[0].replaceAll("[\\ufeff-\\uffff]", ""));
            Log.w("c3[1]",c3[1]);
            // The key is cleaned the same way as in the log line; the value is stored as found
            // between the quotes, spaces included.
            map.put(c2[0].replaceAll("[\\ufeff-\\uffff]", ""),c3[1]);

        }
        Log.w("MAPA1",map.get("mapa1"));

        // Picks the point's observation key and shows its value in R.id.llargtermini; a key absent
        // from the file gives null, which TextView shows as empty text. Keys mostly append the
        // point name to observacio, but penedesalt reads observacioPenedes, fgc, huelva and
        // valencia read plain observacio, and every point without a branch, such as santandreu,
        // gets observacioSantAndreu.
        if(punt.equalsIgnoreCase("raimat")) {
            TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
            fec.setText(map.get("observacioRaimat"));

        }else {

            if (punt.equalsIgnoreCase("penedes")) {
                TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                fec.setText(map.get("observacioPenedes"));

            } else {

                if (punt.equalsIgnoreCase("haro")) {
                    TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                    fec.setText(map.get("observacioHaro"));

                } else {

                    if (punt.equalsIgnoreCase("penafiel")) {
                        TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                        fec.setText(map.get("observacioPenafiel"));

                    } else {

                        if (punt.equalsIgnoreCase("santboi")) {
                            TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                            fec.setText(map.get("observacioSantBoi"));
                        } else {

                            if (punt.equalsIgnoreCase("mollerussa")) {
                                TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                fec.setText(map.get("observacioMollerussa"));

                            } else {
                                if (punt.equalsIgnoreCase("penalba")) {
                                    TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                    fec.setText(map.get("observacioPenalba"));

                                } else {
                                    // catara's key is spelled observacioCatAra with a capital A;
                                    // map lookups are case-sensitive even though point matching is
                                    // not.
                                    if (punt.equalsIgnoreCase("catara")) {
                                        TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                        fec.setText(map.get("observacioCatAra"));

                                    } else {

                                        if (punt.equalsIgnoreCase("naturlandia")) {
                                            TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                            fec.setText(map.get("observacioNaturlandia"));

                                        } else {

                                            if (punt.equalsIgnoreCase("grandvalira")) {
                                                TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                                fec.setText(map.get("observacioGrandvalira"));

                                            } else {
                                                if (punt.equalsIgnoreCase("molina")) {
                                                    TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                                    fec.setText(map.get("observacioMolina"));


                                                } else {
                                                    if (punt.equalsIgnoreCase("masella")) {
                                                        TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                                        fec.setText(map.get("observacioMasella"));

                                                    } else {
                                                        // penedesalt has its own text file in ClientJ but
                                                        // reads the same key as penedes, so that file must
                                                        // provide observacioPenedes for any text to show.
                                                        if (punt.equalsIgnoreCase("penedesalt")) {
                                                            TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                                            fec.setText(map.get("observacioPenedes"));
                                                        }else{
                                                            if (punt.equalsIgnoreCase("vallformosa")) {
                                                                TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                                                fec.setText(map.get("observacioVallformosa"));
                                                            }else{
                                                                if (punt.equalsIgnoreCase("canbas")) {
                                                                    TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                                                    fec.setText(map.get("observacioCanBas"));
                                                                }else{
                                                                    if(punt.equalsIgnoreCase("vallter")){
                                                                        TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                        fec.setText(map.get("observacioVallter"));
                                                                    }else{
                                                                        if(punt.equalsIgnoreCase("nuria")){
                                                                            TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                            fec.setText(map.get("observacioNuria"));
                                                                        }else{
                                                                            if(punt.equalsIgnoreCase("portaine")){
                                                                                TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                fec.setText(map.get("observacioPortaine"));
                                                                            }else{
                                                                                if(punt.equalsIgnoreCase("espot")){
                                                                                    TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                    fec.setText(map.get("observacioEspot"));
                                                                                }else{
                                                                                    if(punt.equalsIgnoreCase("pirioriental")){
                                                                                        TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                        fec.setText(map.get("observacioPiriOriental"));
                                                                                    }else{
                                                                                        if(punt.equalsIgnoreCase("emporda")){
                                                                                            TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                            fec.setText(map.get("observacioEmporda"));
                                                                                        }else{
                                                                                            if(punt.equalsIgnoreCase("catcentral")){
                                                                                                TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                                fec.setText(map.get("observacioCatCentral"));
                                                                                            }else{
                                                                                                if(punt.equalsIgnoreCase("costacentral")){
                                                                                                    TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                                    fec.setText(map.get("observacioCostaCentral"));
                                                                                                }else{
                                                                                                    if(punt.equalsIgnoreCase("ebre")){
                                                                                                        TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                                        fec.setText(map.get("observacioEbre"));
                                                                                                    }else{
                                                                                                        if(punt.equalsIgnoreCase("balears")){
                                                                                                            TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                                            fec.setText(map.get("observacioBalears"));
                                                                                                        }else{
                                                                                                            // fgc reads the unsuffixed key observacio, as do
                                                                                                            // huelva and valencia below, each from a file of its
                                                                                                            // own.
                                                                                                            if(punt.equalsIgnoreCase("fgc")){
                                                                                                                TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                                                fec.setText(map.get("observacio"));
                                                                                                            }else {
                                                                                                                if(punt.equalsIgnoreCase("banasegur")){
                                                                                                                    TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                                                    fec.setText(map.get("observacioBanasegur"));
                                                                                                            }else {
                                                                                                                if(punt.equalsIgnoreCase("huelva")){
                                                                                                                    TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                                                    fec.setText(map.get("observacio"));
                                                                                                                }else{
                                                                                                                    if(punt.equalsIgnoreCase("valencia")){
                                                                                                                        TextView fec=(TextView)getView().findViewById(R.id.llargtermini);
                                                                                                                        fec.setText(map.get("observacio"));
                                                                                                                    }else{
                                                                                                                // Last else: santandreu, maritimUrbaser and any
                                                                                                                // point missing from the chain show
                                                                                                                // observacioSantAndreu; for a point that fell back
                                                                                                                // in onStart this key is looked up in the ClientB
                                                                                                                // app file.
                                                                                                                TextView fec = (TextView) getView().findViewById(R.id.llargtermini);
                                                                                                                fec.setText(map.get("observacioSantAndreu"));
                                                                                                                }
                                                                                                                }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }



        // DownloadImage is started only here, after parsing, because its address is built from
        // map.
        DownloadImage dImag = new DownloadImage();
        // Every branch of the chain below, the final else included, assigns imag, so it is
        // definitely set before it is logged and used.
        String imag;
        // The address is the point's folder followed by a file name taken from map. Points sharing
        // a text file use different keys: penedes mapa2, penafiel mapa3 and haro mapa4 beside
        // raimat's mapa1; penalba mapa2 and catara mapa3 beside mollerussa's mapa1. A missing key
        // is concatenated as the text null, giving an address ending in null.
        if(punt.equalsIgnoreCase("raimat")) imag = "http://www.forecast-data.example/Clientes/ClientA/"+map.get("mapa1");
        else {if (punt.equalsIgnoreCase("santboi")) imag = "http://www.forecast-data.example/Clientes/ClientC/"+map.get("mapa1");
        else {if (punt.equalsIgnoreCase("fgc")){
            // fgc and banasegur take mapa1 from their own folders, like most single-file points
            // below.
            imag = "http://www.forecast-data.example/Clientes/ClientQ/"+map.get("mapa1");
        } else{ if (punt.equalsIgnoreCase("banasegur")){
            imag = "http://www.forecast-data.example/Clientes/ClientR/"+map.get("mapa1");
        }else{ if(punt.equalsIgnoreCase("penedes")) imag = "http://www.forecast-data.example/Clientes/ClientA/"+map.get("mapa2");
        else{if(punt.equalsIgnoreCase("penafiel")) imag = "http://www.forecast-data.example/Clientes/ClientA/"+map.get("mapa3");
        else{if(punt.equalsIgnoreCase("haro")) imag = "http://www.forecast-data.example/Clientes/ClientA/"+map.get("mapa4");
        else{ if(punt.equalsIgnoreCase("santandreu") || punt.equalsIgnoreCase("maritimUrbaser")) imag = "http://www.forecast-data.example/Clientes/ClientB/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("mollerussa")) imag = "http://www.forecast-data.example/Clientes/ClientD/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("penalba")) imag = "http://www.forecast-data.example/Clientes/ClientD/"+map.get("mapa2");
        else{if(punt.equalsIgnoreCase("naturlandia")) imag = "http://www.forecast-data.example/Clientes/ClientE/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("grandvalira")) imag = "http://www.forecast-data.example/Clientes/ClientF/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("molina")) imag = "http://www.forecast-data.example/Clientes/ClientG/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("masella")) imag = "http://www.forecast-data.example/Clientes/ClientH/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("catara")) imag = "http://www.forecast-data.example/Clientes/ClientD/"+map.get("mapa3");

        else{if(punt.equalsIgnoreCase("penedesalt")) imag = "http://www.forecast-data.example/Clientes/ClientJ/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("vallformosa")) imag = "http://www.forecast-data.example/Clientes/ClientI/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("canbas")) imag = "http://www.forecast-data.example/Clientes/ClientK/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("vallter")) imag = "http://www.forecast-data.example/Clientes/ClientL/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("nuria")) imag = "http://www.forecast-data.example/Clientes/ClientM/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("portaine")) imag = "http://www.forecast-data.example/Clientes/ClientN/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("espot")) imag = "http://www.forecast-data.example/Clientes/ClientO/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("pirioriental")) imag = "http://www.forecast-data.example/Clientes/ClientP/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("emporda")) imag = "http://www.forecast-data.example/Clientes/ClientP/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("catcentral")) imag = "http://www.forecast-data.example/Clientes/ClientP/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("costacentral")) imag = "http://www.forecast-data.example/Clientes/ClientP/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("ebre")) imag = "http://www.forecast-data.example/Clientes/ClientP/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("balears")) imag = "http://www.forecast-data.example/Clientes/ClientP/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("huelva")) imag = "http://forecast-data.example/downloads/clients-folder/CLIENT_FOLDER_ID/"+map.get("mapa1");
        else{if(punt.equalsIgnoreCase("valencia")) imag = "http://forecast-data.example/downloads/clients-folder/CLIENT_FOLDER_ID/"+map.get("mapa1");
        else imag = "http://www.forecast-data.example/Clientes/ClientB/llargtemini.jpg";

    }}}}}}}}}}}}}}}}}}}}}}}}}}}}};


        // Logged so the exact image address requested can be checked in the system log.
        Log.w("URL",imag);
        // Called on the main thread while BackTask is finishing; AsyncTask's default executor runs
        // tasks one at a time, and BackTask's background work is already done.
        dImag.execute(imag);

    }
}

/**
 * Fetches the image at the given address and shows it in R.id.imagen1; a new instance is needed
 * per image, since an AsyncTask executes only once.
 */
private class DownloadImage extends AsyncTask<String, Void, Bitmap> {


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A new dialog per download, stored in mProgressDialog; onPostExecute dismisses it whether
        // or not the image loaded, because doInBackground catches every exception and always
        // returns.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setTitle("Download Image");
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();

    }


    @Override
    protected Bitmap doInBackground(String... URL) {

        // Only the first argument is used; the parameter named URL hides the java.net.URL class in
        // this method, which is why the next statement names that class in full.
        String imageURL = URL[0];

        // Stays null when opening or decoding fails; decodeStream itself returns null for data it
        // cannot decode, such as a page that is not an image.
        Bitmap bitmap = null;
        try {
            // Download Image from URL
            InputStream input = new java.net.URL(imageURL).openStream();
            // Decode Bitmap
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            // The error reaches only the system log; the null bitmap returned below then clears
            // the image view.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Dismissed first so the dialog closes even when the view is gone and the method returns
        // early.
        mProgressDialog.dismiss();
        // The view is gone if the user left the screen before the image arrived.
        if(getView()==null)
            return;
        // Set the bitmap into ImageView
        image = (ImageView)getView().findViewById(R.id.imagen1);
        // setImageBitmap(null) removes any image previously shown.
        image.setImageBitmap(result);
    }




}




}
