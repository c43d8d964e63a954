package com.torvotra.payment.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvotra.payment.model.User;

/**
 * The stores behind the util classes: each util keeps its values in its own preferences file, so
 * clearing one leaves the others; a User is kept as JSON.
 */
final class Prefs {
    private Prefs() {
    }

    private static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    static User getUser(Context context, String file, String key) {
        String json = get(context, file).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    static void putUser(Context context, String file, String key, User user) {
        get(context, file).edit().putString(key, new Gson().toJson(user)).apply();
    }

    static String getString(Context context, String file, String key) {
        return get(context, file).getString(key, null);
    }

    static void putString(Context context, String file, String key, String value) {
        if (value == null) {
            get(context, file).edit().remove(key).apply();
        } else {
            get(context, file).edit().putString(key, value).apply();
        }
    }

    static void clear(Context context, String file) {
        get(context, file).edit().clear().apply();
    }
}
