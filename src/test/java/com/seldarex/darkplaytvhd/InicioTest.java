/*
 * Covers start-up. Splash looks up the app's row in the stub server's catalogue and, once found,
 * finishes and starts login with that row as extras. login checks the email and forwards it, along
 * with the ad extras it was given, to MainActivity. Other tests replace the server's catalogue
 * with one that lacks the app's row, or stop the server, and check that Splash stays put or
 * reports the failure.
 */
package com.seldarex.darkplaytvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.seldarex.darkplaytvhd.opciones.Splash;
import com.seldarex.darkplaytvhd.opciones.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/** Start (Splash) and sign-in (login). */
@RunWith(RobolectricTestRunner.class)
public class InicioTest extends Base {

    @Test
    public void splashAbreLoginConLaFilaDelServidor() {
        Splash splash = abrir(Splash.class, intent(Splash.class));
        esperar(() -> {
            // Idling inside the condition lets posted main-thread work, such as handling the
            // server's answer, run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        Intent login = siguiente(splash);
        assertEquals(com.seldarex.darkplaytvhd.opciones.login.class.getName(), login.getComponent().getClassName());
        // The whole row arrives as 13 extras, so a field that is added or dropped changes this
        // count.
        assertEquals(13, login.getExtras().size());
        assertEquals("ca-app-pub-3940256099942544/1033173712", login.getStringExtra("INTERTITIAL"));
    }

    @Test
    public void splashSinFilaParaLaAppSeQueda() throws Exception {
        Path otro = Files.createTempFile("catalogo", ".tsv");
        // The catalogue is renamed so that no row is listed under "DarkPlay TV" any more.
        Files.writeString(otro, Files.readString(Paths.get("stubs/server/catalogo.tsv")).replace("DarkPlay TV", "Otra App"));
        iniciarServidor(otro);
        Splash splash = abrir(Splash.class, intent(Splash.class));
        long fin = System.currentTimeMillis() + 2000;
        // This loop gives two seconds of 100 ms idles, with short sleeps between them, so that any
        // answer could arrive and be handled. Splash must still be open and must have started
        // nothing.
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(splash.isFinishing());
        assertNull(siguiente(splash));
    }

    @Test
    public void splashSinServidorLoDice() {
        // With the server stopped, the request fails, and Splash must show the connection toast.
        servidor.detener();
        abrir(Splash.class, intent(Splash.class));
        esperar(() -> "No se pudo conectar con el servidor".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginAbreMainConElCorreoYLosDatosDelSplash() {
        login pantalla = abrir(login.class, intent(login.class, "BANNER", "unity", "INTERTITIAL", "adcolony"));
        ((EditText) pantalla.findViewById(R.id.Correo)).setText("ana@correo.com");
        pantalla.findViewById(R.id.btn_ingresar).performClick();
        Intent main = siguiente(pantalla);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("ana@correo.com", main.getStringExtra("CORREO_ENVIADO"));
        assertEquals("unity", main.getStringExtra("BANNER"));
        assertEquals("adcolony", main.getStringExtra("INTERTITIAL"));
        assertEquals(true, pantalla.isFinishing());
    }

    @Test
    public void loginSinCorreoValidoMarcaElCampo() {
        login pantalla = abrir(login.class, intent(login.class));
        EditText correo = pantalla.findViewById(R.id.Correo);
        // Both an empty field and "ana@" are rejected. Clearing the error before each tap makes
        // every pass check for a newly set error.
        for (String texto : new String[]{"", "ana@"}) {
            correo.setText(texto);
            correo.setError(null);
            pantalla.findViewById(R.id.btn_ingresar).performClick();
            assertNotNull(correo.getError());
            assertNull(siguiente(pantalla));
        }
        assertFalse(pantalla.isFinishing());
    }
}
