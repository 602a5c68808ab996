/*
 * Static state: DatabaseHelper.onCreate writes busy, and volatile makes a write on one thread
 * visible to reads on others; getHelper hands out the shared helper.
 */
package state;

import android.content.Context;

import eiij.spelling.namespace.gr.db.DatabaseHelper;

/**
 * Application-wide state: whether the word table is being built.
 */
public abstract class AppFlags {
    /**
     * True while DatabaseHelper creates the tables and fills the word table.
     */
    public static volatile boolean busy;
    
    public static void setContext(final Context context) {
    }
    
    public static DatabaseHelper getHelper(final Context context) {
        return DatabaseHelper.getInstance(context);
    }
}
