/*
 * Builds the home screen from three horizontal RecyclerViews, each filled by its own Volley GET to
 * the site's darkplay/ scripts. onCreate first pulls the user code and ad values from
 * MainActivity, so the fragment works only inside MainActivity. onCreateView then sets up the rows
 * and starts the three requests, whose replies may arrive in any order. Each reply builds the
 * matching item type and adapter and passes on the same ad and user values. The rows share no
 * state, so one failing reply leaves only its own row empty.
 */
package com.seldarex.darkplaytvhd.fragmentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.darkplaytvhd.MainActivity;
import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Anime_Menu;
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Recomendadas;
import com.seldarex.darkplaytvhd.utilidades.BD_Anime;
import com.seldarex.darkplaytvhd.utilidades.BD_Peliculas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: three horizontal rows with the first page of movies, series and anime.
 */
public class Fragment_Inicio extends Fragment {

    RecyclerView recyclerPeliculas, recyclerSeries, recyclerAnime;
    String CodigoUser, CapturarEnviarBANNER, CapturarEnviarINTERTITIAL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException under any other host. The values are read once here,
        // so later changes in MainActivity are not seen by this fragment instance.
        CodigoUser = ((MainActivity) getActivity()).EnviarCorreo();
        CapturarEnviarBANNER = ((MainActivity) getActivity()).EnviarBANNER();
        CapturarEnviarINTERTITIAL = ((MainActivity) getActivity()).EnviarINTERTITIAL();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__inicio, container, false);
        // The dominio resource gives the base URL; the tests start their local server on this
        // URL's port.
        String URL = getActivity().getString(R.string.dominio) + "darkplay/";
        recyclerPeliculas = Fila(view, R.id.recycler_peliculas);
        recyclerSeries = Fila(view, R.id.recycler_series);
        recyclerAnime = Fila(view, R.id.recycler_anime);
        // The last argument picks the item type, and only the anime row builds BD_Anime items.
        // Movies also ask for category Todas.
        loadFila(URL + "consultar_peliculas_verticales2.php?categoria=Todas&paginador=null&identificador=1", recyclerPeliculas, false);
        loadFila(URL + "consultar_series_verticales2.php?paginador=null&identificador=1", recyclerSeries, false);
        loadFila(URL + "consultar_anime_verticales2.php?paginador=null&identificador=1", recyclerAnime, true);
        return view;
    }

    private RecyclerView Fila(View view, int id) {
        RecyclerView recycler = view.findViewById(id);
        // Each row scrolls sideways. No adapter is set until the row's reply parses, so a failed
        // row stays blank.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        return recycler;
    }

    /**
     * Loads one row; anime goes through Adaptador_Anime_Menu, movies and series through
     * Adaptador_Recomendadas.
     */
    private void loadFila(String URL, final RecyclerView recycler, final boolean Anime) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Both lists are created for every reply, but only the one picked by Anime
                    // gets items.
                    List<BD_Peliculas> Peliculas = new ArrayList<>();
                    List<BD_Anime> AnimeLista = new ArrayList<>();
                    // A missing key in any item throws JSONException and ends the whole row, so no
                    // adapter is set even when earlier items parsed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        if (Anime) {
                            AnimeLista.add(new BD_Anime(o.getString("ID_CONTENIDO"), o.getString("TIPO_CONTENIDO"),
                                    o.getString("NOMBRE_CONTENIDO"), o.getString("CALIFICACION"), o.getString("IMG_PORTADA"),
                                    o.getString("CATEGORIA"), o.getString("TRAILER"), o.getString("SINOPSIS"),
                                    o.getString("IMG_FONDO"), o.getString("ESTRENO")));
                        } else {
                            Peliculas.add(new BD_Peliculas(o.getString("ID_CONTENIDO"), o.getString("TIPO_CONTENIDO"),
                                    o.getString("NOMBRE_CONTENIDO"), o.getString("CALIFICACION"), o.getString("IMG_PORTADA"),
                                    o.getString("CATEGORIA"), o.getString("TRAILER"), o.getString("SINOPSIS"),
                                    o.getString("IMG_FONDO"), o.getString("ESTRENO")));
                        }
                    }
                    if (Anime) {
                        // Adaptador_Anime_Menu takes the same three Capturar calls, so both kinds
                        // of row hand on identical ad and user values.
                        Adaptador_Anime_Menu adapter = new Adaptador_Anime_Menu(getActivity(), AnimeLista);
                        adapter.CapturarBanner(CapturarEnviarBANNER);
                        adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                        adapter.Capturar_CodigoUser(CodigoUser);
                        recycler.setAdapter(adapter);
                    } else {
                        Adaptador_Recomendadas adapter = new Adaptador_Recomendadas(getActivity(), Peliculas);
                        adapter.CapturarBanner(CapturarEnviarBANNER);
                        adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                        adapter.Capturar_CodigoUser(CodigoUser);
                        recycler.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // A new queue per row means three queues, each with its own dispatcher threads, for each
        // onCreateView.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
