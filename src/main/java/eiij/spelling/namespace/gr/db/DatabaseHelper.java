/*
 * Gives the whole process one SQLiteOpenHelper through getInstance. SQLiteOpenHelper calls
 * onCreate the first time the database file is opened. onCreate creates the three tables and then
 * has fillWords stream the raw word list, one row at a time, through WordDatabase.insertWord with
 * the handle already open. AppFlags.busy is raised around that work, so other threads can tell the
 * word table is still being built.
 */
package eiij.spelling.namespace.gr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.spelling.WordDatabase;

import eiij.spelling.namespace.gr.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import state.AppFlags;

/**
 * The app's one database: the word table eiijwoord, the score table kwl and the content
 * provider's table eiijregels. When the database is created, the word table is filled from the
 * word list res/raw/eiijwoorden.txt.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "eiijspelling.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for a database already on the
     * device.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Written only inside the synchronized getInstance, and kept for the life of the process once
     * built.
     */
    private static DatabaseHelper instance;
    /**
     * The application context, which fillWords uses to open the raw word list.
     */
    private final Context context;
    
    private DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }
    
    /**
     * The application and the content provider share one helper, built on the application
     * context.
     */
    public static synchronized DatabaseHelper getInstance(final Context context) {
        if (DatabaseHelper.instance == null) {
            // The helper lives as long as the process, so it keeps the application context rather
            // than whatever context the first caller passed.
            DatabaseHelper.instance = new DatabaseHelper(context.getApplicationContext());
        }
        return DatabaseHelper.instance;
    }
    
    /**
     * Runs inside the transaction of SQLiteOpenHelper, so a failure leaves no half-filled
     * database behind. AppFlags.busy is set for as long as it runs.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Raised before the first CREATE; the finally clears it even when a statement or fillWords
        // throws.
        AppFlags.busy = true;
        try {
            db.execSQL("CREATE TABLE eiijwoord (_id INTEGER PRIMARY KEY AUTOINCREMENT, woord TEXT NOT NULL, omschrijving TEXT, kwisomschrijving TEXT, categorie TEXT, altwoord TEXT, bladwijzer TEXT)");
            db.execSQL("CREATE TABLE kwl (_id INTEGER PRIMARY KEY AUTOINCREMENT, dt INTEGER, awa INTEGER, awb INTEGER, awc INTEGER, cwa INTEGER, cwb INTEGER, cwc INTEGER, sec INTEGER)");
            db.execSQL("CREATE TABLE eiijregels (_id INTEGER PRIMARY KEY AUTOINCREMENT, eiijwoord TEXT, eiijomschrijving TEXT, kwisomschrijving TEXT)");
            fillWords(db);
        }
        finally {
            AppFlags.busy = false;
        }
    }
    
    /**
     * Every line of the list holds woord, omschrijving, kwisomschrijving, categorie and altwoord,
     * separated by tabs; empty fields stay empty strings. Lines starting with # are skipped. Every
     * word starts without a bookmark.
     */
    private void fillWords(final SQLiteDatabase db) {
        // try-with-resources closes the raw stream even when an insert throws, and naming UTF-8
        // keeps the list's letters independent of the device's default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(this.context.getResources().openRawResource(R.raw.eiijwoorden), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                // The limit -1 keeps trailing empty fields, so "a\tb\t\t\t" gives five entries,
                // the last three empty; a line with fewer than four tabs makes fields[4] throw,
                // which aborts onCreate.
                final String[] fields = line.split("\t", -1);
                // The bookmark is the text "false", the form WordEntry.isBookmarked compares
                // against.
                WordDatabase.insertWord(db, fields[0], fields[1], fields[2], fields[3], fields[4], "false");
            }
        }
        catch (final IOException e) {
            // onCreate cannot declare IOException, so the failure is rethrown unchecked with its
            // cause kept, and it leaves onCreate.
            throw new IllegalStateException("Word list res/raw/eiijwoorden.txt unreadable", e);
        }
    }
    
    /**
     * Version 1 is the only version, so there is nothing to upgrade.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
