/*
 * Builds the content URIs that Provider serves: a base URI on one authority, news and categories
 * paths beneath it, and helpers that append a row id. The authority must stay equal to the one
 * Provider's UriMatcher registers, or no URI built here matches.
 */
package com.sybelix.database;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public abstract class NewsContract {

    private static final Uri baseUri = Uri.parse("content://com.newsusa.database") ;

    static Uri getBaseUri(){
        return baseUri;
    }

    public abstract static class NewsTable implements BaseColumns {

        // content://com.newsusa.database/news

        public static final Uri newsUri = NewsContract.getBaseUri().buildUpon().appendPath("news").build();

        /**
         * For id 7 this yields the news URI with /7 appended, the form Provider.insert returns.
         */
        public static Uri buildUriWithId(long id){
            return ContentUris.withAppendedId(newsUri, id);
        }
    }

    public abstract static class CategoriesTable implements BaseColumns {

        // content://com.newsusa.database/categories

        public static final Uri categoriesUri = getBaseUri().buildUpon().appendPath("categories").build();

        public static Uri buildUriWithId(long id){
            return ContentUris.withAppendedId(categoriesUri, id);
        }

    }
}
