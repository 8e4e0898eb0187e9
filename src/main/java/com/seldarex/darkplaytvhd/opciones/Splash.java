/*
 * Asks the server for the app's splash configuration, keyed by the app name, and then opens the
 * login screen with it. onCreate builds the URL and calls loadSplash. The response handler parses
 * each JSON row into a BD_Splash, copies its values into the activity's fields and, at the first
 * row, posts a launch for one second later. That launch reads the fields when it runs, not when it
 * was posted, so it forwards the last parsed row as intent extras and then finishes this activity.
 * On an empty array, a parse failure at the first row or a network error, nothing is launched and
 * the splash stays.
 */
package com.seldarex.darkplaytvhd.opciones;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.utilidades.BD_Splash;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    String URL_Splash;
    /**
     * Collects every parsed row; the launch reads the single-value fields below, not this list.
     */
    List<BD_Splash> Splash;
    /**
     * Each of these fields is overwritten for each row during parsing and read by the delayed
     * launch.
     */
    String ID_CONTENIDO;
    String TIPO_CONTENIDO;
    String NOMBRE_CONTENIDO;
    String CALIFICACION;
    String IMG_PORTADA;
    String CATEGORIA;
    String TRAILER;
    String SINOPSIS;
    String IMG_FONDO;
    String ESTRENO;
    String BANNER;
    String INTERTITIAL;
    String NATIVO;


    /** One queue for this screen's requests, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Uri.encode escapes spaces and reserved characters in the name so that it stays a single
        // query value.
        String app = getString(R.string.app_name);
        // The app name is sent so the server can pick the configuration.
        URL_Splash = getString(R.string.dominio)+"darkplay/consulta_splash.php?app="+Uri.encode(app);
        Splash = new ArrayList<>();
        loadSplash();
    }

    private void loadSplash(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Splash,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //implementando JSON ARRAY CON EL STRING RESPONSE
                        try {
                            // Anything but a JSON array of objects throws here and falls to the
                            // catch, where no launch is posted.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i<array.length();i++){
                                //obtener objecto del json aray
                                JSONObject objectAccion = array.getJSONObject(i);
                                // Each argument is also an assignment, so building the row writes
                                // the same value into the matching field. A missing key throws
                                // mid-row; a launch already posted for row 0 still runs with the
                                // fields as far as they were filled.
                                BD_Splash sp = new BD_Splash(

                                        ID_CONTENIDO = objectAccion.getString("ID_CONTENIDO"),
                                        TIPO_CONTENIDO = objectAccion.getString("TIPO_CONTENIDO"),
                                        NOMBRE_CONTENIDO = objectAccion.getString("NOMBRE_CONTENIDO"),

                                        CALIFICACION = objectAccion.getString("CALIFICACION"),
                                        IMG_PORTADA = objectAccion.getString("IMG_PORTADA"),
                                        CATEGORIA = objectAccion.getString("CATEGORIA"),

                                        TRAILER = objectAccion.getString("TRAILER"),
                                        SINOPSIS = objectAccion.getString("SINOPSIS"),
                                        IMG_FONDO = objectAccion.getString("IMG_FONDO"),


                                        ESTRENO = objectAccion.getString("ESTRENO"),
                                        BANNER = objectAccion.getString("BANNER"),
                                        INTERTITIAL = objectAccion.getString("INTERTITIAL"),

                                        NATIVO = objectAccion.getString("NATIVO"));

                                Splash.add(sp);

                                // One delayed launch is posted, with the first row. The fields
                                // then hold the values from the last row, so the launch sends
                                // those.
                                if (i == 0) new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the main thread one second after the first row,
                                        // because Volley delivers responses there and the
                                        // no-argument Handler binds to that thread's looper.
                                        Intent intent = new Intent(Splash.this, login.class);
                                        intent.putExtra("ID_CONTENIDO", ID_CONTENIDO);
                                        intent.putExtra("TIPO_CONTENIDO", TIPO_CONTENIDO);
                                        intent.putExtra("NOMBRE_CONTENIDO", NOMBRE_CONTENIDO);

                                        intent.putExtra("CALIFICACION", CALIFICACION);
                                        intent.putExtra("IMG_PORTADA", IMG_PORTADA);
                                        intent.putExtra("CATEGORIA", CATEGORIA);

                                        intent.putExtra("TRAILER", TRAILER);
                                        intent.putExtra("SINOPSIS", SINOPSIS);
                                        intent.putExtra("IMG_FONDO", IMG_FONDO);

                                        intent.putExtra("ESTRENO", ESTRENO);
                                        intent.putExtra("BANNER", BANNER);
                                        intent.putExtra("INTERTITIAL", INTERTITIAL);
                                        intent.putExtra("NATIVO", NATIVO);

                                        startActivity(intent);
                                        // finish removes the splash, so pressing Back on the login
                                        // screen does not return here.
                                        finish();
                                    }
                                },1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown and there is no retry, so the splash stays until the user
                // leaves it.
                Toast.makeText(Splash.this, R.string.sin_servidor, Toast.LENGTH_LONG).show();
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
