/*
 * Finds a source link in a WebView page's HTML, exchanges it through a server for a temporary
 * link, and opens Reproductor with the server's reply. showHTML stores the page and sets the
 * shared index Con to 10. Contador then reposts itself each millisecond until it finds the
 * "video/mp4" token. It steps back four tokens, stores that token in EnlaceCapturado and calls
 * GenerarEnlaceTemporal, which POSTs it with Volley.
 */
package com.seldarex.darkplaytvhd.enlaces;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.caratulas.Reproductor;

import java.util.Hashtable;
import java.util.Map;

public class WebAppInterfaceSendvid {

    String html;
    String letter ;
    String letter2;
    int Cadena;
    String EnlaceCapturado;
    int Con = 10;
    int ContarString;
    int Con2 = 1;
    String SRC1 = "video/mp4";
    private  Context ctx;

    public WebAppInterfaceSendvid(Context ctx){
        this.ctx = ctx;
    }
    /**
     * Exposed to page JavaScript; the argument is the markup that the scan splits on double
     * quotes.
     */
    @JavascriptInterface
    public void showHTML(String html) {
        // Each page is scanned from token 10.
        this.html = html;
        Con = 10;
        Contador();
    }
    // Scans the quote-split page source one token per tick; the source link sits four tokens before the "video/mp4" type.
    private void Contador() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    String[] ArregloStrings = html.split("\"");

                    letter = ArregloStrings[Con];
                    letter2 = letter.replace(" ", "");
                    if (letter2.matches(SRC1)) {

                        // For example, in src="U" label="x" type="video/mp4" the type is token 5
                        // and U is token 1. The offset depends on exactly two quoted values lying
                        // between the two.
                        Con = Con - 4;
                        letter = ArregloStrings[Con];

                        EnlaceCapturado = letter;

                        GenerarEnlaceTemporal();

                    } else {
                        Con = Con + 1;
                        Contador();
                    }
                } catch (Exception e) {

                }
            }
        }, 1);
    }

    /**
     * The URL is the string resource dominio followed by darkplay/enlace_sendvid.php, so that
     * resource must end with a slash.
     */
    public void GenerarEnlaceTemporal(){
        try {

            StringRequest request = new StringRequest(Request.Method.POST,
                    ctx.getString(R.string.dominio) + "darkplay/enlace_sendvid.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // The server's reply body replaces the scraped link and is used
                            // unchecked as the playback link.
                            EnlaceCapturado = s;
                            Intent intent = new Intent(ctx, Reproductor.class);
                            intent.putExtra("EnlaceCapturado",EnlaceCapturado);
                            ctx.startActivity(intent);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the form body. EnlaceCapturado is read at
                    // that moment, not when the request was created.
                    Map<String,String> params = new Hashtable<String,String>();
                    params.put("SERVIDOR",EnlaceCapturado);
                    return params;
                }
            };

            // Each call creates and starts a new request queue.
            RequestQueue requestQueue = Volley.newRequestQueue(ctx);
            requestQueue.add(request);
        } catch (Exception e) {

        }
    }
}
