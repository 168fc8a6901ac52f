/*
 * Displays a fixed radar map web page in a WebView. onCreateView inflates the layout, stores the
 * page address in url and loads it at once through cargarGrafic, with no background task.
 */
package com.zenroza.taiko;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenroza.taiko.DontTouch.GlobalClass;

import java.util.ArrayList;
import java.util.Map;

public class Llamps extends Fragment {
    String text="";
    ProgressDialog pd;
    Map<String, String> map;
    Llamps context;
    final GlobalClass globalVariable = GlobalClass.getInstance();
    final String punt = globalVariable.getPunt();
    ArrayList<String> alertas;
    String url;
    DownloadManager downloadManager;

    View view;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = this;

        view =  inflater.inflate(R.layout.llamps, container, false);

        url = "http://www.meteo-service.example/Clientes/ClientE/mapRadar.html";
        cargarGrafic(url);
        return view;
    }




    /**
     * Uses the view field, so it must be called only after onCreateView has inflated the layout;
     * the page is given JavaScript and DOM storage.
     */
    public void cargarGrafic(String url){
        WebView wv = (WebView) view.findViewById(R.id.webview1);
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(url);
        WebSettings webSetting = wv.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
    }



}
