/*
 * Reads the user code and both ad values from the launching intent. It builds a GET to
 * consultar_milista.php with the code URL-encoded, and when the reply is a JSON array it fills a
 * vertical list through Adaptador_Contenido_Vertical. It reuses the activity_buscador layout. The
 * adapter is set only after the whole reply parses, so a malformed reply or a network error leaves
 * the progress bar showing and no list.
 */
package com.seldarex.darkplaytvhd.caratulas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Contenido_Vertical;
import com.seldarex.darkplaytvhd.utilidades.BD_Peliculas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the titles the user saved to their list, as Buscador lists its results.
 */
public class Mi_Lista extends AppCompatActivity {

    List<BD_Peliculas> PeliculasLista_Vertical;
    RecyclerView recyclerViewPopulares;
    ProgressBar ProgressVideoCarga;
    /**
     * Filled from the CORREO_ENVIADO, BANNER and INTERTITIAL extras, in that order of fields after
     * URL_Peliculas.
     */
    String URL_Peliculas, CodigoUser, CapturarEnviarBANNER, CapturarEnviarINTERTITIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscador);
        FuncionMiLIsta();
    }

    private void FuncionMiLIsta() {
        Intent intent = getIntent();
        // getExtras() is null for an intent with no extras, so opening this screen that way throws
        // here.
        CodigoUser = intent.getExtras().getString("CORREO_ENVIADO");
        CapturarEnviarBANNER = intent.getExtras().getString("BANNER");
        CapturarEnviarINTERTITIAL = intent.getExtras().getString("INTERTITIAL");

        ProgressVideoCarga = findViewById(R.id.ProgressVideoCarga);
        URL_Peliculas = getString(R.string.dominio) + "darkplay/consultar_milista.php?user=" + Uri.encode(CodigoUser);

        recyclerViewPopulares = findViewById(R.id.recycler_populares);
        // The list's own size does not depend on its contents, so item changes skip a full
        // relayout of the parent.
        recyclerViewPopulares.setHasFixedSize(true);
        recyclerViewPopulares.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Filled inside the response callback before any adapter sees it.
        PeliculasLista_Vertical = new ArrayList<>();
        loadpeliculas();
    }

    private void loadpeliculas() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Peliculas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            // An item missing any of the ten keys makes getString throw. That ends
                            // the loop, keeps the items already added, and sets no adapter.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject peliculas = array.getJSONObject(i);
                                PeliculasLista_Vertical.add(new BD_Peliculas(
                                        peliculas.getString("ID_CONTENIDO"),
                                        peliculas.getString("TIPO_CONTENIDO"),
                                        peliculas.getString("NOMBRE_CONTENIDO"),
                                        peliculas.getString("CALIFICACION"),
                                        peliculas.getString("IMG_PORTADA"),
                                        peliculas.getString("CATEGORIA"),
                                        peliculas.getString("TRAILER"),
                                        peliculas.getString("SINOPSIS"),
                                        peliculas.getString("IMG_FONDO"),
                                        peliculas.getString("ESTRENO")
                                ));
                            }
                            ProgressVideoCarga.setVisibility(android.view.View.GONE);

                            // The ad values and user code are handed over before setAdapter, so
                            // every row's tap forwards them.
                            Adaptador_Contenido_Vertical adapter = new Adaptador_Contenido_Vertical(Mi_Lista.this, PeliculasLista_Vertical);
                            adapter.CapturarBanner(CapturarEnviarBANNER);
                            adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                            adapter.Capturar_CodigoUser(CodigoUser);
                            recyclerViewPopulares.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Each load makes its own queue, and Volley.newRequestQueue starts new dispatcher threads
        // for it; Base.hilosDeVolley counts these in tests.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
