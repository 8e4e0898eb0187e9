/*
 * Tests the paged list screens against the stub server. seccion opens a section from the drawer.
 * Several tests hold the servidor lock so that requests cannot be answered while they scroll,
 * change category or type, which forces late answers to race with newer ones. The checks look for
 * duplicate or stale rows, extra Volley threads and unchanged adapters. siguientePagina rewrites
 * the catalogue to page series and anime, and guardar posts straight to the server to fill
 * Mi_Lista.
 */
package com.seldarex.darkplaytvhd;

import static com.seldarex.darkplaytvhd.MainActivityTest.abre;
import static com.seldarex.darkplaytvhd.MainActivityTest.abrirMain;
import static com.seldarex.darkplaytvhd.MainActivityTest.nombres;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.darkplaytvhd.caratulas.Buscador;
import com.seldarex.darkplaytvhd.caratulas.Mi_Lista;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

/** The list screens: movies, series, anime, search and my list. */
@RunWith(RobolectricTestRunner.class)
public class ListasTest extends Base {

    /**
     * These are the three titles matching "amor", in the order Buscador lists them.
     */
    static final List<String> AMOR = List.of("Amor en Paris", "El Amor Eterno", "Mi Primer Amor");

    /** Opens a section from the drawer; returns its list. */
    static RecyclerView seccion(MainActivity main, int item) {
        // performIdentifierAction runs the item's handler without opening the drawer.
        MainActivityTest.menu(main).performIdentifierAction(item, 0);
        return MainActivityTest.seccion(main).getView().findViewById(R.id.recycler_populares);
    }

    /** Goes on answering for half a second, so that a late answer shows too. */
    static void calma() {
        long fin = System.currentTimeMillis() + 500;
        // The condition stays false until the deadline, so esperar keeps handling answers for the
        // whole half second.
        esperar(() -> System.currentTimeMillis() > fin);
    }

