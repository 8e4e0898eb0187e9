/*
 * Shows a list of BD_Comentarios in a RecyclerView, each row holding the comment text, its date
 * and a profile image loaded through Glide. The adapter keeps the list it was given and reads it
 * by position on each bind. Capturar_Anuncio_Activity only stores its string in ValidarAnuncio.
 */
package com.seldarex.darkplaytvhd.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.utilidades.BD_Comentarios;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class Adaptador_Comentarios  extends RecyclerView.Adapter<Adaptador_Comentarios.PeliculasViewHolder>{
    private Context mCtx;
    private List<BD_Comentarios> Comentarios;

    public Adaptador_Comentarios(Context mCtx, List<BD_Comentarios> Comentarios) {
        this.mCtx = mCtx;
        this.Comentarios = Comentarios;
    }

    @Override
    public Adaptador_Comentarios.PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.item_comentarios, null);
        return new Adaptador_Comentarios.PeliculasViewHolder(view);
    }

    String SplitEnlace;
    String ValidarAnuncio;
    public void Capturar_Anuncio_Activity (String Anuncio)
    {
        ValidarAnuncio = Anuncio;
    }
    /**
     * Each bind overwrites the text, date and image, so a reused holder never keeps an earlier
     * comment. Glide shows fondo_portada while the profile image loads and then draws it
     * circle-cropped.
     */
    @Override
    public void onBindViewHolder(Adaptador_Comentarios.PeliculasViewHolder holder, int position) {



        //Declarar objeto

        final BD_Comentarios Comentario = Comentarios.get(position);

        //Mostrar textos
        holder.Comentario.setText(Comentario.getCOMENTARIO());
        holder.fecha.setText(Comentario.getFECHA());

        //Cargar imagen con glide
        Glide.with(mCtx)
                .load(Comentario.getURL_IMAGEN())
                .placeholder(R.drawable.fondo_portada)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(holder.Imagen);

    }
    @Override
    public int getItemCount() {
        // The count follows the list reference passed to the constructor, so additions appear once
        // the adapter is notified.
        return Comentarios.size();
    }



    //********************************************* View Holder **********************************************

    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView Imagen;
        TextView  Comentario,fecha;

        public PeliculasViewHolder(View itemView) {

            super(itemView);
            // These ids belong to item_comentarios, the layout inflated in onCreateViewHolder.
            Imagen = itemView.findViewById(R.id.URL_Imagen_perfil);
            Comentario = itemView.findViewById(R.id.Texto_comentario);
            fecha = itemView.findViewById(R.id.Fecha_Comentario);
        }
    }//End Peliculas View Holder

}
