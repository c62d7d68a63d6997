/*
 * Opens the private SharedPreferences file "track" once per process and exposes it, with one
 * shared editor, through static fields. init and getInstance are synchronized, and the first
 * context passed decides which context opens the file.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.SharedPreferences;

public final class TrackerPrefs{
    /**
     * Both fields stay null until init or getInstance has run.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    private static TrackerPrefs instance;

    private TrackerPrefs(Context context)
    {
        prefs = context.getSharedPreferences("track",
             Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public static synchronized void init(Context context){
        if (instance == null){
            instance = new TrackerPrefs(context);
        }
    }

    public static synchronized TrackerPrefs getInstance(Context context){
        if (instance == null){
            // getInstance passes the application context, while a direct call to init uses
            // whatever context it is given.
            init(context.getApplicationContext());
        }
        return instance;
    }

}
