/*
 * Shows the detail screen for one movie or series described by the launching Intent. DatosFindy
 * copies the extras into fields, fills the header views and starts the saved-list check and the
 * similar-titles request. Button taps then open dialogs and bottom sheets for the trailer, the
 * rating, the comments, and the links or seasons. Their content comes from GET and POST requests
 * to paths under the dominio string resource, all sent through one lazily created Volley queue.
 * The content id, user code and ad settings live in fields that every request and adapter reads,
 * so DatosFindy must run before any of them.
 */
package com.seldarex.darkplaytvhd.caratulas;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Comentarios;
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Enlaces;
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Recomendadas;
import com.seldarex.darkplaytvhd.adaptadores.Adaptador_Temporada;
import com.seldarex.darkplaytvhd.utilidades.BD_Comentarios;
import com.seldarex.darkplaytvhd.utilidades.BD_Enlaces;
import com.seldarex.darkplaytvhd.utilidades.BD_Peliculas;
import com.seldarex.darkplaytvhd.utilidades.BD_Temporadas;
import com.seldarex.darkplaytvhd.utilidades.ProgressBarAnimation;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends YouTubeBaseActivity so a YouTubePlayerView can be initialized inside it, and acts as its
 * own OnInitializedListener so the player created in VerTrailer reports back to this activity.
 */
