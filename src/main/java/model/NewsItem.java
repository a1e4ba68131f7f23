/*
 * Holds one news row copied out of a cursor's current position; MainActivity.loadItems builds one
 * per row it reads, and the getters hand back those copies, so a later change to the table shows
 * only after the list reloads.
 */
package model;

import android.database.Cursor;

/**
 * One row of the news table, as NewsAdapter shows it.
 */
public class NewsItem {

    private final int id;
    private final String name;
    private final String url;
    private final String image;
    private final int favorite;

    /**
     * Reads the five columns by name, so getColumnIndexOrThrow throws if the query left any of
     * them out.
     */
    public NewsItem(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public int getFavorite() {
        return favorite;
    }
}
