/*
 * Checks MainActivity's navigation. Drawer items and bottom-bar chips load the four section
 * fragments into R.id.frame and keep each other's selection in step. The remaining drawer items
 * start other screens that carry on the login extras, and the back key opens the drawer before it
 * finishes the screen. The arrays ITEMS, CHIPS and SECCIONES line up by index. ListasTest also
 * uses abrirMain, menu, seccion, abre and nombres.
 */
package com.seldarex.darkplaytvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.seldarex.darkplaytvhd.caratulas.Buscador;
import com.seldarex.darkplaytvhd.caratulas.CaratulaPeliculas;
import com.seldarex.darkplaytvhd.caratulas.Mi_Lista;
import com.seldarex.darkplaytvhd.fragmentos.Fragment_Anime;
import com.seldarex.darkplaytvhd.fragmentos.Fragment_Inicio;
import com.seldarex.darkplaytvhd.fragmentos.Fragment_Peliculas;
import com.seldarex.darkplaytvhd.fragmentos.Fragment_Series;
import com.seldarex.darkplaytvhd.opciones.Configuraciones;
import com.seldarex.darkplaytvhd.opciones.Soporte;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Main screen: drawer, bottom bar, back, home rows and the screens the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Base {

    /**
     * Index i in each of the three arrays is the same section, so reordering one means reordering
     * all three.
     */
    static final int[] ITEMS = {R.id.peliculas, R.id.series, R.id.anime, R.id.inicio};
    static final int[] CHIPS = {R.id.bottom_nav_peliculas, R.id.bottom_nav_series, R.id.bottom_nav_anime, R.id.bottom_nav_inicio};
    static final Class<?>[] SECCIONES = {Fragment_Peliculas.class, Fragment_Series.class, Fragment_Anime.class, Fragment_Inicio.class};

    /** MainActivity as login opens it. */
    static MainActivity abrirMain() {
        return abrir(MainActivity.class, intent(MainActivity.class, "CORREO_ENVIADO", "ana+tv@correo.com",
                "BANNER", "unity", "INTERTITIAL", "adcolony", "NATIVO", "ca-app-pub-3940256099942544/2247696110"));
    }

    static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    static Fragment seccion(MainActivity main) {
        // Idling first commits any pending fragment transaction, so the lookup finds the fragment
        // for the section just chosen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Taps a drawer item that opens another screen; returns the intent it started. */
    static Intent abre(MainActivity main, int item, Class<?> pantalla) {
        menu(main).performIdentifierAction(item, 0);
        Intent abierta = siguiente(main);
        // This fails if the item started a different screen, or, when it started none, with a
        // NullPointerException.
        assertEquals(pantalla.getName(), abierta.getComponent().getClassName());
        return abierta;
    }

    /** The names the list's adapter shows, row by row. */
    static List<String> nombres(RecyclerView lista) {
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < filas(lista); i++) {
            // A fresh holder is created and bound with view type 0 for every position, so rows
            // that were never laid out are read as well.
            RecyclerView.ViewHolder fila = lista.getAdapter().createViewHolder(lista, 0);
            lista.getAdapter().bindViewHolder(fila, i);
            nombres.add(((TextView) fila.itemView.findViewById(R.id.NombreContenido)).getText().toString());
        }
        return nombres;
    }

    /** Steps the drawer's animation, which never settles by itself here. */
    static boolean menuAbierto(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // At most 100 steps of 16 ms (1.6 s of frames) are taken. computeScroll moves the drawer's
        // slide forward on each step.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void menuLateralCargaLasSeccionesYAbreLasPantallas() {
        MainActivity main = abrirMain();
        for (int i = 0; i < ITEMS.length; i++) {
            menu(main).performIdentifierAction(ITEMS[i], 0);
            assertEquals(SECCIONES[i], seccion(main).getClass());
            assertTrue(main.findViewById(CHIPS[i]).isSelected());
        }
        Intent lista = abre(main, R.id.milista, Mi_Lista.class), buscar = abre(main, R.id.buscar, Buscador.class);
        for (String clave : new String[]{"CORREO_ENVIADO", "BANNER", "INTERTITIAL", "NATIVO"}) {
            // All four extras reach both screens unchanged.
            assertEquals(main.getIntent().getStringExtra(clave), lista.getStringExtra(clave));
            assertEquals(main.getIntent().getStringExtra(clave), buscar.getStringExtra(clave));
        }
        // Configuraciones is also started, to check that it opens with the intent it was given.
        abrir(Configuraciones.class, abre(main, R.id.configuracion, Configuraciones.class));
        abre(main, R.id.soporte, Soporte.class);
    }

    @Test
    public void barraInferiorCargaLaSeccionYMarcaElMenuLateral() {
        MainActivity main = abrirMain();
        for (int i = 0; i < CHIPS.length; i++) {
            main.findViewById(CHIPS[i]).performClick();
            assertEquals(SECCIONES[i], seccion(main).getClass());
            assertEquals(ITEMS[i], ((NavigationView) main.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
        }
    }

    @Test
    public void atrasAbreElMenuYUnSegundoAtrasCierra() {
        MainActivity main = abrirMain();
        // The first back press opens the drawer instead of leaving, and the second one finishes
        // the screen.
        main.onBackPressed();
        assertTrue(menuAbierto(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void navigadorYLasSeccionesDesarmanLaSalida() {
        MainActivity main = abrirMain();
        // One back press arms the exit. Opening the drawer with the Navigador button, and later
        // choosing a section, must each disarm it, so the following back press leaves the screen
        // open.
        main.onBackPressed();
        ((DrawerLayout) main.findViewById(R.id.drawer)).closeDrawer(GravityCompat.START, false);
        main.findViewById(R.id.Navigador).performClick();
        assertTrue(menuAbierto(main));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.bottom_nav_series).performClick();
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void inicioLlenaLasTresFilasDelServidor() {
        View inicio = seccion(abrirMain()).getView();
        RecyclerView peliculas = inicio.findViewById(R.id.recycler_peliculas), series = inicio.findViewById(R.id.recycler_series),
                anime = inicio.findViewById(R.id.recycler_anime);
        // The home screen fills 11 movies, 3 series and 3 anime from the default catalogue.
        esperar(() -> filas(peliculas) == 11 && filas(series) == 3 && filas(anime) == 3);
        assertEquals("Velocidad Maxima", nombres(peliculas).get(10));
        assertEquals("Mi Primer Amor", nombres(series).get(0));
        assertEquals("Guerreros del Alba", nombres(anime).get(0));
    }

    @Test
    public void animeDeInicioAbreSuCaratulaYSuResumen() {
        MainActivity main = abrirMain();
        RecyclerView anime = seccion(main).getView().findViewById(R.id.recycler_anime);
        esperar(() -> filas(anime) == 3);
        fila(anime, 1).performClick();
        Intent caratula = siguiente(main);
        assertEquals(CaratulaPeliculas.class.getName(), caratula.getComponent().getClassName());
        // The second anime row is id 202. The detail screen receives it together with
        // MainActivity's ad extras and user.
        assertEquals("202", caratula.getStringExtra("id_pelicula"));
        assertEquals("Anime", caratula.getStringExtra("TipoContenido"));
        assertEquals("unity", caratula.getStringExtra("Banner"));
        assertEquals("adcolony", caratula.getStringExtra("Intertitial"));
        assertEquals("ana+tv@correo.com", caratula.getStringExtra("CodigoUser"));
        fila(anime, 2).performLongClick();
        // A long press opens a dialog with the summary of the third anime, whose window shows its
        // title.
        assertNotNull(buscarTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Academia Estelar"));
    }

    @Test
    public void soporteAbreElCanalDeTelegram() {
        Soporte soporte = abrir(Soporte.class, abre(abrirMain(), R.id.soporte, Soporte.class));
        soporte.findViewById(R.id.Telegram).performClick();
        Intent canal = siguiente(soporte);
        assertEquals(Intent.ACTION_VIEW, canal.getAction());
        assertEquals("https://t.me/canal_soporte_ejemplo", canal.getDataString());
    }
}
