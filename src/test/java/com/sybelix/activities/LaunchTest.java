/*
 * Checks the app's start by following StartApp.launch from the splash to the list. count totals a
 * table's rows through the provider, and assertOpensTheList checks the hand-over from a finishing
 * splash to MainActivity. The first test launches twice to show that seeding adds rows once. The
 * second clears the active network first, so nothing is seeded.
 */
package com.sybelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.newsusa.R;
import com.sybelix.database.NewsContract;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher seeds once when online, then the news list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * With no selection the cursor covers the whole table; try-with-resources closes it.
     */
    private static int count(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
            .query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static void assertOpensTheList(List<Activity> started) {
        // Exactly two activities: a third would mean an extra hop between the splash and the list.
        assertEquals(2, started.size());
        assertTrue(started.get(0) instanceof SplashActivity);
        assertTrue(started.get(0).isFinishing());
        assertTrue(started.get(1) instanceof MainActivity);
    }

    @Test
    public void firstLaunchOnlineSeedsOnceAndListsEachCategoryWithItsSites() throws Exception {
        List<Activity> started = StartApp.launch();

        assertOpensTheList(started);
        assertEquals(4, count(NewsContract.CategoriesTable.categoriesUri));
        assertEquals(94, count(NewsContract.NewsTable.newsUri));

        List<String> shown = StartApp.shown(started.get(1).findViewById(R.id.newsList));
        // 98 entries are 4 category headers plus 94 sites.
        assertEquals(98, shown.size());
        // Each header with the size of its section and its first site.
        assertEquals("Newspaper", shown.get(0));
        // The header positions fix the section sizes: Newspaper spans 1 to 60 (60 sites), Sports
        // 62 to 72 (11), Magazine 74 to 88 (15), International 90 to 97 (8), and 60 + 11 + 15 + 8
        // = 94.
        assertEquals("  round_star_border_24 logo wall", shown.get(1));
        assertEquals("Sports", shown.get(61));
        assertEquals("  round_star_border_24 logo espn", shown.get(62));
        assertEquals("Magazine", shown.get(73));
        assertEquals("  round_star_border_24 logo futuresmag", shown.get(74));
        assertEquals("International", shown.get(89));
        assertEquals("  round_star_border_24 logo times", shown.get(90));

        // The second launch leaves the counts at 4 and 94, so it adds no rows.
        assertOpensTheList(StartApp.launch());
        assertEquals(4, count(NewsContract.CategoriesTable.categoriesUri));
        assertEquals(94, count(NewsContract.NewsTable.newsUri));
    }

    @Test
    public void launchOfflineSeedsNothingAndStillOpensTheList() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityUtil.isConnected return false.
        shadowOf(manager).setActiveNetworkInfo(null);

        List<Activity> started = StartApp.launch();

        assertOpensTheList(started);
        assertEquals(0, count(NewsContract.CategoriesTable.categoriesUri));
        assertEquals(0, count(NewsContract.NewsTable.newsUri));
        // With no category rows, loadItems returns an empty list, so nothing is shown.
        assertTrue(StartApp.shown(started.get(1).findViewById(R.id.newsList)).isEmpty());
    }
}