    @Test
    public void peliculasMuestraOnceSinRepetirYLaSiguientePaginaAlFinal() {
        MainActivity main = abrirMain();
        RecyclerView lista;
        synchronized (servidor) { // Servidor answers under this lock: no answer before the screen is laid out, as on a real network
            lista = seccion(main, R.id.peliculas);
            // Idling inside the lock lets the screen lay out and send its first request, which can
            // only be answered after the lock is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        esperar(() -> filas(lista) >= 11);
        long hilos = hilosDeVolley();
        alFinalDosVeces(lista);
        esperar(() -> filas(lista) >= 15);
        calma();
        assertEquals("the next page goes through the screen's queue", hilos, hilosDeVolley());
        // Fifteen distinct names across fifteen rows mean no page was added twice.
        assertEquals(15, new HashSet<>(nombres(lista)).size());
        assertEquals(15, filas(lista));
    }

    @Test
    public void categoriaTrasBajarEmpiezaDesdeSuPrimerTitulo() {
        MainActivity main = abrirMain();
        RecyclerView lista = seccion(main, R.id.peliculas);
        esperar(() -> filas(lista) == 11);
        alFinal(lista);
        esperar(() -> filas(lista) == 15);
        Spinner categorias = main.findViewById(R.id.Spinner);
        synchronized (servidor) { // Terror, then Accion before Terror's answer comes
            for (int categoria : new int[]{4, 1}) {
                categorias.setSelection(categoria, false); // the one-argument setSelection would also call the listener itself here
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        // Only Accion's four titles may remain, in the server's order. Rows from the scrolled page
        // and Terror's late answer must not appear.
        esperar(() -> filas(lista) >= 4);
        calma();
        assertEquals(List.of("Operacion Tormenta", "Rescate en la Montaña", "Velocidad Maxima", "Codigo Rojo"), nombres(lista));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start's screen, where two titles don't fill the list
    public void categoriaCortaMuestraSusTitulosUnaVezYNoPideMasTrasUnaPaginaVacia() throws InterruptedException {
        MainActivity main = abrirMain();
        RecyclerView lista = seccion(main, R.id.peliculas);
        esperar(() -> filas(lista) == 11);
        synchronized (servidor) { // Terror, and the old rows scrolled to the end before Terror's answer comes
            ((Spinner) main.findViewById(R.id.Spinner)).setSelection(4, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            alFinal(lista);
        }
        esperar(() -> filas(lista) != 11);
        RecyclerView.Adapter<?> terror = lista.getAdapter();
        // About sixty frames of 16 ms each lay out the short list again and again. Any of them
        // could ask for another page.
        for (long fin = System.currentTimeMillis() + 1000; System.currentTimeMillis() < fin; ) { // frames drawn for a second, each laying out the list
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        assertSame("an empty next page ends the asking", terror, lista.getAdapter());
        // Terror has two titles, and each appears exactly once.
        assertEquals(List.of("Noche de Sombras", "La Casa del Lago"), nombres(lista));
    }

    /** With twelve more series and anime, the section shows 11, then at the bottom the other 4. */
    private void siguientePagina(int item, String ultimo) throws Exception {
        StringBuilder tsv = new StringBuilder(Files.readString(Paths.get("stubs/server/catalogo.tsv")));
        // Twelve series (ids 104 to 115) and twelve anime (ids 204 to 215) are added to the three
        // of each already present, giving 15 per section. They are shown as 11, then 4, and the
        // 15th is Serie 115 or Anime 215.
        for (int id = 104; id <= 115; id++) {
            tsv.append("\nTITULO\t" + id + "\tSerie\tSerie " + id + "\t4\ti\tDrama\tt\ts\tf\t2020")
                    .append("\nTITULO\t" + (id + 100) + "\tAnime\tAnime " + (id + 100) + "\t4\ti\tDrama\tt\ts\tf\t2020");
        }
        // Files.writeString returns the temporary path, and the server is restarted on that
        // catalogue before MainActivity opens.
        iniciarServidor(Files.writeString(Files.createTempFile("catalogo", ".tsv"), tsv));
        RecyclerView lista = seccion(abrirMain(), item);
        esperar(() -> filas(lista) == 11);
        alFinalDosVeces(lista);
        esperar(() -> filas(lista) >= 15);
        calma();
        assertEquals(15, filas(lista));
        assertEquals(15, new HashSet<>(nombres(lista)).size());
        assertEquals(ultimo, nombres(lista).get(14));
    }

    @Test
    public void seriesCargaLaSiguientePaginaAlFinal() throws Exception {
        siguientePagina(R.id.series, "Serie 115");
    }

    @Test
    public void animeCargaLaSiguientePaginaAlFinal() throws Exception {
        siguientePagina(R.id.anime, "Anime 215");
    }

    /** The action bar's SearchView, as Buscador's own menu code sets it up. */
    static SearchView cajaDeBusqueda(Buscador buscador) {
        // A MenuBuilder lets Buscador inflate its menu and build its SearchView without an action
        // bar.
        MenuBuilder menu = new MenuBuilder(buscador);
        buscador.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.BuscarPeliPeli).getActionView();
    }

    @Test
    public void buscadorAbreConAmorYBuscaDeNuevoAlEscribir() {
        Buscador buscador = abrir(Buscador.class, abre(abrirMain(), R.id.buscar, Buscador.class));
        RecyclerView lista = buscador.findViewById(R.id.recycler_populares);
        esperar(() -> filas(lista) == 3);
        assertEquals(AMOR, nombres(lista));
        // Passing false for submit makes the search react to the text change itself.
        cajaDeBusqueda(buscador).setQuery("el amor", false);
        esperar(() -> filas(lista) == 1);
        assertEquals(List.of("El Amor Eterno"), nombres(lista));
    }

    @Test
    public void buscadorMuestraSoloLaUltimaBusqueda() {
        Buscador buscador = abrir(Buscador.class, abre(abrirMain(), R.id.buscar, Buscador.class));
        RecyclerView lista = buscador.findViewById(R.id.recycler_populares);
        SearchView caja = cajaDeBusqueda(buscador);
        long hilos = hilosDeVolley();
        synchronized (servidor) { // typing faster than the server answers
            // All three queries are set before any answer can arrive. Only the results for "amor"
            // may remain.
            for (String texto : new String[]{"a", "am", "amor"}) caja.setQuery(texto, false);
        }
        esperar(() -> filas(lista) >= 3);
        calma();
        assertEquals(AMOR, nombres(lista));
        assertEquals("every search goes through the screen's queue", hilos, hilosDeVolley());
    }

    /** Saves a title to a user's list as the detail screen does, straight to the server. */
    private void guardar(String usuario, String id) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.dominio)
                + "darkplay/agregar_milista.php").openConnection();
        post.setDoOutput(true);
        // The body is form-encoded, so the email must be URL-encoded. Without encoding, its "+"
        // would reach the server as a space.
        post.getOutputStream().write(("ID_USER=" + URLEncoder.encode(usuario, "UTF-8") + "&CONTENIDO=" + id).getBytes());
        assertEquals("Agregado", new String(post.getInputStream().readAllBytes()));
    }

    @Test
    public void miListaMuestraSoloLoGuardadoPorElUsuario() throws Exception {
        // The user "ana+tv" matches the CORREO_ENVIADO that abrirMain passes. Title 5 belongs to
        // another user and must not appear.
        guardar("ana+tv@correo.com", "3");
        guardar("otro@correo.com", "5");
        guardar("ana+tv@correo.com", "101");
        Mi_Lista miLista = abrir(Mi_Lista.class, abre(abrirMain(), R.id.milista, Mi_Lista.class));
        RecyclerView lista = miLista.findViewById(R.id.recycler_populares);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(List.of("Amor en Paris", "Mi Primer Amor"), nombres(lista));
    }
}
