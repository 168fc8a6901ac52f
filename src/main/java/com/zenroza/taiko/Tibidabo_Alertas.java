package com.zenroza.taiko;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Clase creada para mostrar las alertas disponibles para el usuario
 */
public class Tibidabo_Alertas extends Fragment {


    // Generem un objecte ProgressDialog que permet mostrar un quadre de diàleg amb una barra de progrés.
    ProgressDialog pd;
    // Creo un Map en el que guardo el nombre de un campo y su valor
    Map<String,String> map;
    // Obtenemos la instancia de GlobalClass
    final GlobalClass globalVariable = GlobalClass.getInstance();
    // Guardamos en la Variable punt la puntuación previamente seleccionada por el usuario
    final String punt = globalVariable.getPunt();
    // Referencia al propio fragment
    Tibidabo_Alertas context;



    /**
     * Método creado para mostrar la vista Correspondiente
     * @param container Elemento container con el que puedo obtener los diferentes componentes
     * @param savedInstanceState Variable útil para guardar cuando cambio de Activity
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // Guardamos la referencia al fragment
        context = this;

        // Realizamos el inflate para mostrar el InfoFragment correspondiente.
        return inflater.inflate(R.layout.infotibidaboalertas, container, false);
    }


    /**
     * Runs every time the fragment becomes visible again, so each return to this screen starts a
     * fresh download and a new progress dialog.
     */
    @Override
    public void onStart() {

        super.onStart();
        // Creamos la tarea que descarga el fichero .txt
        BackTask bt = new BackTask();
        // Ejecutamos la URL
        bt.execute("http://www.meteo-provider.example/Clientes/ClienteC/android_clientec.txt");

    }

    /**
     * getView() is not null here because onCreateView has already returned the inflated layout
     * before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and hold focus, otherwise the key listener below never
        // receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            /**
             * Método creado expresamente para finalizar la aplicación en caso que presiones el botón de atrás.
             * @param v Elemento View que proporciona información sobre el evento
             * @param keyCode Atributo que indica si el dedo a presionado cualquier botón y cual
             * @param event Evento de teclado recibido
             * @return true si se ha tratado el botón de atrás, false en caso contrario
             */
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Si el atributo keyCode, en el momento de presionar un boton, indica que es el botón
                // de atrás realizamos un "exit(0)" para salir de la aplicación.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // onKey fires for both the key press and the release; the first call, the
                    // press, already ends the whole process, not just this fragment.
                    System.exit(0);
                    // The compiler does not know that System.exit never returns, so this return is
                    // still needed.
                    return true;
                }
                // En caso contrato retorna falso
                return false;
            }
        } );

    }

    /**
     * Clase BackTask creada para realizar el "parse" del archivo de texto descargado
     */
    private class BackTask extends AsyncTask<String, Integer, Void> {
        // Creamos una variable String para almacenar el contenido del archivo de texto
        String text = "";

        /**
         * Método creado para mostrar mensaje mientras se descarga el archivo
         */
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is shown before any
            // network work starts.
            super.onPreExecute();
            // Generem un objecte ProgressDialog que permet mostrar un quadre de diàleg amb una barra de progrés.
            pd = new ProgressDialog(getContext());
            // The dialog is stored in the fragment field pd, which onPostExecute and the error
            // path use to close it.
            pd.setTitle("Reading the text file");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(false);
            pd.show();

        }

        /**
         * Método creado para leer los datos del archivo de texto
         * @param strings Las Strings proporcionadas por la URL
         * @return null
         */
        @Override
        protected Void doInBackground(String... strings) {
            HttpURLConnection connection = null;
            try {
                // Only the first argument is used; execute must be given at least one URL or this
                // throws before the try can help.
                URL url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                Log.w("WHILE", "FUERA");

                // readLine strips line endings, so lines are joined with nothing between them;
                // entries must end with ';' rather than rely on newlines.
                while ((line = br.readLine()) != null) {
                    Log.w("TEXT", line);
                    text+=line;
                }

                // If any step fails, the exception skips this close (the finally below still
                // disconnects) and text keeps whatever was read so far, possibly the empty string.
                br.close();

            } catch (Exception e) {
                e.printStackTrace();
                if (pd != null) {
                    pd.dismiss();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The result is carried in the text field, not in the return value.
            return null;
        }

        /**
         * Método creado para cerrar la ventana de carga y realizar un "split" sobre variable String text
         * @param aVoid Atributo void proporcionado por el doInBackground
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // Hacemos un dismiss sobre el pd para cerrar la ventana de carga
            if (pd != null) {
                // Runs on the UI thread after doInBackground, whether the download worked or not.
                pd.dismiss();
            }
            if (getView() == null) {
                return;
            }
            if (text.isEmpty()) {
                return;
            }

            // Creamos el array "listStation" para guardar los elementos proporcionados por el text file.
            ArrayList<String> listStation = new ArrayList<>();
            // Hacemos un "split" de la variable text para almacenar cada entrada en un campo nuevo de array.
            String[] onlyStation = text.split(";");
            // Declaramos el objeto map de tipo Map y HashMap
            map = new HashMap<>();
            // Recorremos las entradas para separar el nombre del campo de su valor entre comillas.
            for(int i =0; i< onlyStation.length;i++) {
                Log.w("C1", onlyStation[i]);
                // Example: dia1menu="Hoy" splits into dia1menu and "Hoy" with its quotes. Only the
                // part between the first and second '=' is kept.
                String[] infoStation = onlyStation[i].split("=");
                // Entradas sin "=" se ignoran
                if (infoStation.length < 2) {
                    continue;
                }
                Log.w("C2", infoStation[1]);
                // Splitting "Hoy" at the quotes gives an empty string first and Hoy second, so
                // index 1 is the value without quotes.
                String[] infoStationComilla = infoStation[1].split("\"");
                if (infoStationComilla.length < 2) {
                    continue;
                }
                listStation.add(infoStationComilla[1]);
                // The key keeps any spaces before the '='. If the same key appears twice, the
                // later entry replaces the earlier one.
                map.put(infoStation[0],infoStationComilla[1]);
            }

            // Mostramos en cada TextView el valor correspondiente.
            TextView dia1 = (TextView) getView().findViewById(R.id.hoy);
            // A key missing from the file gives null from map.get.
            dia1.setText(map.get("dia1menu"));
            TextView dia2 = (TextView) getView().findViewById(R.id.manana);
            dia2.setText(map.get("dia2menu"));
            TextView dia3 = (TextView) getView().findViewById(R.id.pasado);
            dia3.setText(map.get("dia3menu"));


            TextView avisPoblenou = (TextView) getView().findViewById(R.id.avisPoblenou);
            // This layout shows only the _1 alert key for each of the three days.
            avisPoblenou.setText(map.get("textAvis1dia_1"));

            TextView avisPoblenou2 = (TextView) getView().findViewById(R.id.avisPoblenou2);
            avisPoblenou2.setText(map.get("textAvis2dia_1"));

            TextView avisPoblenou3 = (TextView) getView().findViewById(R.id.avisPoblenou3);
            avisPoblenou3.setText(map.get("textAvis3dia_1"));

        }
    }
}
