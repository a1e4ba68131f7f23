package com.sybelix.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.newsusa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does at launch, then prints what the news list
 * shows. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        List<Activity> started = launch();
        for (Activity activity : started) {
            System.out.println("Started " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : ""));
        }

        for (String line : shown(started.get(started.size() - 1).findViewById(R.id.newsList))) {
            System.out.println(line);
        }
    }

    /**
     * Starts the manifest's launcher activity, lets the work that it hands to AsyncTask and the
     * main thread finish, and follows each activity that it starts. Returns them in order.
     */
    public static List<Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> started = new ArrayList<>();

        while (intent != null) {
            Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(type, intent).setup().get());

            // AsyncTask runs its tasks one after another: once this one runs, the earlier ones have
            // finished and posted their results to the main thread.
            FutureTask<Void> done = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(1, TimeUnit.MINUTES);
            shadowOf(Looper.getMainLooper()).idle();

            intent = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    /**
     * What each entry of the list shows, bound as the list binds it: a header's text, or a row's
     * star and then its logo's drawable name or its title.
     */
    public static List<String> shown(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<>();

        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder =
                adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            View view = holder.itemView;

            if (view instanceof TextView) {
                lines.add(((TextView) view).getText().toString());
                continue;
            }
            ImageView logo = view.findViewById(R.id.logoView);
            TextView title = view.findViewById(R.id.titleView);
            lines.add("  " + drawableName(view.findViewById(R.id.favoriteIcon)) + " "
                + (logo.getVisibility() == View.VISIBLE ? "logo " + drawableName(logo) : title.getText()));
        }
        return lines;
    }

    private static String drawableName(ImageView view) {
        int id = shadowOf(view.getDrawable()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }
}
