/*
 * Serves two SQLite tables, news and categories, through a ContentProvider whose URIs are the bare
 * news and categories paths under one authority. A static UriMatcher maps each request URI to
 * NEWS_TABLE or CATEGORIES_TABLE, and each method switches on that code to choose the table. A URI
 * a method does not handle throws UnsupportedOperationException, except in bulkInsert, which
 * passes it to the base class. onCreate builds the DatabaseHelper the other methods use. insert,
 * bulkInsert, and update when it changed a row, notify the resolver on the request URI, where
 * query registers its cursors, so open cursors learn of the change.
 */
package com.sybelix.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class Provider extends ContentProvider {

    private static final UriMatcher uriMatcher = buildUriMatcher();
    private DatabaseHelper dbHelper;

    /**
     * Only these two codes are registered, so a URI with a row id appended, such as those
     * NewsContract builds, matches neither.
     */
    private static final int NEWS_TABLE = 100;
    private static final int CATEGORIES_TABLE = 200;

    private static UriMatcher buildUriMatcher() {

        // Description of the URIS
        // content://com.newsusa.database/news
        // content://com.newsusa.database/categories

        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Must equal the authority in NewsContract's base URI, or no URI built there will match.
        final String authority = "com.newsusa.database";

        matcher.addURI(authority, "news", NEWS_TABLE);
        matcher.addURI(authority, "categories", CATEGORIES_TABLE);

        return matcher;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsAdded = 0;
        // Each table's rows go in inside one transaction. setTransactionSuccessful is reached only
        // if no insert throws, and endTransaction in finally then commits, or rolls back the whole
        // batch after an exception. db.insert returns -1 for a rejected row instead of throwing,
        // and such a row is just not counted, so 5 values with 1 rejected return 4.
        switch (uriMatcher.match(uri)) {
            case NEWS_TABLE:
                db.beginTransaction();

                try{
                    for(ContentValues value : values){
                        long result = db.insert(
                            "news",
                            null,
                            value
                        );

                        if ( result != -1 ) {
                            rowsAdded++;
                        }
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                // Runs after the transaction has ended, so observers re-query committed data; it
                // runs even when nothing was added.
                getContext().getContentResolver().notifyChange(uri, null);
                return rowsAdded;

            case CATEGORIES_TABLE:
                db.beginTransaction();

                try{
                    for(ContentValues value : values){
                        long result = db.insert(
                            "categories",
                            null,
                            value
                        );

                        if ( result != -1 ) {
                            rowsAdded++;
                        }
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                return rowsAdded;
        }

        // The base implementation calls insert once per value, and insert throws for an unmatched
        // URI, so a non-empty array ends in that exception.
        return super.bulkInsert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted;

        // Only news rows can be deleted; a categories URI throws. A null selection deletes every
        // row. No change is notified here, so NewsAdapter.loadIcon notifies after calling it.
        switch (uriMatcher.match(uri)) {
            case NEWS_TABLE:
                rowsDeleted = db.delete("news", selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {

        final String multipleNewsItems = "vnd.android.cursor.dir/com.newsusa.database/news";
        final String multipleCategories = "vnd.android.cursor.dir/com.newsusa.database/categories";

        switch (uriMatcher.match(uri)) {
            case NEWS_TABLE:
                return multipleNewsItems;
            case CATEGORIES_TABLE:
                return multipleCategories;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        Uri returnUri;
        long id;

        // db.insert gives the new row id or -1; anything not positive becomes an SQLException, so
        // a null URI is never returned. For id 12 the result is the table URI with /12 appended.
        switch (uriMatcher.match(uri)) {
            case NEWS_TABLE:

                    id = db.insert(
                        "news",
                        null,
                        values
                    );

                    if (id > 0) {
                        returnUri = NewsContract.NewsTable.buildUriWithId(id);
                    }else{
                        throw new SQLException("Failed to insert row into " + uri);
                    }

                break;

            case CATEGORIES_TABLE:

                    id = db.insert(
                        "categories",
                        null,
                        values
                    );

                    if (id > 0) {
                        returnUri = NewsContract.CategoriesTable.buildUriWithId(id);
                    }else{
                        throw new SQLException("Failed to insert row into " + uri);
                    }

                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;

    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; each request then gets its database through getReadableDatabase
        // or getWritableDatabase.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(
        Uri uri,
        String[] projection,
        String selection,
        String[] selectionArgs,
        String sortOrder
    ) {
        Cursor retCursor;
        switch (uriMatcher.match(uri)) {
            case NEWS_TABLE:
                    // groupBy and having are null; projection, selection, selectionArgs and
                    // sortOrder pass through unchanged, so a null projection returns every column.
                    retCursor =  dbHelper.getReadableDatabase().query(
                        "news",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                    );

                break;
            case CATEGORIES_TABLE:
                    retCursor =   dbHelper.getReadableDatabase().query(
                        "categories",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                    );
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Registering the cursor on the request URI lets the notifyChange calls in insert,
        // bulkInsert and update for that URI mark it as changed.
        retCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return retCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsUpdated;

        switch (uriMatcher.match(uri)) {
            case NEWS_TABLE:
                rowsUpdated = db.update("news", values, selection, selectionArgs);
                break;
            case CATEGORIES_TABLE:
                rowsUpdated = db.update("categories", values, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Unlike bulkInsert, which notifies even when nothing was added, this skips the
        // notification when no row matched.
        if( rowsUpdated != 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}
