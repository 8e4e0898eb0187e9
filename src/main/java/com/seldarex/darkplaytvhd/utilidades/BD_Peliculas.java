/*
 * Holds the same ten String fields as BD_Anime, in the same order, set once by the constructor and
 * exposed through getters only. No setters exist, so a built record does not change.
 */
package com.seldarex.darkplaytvhd.utilidades;

public class BD_Peliculas {

    /*DATOS DE LAS PELISCULAS*/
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
     * Arguments are assigned by position, so the order of the call must match the parameter list
     * exactly. A swap of two Strings compiles silently, and null or empty values are stored
     * without checks; CALIFICACION and ESTRENO stay as text.
     */
    public BD_Peliculas(String ID_CONTENIDO, String TIPO_CONTENIDO, String NOMBRE_CONTENIDO, String CALIFICACION, String IMG_PORTADA, String CATEGORIA, String TRAILER, String SINOPSIS, String IMG_FONDO, String ESTRENO) {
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
}
