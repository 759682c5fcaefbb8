/*
 * Query-only content provider that maps three URI patterns onto Model lookups: search suggestions,
 * a word search and a single entry by numeric id. Projection, selection and sort order are
 * ignored, so selectionArgs is the only input passed through. Any other URI returns a null cursor.
 * getType, insert, delete and update all throw UnsupportedOperationException.
 */
package com.welvotor.idioms;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.welvotor.idioms.db.Model;

public class CountryContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.welvotor.idioms.CountryContentProvider";


    /**
     * Matches the "countries" pattern, which routes to the search case.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/countries");

    private static final int SUGGESTIONS_COUNTRY = 1;
    private static final int SEARCH_COUNTRY = 2;
    private static final int GET_COUNTRY = 3;


    Model mCountryDB = null;


    /**
     * Built during field initialisation, before onCreate runs.
     */
    UriMatcher mUriMatcher = buildUriMatcher();

    private UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY,
                SUGGESTIONS_COUNTRY);
        matcher.addURI(AUTHORITY, "countries", SEARCH_COUNTRY);
        // "#" matches digits only: "countries/12" maps to GET_COUNTRY, while "countries/abc"
        // matches nothing and yields null.
        matcher.addURI(AUTHORITY, "countries/#", GET_COUNTRY);
        return matcher;
    }


    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        mCountryDB = new Model(getContext());
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (mUriMatcher.match(uri)) {
            case SUGGESTIONS_COUNTRY: //o day suggestion truyen vao phai la selectionArgs
                cursor = mCountryDB.getCWordsSuggest(selectionArgs);
                break;

            case SEARCH_COUNTRY:
                // The selection string is ignored here too; the search terms come only through
                // selectionArgs.
                cursor = mCountryDB.getWords(selectionArgs);
                break;

            case GET_COUNTRY:
                // Get the last path segment from the URI.
                String id = uri.getLastPathSegment();
                // The id is passed as the digit string taken from the URI, e.g. "12".
                cursor = mCountryDB.getCWord(id);
                break;
            default:
                // If the URI doesn't match any of the known patterns, return null.
                cursor = null;
                break;
        }

        return cursor;
    }


    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
