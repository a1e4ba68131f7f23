/*
 * Checks that tapping a row starts WebActivity with that row's name and address, and that
 * WebActivity shows them. tapRow clicks a row's item view and takes the next intent Robolectric
 * recorded from MainActivity. The first test uses the seeded sites and feeds the recorded intent
 * to a WebActivity. The second inserts one site with an empty url to see the fallback address in
 * the intent.
 */
package com.sybelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.newsusa.R;
import com.sybelix.database.NewsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A tap on a site's row opens it in WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSiteTest {

    /** Taps the row at the list's position and returns the intent that the tap starts. */
    private static Intent tapRow(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.newsList);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity consumes the recorded intent, so each call sees only its own tap.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tappingARowOpensThatSiteTitledWithItsName() throws Exception {
        Activity main = StartApp.launch().get(1);

        Intent opened = tapRow(main, 2);
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("USA Today", opened.getStringExtra("title_string"));
        assertEquals("http://www.usatoday.com/", opened.getStringExtra("url"));

        // Robolectric only records the intent, so the test starts WebActivity itself with it.
        Activity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals("USA Today", web.getActionBar().getTitle());
        ShadowWebView webView = shadowOf(
            (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("http://www.usatoday.com/", webView.getLastLoadedUrl());
        // A client is set, so links stay inside the view.
        assertNotNull(webView.getWebViewClient());

        // Position 3 is the next Newspaper site.
        assertEquals("The Washington Post", tapRow(main, 3).getStringExtra("title_string"));
    }

    @Test
    public void aRowWithoutUrlOpensTheFallbackAddress() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues category = new ContentValues();
        category.put("name", "Newspaper");
        resolver.insert(NewsContract.CategoriesTable.categoriesUri, category);
        ContentValues site = new ContentValues();
        site.put("name", "No Address");
        // The url is empty, not null, and the tap still gets the fallback.
        site.put("url", "");
        site.put("categories", 1);
        resolver.insert(NewsContract.NewsTable.newsUri, site);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Position 1 is the only site, right after the header at 0.
        assertEquals("https://google.com", tapRow(main, 1).getStringExtra("url"));
    }
}
