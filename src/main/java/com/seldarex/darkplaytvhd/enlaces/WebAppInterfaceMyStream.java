/*
 * Takes a page's HTML from a WebView's JavaScript bridge and opens Reproductor with the first long
 * token ending in mp4. showHTML stores the page, sets the shared index Con to 70 and starts
 * Contador, which reposts itself each millisecond. The flag NumeroIngreso lets only one link per
 * instance open the player. Nothing in showHTML clears that flag, so later pages are still
 * scanned, but they stop at their match without opening anything.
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

public class WebAppInterfaceMyStream {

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
    int Con = 70;

    String SRC1 = "nonejhkhjkjhk";

    int NumeroIngreso = 0;
    int Video = 1;
    private Context ctx;

    DownloadManager downloadManager;

    public WebAppInterfaceMyStream(Context ctx){
        this.ctx = ctx;
    }
    /**
     * Exposed to page JavaScript; the argument is the markup that the scan splits on double
     * quotes.
     */
    @JavascriptInterface
    public void showHTML(String html) {
        // Each page is scanned from token 70.
        this.html = html;
        Con = 70;
        Contador();
    }
    // Scans the quote-split page source one token per tick for the first long token ending in "mp4" and plays it once.
    private void Contador() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    String[] ArregloStrings = html.split("\"");

                    letter = ArregloStrings[Con];
                    letter2 = letter.replace(" ", "");

                    // Tokens of 20 characters or fewer, spaces removed, are skipped without
                    // testing the suffix.
                    int cadena = letter2.length();
                    if (cadena > 20) {
                        // Only the last four characters are kept for the test.
                        letter2 = letter2.substring(cadena - 4);
                        // As a regex the dot matches any character, so a suffix like "xmp4" passes
                        // as well as ".mp4".
                        if (letter2.matches(".mp4")) {
                            if (NumeroIngreso == 0) {

                                // The original token is sent, spaces included; only the test used
                                // the stripped copy.
                                EnlaceCapturado = letter;
                                Intent intent = new Intent(ctx, Reproductor.class);
                                intent.putExtra("EnlaceCapturado",EnlaceCapturado);
                                ctx.startActivity(intent);
                                NumeroIngreso = 1;
                            }
                        } else {
                            Con = Con + 1;
                            Contador();
                            Video = Video+1;
                        }
                    } else {
                        Con = Con + 1;
                        Contador();
                        Video = Video+1;
                    }

                } catch (ArrayIndexOutOfBoundsException e) {
                    // Past the last token the page has no link, and the scan ends.
                } catch (Exception e) {
                    // Unlike the other readers, any other exception here moves on to the next
                    // token and keeps scanning instead of stopping.
                    Con++;
                    Video = Video+1;
                    Contador();
                }
            }
        }, 1);
    }

    /**
     * Shares the link as plain text through ACTION_SEND limited to one package. It starts only if
     * the package manager reports at least one activity that can take it, and otherwise it does
     * nothing.
     */
    private void Reproductor(){
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Url");
            intent.putExtra(Intent.EXTRA_TEXT, EnlaceCapturado);
            intent.setPackage("com.androworld.player.reproductor_maxplayer_video");
            boolean isIntentSafe = ctx.getPackageManager().queryIntentActivities(intent, 0).size() > 0;

            if (isIntentSafe) {
                ctx.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

}
