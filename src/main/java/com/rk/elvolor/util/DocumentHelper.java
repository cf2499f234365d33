package com.rk.elvolor.util;

import android.os.Build;

/**
 * Storage Access Framework availability.
 */
public class DocumentHelper {

    /**
     * True where Intent.ACTION_OPEN_DOCUMENT exists (API 19 and up).
     */
    public static boolean hasDocumentSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
