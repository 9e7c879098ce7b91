/*
 * Shows the start screen, whose one button opens All_Category.
 */
package com.pelrilix.mvvidmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelrilix.mvvidmaster.R;

/**
 * Opened by Splash_Screen; its button opens All_Category.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The lambda builds the Intent from MainActivity.this, so every tap starts a new
        // All_Category on top of this screen.
        findViewById(R.id.start).setOnClickListener(v ->
                startActivity(new Intent(MainActivity.this, All_Category.class)));
    }
}
