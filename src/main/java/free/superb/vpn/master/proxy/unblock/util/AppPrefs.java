/*
 * Single app-wide store of settings over SharedPreferences. init opens the private preferences
 * file "__prefs" and must run before any other method, since every accessor uses prefs. Getters
 * fall back to false, 0, "best" or an empty string when a key is absent, and setters commit with
 * apply.
 */
package free.superb.vpn.master.proxy.unblock.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPrefs {

    private static class AppPrefsHolder {
        static final AppPrefs INSTANCE = new AppPrefs();
    }

    public static AppPrefs getInstance() {
        return AppPrefsHolder.INSTANCE;
    }

    private SharedPreferences prefs;

    private AppPrefs() {
        //public constructor is not allowed
    }

    /**
     * Until this runs prefs is null, so any getter or setter throws NullPointerException.
     */
    public void init(Application application) {
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        // All keys below are read from and written to "__prefs" in private mode.
        prefs = application.getSharedPreferences("__prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putBoolean(String key, boolean flag) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a put already sees the new value.
        prefs.edit().putBoolean(key, flag).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getSelectedHost() {
        // The default "best" matches what ServerRepository stores after a fresh server list, so an
        // absent choice and a reset one read the same.
        return prefs.getString("choosen_server", "best");
    }

    public void setSelectedHost(String hostName) {
        prefs.edit().putString("choosen_server", hostName).apply();
    }

    public String getSelectedCountryShort() {
        return prefs.getString("choosen_server_short", "");
    }

    public void setSelectedCountryShort(String shortName) {
        prefs.edit().putString("choosen_server_short", shortName).apply();
    }

    public String getSelectedCountryLong() {
        return prefs.getString("choosen_server_long", "");
    }

    public void setSelectedCountryLong(String countryLong) {
        prefs.edit().putString("choosen_server_long", countryLong).apply();
    }

}
