/*
 * Holds one content record as ten String values set once by the constructor and read back through
 * getters. There are no setters, so the values of a record cannot change after it is built.
 */
package com.seldarex.darkplaytvhd.utilidades;

public class BD_Anime {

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
     * Arguments are stored by position, so callers must pass them in exactly this order; swapping
     * two String arguments still compiles but files the values under the wrong fields. Nothing is
     * checked, so null or empty strings are kept as given, and numeric-looking values such as
     * CALIFICACION or ESTRENO stay text for callers to parse.
     */
    public BD_Anime(String ID_CONTENIDO, String TIPO_CONTENIDO, String NOMBRE_CONTENIDO, String CALIFICACION, String IMG_PORTADA, String CATEGORIA, String TRAILER, String SINOPSIS, String IMG_FONDO, String ESTRENO) {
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
