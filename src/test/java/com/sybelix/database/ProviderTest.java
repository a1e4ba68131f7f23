/*
 * Exercises Provider through the application's ContentResolver and counts the notifications on the
 * news uri. An observer is registered before each test. site and category build rows, and
 * newsCount totals the news table. Each test checks a call's return value or exception, and
 * whether the call notified.
 */
package com.sybelix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Provider's rules, through a ContentResolver as the app reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private static final Uri newsUri = NewsContract.NewsTable.newsUri;
    private static final Uri categoriesUri = NewsContract.CategoriesTable.categoriesUri;
    private static final Uri unknownUri = Uri.parse("content://com.newsusa.database/other");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * It is raised by each onChange. With a null Handler the callback is not posted, so the count
     * can be checked right after each call.
     */
    private int newsNotifications;

    @Before
    public void observeNews() {
        // false leaves out descendant uris, so only notifications on the news uri itself count.
        resolver.registerContentObserver(newsUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                newsNotifications++;
            }
        });
    }

    private static ContentValues site(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", "https://example.com/");
        // The url and categories fill optional columns; the schema requires only name.
        values.put("categories", 1);
        return values;
    }

    private static ContentValues category(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return values;
    }

    private int newsCount() {
        try (Cursor cursor = resolver.query(newsUri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void bulkInsertCountsOnlyAcceptedRowsAndNotifiesOnce() {
        // Without name the row breaks the NOT NULL rule on that column and is rejected.
        ContentValues nameless = site("x");
        nameless.remove("name");

        int added = resolver.bulkInsert(newsUri, new ContentValues[]{site("A"), nameless, site("B"), site("C")});

        // Four values with one rejected give 3: the result counts rows stored, not values passed.
        assertEquals(3, added);
        assertEquals(3, newsCount());
        // One notification covers the whole batch, not one per row.
        assertEquals(1, newsNotifications);
        assertThrows(UnsupportedOperationException.class,
            () -> resolver.bulkInsert(unknownUri, new ContentValues[]{site("D")}));
    }

    @Test
    public void insertReturnsTheRowUriAndThrowsForAFailureOrAnUnknownUri() {
        // Empty tables number rows from 1, so the returned uri carries id 1.
        assertEquals(NewsContract.NewsTable.buildUriWithId(1), resolver.insert(newsUri, site("A")));
        assertEquals(NewsContract.CategoriesTable.buildUriWithId(1), resolver.insert(categoriesUri, category("Sports")));
        // The category insert does not touch the news count.
        assertEquals(1, newsNotifications);

        // Empty values break NOT NULL, so the insert fails and the resolver call throws
        // SQLException.
        assertThrows(SQLException.class, () -> resolver.insert(newsUri, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(unknownUri, site("B")));
        // No per-row pattern is registered.
        assertThrows(UnsupportedOperationException.class,
            () -> resolver.insert(NewsContract.NewsTable.buildUriWithId(1), site("B")));
        // Failed or rejected inserts sent no notification.
        assertEquals(1, newsNotifications);
    }

    @Test
    public void updateNotifiesOnlyWhenARowChanged() {
        resolver.insert(newsUri, site("A"));
        ContentValues favorite = new ContentValues();
        favorite.put("favorite", 1);

        // No row has id 2, so nothing changes and no notification is sent.
        assertEquals(0, resolver.update(newsUri, favorite, "_id = ?", new String[]{"2"}));
        assertEquals(1, newsNotifications);
        // This update matches id 1, so it changes one row and raises the count to 2.
        assertEquals(1, resolver.update(newsUri, favorite, "_id = ?", new String[]{"1"}));
        assertEquals(2, newsNotifications);
    }

    @Test
    public void deleteWorksOnNewsOnly() {
        resolver.insert(newsUri, site("A"));
        resolver.insert(newsUri, site("B"));
        resolver.insert(categoriesUri, category("Sports"));

        // One row matches id 1, so one of the two is deleted.
        assertEquals(1, resolver.delete(newsUri, "_id = ?", new String[]{"1"}));
        assertEquals(1, newsCount());
        // Deleting from the categories uri throws instead of returning a count.
        assertThrows(UnsupportedOperationException.class,
            () -> resolver.delete(categoriesUri, null, null));
    }

    @Test
    public void getTypeNamesBothTablesAndRejectsAnUnknownUri() {
        // Both tables get dir types made from the authority and the table name.
        assertEquals("vnd.android.cursor.dir/com.newsusa.database/news", resolver.getType(newsUri));
        assertEquals("vnd.android.cursor.dir/com.newsusa.database/categories", resolver.getType(categoriesUri));
        assertThrows(UnsupportedOperationException.class, () -> resolver.getType(unknownUri));
    }
}
