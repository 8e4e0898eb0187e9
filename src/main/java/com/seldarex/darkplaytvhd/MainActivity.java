/*
 * Hosts the app's main screen. It reads the values a splash screen passed in its launch Intent,
 * shows one full-screen ad from the network named by the INTERTITIAL extra, and then swaps content
 * fragments inside a single frame. A side drawer and a bottom chip bar both drive the same
 * loadFragment method and keep each other's highlighted entry in step. Drawer entries for the
 * list, search, settings and support screens start other activities instead. Every navigation
 * action resets the CerrarApp flag, which the back button reads to decide between opening the
 * drawer and exiting, and public getters expose the captured splash values.
 */
package com.seldarex.darkplaytvhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.seldarex.darkplaytvhd.caratulas.Buscador;
import com.seldarex.darkplaytvhd.caratulas.Mi_Lista;
import com.seldarex.darkplaytvhd.fragmentos.Fragment_Anime;
import com.seldarex.darkplaytvhd.fragmentos.Fragment_Inicio;
import com.seldarex.darkplaytvhd.fragmentos.Fragment_Peliculas;
import com.seldarex.darkplaytvhd.fragmentos.Fragment_Series;
import com.seldarex.darkplaytvhd.opciones.Configuraciones;
import com.seldarex.darkplaytvhd.opciones.Soporte;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity {

    ActionBarDrawerToggle toggle;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navigationView;
    ChipNavigationBar chipNavigationBar;
    ImageView Navigador;
    /**
     * Back-press state. "NO" means the next back press opens the drawer and arms the exit; "SI"
     * means the next back press finishes the activity.
     */
    String CerrarApp="NO";

    /**
     * Passed to UnityAds.initialize as its test-mode argument, so it only affects the Unity
     * branch.
     */
    private boolean testMode = true;

    //AdColony
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private AdColonyAdOptions adOptions;
    /**
     * Holds the interstitial that AdColony hands to the request callback so it can be shown there.
     */
    private AdColonyInterstitial adColonyInterstitiall;
    private AdColonyInterstitialListener listener;

    //Lugar_Resibir_Datos_Splash
    String CapturarCORREO_ENVIADO,
            CapturarEnviarID_CONTENIDO,
            CapturarEnviarTIPO_CONTENIDO,
            CapturarEnviarNOMBRE_CONTENIDO,
            CapturarEnviarCALIFICACION,
            CapturarEnviarIMG_PORTADA,
            CapturarEnviarCATEGORIA,
            CapturarEnviarTRAILER,
            CapturarEnviarSINOPSIS,
            CapturarEnviarIMG_FONDO,
            CapturarEnviarESTRENO,
            CapturarEnviarBANNER,
            CapturarEnviarINTERTITIAL,
            CapturarEnviarNATIVO,
            EnviarAplicaAnuncio,
            Categoria;


    //Unity
    private String GameID = "YOUR_UNITY_GAME_ID";
    /**
     * The same placement id is used for load, isReady and show, so all three must name one
     * placement.
     */
    private String interstitialAdPlacement = "YOUR_UNITY_PLACEMENT_ID";

    //AdMob
    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Permite que la ventana se extienda fuera de los limites de la pantalla
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        //Extraigo datos enviados por el Splash
        ExtraerDatosSplash();

        // String.matches tests the whole string as a regular expression, so only the exact values
        // "adcolony" and "unity" pick those networks. Any other value falls through to AdMob,
        // which uses that same string as its ad unit id. If the extra was missing, the field is
        // null and this call throws NullPointerException.
        if(CapturarEnviarINTERTITIAL.matches("adcolony")){

            IntertitialAdColony();

        }else if(CapturarEnviarINTERTITIAL.matches("unity")){

            IntertitialUnity();

        }else{//Por defecto AdMob

            showAdmobFullAd();

        }





        //Implementación menu hamburguecia a fragments
        //Búsqueda por Id para DrawerLayout
        drawerLayout = findViewById(R.id.drawer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's hamburger icon to the drawer. Registering it as a drawer
        // listener lets the icon follow the drawer's movement, and syncState matches the icon to
        // the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        chipNavigationBar = findViewById(R.id.botton_nav_menu);
        // This must run after both navigationView and chipNavigationBar are looked up, because the
        // chip listener uses both of them.
        bottomMenu();

        Navigador = findViewById(R.id.Navigador);
        Navigador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
                // Resetting here means the first back press after using this icon only opens the
                // drawer again and arms the exit, rather than closing the app.
                CerrarApp ="NO";
            }
        });

        //Esto hace que se muestre como primer fragment por defecto al iniciar la app
        // Selecting the bottom chip fires its listener, which loads another Fragment_Inicio and
        // checks the drawer item, so the screen can be loaded twice here.
        chipNavigationBar.setItemSelected(R.id.bottom_nav_inicio,true);
        loadFragment(new Fragment_Inicio());

        //Para obtener la pulsación de cada elemento del navigation drawer
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each content entry selects the matching chip before loading its fragment, so the
                // bottom bar and the drawer keep showing the same section.
                switch (item.getItemId()){
                    case R.id.inicio:
                        chipNavigationBar.setItemSelected(R.id.bottom_nav_inicio,true);
                        loadFragment(new Fragment_Inicio());
                        CerrarApp ="NO";
                        break;
                    case R.id.peliculas:
                        chipNavigationBar.setItemSelected(R.id.bottom_nav_peliculas,true);
                        loadFragment(new Fragment_Peliculas());
                        CerrarApp ="NO";
                        break;
                    case R.id.series:
                        chipNavigationBar.setItemSelected(R.id.bottom_nav_series,true);
                        loadFragment(new Fragment_Series());
                        CerrarApp ="NO";
                        break;
                    case R.id.anime:
                        chipNavigationBar.setItemSelected(R.id.bottom_nav_anime,true);
                        loadFragment(new Fragment_Anime());
                        CerrarApp ="NO";
                        break;
                    case R.id.milista:
                        // Mi_Lista and Buscador receive the email and the three ad settings under
                        // the same keys this activity read them from.
                        Intent Ml =new Intent(MainActivity.this,Mi_Lista.class);
                        Ml.putExtra("CORREO_ENVIADO",CapturarCORREO_ENVIADO);//ENVIO DATO
                        Ml.putExtra("BANNER", CapturarEnviarBANNER);//ENVIO DATO
                        Ml.putExtra("INTERTITIAL", CapturarEnviarINTERTITIAL);//ENVIO DATO
                        Ml.putExtra("NATIVO", CapturarEnviarNATIVO);//ENVIO DATO
                        startActivity(Ml);
                        CerrarApp = "NO";
                        break;
                    case R.id.buscar:
                        Intent B =new Intent(MainActivity.this, Buscador.class);
                        B.putExtra("CORREO_ENVIADO",CapturarCORREO_ENVIADO);//ENVIO DATO
                        B.putExtra("BANNER", CapturarEnviarBANNER);//ENVIO DATO
                        B.putExtra("INTERTITIAL", CapturarEnviarINTERTITIAL);//ENVIO DATO
                        B.putExtra("NATIVO", CapturarEnviarNATIVO);//ENVIO DATO
                        startActivity(B);
                        CerrarApp = "NO";
                        break;
                    case R.id.configuracion:
                        // Configuraciones and Soporte are started without any extras.
                        startActivity(new Intent(MainActivity.this, Configuraciones.class));
                        CerrarApp ="NO";
                        break;
                    case R.id.soporte:
                        startActivity(new Intent(MainActivity.this, Soporte.class));
                        CerrarApp ="NO";
                        break;

                }
                // Returning true tells NavigationView to show the tapped item as the selected one.
                return true;
            }
        });
        //FIN Implementación menu hamburguecia a fragments
    }


    @Override
    public void onBackPressed() {
        // The == comparison works because every assignment to CerrarApp uses the literals "NO" or
        // "SI", and Java interns string literals, so the field always holds one of those two
        // instances. Trace from a fresh screen: the first back press opens the drawer and sets
        // "SI", and the second one finishes the activity. Any navigation in between sets "NO"
        // again.
        if(CerrarApp == "NO")
        {
            drawerLayout.openDrawer(GravityCompat.START);
            CerrarApp = "SI";
        }else{
            finish();
        }
    }


    // función para llamar a los fragments a travez de menu hamburguesa
    private void loadFragment(Fragment fragment){
        // replace removes whatever fragment is currently in R.id.frame and shows the new one.
        // Closing the drawer afterwards leaves the chosen content visible.
        FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment).commit();
        drawerLayout.closeDrawer(GravityCompat.START);
        transaction.addToBackStack(null);
    }

    //Click items botom Navigation
    private void bottomMenu() {

        // The ids come from the chip menu. setCheckedItem only highlights the drawer entry and
        // does not fire the drawer's selection listener, so the two menus do not trigger each
        // other in a loop.
        chipNavigationBar.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i){
                    case R.id.bottom_nav_inicio:
                        navigationView.setCheckedItem(R.id.inicio);
                        loadFragment(new Fragment_Inicio());
                        CerrarApp ="NO";
                        break;
                    case R.id.bottom_nav_anime:
                        navigationView.setCheckedItem(R.id.anime);
                        loadFragment(new Fragment_Anime());
                        CerrarApp ="NO";
                        break;
                    case R.id.bottom_nav_peliculas:
                        navigationView.setCheckedItem(R.id.peliculas);
                        loadFragment(new Fragment_Peliculas());
                        CerrarApp ="NO";
                        break;
                    case R.id.bottom_nav_series:
                        navigationView.setCheckedItem(R.id.series);
                        loadFragment(new Fragment_Series());
                        CerrarApp ="NO";
                        break;
                }
            }
        });
    }
    //FIN Click items botom Navigation

    //Implementar Intertitial Unity
    private void IntertitialUnity() {

        //Sección de código para anuncios Intertitial Unity
        UnityAds.initialize(this, GameID, testMode);

        // All four callbacks are empty, so no ad is shown from a callback. The only show attempt
        // is the isReady check below.
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        });

        // load starts fetching the placement, and isReady is checked straight after within this
        // same call. show therefore runs only if the placement already reports ready at that
        // moment.
        UnityAds.load(interstitialAdPlacement);

        if(UnityAds.isReady(interstitialAdPlacement)){

            UnityAds.show(this, interstitialAdPlacement);

        }
        //FIN Sección de código para anuncios Intertitial Unity

    }//FIN Implementar Intertitial Unity

    //Extraemos datos del Splashcreen
   private void ExtraerDatosSplash(){

        //Lugar donde resivo los datos

        Intent datos_Splash = getIntent();

        // Each value is read through getExtras(). If the Intent carries no extras at all,
        // getExtras() returns null and this first read throws. A key that is absent from the
        // Bundle just leaves its field null.
        CapturarCORREO_ENVIADO = datos_Splash.getExtras().getString("CORREO_ENVIADO");
        CapturarEnviarID_CONTENIDO = datos_Splash.getExtras().getString("ID_CONTENIDO");
        CapturarEnviarTIPO_CONTENIDO = datos_Splash.getExtras().getString("TIPO_CONTENIDO");
        CapturarEnviarNOMBRE_CONTENIDO = datos_Splash.getExtras().getString("NOMBRE_CONTENIDO");
        CapturarEnviarCALIFICACION = datos_Splash.getExtras().getString("CALIFICACION");
        CapturarEnviarIMG_PORTADA = datos_Splash.getExtras().getString("IMG_PORTADA");
        CapturarEnviarCATEGORIA = datos_Splash.getExtras().getString("CATEGORIA");
        CapturarEnviarTRAILER = datos_Splash.getExtras().getString("TRAILER");
        CapturarEnviarSINOPSIS = datos_Splash.getExtras().getString("SINOPSIS");
        CapturarEnviarIMG_FONDO = datos_Splash.getExtras().getString("IMG_FONDO");
        CapturarEnviarESTRENO = datos_Splash.getExtras().getString("ESTRENO");
        CapturarEnviarBANNER = datos_Splash.getExtras().getString("BANNER");
        CapturarEnviarINTERTITIAL = datos_Splash.getExtras().getString("INTERTITIAL");
        CapturarEnviarNATIVO = datos_Splash.getExtras().getString("NATIVO");

    }

    /**
     * These getters return the fields filled by ExtraerDatosSplash, so they return null until
     * onCreate has run it.
     */
    public String EnviarCorreo(){return CapturarCORREO_ENVIADO;}

    public String EnviarID_CONTENIDO(){return CapturarEnviarID_CONTENIDO;}

    public String EnviarTIPO_CONTENIDO(){return CapturarEnviarTIPO_CONTENIDO;}

    public String EnviarNOMBRE_CONTENIDO(){return CapturarEnviarNOMBRE_CONTENIDO;}

    public String EnviarCALIFICACION(){return CapturarEnviarCALIFICACION;}

    public String EnviarIMG_PORTADA(){return CapturarEnviarIMG_PORTADA;}

    public String EnviarCATEGORIA(){return CapturarEnviarCATEGORIA;}

    public String EnviarTRAILER(){return CapturarEnviarTRAILER;}

    public String EnviarSINOPSIS(){return CapturarEnviarSINOPSIS;}

    public String EnviarIMG_FONDO(){return CapturarEnviarIMG_FONDO;}

    public String EnviarESTRENO(){return CapturarEnviarESTRENO;}

    public String EnviarBANNER(){return CapturarEnviarBANNER;}

    public String EnviarINTERTITIAL(){return CapturarEnviarINTERTITIAL;}

    public String EnviarNATIVO(){return CapturarEnviarNATIVO;}

    //Admob Fullscrean
    private void showAdmobFullAd() {
        mInterstitialAdMob = new InterstitialAd(this);
        // In the AdMob branch the INTERTITIAL extra itself is used as the ad unit id.
        mInterstitialAdMob.setAdUnitId(CapturarEnviarINTERTITIAL);
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        mInterstitialAdMob.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // The ad is shown as soon as it finishes loading, on top of whichever fragment is
                // on screen by then.
                if (mInterstitialAdMob.isLoaded()) {
                    mInterstitialAdMob.show();
                }
            }

            //if there is any mistake then it will come here
            public void onAdFailedToLoad(int errorcode) {
                // Each failure starts a new request on the same ad object, and the listener stays
                // attached. Requests therefore keep repeating until one loads, and that one is
                // then shown by onAdLoaded.
                mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
            }

            public void onAdClicked() {
            }

            public void onAdOpened() {
            }

            public void onAdClosed() {
            }

            public void onAdLeftApplication() {
            }
        });
    }
    //FIN Admob Fullscrean

    //Intertitial AdColony
    private void IntertitialAdColony() {

        //Codigo para adColony
        AdColony.configure(this, APP_ID, ZONE_ID);

        //Se llama este codigo para cargar y mostrar el anuncio intertitial
        AdColony.requestInterstitial(ZONE_ID, new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                // The filled ad is kept in the field and shown right away when it arrives. If the
                // request is never filled, no AdColony ad is shown.
                adColonyInterstitiall = adColonyInterstitial;
                adColonyInterstitiall.show();
            }
        }, adOptions);
        //Fin Codigo para adColony

    }
    //FIN Intertitial AdColony
}
