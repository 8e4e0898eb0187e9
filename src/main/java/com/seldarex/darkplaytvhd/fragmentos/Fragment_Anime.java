/*
 * Shows a vertical list of anime titles fetched page by page as JSON from the server named by the
 * dominio string, and asks for the next page when the list is scrolled to its end. onCreate copies
 * values from the host MainActivity, onCreateView sets up the RecyclerView and requests the first
 * page, and loadpeliculas sends each GET through one shared Volley queue. Parsed rows are appended
 * to one list kept across pages, and a new adapter is installed over that whole list. UltimoID,
 * identificador and PosicionAdapter carry the paging state between the scroll listener and the
 * response handlers.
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

public class Fragment_Anime extends Fragment {

    RecyclerView recyclerViewPopulares;
    List<BD_Peliculas> PeliculasLista_Vertical;
    /**
     * UltimoID ends up holding the ID_CONTENIDO of the last row parsed and goes into the paginador
     * parameter of the next URL; before the first response it is null, which string concatenation
     * writes as the text null.
     */
    String URL_Peliculas,UltimoID;
    /**
     * identificador starts at 1 and grows by 11 per next-page request; PosicionAdapter is 1 while
     * a next page is pending and 0 once that page is handled or fails.
     */
    int identificador=1,Reiniciar=1,PosicionAdapter=0;
    NestedScrollView nestedScrollView;
    ScrollView scrollView;



    ProgressBar ProgressVideoCarga;
    String CapturarEnviarTIPO_CONTENIDO;
    String CapturarEnviarNOMBRE_CONTENIDO,CapturarEnviarCALIFICACION,CapturarEnviarIMG_PORTADA,CapturarEnviarCATEGORIA,CapturarEnviarTRAILER,CapturarEnviarSINOPSIS,CapturarEnviarIMG_FONDO,CapturarEnviarESTRENO,CapturarEnviarID_CONTENIDO,ValidarAnuncio,CodigoUser;
    String CapturarEnviarBANNER,CapturarEnviarINTERTITIAL,CapturarEnviarNATIVO;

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

        // The cast requires the host activity to be a MainActivity; CodigoUser and the banner and
        // interstitial values read here are later handed to every adapter that loadpeliculas
        // builds.
        CodigoUser=((MainActivity)getActivity()).EnviarCorreo();
        //RECIBIR IMAGEN DE PORTADA Y ID_CONTENIDO
        CapturarEnviarIMG_PORTADA=((MainActivity)getActivity()).EnviarIMG_PORTADA();
        CapturarEnviarID_CONTENIDO=((MainActivity)getActivity()).EnviarID_CONTENIDO();
        CapturarEnviarTIPO_CONTENIDO= ((MainActivity) getActivity()).EnviarTIPO_CONTENIDO();
        CapturarEnviarNOMBRE_CONTENIDO= ((MainActivity) getActivity()).EnviarNOMBRE_CONTENIDO();
        CapturarEnviarCALIFICACION= ((MainActivity) getActivity()).EnviarCALIFICACION();
        CapturarEnviarIMG_PORTADA= ((MainActivity) getActivity()).EnviarIMG_PORTADA();
        CapturarEnviarCATEGORIA= ((MainActivity) getActivity()).EnviarCATEGORIA();
        CapturarEnviarTRAILER= ((MainActivity) getActivity()).EnviarTRAILER();
        CapturarEnviarSINOPSIS= ((MainActivity) getActivity()).EnviarSINOPSIS();
        CapturarEnviarIMG_FONDO= ((MainActivity) getActivity()).EnviarIMG_FONDO();
        CapturarEnviarESTRENO= ((MainActivity) getActivity()).EnviarESTRENO();
        CapturarEnviarBANNER=((MainActivity)getActivity()).EnviarBANNER();
        CapturarEnviarINTERTITIAL=((MainActivity)getActivity()).EnviarINTERTITIAL();
        CapturarEnviarNATIVO=((MainActivity)getActivity()).EnviarNATIVO();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment__anime,container,false);
        ProgressVideoCarga=view.findViewById(R.id.ProgressVideoCarga);
        //inicializar url para peticion volley
        URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_anime_verticales2.php?paginador="+UltimoID+"&identificador="+identificador;
        //panel PELICULAS
        recyclerViewPopulares=view.findViewById(R.id.recycler_populares);
        recyclerViewPopulares.setHasFixedSize(true);
        recyclerViewPopulares.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The list must exist before the first load, since the response handler appends to it
        // rather than creating it.
        PeliculasLista_Vertical =new ArrayList<>();
        // Only the first page is requested here; every later page comes from the scroll listener
        // below.
        loadpeliculas();

        //activar scroll vertical para panel PELICULAS
        recyclerViewPopulares.setNestedScrollingEnabled(true);
        recyclerViewPopulares.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // al llegar al final de la lista se carga la siguiente pagina, una sola vez
                if(!recyclerView.canScrollVertically(0) && PosicionAdapter==0){
                    // The flag tells the next response to scroll back near the old end instead of
                    // the top, because that response replaces the adapter; until then no other
                    // page is asked for.
                    PosicionAdapter=1;
                    // Each page request moves the counter by 11, so it reads 1, 12, 23 as pages
                    // load; a failed request leaves it moved as well.
                    identificador=identificador+11;
                    // The URL is rebuilt here because UltimoID now holds the last ID of the rows
                    // already shown.
                    URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_anime_verticales2.php?paginador="+UltimoID+"&identificador="+identificador;
                    loadpeliculas();
                }

            }
        });


        return view;
    }


    private void loadpeliculas() {
        StringRequest stringRequest=new StringRequest(Request.Method.GET, URL_Peliculas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A response that is not a JSON array, or a row missing one of the ten keys,
                    // throws JSONException; rows parsed before the bad one stay in the list and
                    // appear with the next adapter built.
                    JSONArray jsonArray=new JSONArray(response);
                    // An empty next page ends the paging: PosicionAdapter stays 1 and the list keeps
                    // its adapter.
                    if(jsonArray.length()==0 && PosicionAdapter==1) return;
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        // Assigning UltimoID inside the constructor call leaves it at the last
                        // row's ID once the loop ends, and that ID is what the next page request
                        // sends as paginador.
                        PeliculasLista_Vertical.add(new BD_Peliculas(
                                UltimoID=jsonObject.getString("ID_CONTENIDO"),
                                jsonObject.getString("TIPO_CONTENIDO"),
                                jsonObject.getString("NOMBRE_CONTENIDO"),
                                jsonObject.getString("CALIFICACION"),
                                jsonObject.getString("IMG_PORTADA"),
                                jsonObject.getString("CATEGORIA"),
                                jsonObject.getString("TRAILER"),
                                jsonObject.getString("SINOPSIS"),
                                jsonObject.getString("IMG_FONDO"),
                                jsonObject.getString("ESTRENO")
                        ));

                        // Because this runs inside the loop, the progress bar stays visible when
                        // the first page comes back empty.
                        ProgressVideoCarga.setVisibility(View.GONE);

                    }

                    // The adapter is rebuilt over the whole list, old rows and new, rather than
                    // being told about the added rows.
                    Adaptador_Contenido_Vertical adapter=new Adaptador_Contenido_Vertical(getActivity(),PeliculasLista_Vertical);
                    adapter.CapturarBanner(CapturarEnviarBANNER);
                    adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                    adapter.Capturar_CodigoUser(CodigoUser);
                    adapter.notifyDataSetChanged();
                    recyclerViewPopulares.setAdapter(adapter);

                    if(PosicionAdapter==1){
                        // Example: 11 rows already shown plus 11 new ones give 22 items, so the
                        // list moves to position 12, ten rows before the new end.
                        recyclerViewPopulares.scrollToPosition(adapter.getItemCount()-10);
                        PosicionAdapter=0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    PosicionAdapter=0; // the next page may be asked for again
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag lets the next scroll to the end ask again; that request adds
                // another 11 to identificador and reuses the current UltimoID.
                PosicionAdapter=0;
                Toast.makeText(recyclerViewPopulares.getContext(), R.string.sin_servidor, Toast.LENGTH_LONG).show();
            }
        });

        // The queue is created on the first load, which runs from onCreateView while the fragment
        // is attached, and the same queue is reused for all later pages.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

}
