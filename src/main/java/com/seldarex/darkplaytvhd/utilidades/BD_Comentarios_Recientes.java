/*
 * Holds the same ten fields as BD_Anime, with the same names and order, plus COMENTARIOS and
 * FECHA_COMENTARIO appended at the end. All values are set once by the constructor and exposed
 * through getters only.
 */
package com.seldarex.darkplaytvhd.utilidades;

public class BD_Comentarios_Recientes {

    private String ID_CONTENIDO;
    private String TIPO_CONTENIDO;
    private String NOMBRE_CONTENIDO;
    private String CALIFICACION;
    private String IMG_PORTADA;
    private String CATEGORIA;
    private String TRAILER;
    private String SINOPSIS;
    private String IMG_FONDO;
    private String ESTRENO;
    /**
     * Both appended fields are Strings, so no date parsing happens here; sorting by
     * FECHA_COMENTARIO would compare text, not time.
     */
    private String COMENTARIOS;
    private String FECHA_COMENTARIO;

    /**
     * Takes twelve positional String arguments. The first ten follow BD_Anime's order and the last
     * two fill COMENTARIOS and FECHA_COMENTARIO. Passing them out of order compiles but misplaces
     * the values, and nulls are stored unchanged.
     */
    public BD_Comentarios_Recientes(String ID_CONTENIDO, String TIPO_CONTENIDO, String NOMBRE_CONTENIDO, String CALIFICACION, String IMG_PORTADA, String CATEGORIA, String TRAILER, String SINOPSIS, String IMG_FONDO, String ESTRENO, String COMENTARIOS, String FECHA_COMENTARIO) {
        this.ID_CONTENIDO = ID_CONTENIDO;
        this.TIPO_CONTENIDO = TIPO_CONTENIDO;
        this.NOMBRE_CONTENIDO = NOMBRE_CONTENIDO;
        this.CALIFICACION = CALIFICACION;
        this.IMG_PORTADA = IMG_PORTADA;
        this.CATEGORIA = CATEGORIA;
        this.TRAILER = TRAILER;
        this.SINOPSIS = SINOPSIS;
        this.IMG_FONDO = IMG_FONDO;
        this.ESTRENO = ESTRENO;
        this.COMENTARIOS = COMENTARIOS;
        this.FECHA_COMENTARIO = FECHA_COMENTARIO;
    }

    public String getID_CONTENIDO() {
        return ID_CONTENIDO;
    }

    public String getTIPO_CONTENIDO() {
        return TIPO_CONTENIDO;
    }

    public String getNOMBRE_CONTENIDO() {
        return NOMBRE_CONTENIDO;
    }

    public String getCALIFICACION() {
        return CALIFICACION;
    }

    public String getIMG_PORTADA() {
        return IMG_PORTADA;
    }

    public String getCATEGORIA() {
        return CATEGORIA;
    }

    public String getTRAILER() {
        return TRAILER;
    }

    public String getSINOPSIS() {
        return SINOPSIS;
    }

    public String getIMG_FONDO() {
        return IMG_FONDO;
    }

    public String getESTRENO() {
        return ESTRENO;
    }

    public String getCOMENTARIOS() {
        return COMENTARIOS;
    }

    public String getFECHA_COMENTARIO() {
        return FECHA_COMENTARIO;
    }
}
