/*
 * Shows a long-term forecast PDF inside a WebView and offers it for download. On start a
 * background task fetches a remote key="value"; file chosen by the punt setting, takes the first
 * quoted value as the PDF address, stores it in the url field and loads it through the Google Docs
 * viewer. The floating button hands that same url to the system DownloadManager. It does nothing
 * until a download has succeeded and set url.
 */
package com.zenroza.taiko;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenroza.taiko.DontTouch.GlobalClass;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Info_pdf_llargtermini extends Fragment {
    String text="";
    ProgressDialog pd;
    Info_pdf_llargtermini context;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    /**
     * Read once when the fragment is constructed, so the file choice in onStart uses the value
     * current at that moment.
     */
    final String punt = globalVariable.getPunt();
    ArrayList<String> alertas;
    /**
     * Null until onPostExecute parses a PDF address; the download button depends on this to ignore
     * early clicks.
     */
    String url;
    DownloadManager downloadManager;

    View view;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = this;

        view =  inflater.inflate(R.layout.info_pdf_llargtermini, container, false);

        Log.w("PUNT LLARG TERMINI", punt);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking before a PDF address has been parsed does nothing.
                if(url == null){
                    return;
                }
                downloadManager =(DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The system notification stays visible during the download and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                Long reference = downloadManager.enqueue(request);

            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.w("START", "OnStart");
        BackTask m = new BackTask();
        // Case-insensitive choice of source: "atlas" and any unknown value use the ClientC file,
        // while "seu" and "pascasa" use the ClientD file.
        if(punt.equalsIgnoreCase("atlas")){
            Log.w("START", "Atlas");
            m.execute("http://www.meteo-service.example/Clientes/ClientC/llargterminiClientC.txt");
        }else{
            if(punt.equalsIgnoreCase("seu")||punt.equalsIgnoreCase("pascasa") ) {
                Log.w("Peusa", "Atlas");
                m.execute("http://www.meteo-service.example/Clientes/ClientD/llargterminiClientD.txt");
            }else{
                m.execute("http://www.meteo-service.example/Clientes/ClientC/llargterminiClientC.txt");
            }
        }
    }


    private class BackTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // text is a fragment field shared by tasks, so it is cleared here; otherwise a second
            // start would append to the previous body.
            text = "";
            try
            {
                URL url = new URL(params[0]);
                HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                InputStream inputStream = ucon.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String inputLine = "";
                while ((inputLine = bufferedReader.readLine()) != null) {
                    text = text + inputLine;
                }
                bufferedReader.close();
            }
            catch (Exception e)
            {
                // Any failure leaves text empty or partial; onPostExecute then finds no entries
                // and returns before touching url or the WebView.
                e.printStackTrace();
                if(pd != null){
                    pd.dismiss();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if(pd != null){
                pd.dismiss();

            }
            Log.w("Post", "PD DISMISS");
            alertas = new ArrayList<>();
            String [] temp = text.split(";");
            for(int i =0; i<temp.length; i++){
                String [] column2 = temp[i].split("=", 2);
                if(column2.length < 2) continue;
                String [] columntwo = column2[1].split("\"");
                if(columntwo.length < 2) continue;
                alertas.add(columntwo[1]);
            }
            // No parsed entries means no PDF address, so url stays as it was and the WebView is
            // left unchanged.
            if(alertas.isEmpty()){
                return;
            }

            // Each branch takes the first parsed value, so the first quoted value in the file must
            // be the PDF address.
            if(punt.equalsIgnoreCase("pascasa") || punt.equalsIgnoreCase("seu")){
                url = alertas.get(0);
            }else{
                if(punt.equalsIgnoreCase("atlas")){
                    url = alertas.get(0);
                }else{
                    url = alertas.get(0);
                }

            }
            Log.w("ALERTAS", alertas.get(0));

            WebView wv = (WebView) view.findViewById(R.id.webview1);
            wv.setWebViewClient(new WebViewClient());
            Log.w("URL" , url);
            // Uri.encode escapes the PDF address so its own '?', '&' and '=' stay inside the
            // viewer's url parameter instead of splitting the outer query.
            wv.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));

            WebSettings webSetting = wv.getSettings();
            // The viewer page is loaded with JavaScript, built-in zoom controls and DOM storage
            // turned on.
            webSetting.setJavaScriptEnabled(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setDomStorageEnabled(true);
        }
    }

}
