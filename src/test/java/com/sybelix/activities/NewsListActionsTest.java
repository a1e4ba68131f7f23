/*
 * Drives the row controls of a launched news list and reads the outcome back through the provider.
 * column and names query the news table. starOf reads which drawable resource a star was created
 * from. rowAfterReload drains the main looper, so the ContentObserver's reload runs before a row
 * is looked up again. The last test builds its own three rows instead of launching, to reach a
 * logo that does not exist.
 */
package com.sybelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.newsusa.R;
import com.sybelix.database.NewsContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The row's star, the row's menu, and a site whose logo is missing, on the news list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListActionsTest {

    /**
     * This is the application's own resolver, so these queries reach the same provider as
     * MainActivity.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Delivers the notifications, lets the list lay out again and returns the row shown there. */
    private static RecyclerView.ViewHolder rowAfterReload(RecyclerView list, int position) {
        // MainActivity's observer is posted to the main looper, so without idling the holder found
        // here would still be bound to the old items.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private String column(String column, String name) {
        try (Cursor cursor = resolver.query(NewsContract.NewsTable.newsUri,
            new String[]{column}, "name = ?", new String[]{name}, null)) {
            // Returns null when no row has that name, as after a delete.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = resolver.query(NewsContract.NewsTable.newsUri,
            new String[]{"name"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private static int starOf(RecyclerView.ViewHolder row) {
        ImageView star = row.itemView.findViewById(R.id.favoriteIcon);
        // Compares the resource id the drawable was created from, not its pixels.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingTheStarFlipsTheFavoriteFlagAndTheStar() throws Exception {
        RecyclerView list = StartApp.launch().get(1).findViewById(R.id.newsList);

        // Position 2 is USA Today: it follows the Newspaper header at 0 and The Wall Street
        // Journal at 1.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.favoriteIcon).performClick();
        RecyclerView.ViewHolder row = rowAfterReload(list, 2);
        // The row was not a favorite, so onItemClick wrote 1.
        assertEquals("1", column("favorite", "USA Today"));
        assertEquals(R.drawable.round_star_24, starOf(row));
        // Only the tapped row changes; its neighbour keeps 0.
        assertEquals("0", column("favorite", "The Wall Street Journal"));

        // The rebound row now carries favorite 1, so this second tap writes 0 back.
        row.itemView.findViewById(R.id.favoriteIcon).performClick();
        assertEquals("0", column("favorite", "USA Today"));
        assertEquals(R.drawable.round_star_border_24, starOf(rowAfterReload(list, 2)));
    }

    @Test
    public void theMenuDeletesThatSiteFromTheTableAndTheList() throws Exception {
        RecyclerView list = StartApp.launch().get(1).findViewById(R.id.newsList);

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.menu).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, menu.getListView().getCount());
        assertEquals("Delete", menu.getListView().getItemAtPosition(0).toString());
        // Choosing Delete removes the row, and MainActivity's explicit notifyChange triggers the
        // reload that idling delivers.
        shadowOf(menu).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = names();
        // 94 seeded rows minus the deleted one leave 93.
        assertEquals(93, names.size());
        assertFalse(names.contains("USA Today"));
        // The deleted site's slot at position 2 is now taken by the next Newspaper site.
        assertEquals(List.of("  round_star_border_24 logo wall", "  round_star_border_24 logo wash"),
            StartApp.shown(list).subList(1, 3));
        // 98 entries minus one row leave 97.
        assertEquals(97, list.getAdapter().getItemCount());
    }

    @Test
    public void aSiteWhoseLogoIsMissingDropsOutOnceShown() {
        // The category is the first row in an empty table, so it gets _id 1, which each site below
        // points to.
        ContentValues category = new ContentValues();
        category.put("name", "Newspaper");
        resolver.insert(NewsContract.CategoriesTable.categoriesUri, category);
        // These are three cases: a logo that exists, an image name with no drawable, and no image
        // at all.
        for (String[] site : new String[][]{{"Wall", "wall"}, {"Gone", "no_such_logo"}, {"Plain", null}}) {
            ContentValues values = new ContentValues();
            values.put("name", site[0]);
            values.put("image", site[1]);
            values.put("categories", 1);
            resolver.insert(NewsContract.NewsTable.newsUri, values);
        }

        // Building MainActivity directly skips the splash and its seeding.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.newsList);
        // Binding the row whose logo is missing deletes it from the table; idling delivers the
        // reload that follows.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the missing logo's row is deleted; a null image keeps its row.
        assertEquals(List.of("Wall", "Plain"), names());
        // Plain has no image, so its title is shown instead of a logo.
        assertEquals(List.of("Newspaper", "  round_star_border_24 logo wall", "  round_star_border_24 Plain"),
            StartApp.shown(list));
        // There are three child views: the header and the two remaining rows.
        assertEquals(3, list.getChildCount());
    }
}
