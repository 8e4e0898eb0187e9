package com.seldarex.darkplaytvhd.caratulas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Capitulos;
import com.seldarex.darkplaytvhd.utilidades.BD_Capitulos;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the episodes of one season with paginated loading on scroll and a banner from the provider
 * named in the "Banner" extra.
 */
public class Capitulos extends AppCompatActivity {

    List<BD_Capitulos> CapitulosLista;
    RecyclerView recycler_temporadas;
    private Adaptador_Capitulos mAdapter;
    ProgressBar ProgressVideoCarga;
    private RelativeLayout MostrarBanner;

    //AdVanced AdColony
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";// ADD THE APP ID HERE
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";// ADD THE ZONE ID HERE
    private AdColonyInterstitial adColonyInterstitiall;
    private AdColonyInterstitialListener listener;
    private AdColonyAdOptions adOptions;
    private AdColonyAdView adViewColony;
    String ID_Temporadas,Nombre_Temporadas;

    /**
     * identificador goes up 11 per page while ContadorItemsPistas goes up 18 per response; the
     * next page is requested only when the item count equals ContadorItemsPistas exactly.
     */
    int identificador = 1, Reiniciar = 1, PosicionAdapter = 0, ContadorItemsPistas = 0;
    /**
     * UltimoID is null on the first request, so the first URL carries paginador=null; afterwards
     * it holds the last ID_RELACION_CAPITULO received.
     */
    String UltimoID ,URL_Capitulos,StringIntertitial,StringBanner,StringCodigoUser;

    //AdVanced UnityAds
    private String GameID = "YOUR_UNITY_GAME_ID";
    private boolean testMode = true;
    private String bannerAdPlacement = "banner";

    //AdVanced AdMob
    private AdView adView;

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
        setContentView(R.layout.activity_capitulos);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Intent intent = getIntent();
        // Season name and user code are URL-encoded, so spaces, '+' or '&' in them keep the query.
        ID_Temporadas =intent.getExtras().getString("id_temporada");
        Nombre_Temporadas =intent.getExtras().getString("nombre_temporada");
        StringBanner  = intent.getExtras().getString("Banner");
        StringIntertitial = intent.getExtras().getString("Intertitial");
        StringCodigoUser = intent.getExtras().getString("CodigoUser");

        //preparar url de petición
        URL_Capitulos = getString(R.string.dominio) + "darkplay/consultar_capitulos_temporadas2.php?id_temporada="+ID_Temporadas+"&nombre_temporada="+Uri.encode(Nombre_Temporadas)+"&user="+Uri.encode(StringCodigoUser)+"&paginador="+UltimoID+"&identificador="+identificador;
        recycler_temporadas = findViewById(R.id.recycler_temporadas);

        recycler_temporadas.setHasFixedSize(true);
        recycler_temporadas.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        CapitulosLista = new ArrayList<>();

        MostrarCapitulos();

