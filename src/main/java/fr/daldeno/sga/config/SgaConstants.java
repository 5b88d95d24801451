/*
 * Lists the detail and decal texture files as static arrays of relative paths; the arrays are
 * neither final nor copied, so any caller can replace them or change their entries.
 */
package fr.daldeno.sga.config;

import java.io.File;

/**
 * Contient les constantes globales de l'application
 * 
 */
public final class SgaConstants {
    public static File[] DETAIL_FILES = {
            new File("media/details/jungle_canopy_01.dds"),
            new File("media/details/jungle_ground_foilage_01.dds"),
            new File("media/details/jungle_mud_00.dds"),
            new File("media/details/chaos_taint_01.dds"),
            new File("media/details/mipmap.dds")
    };

    
    public static File[] DECAL_FILES = {
        new File("media/decals/crater_06.dds"),
        new File("media/decals/crater1.png"),
        new File("media/decals/jaune.png")
    };
}
