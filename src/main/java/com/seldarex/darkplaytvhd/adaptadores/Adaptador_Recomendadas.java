package com.seldarex.darkplaytvhd.adaptadores;

import android.content.Context;

import com.seldarex.darkplaytvhd.utilidades.BD_Peliculas;

import java.util.List;

/**
 * The similar-titles and home rows: the same adapter as Adaptador_Contenido_Vertical.
 */
public class Adaptador_Recomendadas extends Adaptador_Contenido_Vertical {

    /**
     * Adds nothing; Fragment_Inicio fills its movie and series rows with it.
     */
    public Adaptador_Recomendadas(Context mCtx, List<BD_Peliculas> PeliculasLista) {
        super(mCtx, PeliculasLista);
    }
}