        recycler_temporadas.setNestedScrollingEnabled(true);
        recycler_temporadas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(0) checks direction 0 rather than down; the branch runs when
                // the list reports it cannot scroll in that sense.
                if (!recyclerView.canScrollVertically(0)) {
                    // mAdapter is assigned only after the first response, so a scroll event before
                    // that throws a NullPointerException. A page shorter than 18 items stops later
                    // loads, because the count can no longer equal the counter. While a page is
                    // on its way (PosicionAdapter 1) no other is asked for.
                    if (mAdapter.getItemCount() == ContadorItemsPistas && PosicionAdapter == 0) {
                        PosicionAdapter = 1;
                        identificador += 11;
                        URL_Capitulos = getString(R.string.dominio) + "darkplay/consultar_capitulos_temporadas2.php?id_temporada="+ID_Temporadas+"&nombre_temporada="+Uri.encode(Nombre_Temporadas)+"&user="+Uri.encode(StringCodigoUser)+"&paginador="+UltimoID+"&identificador="+identificador;
                        MostrarCapitulos();

                    }
                }
            }

        });


        //Banner Anuncios

        if (StringBanner.matches("adcolony")) {
            BannerAdColony();
        }else  if (StringBanner.matches("unity")) {
            BannerUnity();

        }else {
            BannerAdmob();
        }

    }

    private void BannerUnity() {
        // Unity is set up in test mode with the fixed game id above.
        UnityAds.initialize(Capitulos.this, GameID, testMode);

        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                // Associate the banner view object with a layout
                // and display the banner in your app.
                ((ViewGroup)Capitulos.this.findViewById(R.id.MostrarBanner))
                        .removeView(view);

                ((ViewGroup)Capitulos.this.findViewById(R.id.MostrarBanner))
                        .addView(view);

            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {
            }

            @Override
            public void onUnityBannerShow(String placementId) {
            }

            @Override
            public void onUnityBannerHide(String placementId) {
            }

            @Override
            public void onUnityBannerClick(String placementId) {
            }

            @Override
            public void onUnityBannerError(String message) {
            }
        });

        // Load a banner ad using the specified placement id
        UnityBanners.loadBanner(Capitulos.this, bannerAdPlacement);
    }

    private void BannerAdColony() {
        AdColony.configure(this, APP_ID, ZONE_ID);

        AdColonyAdViewListener listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                // Ad passed back in request filled callback, ad can now be shown

                //Contenedor del banner
                MostrarBanner = findViewById(R.id.MostrarBanner);
                MostrarBanner.addView(ad);

                //Obtener anuncio
                adViewColony = ad;

            }
        };

        // Request an ad for the banner size you'd like with the listener above and specified AdColonyAdOptions
        AdColony.requestAdView(ZONE_ID, listener, AdColonyAdSize.BANNER, adOptions);
    }

    private void BannerAdmob() {

        // Inicializar Banner de Anuncio
        adView = new AdView(this);

        // Tamaño que abarque todo el acho de la pantalla Actual
        adView.setAdSize(AdSize.SMART_BANNER);
        // In the AdMob branch the "Banner" extra itself is the ad unit id.
        adView.setAdUnitId(StringBanner);

        //Contenedor del banner
        MostrarBanner = findViewById(R.id.MostrarBanner);
        MostrarBanner.addView(adView);

        //Cargar la solicitud del anucio al servidor de AdMob
        adView.loadAd(new AdRequest.Builder().build());

    }



    /**
     * Appends the fetched page to CapitulosLista, then builds a new adapter over the whole list
     * and replaces the old one.
     */
    private void MostrarCapitulos() {
         //creating a string request to send request to the url
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Capitulos ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //Obtenemos en respuesta en formato JSon
                            JSONArray array = new JSONArray(response);
                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {
                                //Array de objeto JSon
                                JSONObject capituloJson = array.getJSONObject(i);

                                CapitulosLista.add(new BD_Capitulos(
                                        capituloJson.getString("ID_TEMPORADA"),
                                        capituloJson.getString("CAPITULO"),
                                        capituloJson.getString("TEMPORADA"),
                                        capituloJson.getString("VISTO"),
                                        UltimoID = capituloJson.getString("ID_RELACION_CAPITULO")
                                ));
                                //Quitar progress Bar
                                ProgressVideoCarga = findViewById(R.id.ProgressVideoCarga);
                                ProgressVideoCarga.setVisibility(android.view.View.GONE);

                            }
                            mAdapter = new Adaptador_Capitulos(Capitulos.this,CapitulosLista);

                            //Capturar información  de anuncios
                            mAdapter.CapturarBanner(StringBanner);
                            mAdapter.CapturarIntertitial(StringIntertitial);
                            mAdapter.Capturar_CodigoUser(StringCodigoUser);
                            recycler_temporadas.setAdapter(mAdapter);

                            // Counts 18 per response, whatever the number of rows actually
                            // returned.
                            ContadorItemsPistas = ContadorItemsPistas + 18;

                            if (PosicionAdapter == 1) {
                                mAdapter.notifyDataSetChanged();
                                // After a later page loads, the list is scrolled to 18 items
                                // before the end, for example position 18 when there are 36 items.
                                recycler_temporadas.scrollToPosition(mAdapter.getItemCount() - 18);
                                PosicionAdapter = 0;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            PosicionAdapter = 0; // the next page may be asked for again
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PosicionAdapter = 0;
                        Toast.makeText(Capitulos.this, R.string.sin_servidor, Toast.LENGTH_LONG).show();
                    }
                });

        //creating a request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

}
