package com.sybelix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import news.seed.NewsSeedTask;
import utils.ConnectivityUtil;

/**
 * The launcher: seeds the database on the first launch, then NewsSeedTask opens MainActivity and
 * finishes this one. Once seeded, MainActivity opens directly.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ConnectivityUtil.isSeeded(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            new NewsSeedTask(this).execute();
        }
    }
}
