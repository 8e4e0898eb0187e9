/*
 * Lists the episodes of a season in a RecyclerView, marks the watched ones, and on a tap opens a
 * bottom sheet with that episode's links. A tap stores the season id, season name and episode
 * number in adapter fields. Verenlaces then shows the sheet and launches an interstitial chosen by
 * the string from CapturarIntertitial. One second later it builds the links URL, fetches the JSON
 * list through Volley into Adaptador_Enlaces, and posts the episode as watched for the user code
 * from Capturar_CodigoUser. The fields link these steps, so the setters have to be called before
 * the first tap, and the delayed work reads whatever the latest tap stored.
 */
package com.seldarex.darkplaytvhd.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.utilidades.BD_Capitulos;
import com.seldarex.darkplaytvhd.utilidades.BD_Enlaces;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adaptador_Capitulos extends RecyclerView.Adapter<Adaptador_Capitulos.PeliculasViewHolder>{
    private Context mCtx;
    private List<BD_Capitulos> CapitulosLista;

    public Adaptador_Capitulos(Context mCtx, List<BD_Capitulos> CapitulosLista) {
        this.mCtx = mCtx;
        this.CapitulosLista = CapitulosLista;
    }

    @Override
    public Adaptador_Capitulos.PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.item_temporadas, null);
        return new Adaptador_Capitulos.PeliculasViewHolder(view);
    }
    String SplitEnlace;
    /**
     * StringIntertitial selects the ad network in Verenlaces and also serves as the AdMob unit id,
     * while StringCodigoUser becomes the User form field in GuardarCapituloVisto.
     */
    String StringBanner;
    String StringIntertitial;
    String StringCodigoUser;
    String ValidarAnuncio;
    public void CapturarBanner(String Banner)
    {
        StringBanner = Banner;
    }
    public void CapturarIntertitial(String Intertitial)
    {
        StringIntertitial = Intertitial;
    }
    public void Capturar_CodigoUser(String User)
    {
        StringCodigoUser = User;
    }

    @Override
    public void onBindViewHolder(Adaptador_Capitulos.PeliculasViewHolder holder, int position) {



        //Declarar objeto

        final BD_Capitulos Episodio = CapitulosLista.get(position);
        holder.TextoTemporada.setText(Episodio.getCAPITULO());

        //Visto

        if(Episodio.getVISTO().matches("SI"))
        {
            // The marker is set both ways on every bind because holders are reused, and a holder
            // last bound to a watched episode would otherwise keep it. matches tests the whole
            // string as a regex, so only exactly "SI" shows the marker; "si" or "SI " hide it.
            holder.visto.setVisibility(View.VISIBLE);
        }else{

            holder.visto.setVisibility(View.GONE);
        }

        //Validar seleccion de capitulos
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These values go into fields rather than parameters because Verenlaces,
                // MostrarEnlaces and GuardarCapituloVisto all read them later, the last two only
                // after the one-second delay.
                IdCapitulo = CapitulosLista.get(position).getID_TEMPORADA();
                Temporada = CapitulosLista.get(position).getTEMPORADA();
                Capitulo = CapitulosLista.get(position).getCAPITULO();

                try
                {
                    // A label such as "Capitulo 5" becomes "5". With no space, the [1] index throws,
                    // the exception is ignored, and Capitulo keeps the full label.
                    Capitulo = Capitulo.split(" ")[1];

                }catch (Exception e)
                {

                }

                //Mostrar enlaces con los capitulos
             Verenlaces();



            }
        });

    }
    @Override
    public int getItemCount() {
        return CapitulosLista.size();
    }



    /**
     * Both URLs are rebuilt on each tap from the dominio string resource, and recycler_Enlaces and
     * Enlaces_Capitulos refer to the view and list of the most recently opened sheet.
     */
    String IdCapitulo, Temporada,Capitulo,URL_Enlaces,URL_GuardarCapitulo;
    RecyclerView recycler_Enlaces;
    List<BD_Enlaces> Enlaces_Capitulos;
    //Modal Verenlaces
    //--------- Mostrar enlaces del capitulo seleccionado  ---------
    private void Verenlaces ()
    {
        //Bottom Sheed Dilog
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mCtx, R.style.BottomSheetDialogTheme);
        // The sheet layout is inflated before the ad and the delayed fetch so that the Runnable
        // can find recycler_enlaces inside this same view.
        View bottomSheetView = LayoutInflater.from(mCtx)
                .inflate(R.layout.modal_enlaces, bottomSheetDialog.findViewById(R.id.bottomSheetContainer));

        // matches compares the whole string, so "adcolony" and "unity" pick those networks and any
        // other value, such as an AdMob unit id, goes to AnuncioIntertitial; a null
        // StringIntertitial throws at this point.
        if (StringIntertitial.matches("adcolony")) {
            IntertitialAdColony();

        } else if (StringIntertitial.matches("unity")) {
            IntertitialUnity();

        } else {

            AnuncioIntertitial();

        }
        // The Handler is created during the tap on the main thread, so the Runnable runs there and
        // can touch views; for that second the sheet is already visible and shows an empty list
        // until MostrarEnlaces sets the adapter.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // For example, id 12, season "Temporada 1" and episode "5" give
                // enlaces_capitulos.php?id_temporada=12&nombre_temporada=Temporada%201&capitulo=5
                // after the dominio string, because Uri.encode escapes the space.
                URL_Enlaces = mCtx.getString(R.string.dominio) + "darkplay/enlaces_capitulos.php?id_temporada="+Uri.encode(IdCapitulo)+"&nombre_temporada="+Uri.encode(Temporada)+"&capitulo="+Uri.encode(Capitulo);
                recycler_Enlaces = bottomSheetView.findViewById(R.id.recycler_enlaces);
                recycler_Enlaces.setHasFixedSize(true);
                recycler_Enlaces.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.VERTICAL, false));
                // A new list on each tap keeps the links of a previous episode out of this sheet.
                Enlaces_Capitulos = new ArrayList<>();
                MostrarEnlaces();

                //Guardar capitulo
                GuardarCapituloVisto();


            }
        }, 1000);





        // setContentView and show run right away, before the delayed Runnable fires.
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();





    }//End Mostrar enlaces





    //Metodos Para Anuncios Intersticial

    private InterstitialAd mInterstitialAdMob;


    //Variables de Unity
    private String GameID = "YOUR_UNITY_GAME_ID";
    private boolean testMode = true;
    private String interstitialAdPlacement = "YOUR_UNITY_PLACEMENT_ID";



    /**
     * Initializes Unity Ads, registers a listener whose callbacks are all empty, requests the
     * placement and shows it only if isReady is already true at that moment; otherwise this call
     * shows nothing. mCtx must be an Activity for the cast passed to show.
     */
    private void IntertitialUnity() //Cargar anuncio de Unity
    {

        UnityAds.initialize(mCtx, GameID, testMode);


        // Intertitial Listener
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {


            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {


            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        });


        // Load an interstitial ad:
        UnityAds.load(interstitialAdPlacement);

        if (UnityAds.isReady(interstitialAdPlacement)) {
            UnityAds.show( (Activity) mCtx, interstitialAdPlacement);
        }


    }//Fin intertitial



