/*
 * Shows one row per BD_Enlaces with its server and audio, and on tap uses the row's own WebView to
 * read a host page. The server name picks one of five reader objects, which is exposed to pages as
 * window.HTMLOUT. When the embed page finishes loading, injected JavaScript passes the markup of
 * the html element to the reader's showHTML. Each reader receives only the adapter's context; what
 * it does with the HTML is decided in its own class.
 */
package com.seldarex.darkplaytvhd.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.enlaces.WebAppInterface;
import com.seldarex.darkplaytvhd.enlaces.WebAppInterfaceMegaupload;
import com.seldarex.darkplaytvhd.enlaces.WebAppInterfaceMyStream;
import com.seldarex.darkplaytvhd.enlaces.WebAppInterfaceSendvid;
import com.seldarex.darkplaytvhd.enlaces.WebAppInterfaceVivio;
import com.seldarex.darkplaytvhd.utilidades.BD_Enlaces;

import java.util.List;

/**
 * Lists the links of a title or episode (server and audio). A tap loads the link's embed page in
 * the row's WebView and hands the page's HTML to the reader for that server, which opens
 * Reproductor with the video link it finds.
 */
public class Adaptador_Enlaces extends RecyclerView.Adapter<Adaptador_Enlaces.PeliculasViewHolder> {
    private Context mCtx;
    private List<BD_Enlaces> Enlaces_Contenido;
    String ValidarAnuncio;

    public Adaptador_Enlaces(Context mCtx, List<BD_Enlaces> Enlaces_Contenido) {
        this.mCtx = mCtx;
        this.Enlaces_Contenido = Enlaces_Contenido;
    }

    public void Capturar_Anuncio_Activity(String Anuncio) {
        ValidarAnuncio = Anuncio;
    }

    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_enlaces, null);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PeliculasViewHolder holder, int position) {
        final BD_Enlaces Enlace = Enlaces_Contenido.get(position);
        holder.Servidor.setText(Enlace.getSERVIDOR());
        holder.Audio.setText(Enlace.getAUDIO());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.matches takes a regular expression that must cover the whole name, so
                // only the exact text "Megaupload" picks that reader; "megaupload" or "Megaupload
                // HD" fall through to the generic WebAppInterface.
                String Servidor = Enlace.getSERVIDOR();
                Object Lector;
                if (Servidor.matches("Megaupload")) {
                    Lector = new WebAppInterfaceMegaupload(mCtx);
                } else if (Servidor.matches("MyStream")) {
                    Lector = new WebAppInterfaceMyStream(mCtx);
                } else if (Servidor.matches("Sendvid")) {
                    Lector = new WebAppInterfaceSendvid(mCtx);
                } else if (Servidor.matches("Vivio")) {
                    Lector = new WebAppInterfaceVivio(mCtx);
                } else {
                    Lector = new WebAppInterface(mCtx);
                }
                // The row's WebView is reused on every tap, so the interface and client are set
                // again each time; an added interface becomes visible to pages only on the next
                // load, which the loadUrl below starts.
                WebView web = holder.WebEnlace;
                web.getSettings().setJavaScriptEnabled(true);
                web.addJavascriptInterface(Lector, "HTMLOUT");
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // innerHTML leaves out the outer element, so the string is wrapped in html
                        // tags again. onPageFinished can fire more than once for one navigation,
                        // for example after a redirect, so a reader may receive HTML more than
                        // once.
                        view.loadUrl("javascript:window.HTMLOUT.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                    }
                });
                // Starts the load that ends in onPageFinished above.
                web.loadUrl(Enlace.getENALCE_EMBED());
            }
        });
    }

    @Override
    public int getItemCount() {
        return Enlaces_Contenido.size();
    }

    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        TextView Servidor, Audio;
        /**
         * The per-row browser that holds the host page while its HTML is read.
         */
        WebView WebEnlace;

        public PeliculasViewHolder(View itemView) {
            super(itemView);
            Servidor = itemView.findViewById(R.id.Servidor);
            Audio = itemView.findViewById(R.id.Audio);
            WebEnlace = itemView.findViewById(R.id.WebEnlace);
        }
    }
}
