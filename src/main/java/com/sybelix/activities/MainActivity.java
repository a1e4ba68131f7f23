package com.sybelix.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.newsusa.R;
import com.sybelix.database.NewsContract;

import java.util.ArrayList;
import java.util.List;

import model.NewsItem;
import news.list.NewsAdapter;

/**
 * Lists each category as a header followed by its news sites, and reloads whenever the news table
 * is notified.
 */
public class MainActivity extends Activity implements NewsAdapter.ItemClickListener {

    private NewsAdapter adapter;

    // Notifications arrive on a main-thread Handler, so a reload never runs inside a layout pass,
    // as when loadIcon deletes a row while it is bound.
    private final ContentObserver newsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            adapter.setItems(loadItems());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adapter = new NewsAdapter(this, this, loadItems());

        RecyclerView newsList = findViewById(R.id.newsList);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        newsList.setAdapter(adapter);

        getContentResolver().registerContentObserver(NewsContract.NewsTable.newsUri, false, newsObserver);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(newsObserver);
        super.onDestroy();
    }

    /**
     * Reads the categories in _id order, each name followed by that category's news rows.
     */
    private List<Object> loadItems() {
        List<Object> items = new ArrayList<>();
        ContentResolver resolver = getContentResolver();

        try (Cursor categories = resolver.query(
            NewsContract.CategoriesTable.categoriesUri, null, null, null, "_id")) {

            while (categories.moveToNext()) {
                items.add(categories.getString(categories.getColumnIndexOrThrow("name")));

                try (Cursor news = resolver.query(
                    NewsContract.NewsTable.newsUri,
                    null,
                    "categories = ?",
                    new String[]{categories.getString(categories.getColumnIndexOrThrow("_id"))},
                    "_id")) {

                    while (news.moveToNext()) {
                        items.add(new NewsItem(news));
                    }
                }
            }
        }
        return items;
    }

    /**
     * A star tap: flips the favorite flag of the row whose id NewsAdapter passes.
     */
    @Override
    public void onItemClick(int position, int id, boolean isFavorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", isFavorite ? 0 : 1);

        getContentResolver().update(
            NewsContract.NewsTable.newsUri, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The row menu's Delete (item id 1): deletes the row whose id the adapter recorded.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() != 1) {
            return super.onContextItemSelected(item);
        }

        getContentResolver().delete(
            NewsContract.NewsTable.newsUri,
            "_id = ?",
            new String[]{String.valueOf(adapter.getSelectedId())});

        // Provider.delete sends no notification.
        getContentResolver().notifyChange(NewsContract.NewsTable.newsUri, null);
        return true;
    }
}
