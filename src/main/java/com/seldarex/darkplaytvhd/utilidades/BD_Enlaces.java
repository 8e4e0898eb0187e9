/*
 * Holds four String values set once by the constructor and read through getters, with no setters.
 */
package com.seldarex.darkplaytvhd.utilidades;

public class BD_Enlaces {

    private String ID_ENLACE;
    private String SERVIDOR;
    /**
     * The field and its getter getENALCE_EMBED share this spelling, so renaming one means updating
     * every caller of the getter as well.
     */
    private String ENALCE_EMBED;
    private String AUDIO;

    public BD_Enlaces(String ID_ENLACE, String SERVIDOR, String ENALCE_EMBED, String AUDIO) {
        this.ID_ENLACE = ID_ENLACE;
        this.SERVIDOR = SERVIDOR;
        this.ENALCE_EMBED = ENALCE_EMBED;
        this.AUDIO = AUDIO;
    }

    public String getID_ENLACE() {
        return ID_ENLACE;
    }

    public String getSERVIDOR() {
        return SERVIDOR;
    }

    public String getENALCE_EMBED() {
        return ENALCE_EMBED;
    }

    public String getAUDIO() {
        return AUDIO;
    }
}
