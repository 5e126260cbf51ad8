package com.elnovex.enote.draft.util;

/**
 * Values the draft editor reads at run time.
 */
public class Constants {

    /** The largest size a picture is first inserted at; read from the dimensions on start. */
    public static int IMG_DEF_MAX_WIDTH;
    public static int IMG_DEF_MAX_HEIGHT;

    private Constants() {
    }
}
