/*
 * Plays the splash animation as four steps. Each step is posted at a fixed delay from onCreate
 * rather than after the step before it, and the last one opens the main screen.
 */
package com.valrimex.main;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LoaderFillRunnable;
import app.ui.OpenMainRunnable;
import app.ui.SplashSlideRunnable;
import app.ui.SplashTranslateRunnable;

import com.github.jorgecastillo.FillableLoader;

/**
 * The launcher: the loader draws and fills, slides up, the text slides in, then the main screen
 * opens, about three seconds in all.
 */
public class SplashActivity extends AppCompatActivity {
    public FillableLoader fillableLoader;
    public TextView splashText;
    /**
     * Created on the main thread, so its posts run on the main looper.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        fillableLoader = findViewById(R.id.fillableLoader);
        splashText = findViewById(R.id.splashText);

        // All delays count from now: 100, 1800, 2300 and 3000 ms. Changing one does not shift the
        // others.
        handler.postDelayed(new LoaderFillRunnable(this, fillableLoader), 100);
        handler.postDelayed(new SplashTranslateRunnable(this, fillableLoader), 1800);
        handler.postDelayed(new SplashSlideRunnable(this), 2300);
        handler.postDelayed(new OpenMainRunnable(this), 3000);
    }
}
