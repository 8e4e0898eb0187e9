/*
 * Drives the movie detail screen under Robolectric against the stub server. Each test opens
 * CaratulaPeliculas through caratula with a fixed set of intent extras, taps one control, and
 * checks what follows: a toast, a dialog, the next started intent, or data read back from the
 * server with get. The screen's delays are passed by idling the main looper for exact spans, while
 * network answers are awaited with esperar. LectoresTest reuses caratula, ver and get to reach the
 * links sheet.
 */
package com.seldarex.darkplaytvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.seldarex.darkplaytvhd.caratulas.CaratulaPeliculas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Detail screen (CaratulaPeliculas): my list, rating, comments, share, trailer, banner, play. */
@RunWith(RobolectricTestRunner.class)
public class CaratulaTest extends Base {

    /** Opens the detail screen with the extras Adaptador_Contenido_Vertical gives it. */
    static CaratulaPeliculas caratula(String id, String nombre, String tipo, String trailer, String banner, String usuario) {
        // The extra keys, including odd spellings such as "Intertitial" and "TipoContenido", must
        // match the keys the screen reads character for character. Any key that does not match
        // reaches the screen as a missing extra. The category, rating and cover are the same for
        // every test.
        return abrir(CaratulaPeliculas.class, intent(CaratulaPeliculas.class, "id_pelicula", id, "nombre_pelicula", nombre,
                "categoria_pelicula", "Accion", "calificacion", "4.5", "portada", "portada.jpg", "trailer", trailer, "TipoContenido", tipo,
                "Banner", banner, "Intertitial", "ca-app-pub-3940256099942544/1033173712", "CodigoUser", usuario));
    }

    static CaratulaPeliculas caratula(String id, String nombre, String tipo) {
        // This default overload is what most tests use. The trailer URL carries a video id after
        // "embed/", the banner network is "unity" and the user is fixed.
        return caratula(id, nombre, tipo, "https://www.youtube.com/embed/Xk3TqP9vLmA", "unity", "ana@correo.com");
    }

    /** Taps play and lets the 0.5 s and 5 s delays pass; returns the sheet that opened. */
    static Dialog ver(CaratulaPeliculas caratula) {
        caratula.findViewById(R.id.btn_play).performClick();
        // The wait of 5600 ms covers the 500 ms delay plus the 5000 ms delay, with 100 ms to
        // spare. Idling for less would return the previous dialog or null instead of the links
        // sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        return ShadowDialog.getLatestDialog();
    }

