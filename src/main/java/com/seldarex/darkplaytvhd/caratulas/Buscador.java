package com.seldarex.darkplaytvhd.caratulas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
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
 * Searches content by text and lists results; every keystroke and submit replaces the list and
 * fires a new request.
 */
public class Buscador extends AppCompatActivity {

    List<BD_Peliculas> PeliculasLista_Vertical;
    RecyclerView recyclerViewPopulares;
    ProgressBar ProgressVideoCarga;

    //url del WebService
    String URL_Peliculas,CodigoUser;
    int identificador = 1, Reiniciar = 1, PosicionAdapter = 0;
    String  UltimoID,ValidarAnuncio,
            CapturarCORREO_ENVIADO,CapturarEnviarBANNER,
            CapturarEnviarINTERTITIAL,CapturarEnviarID_CONTENIDO,CapturarEnviarTIPO_CONTENIDO,
            CapturarEnviarNOMBRE_CONTENIDO,CapturarEnviarCALIFICACION,CapturarEnviarIMG_PORTADA,
            CapturarEnviarCATEGORIA,CapturarEnviarTRAILER,CapturarEnviarSINOPSIS,CapturarEnviarIMG_FONDO,
            CapturarEnviarESTRENO,CapturarEnviarNATIVO;
    /**
     * Initial query used for the first request before the user types anything.
     */
    String Buscar = "Amor";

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
        setContentView(R.layout.activity_buscador);
        FuncionMiLIsta();
    }

    private void FuncionMiLIsta() {
        Intent intent = getIntent();
        // The three extras are required; getExtras() returns null if the activity is started
        // without any, and then this line throws.
        CodigoUser = intent.getExtras().getString("CORREO_ENVIADO");
        CapturarEnviarBANNER = intent.getExtras().getString("BANNER");
        CapturarEnviarINTERTITIAL = intent.getExtras().getString("INTERTITIAL");

        ProgressVideoCarga = findViewById(R.id.ProgressVideoCarga);
        // The initial query is not passed through Uri.encode, unlike the ones built from the
        // search box.
        URL_Peliculas = getString(R.string.dominio) + "darkplay/buscar_contenido.php?buscar=" + Buscar;

        //getting the recyclerview from xml
        recyclerViewPopulares = findViewById(R.id.recycler_populares);
        recyclerViewPopulares.setHasFixedSize(true);
        recyclerViewPopulares.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //initializing the productlist
        PeliculasLista_Vertical = new ArrayList<>();

        //this method will fetch and parse json
        //to display it in recyclerview
        loadpeliculas();

    }

    /**
     * Each call sends its own request through the screen's queue; several in flight can finish in
     * any order, and an answer to a search that a newer one has replaced (with a new list) is
     * dropped.
     */
    private void loadpeliculas() {
        final List<BD_Peliculas> Lista = PeliculasLista_Vertical;

        //creating a string request to send request to the url
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Peliculas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (Lista != PeliculasLista_Vertical) return;
                        // A malformed body or a missing key is only logged, leaving the previous
                        // results and the progress bar as they were.
                        try {
                            //converting the string to json array object
                            JSONArray array = new JSONArray(response);

                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {
                                //getting product object from json array
                                JSONObject peliculas = array.getJSONObject(i);

                                //adding the product to product list
                                PeliculasLista_Vertical.add(new BD_Peliculas(
                                        UltimoID = peliculas.getString("ID_CONTENIDO"),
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

                                //Quitar progress Bar
                                ProgressVideoCarga.setVisibility(android.view.View.GONE);
                            }

                            //creating adapter object and setting it to recyclerview
                            Adaptador_Contenido_Vertical adapter = new Adaptador_Contenido_Vertical(Buscador.this, PeliculasLista_Vertical);
                            // Ad settings must be set before the adapter is attached so rows
                            // forward them on click.
                            adapter.CapturarBanner(CapturarEnviarBANNER);
                            adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                            adapter.Capturar_CodigoUser(CodigoUser);
                            adapter.notifyDataSetChanged();

                            recyclerViewPopulares.setAdapter(adapter);

                            // PosicionAdapter is never set to 1 in this class, so this scroll does
                            // not run here.
                            if (PosicionAdapter == 1) {
                                // Scrolls 50 items back from the end; with fewer than 50 results
                                // the position is negative.
                                recyclerViewPopulares.scrollToPosition(adapter.getItemCount() - 50);
                                PosicionAdapter = 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Buscador.this, R.string.sin_servidor, Toast.LENGTH_LONG).show();
                    }
                });

        //creating a request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity finishes and the key event still goes to super.onKeyDown.
            onBackPressed();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.buscador, menu);

        final MenuItem searchItem = menu.findItem(R.id.BuscarPeliPeli);

        // Throws if the menu item has no SearchView action view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    Buscar = query;
                    URL_Peliculas = getString(R.string.dominio) + "darkplay/buscar_contenido.php?buscar=" + Uri.encode(Buscar);

                    // A fresh list is created instead of clearing the old one, so the answer of a
                    // still-pending search is dropped.
                    PeliculasLista_Vertical = new ArrayList<>();
                    loadpeliculas();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Every text change sends a request, including an empty string when the box is
                    // cleared.
                    Buscar = newText;
                    URL_Peliculas = getString(R.string.dominio) + "darkplay/buscar_contenido.php?buscar=" + Uri.encode(Buscar);

                    PeliculasLista_Vertical = new ArrayList<>();
                    loadpeliculas();


                    return true;
                }
            });


        return true;
    }

}
