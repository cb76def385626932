/*
 * Wraps one private SharedPreferences file named "data" in static getters and setters, so any part
 * of the app can read and write settings without holding a Context. init must run before any other
 * call, because every method opens the file through the stored appContext. Writes go through
 * commit, which saves synchronously on the calling thread. String lists are stored as a single
 * '#'-separated string and split again when read.
 */
package hj.club.cal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefs {
    /**
     * Set only by init and shared by all methods; it stays null until init runs.
     */
    static Context appContext;

    /**
     * Missing keys read as false. getLong and getInt likewise fall back to 0, while getString,
     * getFloat and the Or variants use the caller's default.
     */
    public static boolean getBoolean(String key) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static long getLong(String key) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static long getLongOr(String key, long def) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        return sp.getLong(key, def);
    }

    // The list is stored as one string with entries separated by '#'
    public static List<String> getStringList(String key) {
        // Returns a new list in every case, empty when the key is absent or holds an empty string.
        List<String> list = new ArrayList<>();
        String strings = appContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, "");
        if (TextUtils.isEmpty(strings)) {
            return list;
        } else {
            String[] strList = strings.split("#");
            for (int i = 0; i < strList.length; i++) {
                // Skips empty pieces, so repeated separators such as "a##b" still give only a and
                // b.
                if (!TextUtils.isEmpty(strList[i])) {
                    list.add(strList[i]);
                }
            }
            return list;
        }
    }

    public static String getString(String key, String def) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        return sp.getString(key, def);
    }

    public static float getFloat(String key, float def) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        return sp.getFloat(key, def);
    }

    public static int getInt(String key) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static int getIntOr(String key, int def) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        return sp.getInt(key, def);
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void registerListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // Pass the same listener instance to unregisterListener to stop its callbacks.
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void putStringList(String key, List<String> list) {
        // Each entry is followed by '#', so ["a", "b"] is stored as "a#b#". An entry that itself
        // contains '#' comes back from getStringList as several entries.
        String str = "";
        SharedPreferences sp = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        if (list != null && list.size() > 0) {
            for (String s : list) {
                str += s;
                str += "#";
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, str);
            editor.commit();
        } else {
            // A null or empty list is stored as an empty string, which getStringList reads back as
            // an empty list.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, "");
            editor.commit();
        }
    }

    public static void unregisterListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences sp = appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        sp.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
