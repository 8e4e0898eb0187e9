/*
 * Shows a list of BD_Anime entries as cover cards in a RecyclerView, loading each cover through
 * Glide and filling in the name, release and rating text. A tap starts CaratulaPeliculas with the
 * entry's fields plus the banner, interstitial and user code strings handed in through the
 * Capturar setters, so those setters have to run before the user taps or those extras go out as
 * null. A long press copies the entry's synopsis, background image, name, rating and id into
 * adapter fields and then calls AbrirModalContent, which builds a dialog from those fields.
 */
package com.seldarex.darkplaytvhd.adaptadores;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.darkplaytvhd.R;
import com.seldarex.darkplaytvhd.caratulas.CaratulaPeliculas;
import com.seldarex.darkplaytvhd.utilidades.BD_Anime;
import com.bumptech.glide.Glide;

import java.util.List;

public class Adaptador_Anime_Menu  extends RecyclerView.Adapter<Adaptador_Anime_Menu.PeliculasViewHolder>{
private Context mCtx;
private List<BD_Anime> AnimeLista_Menu;

public Adaptador_Anime_Menu(Context mCtx, List<BD_Anime> AnimeLista_Menu) {
        this.mCtx = mCtx;
        this.AnimeLista_Menu = AnimeLista_Menu;
        }

@Override
public Adaptador_Anime_Menu.PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // The row is inflated with no parent; RecyclerView attaches it itself when the holder is
        // placed in the list.
        View view = inflater.inflate(R.layout.item_portadas, null);
        return new Adaptador_Anime_Menu.PeliculasViewHolder(view);
        }

        /**
         * These strings are written only by the three setters below and read only when a card is
         * tapped, where they are copied into the intent extras.
         */
        String StringBanner;
        String StringIntertitial;
        String StringCodigoUser;
        String ValidarAnuncio;
        public void CapturarBanner(String Banner)
        {
        StringBanner = Banner;
        }
        public void CapturarIntertitial(String Intertitial)
        {
        StringIntertitial = Intertitial;
        }
        public void Capturar_CodigoUser(String User)
        {
        StringCodigoUser = User;
        }

@Override
public void onBindViewHolder(Adaptador_Anime_Menu.PeliculasViewHolder holder, int position) {
        //Declarar objeto
        final BD_Anime Anime = AnimeLista_Menu.get(position);

        //Cargar imagen con glide
        Glide.with(mCtx)
        .load(Anime.getIMG_PORTADA())
        .placeholder(R.drawable.fondo_portada)
        .centerCrop()
        .into(holder.ImagenPortada);

        //Mostrar textos
        holder.NombreContenido.setText(Anime.getNOMBRE_CONTENIDO());
        holder.Estreno.setText(Anime.getESTRENO());
        holder.promedio_calificacion.setText(Anime.getCALIFICACION());



        //Validar clic de seleccion
        holder.itemView.setOnClickListener(new View.OnClickListener() {
// The list is read again by position at tap time, so the extras come from whatever entry sits at
// that index when the card is tapped, not from the Anime object taken at bind time.
@Override
public void onClick(View view) {

    //Abrir actividad con sus extras
    Intent intent = new Intent(mCtx,
            CaratulaPeliculas.class);

    //Extras

    intent.putExtra("nombre_pelicula", AnimeLista_Menu.get(position).getNOMBRE_CONTENIDO());
    intent.putExtra("categoria_pelicula", AnimeLista_Menu.get(position).getCATEGORIA());
    intent.putExtra("id_pelicula", AnimeLista_Menu.get(position).getID_CONTENIDO());
    intent.putExtra("portada", AnimeLista_Menu.get(position).getIMG_PORTADA());
    intent.putExtra("fondo", AnimeLista_Menu.get(position).getIMG_FONDO());
    intent.putExtra("sinopsis", AnimeLista_Menu.get(position).getSINOPSIS());
    intent.putExtra("estreno", AnimeLista_Menu.get(position).getESTRENO());
    intent.putExtra("calificacion", AnimeLista_Menu.get(position).getCALIFICACION());
    intent.putExtra("trailer", AnimeLista_Menu.get(position).getTRAILER());
    // Banner, Intertitial and CodigoUser are forwarded unchanged, so CaratulaPeliculas gets null
    // for any of them whose setter was never called.
    intent.putExtra("Banner",StringBanner);
    intent.putExtra("Intertitial",StringIntertitial);
    intent.putExtra("CodigoUser",StringCodigoUser);
    intent.putExtra("TipoContenido",AnimeLista_Menu.get(position).getTIPO_CONTENIDO());

    //Iniciar intent
    mCtx.startActivity(intent);

}
        });

        //Mostrar sinopsis de pelicula
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
// The fields must be filled before AbrirModalContent runs, because the dialog takes its text and
// image from these fields rather than from parameters.
@Override
public boolean onLongClick(View view) {


    sinopsis = AnimeLista_Menu.get(position).getSINOPSIS();
    Imagen = AnimeLista_Menu.get(position).getIMG_FONDO();
    NOmbre = AnimeLista_Menu.get(position).getNOMBRE_CONTENIDO();
    Puntuacion = AnimeLista_Menu.get(position).getCALIFICACION();
    id = AnimeLista_Menu.get(position).getID_CONTENIDO();
    AbrirModalContent();

    // Returning false reports the long press as not consumed.
    return false;
}


        });






        }
@Override
public int getItemCount() {
        // The count follows the list reference given to the constructor, so changes made to that
        // list show up once the adapter is notified.
        return AnimeLista_Menu.size();
        }

//********************************************* View Holder **********************************************

public class PeliculasViewHolder extends RecyclerView.ViewHolder {

    ImageView ImagenPortada;
    TextView NombreContenido,Estreno,promedio_calificacion;

    public PeliculasViewHolder(View itemView) {

        super(itemView);
        // These ids belong to item_portadas, the layout inflated in onCreateViewHolder, and
        // onBindViewHolder writes to all four views on every bind.
        ImagenPortada = itemView.findViewById(R.id.Imagen_pelicula);
        NombreContenido = itemView.findViewById(R.id.NombreContenido);
        Estreno = itemView.findViewById(R.id.EstrenoContenido);
        promedio_calificacion = itemView.findViewById(R.id.promedio_calificacion);

    }
}//End Peliculas View Holder

    //Sinopsi De Contenido
    //Datos del contenido seleccionado para el modal
    String Puntuacion,Imagen,NOmbre,sinopsis,id;


    /**
     * Each long press builds and shows a new dialog from modal_contenido, and the adapter keeps no
     * reference to it.
     */
    private void AbrirModalContent ()
    {

        //Alert Dialog builder modal
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx); //Declarar question dialog
        View viewModalA = LayoutInflater.from(mCtx).inflate(R.layout.modal_contenido, null); //Inflar vista modal
        ImageView Imagen_popular = viewModalA.findViewById(R.id.Imagen_Popular); //Declarar imagen de modal
        TextView  calificacion = viewModalA.findViewById(R.id.promedio_calificacion);
        TextView  nombre= viewModalA.findViewById(R.id.nombre_contenido_popular);
        TextView  sipnosi = viewModalA.findViewById(R.id.sinopsis);

        calificacion.setText(Puntuacion);
        nombre.setText(NOmbre);
        sipnosi.setText(sinopsis);

        //Cargar imagen con Glide
        Glide.with(mCtx)
                .load(Imagen)
                .centerCrop()
                .into(Imagen_popular);


        builder.setView(viewModalA); //Inflar vista al alert dialog

        builder.create().show(); // Crear y mostrar dialog
    }//End Function Modal Contenido

}
