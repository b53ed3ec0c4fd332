/*
 * Reads and writes single int, string and boolean values in the app's default SharedPreferences,
 * looking the preferences up again on every call. Each put commits synchronously and ignores the
 * result of commit.
 */
package org.mellavel.inspirationalstoriesPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private Context context = null;

    /**
     * Package-private, so only classes in this package construct it; the context serves only to
     * look up the default preferences.
     */
    PreferenceStore(Context context){
        this.context  = context;
    }


    public void putInt(String name, int value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public void putString(String name, String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public void putBoolean(String name, boolean value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * A missing key reads as false here, 0 in getInt and the empty string in getString, which
     * cannot be told apart from a stored default; reading a key stored under another type throws
     * ClassCastException.
     */
    public boolean getBoolean(String name){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(name, false);
    }

    public int getInt(String name){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(name, 0);
    }

    public String getString(String name){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(name, "");
    }
}
