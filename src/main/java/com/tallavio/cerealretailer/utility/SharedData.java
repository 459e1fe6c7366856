/*
 * Thin wrapper over one private preferences file. Reads default to the empty string, and each
 * write is applied on its own with apply, which updates the in-memory value at once and saves to
 * disk in the background.
 */
package com.tallavio.cerealretailer.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in party's session, kept in SharedPreferences. An unset key reads as "".
 */
public class SharedData {

    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ID = "id";
    public static final String KEY_DEALER = "dealer";
    public static final String KEY_USERDATA = "userdata";

    SharedPreferences preferences;

    public SharedData(Context context) {
        preferences = context.getSharedPreferences("cerealretailer", Context.MODE_PRIVATE);
    }

    /**
     * A missing key and a key stored as empty both read as "", so callers cannot tell them apart.
     */
    public String getStringData(String key) {
        return preferences.getString(key, "");
    }

    public void addStringData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
