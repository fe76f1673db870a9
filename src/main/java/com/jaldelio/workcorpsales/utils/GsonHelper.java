package com.jaldelio.workcorpsales.utils;

import android.util.Base64;

/**
 * Conversions of the data the web services carry as text.
 */
public class GsonHelper {

    /**
     * The bytes of a Base64 text, such as the database DatabaseController.getBackupDatabase() sends.
     */
    public static byte[] StringAsByteArray(String text) {
        // Throws IllegalArgumentException when the text is not valid Base64; a null text is not
        // accepted.
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