public class CaratulaPeliculas extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Content name from the extras, used only in the share text built by compartirApp.
     */
    String NombreContenido;
    /**
     * Content id from the extras, sent as the id query value, as CONTENIDO or as ID_Publicacion in
     * every request of the screen.
     */
    String Idenlaces;
    /**
     * Compared with "Pelicula" to choose between the links sheet and the seasons sheet, and
     * between the two searching toasts.
     */
    String TipoContenido;
    /**
     * Poster URL from the portada extra, sent as the Imagen field with each new comment.
     */
    String URlImagen;
    /**
     * YouTube video id taken from the trailer extra in DatosFindy; it stays null when that split
     * fails, in which case the trailer button is hidden.
     */
    String Urltrailer;
    /**
     * Passed as the developer key to YouTubePlayerView.initialize in VerTrailer.
     */
    String ClaveYoutube = "Play";
    /**
     * Handed to the link and comment adapters through Capturar_Anuncio_Activity.
     */
    String ValidarAnuncio;
    List<BD_Peliculas> PeliculasLista_Menu;
    RecyclerView recycler_peliculas_menu;
    ImageView Imagen_Popular;
    TextView nombre_contenido_popular, nombre_categoria_popular, promedio_calificacion, sinopsis;
    LinearLayout LayotuPopular, OcultarMostraAnuncio;
    String URL_Peliculas_Menu, URL_Temporales;
    List<BD_Enlaces> Enlaces_Contenido;
    RecyclerView recycler_Enlaces;
    String URL_Enlaces, StringCodigoUser, StringBanner;
    List<BD_Temporadas> Temporadas;
    RecyclerView recycler_temporadas;
    String Url_Milista, Urlvaslidar_Milista;
    ImageView icon_compartir, btn_play, BTNMEnsaje;
    YouTubePlayerView youTubePlayerView;
    LottieAnimationView btn_youtube, MiLista, Estrellas;
    List<BD_Comentarios> Comentarios;
    RecyclerView recycler_Comentarios;
    String URL_Comentarios_Contenido;
    ImageView btn_salir;
    ProgressBar progressBar;
    TextView et_Mensaje;
    ImageView btn_comentarios;
    String URlGuardarMensajes;
    /**
     * Star views of the rating dialog, rebound each time VerCalificacion builds a new dialog.
     */
    ImageView imageView, Calificacion1, Calificacion2, Calificacion3, Calificacion4, Calificacion5;
    /**
     * ValorCalificacion holds the average rating from the extras and is shown both in the header
     * and in the rating dialog.
     */
    String URlCalificacion, ValorCalificacion;
    /**
     * NumeroCalificacion holds "1" to "5", set by a star click just before GuardarCalificacion
     * reads it; StringIntertitial is the interstitial setting from the extras.
     */
    String NumeroCalificacion, StringIntertitial;
    /**
     * Min and Max bound the random draw in CargarEstrellasAnimacion; output keeps the drawn value.
     */
    int Min = 1;
    int Max = 5;
    Random Numero;
    int output;
    private AdView adView;
    private RelativeLayout MostrarBanner;
    private AdColonyAdView adViewColony;
    private AdColonyInterstitial adColonyInterstitiall;
    private AdColonyAdOptions adOptions;
    /**
     * Identifiers handed to AdColony.configure and requestAdView in BannerAdColony.
     */
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private AdColonyInterstitialListener listener;
    /**
     * Unity Ads game id and placement used by BannerUnity; testMode is passed to
     * UnityAds.initialize.
     */
    private String GameID = "YOUR_UNITY_GAME_ID";
    private boolean testMode = true;
    private String bannerAdPlacement = "banner";

    /** One queue for this screen's requests, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    /**
     * Stops the shared queue so it processes no further requests once the screen is gone; the
     * queue is null when no request was ever made, hence the check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caratula_peliculas);
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen decorations, so the
        // backdrop image can extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Tapping the saved-list animation plays it once and asks the server to change the saved
        // state; the toast shown afterwards depends on the server's reply.
        MiLista = findViewById(R.id.btn_milista);
        MiLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiLista.loop(false);
                MiLista.playAnimation();
                GuardarMiLista();
            }
        });
        // The exit button only finishes the activity, which then runs onDestroy and stops the
        // queue.
        btn_salir = findViewById(R.id.btn_salir);
        btn_salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_youtube = findViewById(R.id.btn_youtube);
        btn_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerTrailer();
            }
        });
        imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerCalificacion();
            }
        });
        // Play does not open the links at once; CargarAnuncio shows a timed progress overlay first
        // and opens the sheet about five and a half seconds later.
        btn_play = findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CargarAnuncio();
            }
        });
        icon_compartir = findViewById(R.id.icon_compartir);
        icon_compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compartirApp();
            }
        });
        btn_comentarios = findViewById(R.id.btn_comentarios);
        btn_comentarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Comentarios();
            }
        });
        // DatosFindy has to come first, because it sets StringBanner, Idenlaces and the other
        // fields that the banner choice below and every click handler read. btn_youtube is already
        // bound above, so DatosFindy can hide it.
        DatosFindy();
        CargarEstrellasAnimacion();
        // String.matches needs the whole value to match, so only exactly "adcolony" or "unity"
        // pick those SDKs; any other value reaches BannerAdmob, which uses the value itself as the
        // AdMob ad unit id.
        if (StringBanner.matches("adcolony")) {
            BannerAdColony();
        } else if (StringBanner.matches("unity")) {
            BannerUnity();
        } else {
            BannerAdmob();
        }
    }
    /**
     * Called once the player created in VerTrailer is ready; it loads the video whose id
     * DatosFindy extracted.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
        player.loadVideo(Urltrailer);
    }

    /**
     * Returns the interstitial setting read from the Intent extras.
     */
    public String EnviarINTERTITIAL() {
        return StringIntertitial;
    }


    /**
     * Initializes Unity Ads with the game id and test flag, registers the banner listener, then
     * requests the banner placement. The view is attached only when the SDK reports it loaded.
     */
    private void BannerUnity() {
        UnityAds.initialize (this, GameID, testMode);
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                // The view is removed from the container before being added, so it is never added
                // to the same parent twice; addView throws when the child already has a parent.
                ViewGroup BL = findViewById(R.id.MostrarBanner);
                BL.removeView(view);
                BL.addView(view);

            }
            // No other banner event changes this screen.
            @Override
            public void onUnityBannerUnloaded(String placementId) {

            }

            @Override
            public void onUnityBannerShow(String placementId) {

            }

            @Override
            public void onUnityBannerClick(String placementId) {

            }

            @Override
            public void onUnityBannerHide(String placementId) {

            }

            @Override
            public void onUnityBannerError(String message) {

            }
        });
        UnityBanners.loadBanner(this, bannerAdPlacement);
    }

    /**
     * Configures AdColony with the app and zone ids and asks for a banner-sized ad view for that
     * zone. The view is placed in the MostrarBanner container only when the request is filled, and
     * it is kept in adViewColony.
     */
    private void BannerAdColony() {
        AdColony.configure(this, APP_ID, ZONE_ID);
        AdColony.requestAdView(ZONE_ID, new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                MostrarBanner = findViewById(R.id.MostrarBanner);
                MostrarBanner.addView(ad);
                adViewColony = ad;
            }
        }, AdColonyAdSize.BANNER, adOptions);

    }

    /**
     * Asks the server whether this content is already in the user's list. Only a reply that is
     * exactly "Existe" plays the MiLista animation once to show the saved state; any other reply,
     * or an error, leaves the animation as it is.
     */
    private void ValidarMiLista() {
        Urlvaslidar_Milista = getString(R.string.dominio) + "darkplay/validar_milista.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urlvaslidar_Milista, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.matches("Existe")){
                    MiLista.loop(false);
                    MiLista.playAnimation();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Volley sends this map as the form-encoded POST body; the same user and content
                // pair is sent by GuardarMiLista.
                Map<String,String> parametros =new HashMap<String, String>();
                parametros.put("ID_USER", StringCodigoUser);
                parametros.put("CONTENIDO", Idenlaces);
                return parametros;
            }
        };
        // Every request of the screen goes through its one Volley queue. Responses are delivered
        // on the main thread, so the listeners can change views directly.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * A failed player initialization is ignored, so the trailer dialog stays open without a video.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult Resultado) {
    }
    /**
     * Posts the same user and content pair as ValidarMiLista. A reply of exactly "Agregado" shows
     * the added toast, and any other reply shows the removed toast, so unexpected text is reported
     * as a removal. Network errors show nothing.
     */
    public void GuardarMiLista() {
        Url_Milista = getString(R.string.dominio) + "darkplay/agregar_milista.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_Milista,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.matches("Agregado")){
                            // Custom toast: the layout is inflated against the LayoutToas
                            // container and placed 200 px above the bottom edge; the other toasts
                            // of the screen repeat this pattern.
                            View layout = getLayoutInflater().inflate(R.layout.toas_agregado_milista, findViewById(R.id.LayoutToas));
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.BOTTOM, 0, 200);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }else{
                            View layout = getLayoutInflater().inflate(R.layout.toas_eliminado_demilista, findViewById(R.id.LayoutToas));
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.BOTTOM, 0, 200);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> parametros =new HashMap<String, String>();
                parametros.put("ID_USER", StringCodigoUser);
                parametros.put("CONTENIDO", Idenlaces);
                return parametros;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the comment text with the content id and poster URL. A reply containing "Guardado"
     * clears the input and reloads the list in the open comments sheet; any other reply or an
     * error leaves the typed text in place.
     */
    public void EnviarMensaje(){
        URlGuardarMensajes = getString(R.string.dominio) + "darkplay/guardar_comentarios.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URlGuardarMensajes,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("Guardado")) {
                            et_Mensaje.setText("");
                            loadComentarios();
                        } }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> MensajeApp =new HashMap<String, String>();
                // The text is read when Volley builds the request body, not when the send button
                // is pressed.
                MensajeApp.put("MENSAJE",et_Mensaje.getText().toString());
                MensajeApp.put("ID_Publicacion",Idenlaces);
                MensajeApp.put("Imagen",URlImagen);
                return MensajeApp;
            } };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the links bottom sheet, starts the request and shows the sheet right away. The list
     * stays empty until MostrarEnlaces gets a reply and attaches its adapter, and each call starts
     * from a new empty list, so reopening never duplicates entries.
     */
    private void Verenlaces() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View bottomSheetDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modal_enlaces, bottomSheetDialog.findViewById(R.id.bottomSheetContainer));
        // The id is added to the query without encoding, unlike the similar-titles name in
        // DatosFindy.
        URL_Enlaces = getString(R.string.dominio) + "darkplay/enlaces_peliculas.php?id=" + Idenlaces;
        recycler_Enlaces = bottomSheetDialogView.findViewById(R.id.recycler_enlaces);
        recycler_Enlaces.setHasFixedSize(true);
        recycler_Enlaces.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Enlaces_Contenido = new ArrayList<>();
        MostrarEnlaces();
        bottomSheetDialog.setContentView(bottomSheetDialogView);
        bottomSheetDialog.show();
    }
    /**
     * Expects a JSON array of objects with ID_ENLACE, SERVIDOR, ENALCE_EMBED and AUDIO string
     * fields. A reply that is not an array, or an entry missing a key, throws JSONException; the
     * catch then skips the adapter and the sheet stays empty. A reply of "[]" attaches an adapter
     * with no rows.
     */
    private void MostrarEnlaces() {
        StringRequest request = new StringRequest(Request.Method.GET, URL_Enlaces,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Enlaces_Contenido.add(new BD_Enlaces(
                                        jsonObject.getString("ID_ENLACE"),
                                        jsonObject.getString("SERVIDOR"),
                                        jsonObject.getString("ENALCE_EMBED"),
                                        jsonObject.getString("AUDIO") ));
                            }
                            Adaptador_Enlaces peliculasAdapter = new Adaptador_Enlaces(CaratulaPeliculas.this, Enlaces_Contenido);
                            // The adapter gets the ValidarAnuncio value before being attached, so
                            // its rows can read it when they are bound.
                            peliculasAdapter.Capturar_Anuncio_Activity(ValidarAnuncio);
                            recycler_Enlaces.setAdapter(peliculasAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }}
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)  {

            }

        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
    /**
     * Opens the comments sheet, loads the existing comments into a new list and wires the send
     * button to the EditText inside that sheet. et_Mensaje is rebound on each opening, so
     * EnviarMensaje reads the sheet shown most recently.
     */
    private void Comentarios() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View bottomSheetDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modal_comentarios, bottomSheetDialog.findViewById(R.id.bottomSheetContainer));
        URL_Comentarios_Contenido = getString(R.string.dominio) + "darkplay/consulta_comentarios.php?id="+ Idenlaces;
        recycler_Comentarios = bottomSheetDialogView.findViewById(R.id.recycler_Comentarios);
        recycler_Comentarios.setHasFixedSize(true);
        recycler_Comentarios.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        Comentarios = new ArrayList<>();
        loadComentarios();
        BTNMEnsaje = bottomSheetDialogView.findViewById(R.id.btn_enviar_comentarios);
        et_Mensaje = bottomSheetDialogView.findViewById(R.id.Text_Comentario);
        BTNMEnsaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty text is sent, including text made only of spaces; empty input just
                // moves focus back to the field.
                if (et_Mensaje.length() > 0){
                    EnviarMensaje();
                }else {
                    et_Mensaje.requestFocus();
                }
            }
        });
        bottomSheetDialog.setContentView(bottomSheetDialogView);
        bottomSheetDialog.show();
    }
    /**
     * Builds an AdMob smart banner whose ad unit id is the Banner extra, adds it to the container
     * and loads it with a default request.
     */
    private void BannerAdmob() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(StringBanner);
        MostrarBanner = findViewById(R.id.MostrarBanner);
        MostrarBanner.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * nextInt((5 - 1) + 1) returns 0 to 4 and adding Min gives 1 to 5, so the star animation plays
     * once on about one screen opening in five, namely when the draw is 3.
     */
    private void CargarEstrellasAnimacion(){
        Numero = new Random();
        output = Numero.nextInt((Max - Min) + 1) + Min;
        Estrellas = findViewById(R.id.Estrellas);
        if (output == 3){
            Estrellas.loop(false);
            Estrellas.playAnimation();
        }
    }
    /**
     * Builds a rating dialog with five stars. Tapping star n fills stars 1 to n, empties the rest,
     * stores n in NumeroCalificacion and posts it at once. The dialog stays open, so every further
     * tap sends another rating.
     */
    private void VerCalificacion(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.modal_calificar_contenido, null);
        Calificacion1 = view.findViewById(R.id.Calificacion1);
        Calificacion2 = view.findViewById(R.id.Calificacion2);
        Calificacion3 = view.findViewById(R.id.Calificacion3);
        Calificacion4 = view.findViewById(R.id.Calificacion4);
        Calificacion5 = view.findViewById(R.id.Calificacion5);
        promedio_calificacion = view.findViewById(R.id.promedio_calificacion);
        // Shows the average that came with the Intent; the value is not refreshed after a rating
        // is sent.
        promedio_calificacion.setText(ValorCalificacion);
        Calificacion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Star 1 is filled and stars 2 to 5 are emptied, so the row matches the rating of
                // 1 that is sent next.
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion3.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion4.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion5.setBackgroundResource(R.drawable.icono_strella_vacia);
                NumeroCalificacion = "1";
                GuardarCalificacion();
            }
        });
        Calificacion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stars 1 and 2 are filled and stars 3 to 5 are emptied for a rating of 2.
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion3.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion4.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion5.setBackgroundResource(R.drawable.icono_strella_vacia);
                NumeroCalificacion = "2";
                GuardarCalificacion();
            }
        });
        Calificacion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stars 1 to 3 are filled and stars 4 and 5 are emptied for a rating of 3.
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion3.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion4.setBackgroundResource(R.drawable.icono_strella_vacia);
                Calificacion5.setBackgroundResource(R.drawable.icono_strella_vacia);
                NumeroCalificacion = "3";
                GuardarCalificacion();
            }
        });
        Calificacion4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stars 1 to 4 are filled and only star 5 is emptied for a rating of 4.
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion3.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion4.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion5.setBackgroundResource(R.drawable.icono_strella_vacia);
                NumeroCalificacion = "4";
                GuardarCalificacion();
            }
        });
        Calificacion5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five stars are filled for a rating of 5.
                Calificacion1.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion2.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion3.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion4.setBackgroundResource(R.drawable.icono_estrella_llena);
                Calificacion5.setBackgroundResource(R.drawable.icono_estrella_llena);
                NumeroCalificacion = "5";
                GuardarCalificacion();
            }
        });
        builder.setView(view);
        builder.create().show();
    }
    /**
     * Posts the content id with the selected rating; a toast appears only when the reply contains
     * "Calificada", and errors are ignored.
     */
    private void GuardarCalificacion(){
        URlCalificacion = getString(R.string.dominio) + "darkplay/calificacion_contenido.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URlCalificacion,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("Calificada")) {
                            View layout = getLayoutInflater().inflate(R.layout.toast, findViewById(R.id.LayoutToas));
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.BOTTOM, 0, 200);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> MensajeApp =new HashMap<String, String>();
                MensajeApp.put("ID_Publicacion",Idenlaces);
                MensajeApp.put("calificacion",NumeroCalificacion);
                return MensajeApp;} };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Builds a plain-text ACTION_SEND intent with the content name and a store link made from this
     * app's package name. Any exception from startActivity, such as when no app can receive the
     * share, is caught, so the tap then does nothing.
     */
    private void compartirApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "DarkPlay TV");
            String compartido = "Disfruta de " + NombreContenido + " en DarkPlay TV " + "\n";
            String aplicacion = "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, compartido + aplicacion);
            startActivity(shareIntent);
        } catch (Exception e) { }
    }
    /**
     * Each call inflates a new player view and initializes it with ClaveYoutube, passing this
     * activity as the listener. onInitializationSuccess then loads Urltrailer into that player.
     */
    private void VerTrailer(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.modal_youtube, null);
        youTubePlayerView = view.findViewById(R.id.Ver_youtube);
        youTubePlayerView.initialize(ClaveYoutube, this);
        builder.setView(view);
        builder.create().show();
    }

    /**
     * Runs in two delayed steps on the main thread. After 500 ms it shows the searching toast for
     * the content type, reveals the overlay and animates the progress bar from 0 to 100 over 3000
     * ms. Then, 5000 ms later, it hides the overlay and the stars and opens the links or seasons
     * sheet. Each tap schedules its own pair of steps, so repeated taps open repeated sheets.
     */
    private void CargarAnuncio(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the exact value "Pelicula" counts as a movie; any other type gets the
                // seasons toast here and the seasons sheet later.
                if (TipoContenido.matches("Pelicula")){
                    View layout = getLayoutInflater().inflate(R.layout.modal_buscando_enlaces, findViewById(R.id.LayoutToasEnlaces));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                } else {
                    View layout = getLayoutInflater().inflate(R.layout.toast_temporadas, findViewById(R.id.LayoutToasEnlaces));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
                OcultarMostraAnuncio = findViewById(R.id.OcultarMostraAnuncio);
                OcultarMostraAnuncio.setVisibility(View.VISIBLE);
                progressBar = findViewById(R.id.ProgressBarAnuncio);
                // The bar has a scale of 0 to 100, matching the animation range below.
                progressBar.setMax(100);
                progressBar.setScaleY(1f);
                final ProgressBarAnimation anim = new ProgressBarAnimation(
                        CaratulaPeliculas.this, progressBar, 0, 100);
                // The animation ends after 3 s but the sheet opens 5 s after the overlay appears,
                // so the full bar stays on screen for about 2 s.
                anim.setDuration(3000);
                progressBar.setAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Se ejecuta cuando han pasado los milisegundos indicados; a screen left in
                        // the meantime opens no sheet.
                        if (isFinishing()) return;
                        OcultarMostraAnuncio.setVisibility(View.GONE);
                        Estrellas = findViewById(R.id.Estrellas);
                        // The star animation is hidden together with the overlay, whether or not
                        // it played.
                        Estrellas.setVisibility(View.GONE);
                        // The same type test as in the first step, so the sheet opened matches the
                        // toast shown earlier.
                        if (TipoContenido.matches("Pelicula")){
                            Verenlaces();
                        } else { VerTemporadas(); }
                    }
                }, 5000);}
        },500);}
    /**
     * Seasons version of Verenlaces: it shows the sheet at once and fills it when
     * MostrarTemporadas gets a reply, starting from a new list each time.
     */
    private void VerTemporadas() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View bottomSheetDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modal_temporadas, bottomSheetDialog.findViewById(R.id.bottomSheetContainer));
        URL_Temporales = getString(R.string.dominio) + "darkplay/consulta_temporadas.php?id=" + Idenlaces;
        recycler_temporadas = bottomSheetDialogView.findViewById(R.id.recycler_temporadas);
        recycler_temporadas.setHasFixedSize(true);
        recycler_temporadas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Temporadas = new ArrayList<>();
        MostrarTemporadas();
        bottomSheetDialog.setContentView(bottomSheetDialogView);
        bottomSheetDialog.show();
    }
    /**
     * Expects a JSON array of objects with ID_TEMPORADA and TEMPORADA. A malformed reply or a
     * missing key leaves the sheet empty. The adapter receives the banner, interstitial and
     * user-code values so that screens opened from a season keep the same settings.
     */
    private void MostrarTemporadas() {
        StringRequest request = new StringRequest(Request.Method.GET, URL_Temporales,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Temporadas.add(new BD_Temporadas(
                                        jsonObject.getString("ID_TEMPORADA"),
                                        jsonObject.getString("TEMPORADA")));
                            }
                            Adaptador_Temporada peliculasAdapter = new Adaptador_Temporada(CaratulaPeliculas.this, Temporadas);
                            peliculasAdapter.CapturarBanner(StringBanner);
                            peliculasAdapter.CapturarIntertitial(StringIntertitial);
                            peliculasAdapter.Capturar_CodigoUser(StringCodigoUser);
                            recycler_temporadas.setAdapter(peliculasAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }}
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { }});
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Reads every value the screen needs from the Intent extras and stores them in fields. It then
     * requests the saved-list state, fills the header and starts the similar-titles request.
     * getExtras is called for each key, so the Intent must carry an extras bundle.
     */
    private void DatosFindy(){
        Intent intent = getIntent();
        String nombre_pelicula = intent.getExtras().getString("nombre_pelicula");
        String categoria_pelicula = intent.getExtras().getString("categoria_pelicula");
        String img_fondo = intent.getExtras().getString("fondo");
        String sinopsis = intent.getExtras().getString("sinopsis");
        // The release-date extra is read but its value is not kept.
        intent.getExtras().getString("estreno");
        String calificacion = intent.getExtras().getString("calificacion");
        String trailer = intent.getExtras().getString("trailer");
        StringBanner = intent.getExtras().getString("Banner");
        StringIntertitial = intent.getExtras().getString("Intertitial");
        StringCodigoUser = intent.getExtras().getString("CodigoUser");
        TipoContenido = intent.getExtras().getString("TipoContenido");
        NombreContenido = nombre_pelicula;
        Idenlaces = intent.getExtras().getString("id_pelicula");
        URlImagen = intent.getExtras().getString("portada");
        ValorCalificacion = calificacion;


        try {
            // El ID del vídeo es el quinto segmento de la URL del tráiler
            Urltrailer = trailer.split("/")[4];
        } catch (Exception e) {
            btn_youtube.setVisibility(View.GONE);
        }
        // Runs after Idenlaces and StringCodigoUser are set above, because its request parameters
        // read them.
        ValidarMiLista();
        Imagen_Popular = findViewById(R.id.Imagen_Popular);
        nombre_contenido_popular = findViewById(R.id.nombre_contenido_popular);
        nombre_categoria_popular = findViewById(R.id.nombre_categoria_popular);
        promedio_calificacion = findViewById(R.id.promedio_calificacion);
        LayotuPopular = findViewById(R.id.LayotuPopular);
        // this. is needed because the local String sinopsis hides the TextView field of the same
        // name.
        this.sinopsis = findViewById(R.id.sinopsis);
        // Glide loads the backdrop asynchronously and center-crops it into the header image.
        Glide.with(this).load(img_fondo).centerCrop().into(Imagen_Popular);
        nombre_contenido_popular.setText(nombre_pelicula);
        nombre_categoria_popular.setText(categoria_pelicula);
        this.sinopsis.setText(sinopsis);
        promedio_calificacion.setText(calificacion);
        // Uri.encode makes the name safe for the query, so "El Rey" is sent as "El%20Rey".
        URL_Peliculas_Menu = getString(R.string.dominio) + "darkplay/peliculas_similar.php?similar=" + Uri.encode(nombre_pelicula);
        recycler_peliculas_menu = findViewById(R.id.recycler_populares);
        recycler_peliculas_menu.setHasFixedSize(true);
        // The similar-titles list scrolls horizontally, unlike the vertical lists in the sheets.
        recycler_peliculas_menu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PeliculasLista_Menu = new ArrayList<>();
        loadpeliculas_Menu();
    }
    /**
     * Parses comments with ID_COMMENTARIO-style keys ID_COMENTARIO, URL_IMAGEN, FECHA and
     * COMENTARIO, attaches a new adapter and scrolls to the last row so the newest comment shows.
     * EnviarMensaje also calls it after a save, reusing the URL set when the sheet was opened.
     */
    private void loadComentarios() {
        StringRequest request = new StringRequest(Request.Method.GET, URL_Comentarios_Contenido,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Comentarios.add(new BD_Comentarios(
                                        jsonObject.getString("ID_COMENTARIO"),
                                        jsonObject.getString("URL_IMAGEN"),
                                        jsonObject.getString("FECHA"),
                                        jsonObject.getString("COMENTARIO") ));
                            }
                            Adaptador_Comentarios comentariosAdapter = new Adaptador_Comentarios(CaratulaPeliculas.this, Comentarios);
                            comentariosAdapter.Capturar_Anuncio_Activity(ValidarAnuncio);
                            recycler_Comentarios.setAdapter(comentariosAdapter);
                            // The adapter keeps the list just filled, and the field gets a new
                            // one, so the reload after a saved comment builds a complete list
                            // again instead of appending to the shown one.
                            Comentarios = new ArrayList<>();
                            recycler_Comentarios.scrollToPosition(comentariosAdapter.getItemCount()-1);
                        } catch (JSONException e) { e.printStackTrace();
                        }}
                },new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) { }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request); }

    /**
     * Loads titles related to this one by name and expects ten string fields per entry. The
     * adapter receives the banner, interstitial and user-code values, so a title opened from this
     * row can receive the same values.
     */
    private void loadpeliculas_Menu() {
        StringRequest request = new StringRequest(Request.Method.GET, URL_Peliculas_Menu,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                PeliculasLista_Menu.add(new BD_Peliculas(
                                        jsonObject.getString("ID_CONTENIDO"),
                                        jsonObject.getString("TIPO_CONTENIDO"),
                                        jsonObject.getString("NOMBRE_CONTENIDO"),
                                        jsonObject.getString("CALIFICACION"),
                                        jsonObject.getString("IMG_PORTADA"),
                                        jsonObject.getString("CATEGORIA"),
                                        jsonObject.getString("TRAILER"),
                                        jsonObject.getString("SINOPSIS"),
                                        jsonObject.getString("IMG_FONDO"),
                                        jsonObject.getString("ESTRENO") ));
                                // The section is made visible inside the loop, so this code shows
                                // it only when at least one entry was parsed; an empty array
                                // leaves it as the layout set it.
                                LayotuPopular.setVisibility(View.VISIBLE); }
                            Adaptador_Recomendadas peliculasAdapter = new Adaptador_Recomendadas(CaratulaPeliculas.this, PeliculasLista_Menu);
                            peliculasAdapter.CapturarBanner(StringBanner);
                            peliculasAdapter.CapturarIntertitial(StringIntertitial);
                            peliculasAdapter.Capturar_CodigoUser(StringCodigoUser);
                            recycler_peliculas_menu.setAdapter(peliculasAdapter);
                        } catch (JSONException e) { e.printStackTrace();
                        }}
                },new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {

            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
}
