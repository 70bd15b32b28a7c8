/*
 * Singleton wrapper over one private SharedPreferences file named after the app_name string
 * resource, storing strings by key. getInstance must run first, because it sets the static context
 * and file name that both other methods read. Each call replaces the stored context with the
 * latest one passed.
 */
package com.di.cutout.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.di.cutout.R;

public class ConfigStore {

    public static String appName;
    private static ConfigStore instance;
    private static Context context;

    public static ConfigStore getInstance(Context mcontext) {
        context = mcontext;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Gives "" both for a missing key and when no context has been set.
     */
    public String getPreference(String key) {
        if (context != null) {
            return context.getSharedPreferences(appName, Context.MODE_PRIVATE)
                    .getString(key, "");
        } else {
            return "";
        }
    }

    public void putPreference(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