//Metodo para anuncio intersticial
    private void AnuncioIntertitial() {
        // A new InterstitialAd is created on each tap with StringIntertitial as its unit id, and
        // onAdLoaded shows it whenever loading completes.
        mInterstitialAdMob = new InterstitialAd(mCtx);
        mInterstitialAdMob.setAdUnitId(StringIntertitial);
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        mInterstitialAdMob.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

                if (mInterstitialAdMob.isLoaded()) {
                    mInterstitialAdMob.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // A failed load requests another ad straight away, so loading repeats for as long
                // as it keeps failing.
                mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {


            }

            @Override
            public void onAdClicked() {

            }
});
    }//FIn Metodo para anuncio intersticial



    //Adcolony
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID"; //id aplicacion
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID"; // id de anuncio
    private AdColonyInterstitialListener listener;
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitial adColonyInterstitiall;

    //Intertitial AdColony
    private void IntertitialAdColony() {
        // The cast requires this adapter to be built with an Activity context when AdColony is
        // chosen, and the ad is shown as soon as onRequestFilled delivers it.
        AdColony.configure((Activity) mCtx, APP_ID, ZONE_ID);
        AdColony.requestInterstitial(ZONE_ID, new AdColonyInterstitialListener() {

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {

                // logica cuando el anuncio es listo para usar
                adColonyInterstitiall = ad;
                adColonyInterstitiall.show();

            }

        }, adOptions);

    }//Fin intertitial colony

            /**
             * Sends the watched episode as a form POST; the success and error callbacks are both
             * empty, so the app shows nothing either way.
             */
            private void GuardarCapituloVisto ()
            {

                //Guardar Capitulo Visto
                URL_GuardarCapitulo = mCtx.getString(R.string.dominio) + "darkplay/guardar_capitulo_visto.php";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GuardarCapitulo,
                new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {



                }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
                }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                // Capitulo here is the number split off in onClick, or the whole label when that
                // label had no space.
                Map<String, String> params = new HashMap<String, String>();
                params.put("IdCapitulo", IdCapitulo);
                params.put("Temporada", Temporada);
                params.put("Capitulo", Capitulo);
                params.put("User", StringCodigoUser);


                return params;
                }
                };

                // A new request queue is created for every call.
                RequestQueue requestQueue = Volley.newRequestQueue(mCtx);
                requestQueue.add(stringRequest);

                }
    //Fin metodo de guardar capitulo






    //********************************************* View Holder **********************************************

    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView ImagenEnlace;
        TextView  TextoTemporada;
        LinearLayout visto;

        public PeliculasViewHolder(View itemView) {

            super(itemView);
            ImagenEnlace = itemView.findViewById(R.id.IconoEnlace);
            TextoTemporada = itemView.findViewById(R.id.TextoTemporada);

            // visto is the LinearLayout that onBindViewHolder shows or hides from the episode's
            // VISTO value.
            visto = itemView.findViewById(R.id.visto);
        }
    }//End Peliculas View Holder


    //Metodo Mostrar Enlaces en Bottom Sheet
    private void MostrarEnlaces() {

        // Expects the body to be a JSON array of objects with ID_ENLACE, SERVIDOR, ENALCE_EMBED
        // and AUDIO string fields, read in that order into the BD_Enlaces constructor.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Enlaces,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // If the body is not an array, or an object lacks one of the keys, the
                            // JSONException jumps to the catch, so the adapter is never set and
                            // the sheet stays empty, even for entries added before the failure.
                            JSONArray array = new JSONArray(response);


                            for(int i = 0; i<array.length(); i++)
                            {
                                JSONObject MostrarDatos = array.getJSONObject(i);
                                BD_Enlaces basedatos = new BD_Enlaces(
                                        MostrarDatos.getString("ID_ENLACE"),
                                        MostrarDatos.getString("SERVIDOR"),
                                        MostrarDatos.getString("ENALCE_EMBED"),
                                        MostrarDatos.getString("AUDIO")

                                        );
                                Enlaces_Capitulos.add(basedatos);
                            }

                            // The links adapter is created once, after the loop, and receives this
                            // adapter's ValidarAnuncio field.
                            Adaptador_Enlaces enlaces_Adaptador = new Adaptador_Enlaces(mCtx, Enlaces_Capitulos);
                            enlaces_Adaptador.Capturar_Anuncio_Activity(ValidarAnuncio);
                            recycler_Enlaces.setAdapter(enlaces_Adaptador);



                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors end here with the sin_servidor toast, and the sheet
                // stays open and empty.
                Toast.makeText(mCtx, R.string.sin_servidor, Toast.LENGTH_LONG).show();

            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(mCtx);

        requestQueue.add(stringRequest);


    }//Fin mostrar enlaces en bottom sheet


    }
