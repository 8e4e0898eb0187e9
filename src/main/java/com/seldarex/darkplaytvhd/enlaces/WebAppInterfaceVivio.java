/*
 * Reads a page's HTML from a WebView's JavaScript bridge and opens Reproductor with a link found
 * next to the player's poster class. showHTML stores the page, sets the shared index Con to 230
 * and starts Contador, which reposts itself every millisecond. The scan moves one quote-delimited
 * token per tick, and the first match or any exception ends it.
 */
package com.seldarex.darkplaytvhd.enlaces;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seldarex.darkplaytvhd.caratulas.Reproductor;

public class WebAppInterfaceVivio {

    Button btnPeli;
    EditText CapturarNOmbre;
    String NOmbrePeliGuardar;
    Dialog CerrarDialogo;
    ProgressDialog progressDialog_update;

    LinearLayout Play, ReprExterno, Chromecast,PicturePicture,Descargar;
    String html;
    String letter ;
    String letter2;
    int Cadena;
    String EnlaceCapturado;
    int Con = 230;
    int Con2 = 121;
    String SRC1 = "video/mp4";
    private  Context ctx;

    DownloadManager downloadManager;
    public WebAppInterfaceVivio(Context ctx){
        this.ctx = ctx;
    }
    /**
     * Exposed to page JavaScript; the argument is the markup the scan reads.
     */
    @JavascriptInterface
    public void showHTML(String html) {
        // Each page is scanned from token 230.
        this.html = html;
        Con = 230;
        Contador();
    }
    // Scans the quote-split page source one token per tick; the video link sits two tokens before the "vjs-poster" class.
    private void Contador() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    String[] ArregloStrings = html.split("\"");

                    // Tokens before 230 are never examined, and a shorter page throws here at
                    // once.
                    letter = ArregloStrings[Con];
                    letter2 = letter.replace(" ", "");
                    // The token is lowercased after its spaces are removed, so "VJS-Poster"
                    // matches too.
                    letter2 = letter2.toLowerCase();

                    if (letter2.matches("vjs-poster")) {

                        // In src="U" class="vjs-poster" the class value is two tokens after U,
                        // which is the link taken.
                        Con = Con - 2;
                        letter = ArregloStrings[Con];

                        EnlaceCapturado = letter;

                        Intent intent = new Intent(ctx, Reproductor.class);
                        intent.putExtra("EnlaceCapturado",EnlaceCapturado);
                        ctx.startActivity(intent);

                    } else {
                        Con = Con + 1;
                        Contador();
                    }
                } catch (Exception e) {

                }
            }
        }, 1);
    }
}
