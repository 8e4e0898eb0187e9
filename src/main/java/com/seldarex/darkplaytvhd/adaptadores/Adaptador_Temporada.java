/*
 * Lists seasons, one row each showing the season name; tapping a row opens the Capitulos screen
 * with that season's id and name plus the banner, interstitial and user strings. Those three
 * strings reach the adapter only through the three Capturar setters, so they must be set before a
 * row is tapped.
 */
package com.seldarex.darkplaytvhd.adaptadores;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.caratulas.Capitulos;
import com.seldarex.darkplaytvhd.utilidades.BD_Temporadas;

import java.util.List;

public class Adaptador_Temporada extends RecyclerView.Adapter<Adaptador_Temporada.PeliculasViewHolder> {

    /**
     * StringBanner, StringIntertitial and StringCodigoUser stay null until their setter runs; the
     * click handler reads them at tap time, so a setter called after binding still affects later
     * taps.
     */
    String StringIntertitial,StringBanner,ValidarAnuncio,StringCodigoUser,SplitEnlace;
    private Context  mCtx;
    private List<BD_Temporadas> TemporadasLista;

    public Adaptador_Temporada(Context mCtx, List<BD_Temporadas> TemporadasLista) {
        this.mCtx = mCtx;
        this.TemporadasLista = TemporadasLista;
    }

    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // With a null parent, the layout_* attributes on the item layout's root are not applied.
        View view = inflater.inflate(R.layout.item_temporadas, null);
        PeliculasViewHolder holder = new PeliculasViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PeliculasViewHolder holder, final int position) {
        BD_Temporadas Temporada = TemporadasLista.get(position);

        holder.TextoTemporada.setText(Temporada.getTEMPORADA());

        // A new listener replaces the previous one on every bind, so a recycled row opens the
        // season now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mCtx,Capitulos.class);

                // Capitulos reads these extras under exactly these keys, so a key renamed on one
                // side arrives there as null.
                intent.putExtra("id_temporada",TemporadasLista.get(position).getID_TEMPORADA());
                intent.putExtra("nombre_temporada",TemporadasLista.get(position).getTEMPORADA());
                intent.putExtra("Banner",StringBanner);
                intent.putExtra("Intertitial", StringIntertitial);
                intent.putExtra("CodigoUser", StringCodigoUser);
                mCtx.startActivity(intent);
            }
        });

    }


    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView ImagenEnlace;
        TextView TextoTemporada;


        public PeliculasViewHolder(View itemView) {
            super(itemView);

            ImagenEnlace =itemView.findViewById(R.id.IconoEnlace);
            TextoTemporada = itemView.findViewById(R.id.TextoTemporada);
        }
    }

    public void CapturarBanner(String sendBannerString) {
        StringBanner = sendBannerString;
    }

    public void CapturarIntertitial(String SendIntetitial) {
        StringIntertitial = SendIntetitial;
    }

    public void Capturar_CodigoUser(String CodigoUser) {
        StringCodigoUser = CodigoUser;
    }

    @Override
    public int getItemCount() {
        // The list is the caller's own object, so items it adds later count here once the adapter
        // is notified.
        return TemporadasLista.size();
    }
}
