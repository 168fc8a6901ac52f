/*
 * Shows a long-term forecast document in a WebView. onStart picks a download address from the
 * global punt value, and a BackTask reads a text file of key="value" entries off the UI thread.
 * onPostExecute takes the first value as a document URL and opens it through an embedded viewer
 * page. The ProgressDialog in pd is shown before the download and dismissed after it or on
 * failure. The fragment fields text, view and url carry data between the task's steps and the
 * layout.
 */
package com.zenroza.taiko;

import android.app.ProgressDialog;
import android.net.Uri;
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

import com.zenroza.taiko.DontTouch.GlobalClass;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class listPdfs extends Fragment {
    listPdfs context;
    /**
     * text is a fragment field; each new task clears it before reading.
     */
    String text="";
    ProgressDialog pd;
    /**
     * Kept from onCreateView so that onPostExecute can find the WebView.
     */
    View view;
    /**
     * Set by onPostExecute only for the punt values atlas, seu and pascasa, the same values that
     * make onStart download.
     */
    String url;
    ArrayList<String> alertas;

    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt = globalVariable.getPunt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = this;
        view = inflater.inflate(R.layout.listpdfs, container, false);
        Log.w("PUNT LLARG TERMINI", punt);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.w("START", "OnStart");
        BackTask bt= new BackTask();
        // Matching ignores case; any other punt value starts no task, so no dialog appears and the
        // WebView stays empty.
        if (punt.equalsIgnoreCase("atlas")) {
            Log.w("START", "Atlas");
            bt.execute("http://www.meteo-app.example/clients/client-c/longterm.txt");
        } else if (punt.equalsIgnoreCase("seu") || punt.equalsIgnoreCase("pascasa")) {
            Log.w("Peusa", "Atlas");
            bt.execute("http://www.meteo-app.example/clients/client-d/longterm.txt");
        }
    }

    private class BackTask extends AsyncTask<String,Integer,Void>{


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd= new ProgressDialog(getContext());
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Cleared here too, so a second run does not append to the text of the first run.
            text = "";
            try
            {

                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                // readLine drops line ends, so lines are joined with no separator.
                while ((line = reader.readLine()) != null) {
                    text = text+line;
                }
                reader.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // onPostExecute still runs after a failure and, with nothing read, loads no page.
                if (pd != null) { pd.dismiss(); }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) { pd.dismiss(); }
            Log.w("Post", "PD DISMISS");
            alertas=new ArrayList<String>();
            // Example: doc="A?x=1"; gives a single entry; the first '=' splits off doc and
            // "A?x=1", and the quote split then leaves A?x=1.
            String parts[] = text.split(";");
            String parts2[];

            // Entries have the form key="value", separated by ';'
            for(int i = 0; i < parts.length; i++)
            {
                // Every entry must be key="value"; a malformed one is skipped. Only the first '='
                // splits, so a URL's query string stays whole.
                parts2 = parts[i].split("=", 2);
                if (parts2.length < 2) continue;
                parts2 = parts2[1].split("\"");
                if (parts2.length < 2) continue;
                alertas.add(parts2[1]);
            }
            // With no entries (e.g. a failed download) no page is loaded; only the first value is
            // ever used as the URL.
            if (alertas.isEmpty()) { return; }
            Log.w("ALERTAS", alertas.get(0));
            // Both branches take the same first value; the branch only decides whether url is
            // assigned at all.
            if (punt.equalsIgnoreCase("pascasa") || punt.equalsIgnoreCase("seu")){
                url=alertas.get(0);
            } else if(punt.equalsIgnoreCase("atlas")){
                url=alertas.get(0);
            }

            WebView webview = (WebView) view.findViewById(R.id.webview1);
            // A plain WebViewClient keeps navigation inside this WebView instead of handing links
            // to another app.
            webview.setWebViewClient(new WebViewClient());
            Log.w("URL", url);
            // Uri.encode percent-encodes the document URL, so its own '?', '&' and '=' stay inside
            // the viewer's url parameter.
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(url));
            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        }
}