    /** What the server answers to a GET of darkplay/ + ruta. */
    static String get(String ruta) {
        // The base address comes from the app's dominio string resource, so the test and the app
        // talk to the same server.
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.dominio) + "darkplay/" + ruta).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Wrapping the IOException lets tests call this inside lambdas and without throws
            // clauses. A server that cannot be reached fails the test with UncheckedIOException.
            throw new java.io.UncheckedIOException(e);
        }
    }

    static boolean aviso(String texto) {
        // This searches the latest toast's whole view for the text and returns false while no
        // toast has been shown.
        return ShadowToast.getLatestToast() != null && buscarTexto(ShadowToast.getLatestToast().getView(), texto) != null;
    }

    @Test
    public void miListaMarcadaAlAbrirYUnToqueAlterna() {
        LottieAnimationView libre = caratula("1", "Operacion Tormenta", "Pelicula").findViewById(R.id.btn_milista);
        long fin = System.currentTimeMillis() + 1000; // validar_milista has answered by then
        esperar(() -> libre.getComposition() != null && System.currentTimeMillis() > fin);
        // A progress of 0 means the first opening shows the title as not in the list.
        assertEquals(0f, libre.getProgress(), 0f);
        libre.performClick();
        esperar(() -> aviso("Agregado a Mi Lista"));

        LottieAnimationView guardado = caratula("1", "Operacion Tormenta", "Pelicula").findViewById(R.id.btn_milista);
        // A second screen for the same title reads the saved state and draws the animation past 0.
        // The tap then removes the title.
        esperar(() -> guardado.getProgress() > 0);
        guardado.performClick();
        esperar(() -> aviso("Eliminado de Mi Lista"));
    }

    @Test
    public void calificarLlenaHastaLaEstrellaTocadaYLaGuarda() {
        caratula("2", "La Ultima Frontera", "Pelicula").findViewById(R.id.imageView).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.Calificacion5).performClick();
        esperar(() -> aviso("Calificación guardada"));
        // Clearing the toasts keeps the second wait from being met by the first "Calificación
        // guardada".
        ShadowToast.reset();
        dialogo.findViewById(R.id.Calificacion4).performClick();
        int[] estrellas = {R.id.Calificacion1, R.id.Calificacion2, R.id.Calificacion3, R.id.Calificacion4, R.id.Calificacion5};
        for (int i = 0; i < 5; i++) {
            // Tapping star 4 fills indexes 0 to 3 (stars 1 to 4), because i < 4 is true for them,
            // and leaves star 5 empty. This shows that the lower rating redraws the row rather
            // than adding to it.
            assertEquals("estrella " + (i + 1), i < 4 ? R.drawable.icono_estrella_llena : R.drawable.icono_strella_vacia,
                    shadowOf(dialogo.findViewById(estrellas[i]).getBackground()).getCreatedFromResId());
        }
        esperar(() -> aviso("Calificación guardada"));
        assertTrue(get("buscar_contenido.php?buscar=Ultima").contains("\"CALIFICACION\":\"4.5\"")); // 4.0 before; votes 5 and 4
    }

    @Test
    public void comentariosNoEnviaElVacioYRecargaConElNuevo() {
        caratula("1", "Operacion Tormenta", "Pelicula").findViewById(R.id.btn_comentarios).performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        RecyclerView lista = hoja.findViewById(R.id.recycler_Comentarios);
        // The title starts with two comments on the server, and the second row holds the text
        // checked below.
        esperar(() -> filas(lista) == 2);
        fila(lista, 1);
        assertNotNull(buscarTexto(lista, "Muy buena, la escena del puente es increíble."));

        EditText texto = hoja.findViewById(R.id.Text_Comentario);
        // The send button is tapped once with the field empty. The final count against the server
        // proves that this tap sent nothing.
        hoja.findViewById(R.id.btn_enviar_comentarios).performClick();
        texto.setText("Gran película");
        hoja.findViewById(R.id.btn_enviar_comentarios).performClick();
        // The field is cleared and the list reloads with a third row only after the server has
        // accepted the comment.
        esperar(() -> texto.length() == 0 && filas(lista) == 3);
        fila(lista, 2);
        assertNotNull(buscarTexto(lista, "Gran película"));
        // Splitting on the key counts its occurrences. Three occurrences give four parts, and 4 −
        // 1 = 3.
        assertEquals(3, get("consulta_comentarios.php?id=1").split("ID_COMENTARIO").length - 1); // the empty one never went
    }

    @Test
    public void compartirEnviaElTituloYSalirCierra() {
        CaratulaPeliculas caratula = caratula("1", "Operacion Tormenta", "Pelicula");
        caratula.findViewById(R.id.icon_compartir).performClick();
        Intent compartido = siguiente(caratula);
        assertEquals(Intent.ACTION_SEND, compartido.getAction());
        assertTrue(compartido.getStringExtra(Intent.EXTRA_TEXT).contains("Operacion Tormenta"));
        // Play starts the delayed steps, and leaving right away finishes the screen while they are
        // still pending.
        caratula.findViewById(R.id.btn_play).performClick();
        caratula.findViewById(R.id.btn_salir).performClick(); // before the links open
        assertTrue(caratula.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        // After the full 5600 ms have passed, no dialog has opened on the finished screen.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void trailerCargaSuIdYSinIdNoHayBoton() {
        caratula("1", "Operacion Tormenta", "Pelicula").findViewById(R.id.btn_youtube).performClick();
        // The trailer dialog shows the id taken from the trailer URL, meaning the part after
        // "embed/".
        assertNotNull(buscarTexto(ShadowDialog.getLatestDialog().findViewById(R.id.Ver_youtube), "Xk3TqP9vLmA"));

        CaratulaPeliculas sinId = caratula("7", "Risas en Familia", "Pelicula", "https://youtu.be", "unity", "ana@correo.com");
        assertEquals(View.GONE, sinId.findViewById(R.id.btn_youtube).getVisibility());
    }

    @Test
    public void bannerDeLaRedQueDiceElExtra() {
        // There is one pass per banner value: two network names and one ad unit string. Each pass
        // must put a view reading "Anuncio" into the banner container.
        for (String banner : new String[]{"adcolony", "unity", "ca-app-pub-3940256099942544/6300978111"}) {
            CaratulaPeliculas caratula = caratula("1", "Operacion Tormenta", "Pelicula", "https://youtu.be", banner, "ana@correo.com");
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(banner, buscarTexto(caratula.findViewById(R.id.MostrarBanner), "Anuncio"));
        }
    }

    @Test
    public void verPeliculaAvisaLlenaLaBarraYAbreLosEnlaces() {
        CaratulaPeliculas caratula = caratula("1", "Operacion Tormenta", "Pelicula");
        caratula.findViewById(R.id.btn_play).performClick();
        // The timeline is checked in steps. At 500 ms the toast and the panel appear. At 3600 ms
        // the bar reads 100. At 5600 ms the panel is gone and the sheet is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(aviso("Buscando enlaces…"));
        View panel = caratula.findViewById(R.id.OcultarMostraAnuncio);
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(100, ((ProgressBar) caratula.findViewById(R.id.ProgressBarAnuncio)).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, panel.getVisibility());
        RecyclerView enlaces = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_enlaces);
        // The title has five links, and the first row names its host and language.
        esperar(() -> filas(enlaces) == 5);
        View primera = fila(enlaces, 0);
        assertNotNull(buscarTexto(primera, "Megaupload"));
        assertNotNull(buscarTexto(primera, "Latino"));
    }
}
