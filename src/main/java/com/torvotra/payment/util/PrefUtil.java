/*
 * Holds the logged-in session's User in its own preferences file. A missing session reads as null,
 * and clear() empties only this file, as Profil's logout does in the tests.
 */
package com.torvotra.payment.util;

import android.content.Context;

import com.torvotra.payment.model.User;

public class PrefUtil {
    private static final String PREF_NAME = "pref_user_session";

    private PrefUtil() {
    }

    public static User getUser(Context context, String key) {
        return Prefs.getUser(context, PREF_NAME, key);
    }

    public static void putUser(Context context, String key, User user) {
        Prefs.putUser(context, PREF_NAME, key, user);
    }

    public static void clear(Context context) {
        Prefs.clear(context, PREF_NAME);
    }
}
