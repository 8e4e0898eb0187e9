/*
 * Holds five String values fixed by the constructor and exposed through getters, with no setters.
 * VISTO is a String rather than a boolean, so its meaning depends on how callers compare it.
 */
package com.seldarex.darkplaytvhd.utilidades;

public class BD_Capitulos {

    private String ID_TEMPORADA;
    private String CAPITULO;
    private String TEMPORADA;
    private String VISTO;
    private String ID_RELACION_CAPITULO;

    /**
     * Values are stored by position without any checks, so null is kept as is.
     */
    public BD_Capitulos(String ID_TEMPORADA, String CAPITULO, String TEMPORADA, String VISTO, String ID_RELACION_CAPITULO) {
        this.ID_TEMPORADA = ID_TEMPORADA;
        this.CAPITULO = CAPITULO;
        this.TEMPORADA = TEMPORADA;
        this.VISTO = VISTO;
        this.ID_RELACION_CAPITULO = ID_RELACION_CAPITULO;
    }

    public String getID_TEMPORADA() {
        return ID_TEMPORADA;
    }

    public String getCAPITULO() {
        return CAPITULO;
    }

    public String getTEMPORADA() {
        return TEMPORADA;
    }

    public String getVISTO() {
        return VISTO;
    }

    public String getID_RELACION_CAPITULO() {
        return ID_RELACION_CAPITULO;
    }
}
