/*
 * Walks the app's real launch path one screen at a time. It starts the server replacement on the
 * dominio URL's port and builds Splash. Then it repeatedly waits on the current activity, saves a
 * picture of it, and builds whatever activity it started from that same intent. The walk ends when
 * a screen starts nothing within its wait, except that login first gets one typed e-mail and click
 * when correo is set. The server is stopped in finally, so a failure still frees the port.
 */
package com.seldarex.darkplaytvhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.seldarex.darkplaytvhd.opciones.Splash;
import com.seldarex.darkplaytvhd.opciones.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import darkplay.Servidor;

/**
 * Starts the app from its launcher activity (Splash) in Robolectric against the server
 * replacement, follows every activity it opens, and saves a PNG of each screen in
 * target/pantallas. With -Dcorreo=... it types that e-mail into login and goes on.
 * Kept out of the test suite (its name does not end in Test); run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        String dominio = RuntimeEnvironment.getApplication().getString(R.string.dominio);
        // Only the port of dominio is used, so the app's own requests to that URL reach the local
        // replacement that serves catalogo.tsv.
        Servidor servidor = new Servidor(Uri.parse(dominio).getPort(), Paths.get("stubs/server/catalogo.tsv"));
        servidor.iniciar();
        try {
            // With the empty default, the walk stops at login.
            String correo = System.getProperty("correo", "");
            Activity actual = Robolectric.buildActivity(Splash.class).setup().get();
            int numero = 0;
            // Keeps the e-mail from being typed a second time if login is reached again.
            boolean escrito = false;
            while (true) {
                Intent siguiente = esperarSiguiente(actual);
                // Saved after the wait, so each picture shows the screen once its requests had
                // time to answer; numero makes the names sort in visit order, e.g. 1-Splash.png
                // first.
                guardar(actual, ++numero);
                if (siguiente == null && actual instanceof login && !correo.isEmpty() && !escrito) {
                    ((EditText) actual.findViewById(R.id.Correo)).setText(correo);
                    actual.findViewById(R.id.btn_ingresar).performClick();
                    escrito = true;
                    // The click runs onClick synchronously, so the MainActivity intent it starts
                    // is already recorded.
                    siguiente = shadowOf(actual).getNextStartedActivity();
                }
                if (siguiente == null) break;
                // The class comes from the intent's component, so only explicit intents can be
                // followed; an implicit one has a null component and throws here.
                Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
                actual = Robolectric.buildActivity(clase, siguiente).setup().get();
            }
            System.out.println("Pantalla alcanzada: " + actual.getClass().getSimpleName());
        } finally {
            servidor.detener();
        }
    }

    /** Lets the screen run for up to four seconds, or until it opens another activity. */
    private static Intent esperarSiguiente(Activity actividad) throws InterruptedException {
        // Each step moves the paused main looper's clock on by 100 ms, which runs delayed posts
        // such as timers that are due. The 20 ms real sleep gives Volley's background threads time
        // to deliver.
        long fin = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent siguiente = shadowOf(actividad).getNextStartedActivity();
            if (siguiente != null) return siguiente;
            Thread.sleep(20);
        }
        return null;
    }

    private static void guardar(Activity actividad, int numero) throws Exception {
        View vista = actividad.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup() having laid the
        // window out; NATIVE graphics mode makes draw produce real pixels.
        Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(imagen));
        File archivo = new File("target/pantallas/" + numero + "-" + actividad.getClass().getSimpleName() + ".png");
        // Creates target/pantallas for the first screen; later calls find it already there.
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla " + numero + ": " + actividad.getClass().getSimpleName() + " -> " + archivo);
    }
}
