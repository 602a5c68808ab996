/*
 * Exposes the "eiijregels" SQLite table through an Android content provider, mapping each URI with
 * a static UriMatcher to either the whole table (code 10) or one row by numeric id (code 20).
 * Query, insert, update and delete each get their database from the DatabaseHelper instance that
 * onCreate stores, so onCreate must run before any of them. Insert, update and delete notify
 * observers of the URI they were given, and query registers that URI on its cursor so it sees
 * those changes. Insert accepts only the whole-table URI.
 */
package eiij.spelling.namespace.gr.cp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import eiij.spelling.namespace.gr.db.DatabaseHelper;

import java.util.Arrays;
import java.util.HashSet;

public class EiIjContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://eiij.spelling.namespace.gr.contentprovider/eiijregels");

    private DatabaseHelper databaseHelper;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Rejects a projection that names any column outside the four listed; a null projection passes
     * and means all columns. Duplicates collapse in the set, so {"_id","_id"} passes, and names
     * match exactly, so "ID" fails.
     */
    private void checkProjection( String[] files )
    {
        String[] available = { "_id", "eiijwoord", "eiijomschrijving", "kwisomschrijving" };

        if ( files != null ) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(files));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));

            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection EiIjRegels");
            }
        }
    }

    static {
        // Construct UriMatcher: 10 = all rows, 20 = single row
        URI_MATCHER.addURI("eiij.spelling.namespace.gr.contentprovider",
                "eiijregels", 10);
        // The '#' wildcard matches only a numeric segment, so "eiijregels/7" gives 20 while
        // "eiijregels/abc" matches nothing and reaches the default branch.
        URI_MATCHER.addURI("eiij.spelling.namespace.gr.contentprovider",
                "eiijregels/#", 20);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted;
        SQLiteDatabase sqLiteDatabase;

        int uriType = URI_MATCHER.match(uri);
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        // Read for every URI, but used only in case 20; for code 10 it would be "eiijregels".
        String rowNumber = uri.getLastPathSegment();

        switch (uriType) {
            case 10:
                deleted = sqLiteDatabase.delete("eiijregels", selection, selectionArgs);
                break;
            case 20:
                if (TextUtils.isEmpty(selection)) {
                    deleted = sqLiteDatabase.delete("eiijregels", "_id=" + rowNumber, null);
                } else {
                    // The caller's selection is parenthesised and ANDed with the id, so an OR
                    // inside it cannot reach other rows: ".../7" with "a=1 or b=2" becomes "_id=7
                    // and (a=1 or b=2)".
                    deleted = sqLiteDatabase.delete("eiijregels", "_id=" + rowNumber + " and (" + selection + ")", selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Delete failed of URI: " + uri);
        }
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, so no MIME type is reported.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // check URI
        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        switch (uriType) {
            case 10:
                long id = sqLiteDatabase.insert("eiijregels", null, values);
                // notify observers
                getContext().getContentResolver().notifyChange(uri, null);

                // SQLiteDatabase.insert returns -1 when the row cannot be inserted, so the
                // returned URI then ends in "/-1".
                return Uri.parse(CONTENT_URI + "/" + id);
            default:
                throw new IllegalArgumentException("Insert failed of URI: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        databaseHelper = DatabaseHelper.getInstance(getContext());
        return false;
    }

    /**
     * Synchronized on the provider instance, so queries run one at a time; the write methods are
     * not synchronized.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortorder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setStrict(true);
        int uriType = URI_MATCHER.match(uri);

        switch (uriType) {
            case 10:
            case 20:
                queryBuilder.setTables("eiijregels");
                // Only known URIs reach this check; others throw in the second switch.
                checkProjection(projection);
                break;
            default:
                break;
        }

        switch (uriType) {
            case 10:
                break;
            case 20:
                // Adding the ID to the original query
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Query failed of URI: " + uri);
        }

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        // The builder ANDs the appended id clause with the caller's selection, so a single-row
        // query stays limited to that id.
        Cursor cursor = queryBuilder.query(sqLiteDatabase, projection, selection, selectionArgs, null, null, sortorder);

        // Notify registered observers
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        int rowsUpdated;
        String rowNumber = uri.getLastPathSegment();

        switch (uriType) {
            case 10:
                rowsUpdated = sqLiteDatabase.update("eiijregels",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 20:
                // With no selection, selectionArgs are dropped, since the id-only clause has no
                // placeholders.
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqLiteDatabase.update(
                            "eiijregels",
                            values,
                            "_id" + "=" + rowNumber,
                            null);
                } else {
                    rowsUpdated = sqLiteDatabase.update(
                            "eiijregels",
                            values,
                            "_id" + "=" + rowNumber + " and (" + selection + ")",
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Update failed of URI: " + uri);
        }
        // Notifies with the incoming URI, so observers of a single row see changes made through
        // it.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
