/*
 * Holds four String values, including FECHA as plain text, set once by the constructor and read
 * back through getters.
 */
package com.seldarex.darkplaytvhd.utilidades;

public class BD_Comentarios {

    private String ID_COMENTARIO;
    private String URL_IMAGEN;
    private String FECHA;
    private String COMENTARIO;

    /**
     * Parameters are stored by position with no validation or copying beyond reference assignment.
     */
    public BD_Comentarios(String ID_COMENTARIO, String URL_IMAGEN, String FECHA, String COMENTARIO) {
        this.ID_COMENTARIO = ID_COMENTARIO;
        this.URL_IMAGEN = URL_IMAGEN;
        this.FECHA = FECHA;
        this.COMENTARIO = COMENTARIO;
    }

    public String getID_COMENTARIO() {
        return ID_COMENTARIO;
    }

    public String getURL_IMAGEN() {
        return URL_IMAGEN;
    }

    public String getFECHA() {
        return FECHA;
    }

    public String getCOMENTARIO() {
        return COMENTARIO;
    }
}
