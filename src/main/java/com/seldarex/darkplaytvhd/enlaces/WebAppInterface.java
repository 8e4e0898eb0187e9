/*
 * Reads a page's HTML handed over by a WebView's JavaScript bridge, finds a video link in it and
 * opens Reproductor with that link under the extra "EnlaceCapturado". showHTML stores the page and
 * resets the token index Con, then Contador posts itself through a Handler, checking one
 * quote-delimited token per tick. html and Con are fields shared by every tick, so a second
 * showHTML during a scan swaps the page and the index under the running chain.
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

public class WebAppInterface {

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
    int Con = 0;
    int ContarString;
    int Con2 = 1;
    String SRC1 = "video/mp4";
    String SRC2 = "\"\"><sourcesrc";
    private  Context ctx;

    DownloadManager downloadManager;
    public WebAppInterface(Context ctx){
        this.ctx = ctx;
    }
    /**
     * Exposed to the page's JavaScript; its argument is the page source that the scan reads.
     */
    @JavascriptInterface
    public void showHTML(String html) {
        // Each page is scanned from its first token.
        this.html = html;
        Con = 0;
        Contador();
    }
    // Scans the quote-split page source one token per tick; the video link sits two tokens before the "video/mp4" type.
    private void Contador() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    // The page is split again on every tick. In <source src="U" type="video/mp4">
                    // token 1 is U and token 3 is the type, so 3 minus 2 gives back U.
                    String[] ArregloStrings = html.split("\"");

                    letter = ArregloStrings[Con];
                    letter2 = letter.replace(" ", "");
                    // matches tests the whole token as a regex, and the spaces are stripped first.
                    if (letter2.matches(SRC1)) {

                        Con = Con - 2;
                        letter = ArregloStrings[Con];

                        EnlaceCapturado = letter;

                        Intent intent = new Intent(ctx, Reproductor.class);
                        intent.putExtra("EnlaceCapturado",EnlaceCapturado);
                        ctx.startActivity(intent);

                    } else {
                        Con = Con + 1;
                        // Each step is a new posted Runnable rather than a loop. Running off the
                        // end throws, and the empty catch ends the scan with no link.
                        Contador();
                    }
                } catch (Exception e) {

                }
            }
        }, 1);
    }
}
