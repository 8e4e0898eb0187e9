/*
 * Tests the path from a series' detail screen to its episodes against the catalogo.tsv data. It
 * covers the first season tap and the extras it carries, a first page of 18 episodes and a second
 * page that brings the list to 20, and an episode tap that shows five links and later marks the
 * episode as watched. Each test rebuilds the path through temporada1, and Base gives each test a
 * fresh server, so the tests share no screens or server state.
 */
package com.seldarex.darkplaytvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.darkplaytvhd.caratulas.CaratulaPeliculas;
import com.seldarex.darkplaytvhd.caratulas.Capitulos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Seasons sheet (Adaptador_Temporada), episodes (Capitulos, Adaptador_Capitulos). */
@RunWith(RobolectricTestRunner.class)
public class CapitulosTest extends Base {

    /**
     * The plus sign checks URL encoding: left unencoded, the server would read it as a space.
     */
    static final String USUARIO = "ana+1@correo.com";

    /** From the series' detail screen: play, then tap the first season of the sheet. */
    static Intent temporada1() {
        // CaratulaTest.caratula opens the detail screen with these extras, and ver presses play so
        // the seasons sheet appears.
        CaratulaPeliculas serie = CaratulaTest.caratula("101", "Mi Primer Amor", "Serie",
                "https://www.youtube.com/embed/As3DfG7hJkL", "unity", USUARIO);
        RecyclerView temporadas = CaratulaTest.ver(serie).findViewById(R.id.recycler_temporadas);
        esperar(() -> filas(temporadas) == 2);
        fila(temporadas, 0).performClick();
        return siguiente(serie);
    }

    static RecyclerView capitulos(Capitulos pantalla) {
        // Capitulos reuses the recycler_temporadas id for its episode list.
        RecyclerView lista = pantalla.findViewById(R.id.recycler_temporadas);
        esperar(() -> filas(lista) == 18);
        return lista;
    }

    @Test
    public void verSerieAbreLaTemporadaTocadaConSusDatos() {
        Intent intent = temporada1();
        assertTrue(CaratulaTest.aviso("Cargando temporadas…"));
        assertEquals(Capitulos.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id_temporada"));
        assertEquals("Temporada 1", intent.getStringExtra("nombre_temporada"));
        assertEquals("unity", intent.getStringExtra("Banner"));
        assertEquals("ca-app-pub-3940256099942544/1033173712", intent.getStringExtra("Intertitial"));
        assertEquals(USUARIO, intent.getStringExtra("CodigoUser"));
    }

    @Test
    public void capitulosDe18EnSeguidaY20AlLlegarAlFinal() {
        Capitulos pantalla = abrir(Capitulos.class, temporada1());
        RecyclerView lista = capitulos(pantalla);
        // Idling again after the first 18 appear checks that no further page arrives without
        // scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, filas(lista));
        assertNotNull(buscarTexto(pantalla.findViewById(R.id.MostrarBanner), "Anuncio"));
        // Reaching the end twice before the page arrives must still load one page; a second
        // request would add the same 2 rows again and give 22.
        alFinalDosVeces(lista);
        esperar(() -> filas(lista) >= 20);
        ListasTest.calma();
        assertEquals(20, filas(lista));
        // Laying out row 19 binds the last episode so buscarTexto can find its title.
        fila(lista, 19);
        assertNotNull(buscarTexto(lista, "Capitulo 20"));
    }

    @Test
    public void capituloTocadoMuestraSusEnlacesYQuedaVisto() {
        Intent intent = temporada1();
        RecyclerView lista = capitulos(abrir(Capitulos.class, intent));
        fila(lista, 0).performClick();
        RecyclerView enlaces = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_enlaces);
        // Advancing a second of looper time lets the dialog's delayed work run before waiting for
        // the five links.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        esperar(() -> filas(enlaces) == 5);
        // The watched mark is stored by the server, so this polls the episodes query until a SI
        // value appears before reopening the screen.
        esperar(() -> CaratulaTest.get("consultar_capitulos_temporadas2.php?id_temporada=1&user=" + android.net.Uri.encode(USUARIO)).contains("\"SI\""));

        // A new Capitulos built from the same intent must show the visto mark only on the first
        // episode, the one tapped.
        RecyclerView otraVez = capitulos(abrir(Capitulos.class, intent));
        assertEquals(View.VISIBLE, fila(otraVez, 0).findViewById(R.id.visto).getVisibility());
        assertEquals(View.GONE, fila(otraVez, 1).findViewById(R.id.visto).getVisibility());
    }
}
