/*
 * Reads and writes strings in its own preferences file through Prefs. putString with null removes
 * the key, and a missing key reads as null.
 */
package com.torvotra.payment.util;

import android.content.Context;

public class BankUtil {
    private static final String PREF_NAME = "pref_bank";

    private BankUtil() {
    }

    public static String getString(Context context, String key) {
        return Prefs.getString(context, PREF_NAME, key);
    }

    public static void putString(Context context, String key, String value) {
        Prefs.putString(context, PREF_NAME, key, value);
    }
}
