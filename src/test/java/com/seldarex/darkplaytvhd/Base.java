/*
 * Gives Robolectric tests a local server replacement and helpers to drive lists and activities.
 * JUnit calls iniciarServidor before each test and detenerServidor after it. A test can call the
 * Path overload to restart the server with another catalog; that overload stops the running server
 * first so the port is free. The other helpers run the main looper while background replies
 * arrive, lay out lists so their rows exist, and start or inspect activities.
 */
package com.seldarex.darkplaytvhd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import darkplay.Servidor;

/** Starts a fresh server replacement for each test and helps wait for the app's answers. */
public abstract class Base {

    /**
     * alFinalDosVeces also holds this object's monitor while it scrolls.
     */
    protected Servidor servidor;

    @Before
    public void iniciarServidor() throws Exception {
        iniciarServidor(Paths.get("stubs/server/catalogo.tsv"));
    }

    protected void iniciarServidor(Path catalogo) throws Exception {
        if (servidor != null) servidor.detener();
        String dominio = RuntimeEnvironment.getApplication().getString(R.string.dominio);
        // Only the port of dominio is taken, so the app's own URLs reach this server.
        servidor = new Servidor(Uri.parse(dominio).getPort(), catalogo);
        servidor.iniciar();
    }

    @After
    public void detenerServidor() {
        servidor.detener();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 10000;
        while (!condicion.getAsBoolean()) {
            // The condition is checked before any idling, so one that already holds returns at
            // once; after ten seconds the test fails.
            assertTrue("no llegó a tiempo", System.currentTimeMillis() < fin);
            // Volley delivers replies on the main looper, so idle runs them; the sleep lets its
            // network threads finish.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Volley's network threads now alive: each request queue starts four. */
    public static long hilosDeVolley() {
        // Counts NetworkDispatcher threads across the whole JVM, so queues left over from earlier
        // tests in the same run are included.
        return Thread.getAllStackTraces().keySet().stream().filter(h -> h instanceof com.android.volley.NetworkDispatcher).count();
    }

    static void alFinal(RecyclerView lista) {
        // Idles first so a newly set adapter's rows exist; the scroll is clamped at the end of the
        // content.
        shadowOf(Looper.getMainLooper()).idle();
        lista.scrollBy(0, 100000);
    }

    /** Reaches the bottom, goes up a little and down again before the next page comes. */
    void alFinalDosVeces(RecyclerView lista) {
        // If Servidor answers requests while holding its own monitor, holding it here makes both
        // end-of-list scrolls happen before the next page's reply.
        synchronized (servidor) {
            alFinal(lista);
            lista.scrollBy(0, -50);
            alFinal(lista);
        }
    }

    public static int filas(RecyclerView lista) {
        return lista.getAdapter() == null ? 0 : lista.getAdapter().getItemCount();
    }

    /** Lays out every row of a list so that rows can be tapped. */
    public static View fila(RecyclerView lista, int posicion) {
        // A width of 1080 and a height of up to 20000 let a vertical list lay out all its rows at
        // once, so far positions such as 19 have holders; a row past that height has none, and the
        // call below then throws.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 1080, lista.getMeasuredHeight());
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    public static Intent siguiente(Activity actividad) {
        // getNextStartedActivity consumes the recorded intent, so a second call returns the next
        // one or null.
        return shadowOf(actividad).getNextStartedActivity();
    }

    public static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    public static Intent intent(Class<?> clase, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase);
        // Extras come as key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    public static View buscarTexto(View vista, String texto) {
        // Depth-first search for the first TextView whose whole text equals texto; contentEquals
        // also accepts styled CharSequence text.
        if (vista instanceof android.widget.TextView && texto.contentEquals(((android.widget.TextView) vista).getText())) return vista;
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View v = buscarTexto(((ViewGroup) vista).getChildAt(i), texto);
                if (v != null) return v;
            }
        }
        return null;
    }
}
