/*
 * Key-value storage backed by one private SharedPreferences file named "user_config", reached
 * through a lazily created shared instance. Writes use commit, and reads fall back to fixed
 * defaults.
 */
package com.belrozo.yuanpei.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SpPrefs {

    /**
     * Set once; only the context given on that first getInstance call is used to open the file.
     */
    private static SpPrefs instance;
    private SharedPreferences preferences = null;

    public SpPrefs(Context context) {
        if(preferences == null){
            // The constructor always runs with preferences null, so the file is opened once per
            // instance.
            preferences = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        }
    }

    public static SpPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SpPrefs.class) {
                if (instance == null) {
                    instance = new SpPrefs(context);
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread, so the value is on disk when the
            // method returns.
            editor.commit();
        }
    }

    public void putBoolean(String key, boolean value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public String getString(String key) {
        // A missing key yields "", so an unset value and a stored empty string look the same to
        // callers.
        return preferences != null ? preferences.getString(key, "") : "";
    }

    public boolean getBoolean(String key) {
        return preferences != null ? preferences.getBoolean(key, false) : false;
    }

    /**
     * Removes every key in "user_config", not only the ones written through this class.
     */
    public void clear(){
        if(preferences != null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        }
    }

}
