/*
 * Shows a vertical, paged list of series fetched from the server as JSON, and adds the next page
 * each time the user reaches the end of the list. onCreate copies the user code and ad settings
 * from the host MainActivity. onCreateView builds the first query URL and starts the first load,
 * and a scroll listener later builds each next URL and calls loadpeliculas again. loadpeliculas
 * turns each JSON row into a BD_Peliculas, appends it to one shared list, and swaps in a new
 * adapter over that whole list. UltimoID and identificador carry the paging state into each URL,
 * and PosicionAdapter lets only one next-page request be open at a time.
 */
package com.seldarex.darkplaytvhd.fragmentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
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
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Contenido_Vertical;
import com.seldarex.darkplaytvhd.utilidades.BD_Peliculas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Series extends Fragment {
    /**
     * Rebuilt before each load, because loadpeliculas reads it at the moment the request is made.
     */
    String URL_Peliculas;
    RecyclerView recyclerViewPopulares;
    /**
     * Holds every row received so far, across all pages; each new adapter is given this same list.
     */
    List<BD_Peliculas> PeliculasLista_Vertical;
    NestedScrollView nestedScrollView;
    /**
     * Set to the ID_CONTENIDO of each row as it is parsed, so after a page it holds that page's
     * last id. It is null until the first response, so the first URL carries the text null as
     * paginador.
     */
    String UltimoID;
    /**
     * Page counter sent as identificador: 1 for the first page, then raised by 11 for each next
     * page, giving 1, 12, 23 and so on.
     */
    int identificador=1;
    int Reiniciar=1;
    /**
     * 0 when no next-page load is pending and 1 while one is. It gates the scroll listener and
     * tells the response handler to scroll back into place.
     */
    int PosicionAdapter =0;

    ProgressBar ProgressVideoCarga;
    ScrollView scrollView;
    String CodigoUser;
    String CapturarEnviarID_CONTENIDO;
    String CapturarEnviarTIPO_CONTENIDO;
    String CapturarEnviarNOMBRE_CONTENIDO;
    String CapturarEnviarCALIFICACION;
    String CapturarEnviarIMG_PORTADA;
    String CapturarEnviarCATEGORIA;
    String CapturarEnviarTRAILER;
    String CapturarEnviarSINOPSIS;
    String CapturarEnviarIMG_FONDO;
    String CapturarEnviarESTRENO;
    String CapturarEnviarBANNER;
    String CapturarEnviarINTERTITIAL;
    String CapturarEnviarNATIVO;

    String ValidarAnuncio;

    /** One queue for this screen's requests, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host activity to be MainActivity. The values are read once here,
        // before the view exists; BANNER, INTERTITIAL and CodigoUser are the ones later handed to
        // each adapter.
        CodigoUser = ((MainActivity)getActivity()).EnviarCorreo();
        CapturarEnviarIMG_PORTADA = ((MainActivity)getActivity()).EnviarIMG_PORTADA();
        CapturarEnviarID_CONTENIDO = ((MainActivity)getActivity()).EnviarID_CONTENIDO();
        CapturarEnviarTIPO_CONTENIDO = ((MainActivity)getActivity()).EnviarTIPO_CONTENIDO();
        CapturarEnviarNOMBRE_CONTENIDO = ((MainActivity)getActivity()).EnviarNOMBRE_CONTENIDO();
        CapturarEnviarCALIFICACION = ((MainActivity)getActivity()).EnviarCALIFICACION();
        CapturarEnviarIMG_PORTADA = ((MainActivity)getActivity()).EnviarIMG_PORTADA();
        CapturarEnviarCATEGORIA = ((MainActivity)getActivity()).EnviarCATEGORIA();
        CapturarEnviarTRAILER = ((MainActivity)getActivity()).EnviarTRAILER();
        CapturarEnviarSINOPSIS = ((MainActivity)getActivity()).EnviarSINOPSIS();
        CapturarEnviarIMG_FONDO = ((MainActivity)getActivity()).EnviarIMG_FONDO();
        CapturarEnviarESTRENO = ((MainActivity)getActivity()).EnviarESTRENO();
        CapturarEnviarBANNER = ((MainActivity)getActivity()).EnviarBANNER();
        CapturarEnviarINTERTITIAL = ((MainActivity)getActivity()).EnviarINTERTITIAL();
        CapturarEnviarNATIVO = ((MainActivity)getActivity()).EnviarNATIVO();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment__series, container, false);

        ProgressVideoCarga = view.findViewById(R.id.ProgressVideoCarga);
        // Builds the first-page URL from the domain string resource, with UltimoID and
        // identificador as the paging parameters.
        URL_Peliculas = getActivity().getString(R.string.dominio)+"darkplay/consultar_series_verticales2.php?paginador="+UltimoID+"&identificador="+identificador;
        recyclerViewPopulares = view.findViewById(R.id.recycler_populares);
        recyclerViewPopulares.setHasFixedSize(true);
        recyclerViewPopulares.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));

        // The list must exist before loadpeliculas runs, because its response appends to it.
        PeliculasLista_Vertical = new ArrayList<>();
        loadpeliculas();

        recyclerViewPopulares.setNestedScrollingEnabled(true);
        recyclerViewPopulares.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                //al llegar al final de la lista se carga la siguiente pagina, una sola vez
                if(!recyclerView.canScrollVertically(0) && PosicionAdapter==0){
                    // Set before the request is sent, so the scroll callbacks that keep firing at
                    // the bottom do not start a second load.
                    PosicionAdapter =1;
                    // Example: after the first page, identificador goes from 1 to 12, and the URL
                    // is rebuilt with it and the last id received.
                    identificador = identificador + 11 ;
                    URL_Peliculas = getActivity().getString(R.string.dominio)+"darkplay/consultar_series_verticales2.php?paginador="+UltimoID+"&identificador="+identificador;
                    loadpeliculas();
                }
            }
        });

        return  view;
    }
    //Se crear un metodo que se comunique con el JSONOBJECT para obtener los datos del JSONARRAY Y JSONSTRINGS

    private void loadpeliculas(){

        // Asynchronous GET of URL_Peliculas as it reads now. Volley calls the listener later on
        // the main thread with the whole body.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Peliculas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //implementando JSON ARRAY CON EL STRING RESPONSE
                        try {
                            // The body must be a JSON array of objects; anything else throws
                            // JSONException and lands in the catch below.
                            JSONArray array = new JSONArray(response);
                            // An empty next page ends the paging: PosicionAdapter stays 1 and the
                            // list keeps its adapter.
                            if(array.length()==0 && PosicionAdapter==1) return;
                            for (int i = 0; i<array.length();i++){

                                //obtener objecto del json aray
                                JSONObject objectAccion = array.getJSONObject(i);

                                // getString throws if a key is missing, which ends this page at
                                // that row. Rows added before it stay in the list, but no new
                                // adapter is set for this response.
                                BD_Peliculas pl = new BD_Peliculas(

                                        UltimoID = objectAccion.getString("ID_CONTENIDO"),
                                        objectAccion.getString("TIPO_CONTENIDO"),
                                        objectAccion.getString("NOMBRE_CONTENIDO"),
                                        objectAccion.getString("CALIFICACION"),
                                        objectAccion.getString("IMG_PORTADA"),

                                        objectAccion.getString("CATEGORIA"),
                                        objectAccion.getString("TRAILER"),
                                        objectAccion.getString("SINOPSIS"),
                                        objectAccion.getString("IMG_FONDO"),
                                        objectAccion.getString("ESTRENO"));

                                PeliculasLista_Vertical.add(pl);

                                // Hidden once any row arrives, so an empty first page leaves the
                                // spinner visible.
                                ProgressVideoCarga.setVisibility(View.GONE);
                            }

                        //Se crea una instancia de la clase Adaptador_Contenido_Vertical osea un nuevo adaptador
                            Adaptador_Contenido_Vertical adaptador = new Adaptador_Contenido_Vertical(getActivity(),PeliculasLista_Vertical);
                            // A fresh adapter over the full list replaces the previous one on
                            // every response. The ad settings and user code are set on it before
                            // it is attached.
                            adaptador.CapturarBanner(CapturarEnviarBANNER);
                            adaptador.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                            adaptador.Capturar_CodigoUser(CodigoUser);
                            adaptador.notifyDataSetChanged();
                            recyclerViewPopulares.setAdapter(adaptador);

                            // Runs only after a next-page load. It jumps to ten rows before the
                            // end (for example, with 22 rows it goes to position 12), then clears
                            // the flag so the next time the bottom is reached another page can
                            // load.
                            if(PosicionAdapter==1){
                                recyclerViewPopulares.scrollToPosition(adaptador.getItemCount() - 10);
                                PosicionAdapter =0;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            PosicionAdapter =0; // the next page may be asked for again
                        }
                    }
                },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag lets the next scroll to the bottom ask again. identificador is
                // raised once more at that point.
                PosicionAdapter =0;
                Toast.makeText(recyclerViewPopulares.getContext(), R.string.sin_servidor, Toast.LENGTH_LONG).show();
            }
        });if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The queue is created lazily on the first call, just above, and reused by every later
        // page request.
        requestQueue.add(stringRequest);
    }
}
