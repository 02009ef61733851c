/*
 * Typed accessors for the login and account values, each mapped to a fixed key in the shared
 * SpPrefs file. getInstance must run before any accessor, because the accessors read the static
 * context it stores.
 */
package com.belrozo.yuanpei.util.prefs;

import android.content.Context;

public class UserPrefs {

    public static UserPrefs instance;
    public static Context context;

    /**
     * Each call overwrites the static context with the application context of the one passed in,
     * which is what SpPrefs receives if it has not been created yet.
     */
    public static UserPrefs getInstance(Context context) {
        UserPrefs.context = context.getApplicationContext();

        if (null == instance) {
            synchronized (UserPrefs.class) {
                if (null == instance) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Values go through SpPrefs.putString, so each setter writes synchronously.
     */
    public void setUser(String user) {
        SpPrefs.getInstance(context).putString("user", user);
    }

    public void setPass(String pass) {
        SpPrefs.getInstance(context).putString("pass", pass);
    }

    public void setType(String type) {
        SpPrefs.getInstance(context).putString("type", type);
    }

    public void setBalance(String balance) {
        SpPrefs.getInstance(context).putString("balance", balance);
    }

    public void setYunfei(String yunfei) {
        SpPrefs.getInstance(context).putString("yunfei", yunfei);
    }

    public void setLoggedIn(boolean loggedIn) {
        // The flag is stored under "isloggin_yh", the same key isLoggedIn reads.
        SpPrefs.getInstance(context).putBoolean("isloggin_yh", loggedIn);
    }

    public String getUser() {
        return SpPrefs.getInstance(context).getString("user");
    }

    public String getPass() {
        return SpPrefs.getInstance(context).getString("pass");
    }

    public String getType() {
        return SpPrefs.getInstance(context).getString("type");
    }

    public boolean isLoggedIn() {
        // Returns false until setLoggedIn(true) has been stored, including after clear.
        return SpPrefs.getInstance(context).getBoolean("isloggin_yh");
    }

    /**
     * This delegates to SpPrefs.clear, which wipes the entire "user_config" file, including keys
     * with no accessor here.
     */
    public void clear() {
        SpPrefs.getInstance(context).clear();
    }
}
