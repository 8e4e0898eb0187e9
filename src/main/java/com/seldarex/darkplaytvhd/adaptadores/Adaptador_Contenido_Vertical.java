/*
 * Binds BD_Peliculas items to card rows and turns a tap into a CaratulaPeliculas launch. The owner
 * builds the adapter with a context and a list, then calls the three Capturar methods. onClick
 * reads those fields only at tap time, so a value set after setAdapter still reaches rows already
 * shown, and a value never set goes into the intent as null. Glide fills each cover from the
 * title's cover URL and shows fondo_portada until it arrives.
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

import com.bumptech.glide.Glide;
import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.caratulas.CaratulaPeliculas;
import com.seldarex.darkplaytvhd.utilidades.BD_Peliculas;

import java.util.List;

/**
 * Lists titles as item_portadas cards (cover, name, release, rating); a tap opens
 * CaratulaPeliculas with the title's extras and the ad and user values set through the Capturar
 * methods.
 */
public class Adaptador_Contenido_Vertical extends RecyclerView.Adapter<Adaptador_Contenido_Vertical.PeliculasViewHolder> {
    /**
     * Used to inflate rows, as Glide's request scope, and to start CaratulaPeliculas.
     */
    private Context mCtx;
    /**
     * Held by reference, not copied: binding and getItemCount read it directly, so a caller that
     * changes the list must notify the adapter.
     */
    private List<BD_Peliculas> PeliculasLista;
    /**
     * Passed on unchanged as the Banner, Intertitial and CodigoUser extras; each stays null until
     * its Capturar method runs.
     */
    String StringBanner;
    String StringIntertitial;
    String StringCodigoUser;

    public Adaptador_Contenido_Vertical(Context mCtx, List<BD_Peliculas> PeliculasLista) {
        this.mCtx = mCtx;
        this.PeliculasLista = PeliculasLista;
    }

    public void CapturarBanner(String Banner) {
        StringBanner = Banner;
    }

    public void CapturarIntertitial(String Intertitial) {
        StringIntertitial = Intertitial;
    }

    public void Capturar_CodigoUser(String User) {
        StringCodigoUser = User;
    }

    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the card root's layout attributes are not resolved against the list,
        // so the row gets the layout manager's default parameters.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_portadas, null);
        return new PeliculasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeliculasViewHolder holder, int position) {
        // Final so the listener below can capture this position's title; a recycled holder gets a
        // fresh listener on its next bind, replacing the old one.
        final BD_Peliculas Pelicula = PeliculasLista.get(position);

        // Glide ties the load to the ImageView, so rebinding a recycled holder replaces any
        // pending load for the title it showed before.
        Glide.with(mCtx)
                .load(Pelicula.getIMG_PORTADA())
                .placeholder(R.drawable.fondo_portada)
                .centerCrop()
                .into(holder.ImagenPortada);

        holder.NombreContenido.setText(Pelicula.getNOMBRE_CONTENIDO());
        holder.Estreno.setText(Pelicula.getESTRENO());
        holder.promedio_calificacion.setText(Pelicula.getCALIFICACION());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extra keys are the ones CaratulaPeliculas reads; a renamed key would reach
                // that screen as null.
                Intent intent = new Intent(mCtx, CaratulaPeliculas.class);
                intent.putExtra("nombre_pelicula", Pelicula.getNOMBRE_CONTENIDO());
                intent.putExtra("categoria_pelicula", Pelicula.getCATEGORIA());
                intent.putExtra("id_pelicula", Pelicula.getID_CONTENIDO());
                intent.putExtra("portada", Pelicula.getIMG_PORTADA());
                intent.putExtra("fondo", Pelicula.getIMG_FONDO());
                intent.putExtra("sinopsis", Pelicula.getSINOPSIS());
                intent.putExtra("estreno", Pelicula.getESTRENO());
                intent.putExtra("calificacion", Pelicula.getCALIFICACION());
                intent.putExtra("trailer", Pelicula.getTRAILER());
                intent.putExtra("Banner", StringBanner);
                intent.putExtra("Intertitial", StringIntertitial);
                intent.putExtra("CodigoUser", StringCodigoUser);
                intent.putExtra("TipoContenido", Pelicula.getTIPO_CONTENIDO());
                mCtx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return PeliculasLista.size();
    }

    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView ImagenPortada;
        TextView NombreContenido, Estreno, promedio_calificacion;

        public PeliculasViewHolder(View itemView) {
            super(itemView);
            ImagenPortada = itemView.findViewById(R.id.Imagen_pelicula);
            NombreContenido = itemView.findViewById(R.id.NombreContenido);
            Estreno = itemView.findViewById(R.id.EstrenoContenido);
            promedio_calificacion = itemView.findViewById(R.id.promedio_calificacion);
        }
    }
}
