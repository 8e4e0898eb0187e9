/*
 * Reads a page's HTML from a WebView's JavaScript bridge and opens Reproductor with the video link
 * found in it. showHTML stores the page, sets the shared index Con to 600 and starts Contador,
 * which reposts itself every millisecond until a token matches or an exception ends the chain.
 * Tokens 0 to 599 are never checked.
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

public class WebAppInterfaceMegaupload {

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
    int Con = 600;

    String SRC1 = "video/mp4";
    private  Context ctx;

    DownloadManager downloadManager;
    public WebAppInterfaceMegaupload(Context ctx){
        this.ctx = ctx;
    }
    /**
     * Exposed to page JavaScript; the argument is the markup that every tick re-splits.
     */
    @JavascriptInterface
    public void showHTML(String html) {
        // Each page is scanned from token 600.
        this.html = html;
        Con = 600;
        Contador();
    }
    // Scans the quote-split page source one token per tick; the video link sits two tokens before the "video/mp4" type.
    private void Contador() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    String[] ArregloStrings = html.split("\"");

                    // A page with 600 or fewer quote-delimited tokens throws here on the first
                    // tick, and nothing is opened.
                    letter = ArregloStrings[Con];
                    letter2 = letter.replace(" ", "");
                    if (letter2.matches(SRC1)) {

                        // Two back from the "video/mp4" type: in src="U" type="video/mp4" that is
                        // U.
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
