package com.seldarex.darkplaytvhd.fragmentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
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

/**
 * Shows a vertical, paged list of movies for the category chosen in the spinner; the page requests
 * carry the category, the last received ID_CONTENIDO and a counter that grows by 11.
 */
public class Fragment_Peliculas extends Fragment {

    RecyclerView recyclerViewPopulares;
    List<BD_Peliculas> PeliculasLista_Vertical;
    /**
     * "Todas" is the category used before the spinner reports a selection.
     */
    String URL_Peliculas,UltimoID,SeleccionCategoria="Todas";
    int identificador=1,Reiniciar=1,PosicionAdapter=0;
    NestedScrollView nestedScrollView;
    ScrollView scrollView;
    Spinner Opcionescategotias;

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
        // The host activity must be MainActivity, or these casts throw ClassCastException; the
        // values are read once when the fragment is created.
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
        View view=inflater.inflate(R.layout.fragment__peliculas,container,false);
        ProgressVideoCarga=view.findViewById(R.id.ProgressVideoCarga);
        //inicializar url para peticion volley
        URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_peliculas_verticales2.php?categoria="+SeleccionCategoria+"&paginador="+UltimoID+"&identificador="+identificador;
        //panel PELICULAS
        recyclerViewPopulares=view.findViewById(R.id.recycler_populares);
        recyclerViewPopulares.setHasFixedSize(true);
        recyclerViewPopulares.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The first page is loaded by the spinner's first onItemSelected below.
        PeliculasLista_Vertical =new ArrayList<>();

        //activar scroll vertical para panel PELICULAS
        recyclerViewPopulares.setNestedScrollingEnabled(true);
        recyclerViewPopulares.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // al llegar al final de la lista se carga la siguiente pagina, una sola vez y solo
                // despues de la primera
                if(!recyclerView.canScrollVertically(0) && PosicionAdapter==0 && UltimoID!=null){
                    // The flag makes the next response scroll back near the previous end, since
                    // that response installs a new adapter; until then no other page is asked for.
                    PosicionAdapter=1;
                    // The counter goes 1, 12, 23 as pages load, and starts again at 1 when the
                    // category changes.
                    identificador=identificador+11;
                    URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_peliculas_verticales2.php?categoria="+SeleccionCategoria+"&paginador="+UltimoID+"&identificador="+identificador;
                    loadpeliculas();
                }

            }
        });

        Opcionescategotias=view.findViewById(R.id.Spinner);
        ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(
                getActivity(),
                R.array.categorias,
                android.R.layout.simple_spinner_dropdown_item
        );
        Opcionescategotias.setAdapter(adapter);
        Opcionescategotias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also calls this once on its first layout, which loads the first page
                // of "Todas".
                SeleccionCategoria=Opcionescategotias.getSelectedItem().toString();
                // A new category starts its list from its first title.
                UltimoID=null;
                identificador=1;
                PosicionAdapter=0;
                URL_Peliculas=getActivity().getString(R.string.dominio)+"darkplay/consultar_peliculas_verticales2.php?categoria="+SeleccionCategoria+"&paginador="+UltimoID+"&identificador="+identificador;
                // The new empty list drops the earlier rows; a response sent for an older list
                // that arrives later is dropped.
                PeliculasLista_Vertical=new ArrayList<>();
                loadpeliculas();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return view;
    }


    /**
     * Builds a GET for the current URL_Peliculas, appends the parsed rows to
     * PeliculasLista_Vertical and rebuilds the adapter over the whole list; an answer whose list
     * has been replaced since its request was sent is dropped.
     */
    private void loadpeliculas() {
        final List<BD_Peliculas> Lista = PeliculasLista_Vertical;
        StringRequest stringRequest=new StringRequest(Request.Method.GET, URL_Peliculas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (Lista != PeliculasLista_Vertical) return;
                try {

                    JSONArray jsonArray=new JSONArray(response);
                    // An empty next page ends the paging: PosicionAdapter stays 1 until a category
                    // is picked, and the list keeps its adapter.
                    if(jsonArray.length()==0 && PosicionAdapter==1) return;
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        // The assignment inside the arguments leaves UltimoID holding the last
                        // row's ID, which the next page URL uses.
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

                        // Hidden only when at least one row arrives; an empty array keeps the
                        // progress bar visible.
                        ProgressVideoCarga.setVisibility(View.GONE);

                    }

                    // A new adapter is made for every response, which resets the scroll to the top
                    // unless PosicionAdapter is set.
                    Adaptador_Contenido_Vertical adapter=new Adaptador_Contenido_Vertical(getActivity(),PeliculasLista_Vertical);
                    adapter.CapturarBanner(CapturarEnviarBANNER);
                    adapter.CapturarIntertitial(CapturarEnviarINTERTITIAL);
                    adapter.Capturar_CodigoUser(CodigoUser);
                    adapter.notifyDataSetChanged();
                    recyclerViewPopulares.setAdapter(adapter);

                    if(PosicionAdapter==1){
                        // With 25 items this goes to position 15; with fewer than 10 the position
                        // is negative.
                        recyclerViewPopulares.scrollToPosition(adapter.getItemCount()-10);
                        PosicionAdapter=0;
                    }

                } catch (JSONException e) {
                    // If parsing fails, the rows read before the failure stay in the list, but the
                    // adapter is not updated for that response.
                    e.printStackTrace();
                    PosicionAdapter=0; // the next page may be asked for again
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PosicionAdapter=0;
                Toast.makeText(recyclerViewPopulares.getContext(), R.string.sin_servidor, Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

}
