/*
 * Reads and writes strings in the private "app" preferences file.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs
{
    private SharedPreferences prefs;

    /**
     * Each call builds a new wrapper, and every wrapper reads and writes the same file.
     */
    public static SharedPrefs getInstance( Context context )
    {
        SharedPrefs instance = new SharedPrefs();
        instance.prefs = context.getSharedPreferences( "app", Context.MODE_PRIVATE );
        return instance;
    }

    public String getString( String key )
    {
        // A missing key reads as an empty string, never null.
        return this.prefs.getString( key, "" );
    }

    public void putString( String key, String value )
    {
        // apply writes to disk later, but the next read in this process already sees the new
        // value.
        this.prefs.edit().putString( key, value ).apply();
    }
}
