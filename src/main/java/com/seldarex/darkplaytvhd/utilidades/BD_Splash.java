/*
 * Holds the ten BD_Anime fields in the same order, plus BANNER, INTERTITIAL and NATIVO appended.
 * All values are set once by the constructor and exposed through getters, with no setters.
 */
package com.seldarex.darkplaytvhd.utilidades;

public class BD_Splash {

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
     * These three appended values are plain Strings with no checks, so whatever the constructor
     * receives, including null or empty, is returned unchanged by their getters.
     */
    private String BANNER;
    private String INTERTITIAL;
    private String NATIVO;

    /**
     * Takes thirteen positional String arguments: the first ten follow BD_Anime's order and the
     * last three fill BANNER, INTERTITIAL and NATIVO. Because every parameter is a String, a
     * misordered call still compiles.
     */
    public BD_Splash(String ID_CONTENIDO, String TIPO_CONTENIDO, String NOMBRE_CONTENIDO, String CALIFICACION, String IMG_PORTADA, String CATEGORIA, String TRAILER, String SINOPSIS, String IMG_FONDO, String ESTRENO, String BANNER, String INTERTITIAL, String NATIVO) {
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
        this.BANNER = BANNER;
        this.INTERTITIAL = INTERTITIAL;
        this.NATIVO = NATIVO;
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

    public String getBANNER() {
        return BANNER;
    }

    public String getINTERTITIAL() {
        return INTERTITIAL;
    }

    public String getNATIVO() {
        return NATIVO;
    }
}
