/*
 * Serves search suggestions for device names. query lowercases the last path segment of the URI
 * and finds rows in the Devices table whose Name starts with it. Each row is copied into a
 * MatrixCursor with the columns that SearchManager suggestions use. The other ContentProvider
 * operations return null or zero and change nothing.
 */
package com.valdavex.glt.tracker.common.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.valdavex.location.tracker.AppDatabaseHelper;

public class SearchContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder) {

        // The typed text arrives as the last path segment and becomes a prefix pattern, so "Ab" is
        // matched as "ab%".
        String query = uri.getLastPathSegment().toLowerCase();
        SQLiteDatabase database = new AppDatabaseHelper(getContext()).getWritableDatabase();
        Cursor devices = database.query("Devices",
                new String[]{"Key", "Name"},
                "Name LIKE ?", new String[]{query + "%"},
                null, null, null, null);
        // Every row shares one icon URI that points at the app's launcher drawable; it is null
        // when there is no context.
        Uri icon = getContext() != null ? Uri.parse("android.resource://" +
                getContext().getPackageName() + "/drawable/ic_launcher") : null;

        String[] columns = new String[]{
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1
        };
        MatrixCursor cursor = new MatrixCursor(columns);
        int rowCount = 0;

        // _ID is a running counter starting at 0. The intent extra carries the device Key and text
        // 1 carries its Name, so picking a suggestion passes the Key on.
        while (devices.moveToNext()) {
            cursor.addRow(new Object[]{rowCount++, devices.getString(0),
                    devices.getString(1), icon});
        }
        // The source cursor and its database are closed; the returned MatrixCursor holds its own
        // copy of the rows.
        devices.close();
        database.close();
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri,
                      ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri,
                      String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri,
                      ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
