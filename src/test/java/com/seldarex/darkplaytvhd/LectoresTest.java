/*
 * Exercises the links sheet and its per-host readers. enlaces opens the detail screen and its
 * links sheet through CaratulaTest. leer taps a row, then plays the browser's part: it fetches
 * that row's page from the stub server and hands the HTML to the object the row registered as
 * "HTMLOUT". When the reader finds a video URL, it starts Reproductor with that URL in
 * "EnlaceCapturado", and the tests read it from pelicula's next started intent.
 */
package com.seldarex.darkplaytvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.darkplaytvhd.caratulas.CaratulaPeliculas;
import com.seldarex.darkplaytvhd.caratulas.Reproductor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Links sheet (Adaptador_Enlaces), the readers in enlaces/ and the player (Reproductor). */
@RunWith(RobolectricTestRunner.class)
public class LectoresTest extends Base {

    /**
     * This holds the detail screen from the latest enlaces call. Readers start the player from it,
     * so its next intent shows what they found.
     */
    CaratulaPeliculas pelicula;

    RecyclerView enlaces(String id, String nombre) {
        pelicula = CaratulaTest.caratula(id, nombre, "Pelicula");
        RecyclerView lista = CaratulaTest.ver(pelicula).findViewById(R.id.recycler_enlaces);
        esperar(() -> filas(lista) > 0);
        return lista;
    }

    Object leer(RecyclerView lista, int posicion) throws Exception {
        return leer(lista, posicion, false);
    }

    /**
     * Taps a link and plays the browser: the loaded page's HTML goes to the registered reader
     * (with sinVideoAntes, first the page without its video, as a host shows it while it loads).
     */
    Object leer(RecyclerView lista, int posicion, boolean sinVideoAntes) throws Exception {
        WebView web = fila(lista, posicion).findViewById(R.id.WebEnlace);
        // JavaScript is switched off first, so the assertion after the tap proves that the tap
        // itself turns it on.
        web.getSettings().setJavaScriptEnabled(false);
        fila(lista, posicion).performClick();
        ShadowWebView navegador = shadowOf(web);
        String url = navegador.getLastLoadedUrl();
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Object lector = navegador.getJavascriptInterface("HTMLOUT");
        // Everything up to and including "darkplay/" is cut off. For example,
        // "…/darkplay/p.php?id=1" becomes "p.php?id=1", which get accepts.
        String pagina = CaratulaTest.get(url.substring(url.indexOf("darkplay/") + "darkplay/".length()));
        if (sinVideoAntes) {
            ListasTest.calma(); // the screen's other answers have come
            // Turning "mp4" into "webm" and "vjs-poster" into "vjs-fondo" removes what the readers
            // look for. After one second, no task may be left scheduled, so the reader has stopped
            // scanning instead of polling.
            lector.getClass().getMethod("showHTML", String.class).invoke(lector, "<html>" + pagina.replace("mp4", "webm").replace("vjs-poster", "vjs-fondo") + "</html>");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("the scan has ended", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
        // The real page follows and must be read from its start, as if the empty scan had never
        // happened.
        lector.getClass().getMethod("showHTML", String.class).invoke(lector, "<html>" + pagina + "</html>");
        navegador.getWebViewClient().onPageFinished(web, url);
        // On page finish, the client must load a javascript: URL that calls showHTML. That is how
        // a real page's HTML would reach the reader.
        assertTrue(navegador.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.showHTML("));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return lector;
    }

    @Test
    public void cadaLectorLeeElEnlaceDeSuPaginaYLoReproduce() throws Exception {
        RecyclerView lista = enlaces("1", "Operacion Tormenta");
        String medios = RuntimeEnvironment.getApplication().getString(R.string.dominio) + "darkplay/media/";
        // Entry i pairs the expected media file with the reader class that row i must register.
        // Only entry 2 has a query string, so only its prefix is compared.
        String[] esperados = {"megaupload_720.mp4", "mystream_1080.mp4", "sendvid_720.mp4?expira=", "vivio_720.mp4", "fembed_480.mp4"};
        String[] lectores = {"WebAppInterfaceMegaupload", "WebAppInterfaceMyStream", "WebAppInterfaceSendvid", "WebAppInterfaceVivio", "WebAppInterface"};
        for (int i = 0; i < esperados.length; i++) {
            assertEquals(lectores[i], leer(lista, i).getClass().getSimpleName());
            Intent[] reproductor = new Intent[1];
            // The one-element array lets the lambda keep the intent it found.
            esperar(() -> (reproductor[0] = siguiente(pelicula)) != null);
            assertEquals(Reproductor.class.getName(), reproductor[0].getComponent().getClassName());
            String enlace = reproductor[0].getStringExtra("EnlaceCapturado");
            assertTrue(i + ": " + enlace, i == 2 ? enlace.startsWith(medios + esperados[i]) : enlace.equals(medios + esperados[i]));
        }
    }

    @Test
    public void paginaSinVideoAcabaYLaSiguienteSeLeeDesdeSuPrincipio() throws Exception {
        RecyclerView lista = enlaces("1", "Operacion Tormenta");
        for (int i = 0; i < 5; i++) {
            leer(lista, i, true);
            esperar(() -> siguiente(pelicula) != null);
        }
    }

    @Test
    public void paginaSinVideoNoAbreNada() throws Exception {
        RecyclerView lista = enlaces("2", "La Ultima Frontera");
        // Row 1 of title 2 points to a page with no video, so two seconds pass without the player
        // starting.
        leer(lista, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(siguiente(pelicula));
    }

    @Test
    public void reproductorPoneElEnlaceCapturado() {
        String enlace = "http://localhost/darkplay/media/fembed_480.mp4";
        Reproductor reproductor = abrir(Reproductor.class, intent(Reproductor.class, "EnlaceCapturado", enlace));
        VideoView video = reproductor.findViewById(R.id.VideoReproductor);
        assertEquals(enlace, shadowOf(video).getVideoURIString());
        // START shows that the player began playback of the URI it was given.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
