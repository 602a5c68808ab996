package state;

import android.content.Context;

import eiij.spelling.namespace.gr.db.DatabaseHelper;

/**
 * Application-wide state: the application context and whether the word table is being built.
 */
public abstract class AppFlags {
    /**
     * True while DatabaseHelper creates the tables and fills the word table.
     */
    public static volatile boolean busy;
    private static Context context;
    
    public static void setContext(final Context context) {
        AppFlags.context = context;
    }
    
    /**
     * A null context falls back to the one stored by setContext.
     */
    public static DatabaseHelper getHelper(final Context context) {
        return DatabaseHelper.getInstance((context != null) ? context : AppFlags.context);
    }
}
