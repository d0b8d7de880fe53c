/*
 * Shares launch and screen with MainActivityTest, and start runs the same steps as a JUnit test
 * that prints the result. launch drives the activity and the main looper until the loader chain
 * ends, and screen flattens a view tree into its visible texts.
 */
package com.lormerix.score.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import limesurvey.LimeSurveyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the Android host under Robolectric. It starts the LimeSurvey stand-in from
 * stubs/limesurvey/survey.json on a free port unless -Dlimesurvey.url is given, launches
 * MainActivity, waits for its four loaders, taps each question open and prints the screen's texts.
 * What the app itself prints goes to target/logcat.txt. Run: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * setup takes the activity through create, start and resume. The activity is returned even if
     * 30 s pass, so a stuck chain shows up as failing assertions rather than a hang.
     */
    static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoaderManager loaders = LoaderManager.getInstance(activity);
        long end = System.currentTimeMillis() + 30000;
        // Waiting only on hasRunningLoaders could stop early before the later loaders have
        // started. MCQ is created last, so once it exists and nothing runs, all four have
        // finished.
        while ((loaders.getLoader(MainActivity.MCQ) == null || loaders.hasRunningLoaders())
                && System.currentTimeMillis() < end) {
            // idle runs the queued main-thread work, which delivers each finished result to
            // onLoadFinished and so starts the next loader.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    static List<String> screen(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree. Empty TextViews are skipped so they
        // add no blank lines.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new FileOutputStream("target/logcat.txt"), true));
        MainActivity activity;
        try {
            if (System.getProperty("limesurvey.url") == null) {
                System.setProperty("limesurvey.url", new LimeSurveyServer("stubs/limesurvey/survey.json", 0).getUrl());
            }
            activity = launch();
            for (int container : new int[] {R.id.likert, R.id.mcq}) {
                ViewGroup questions = activity.findViewById(container);
                for (int i = 0; i < questions.getChildCount(); i++) {
                    // Each click expands one question, so the printed screen holds every statistic
                    // rather than "Show Statistics".
                    questions.getChildAt(i).performClick();
                }
            }
        } finally {
            // Restored before printing, so the screen texts go to the real console and not to
            // logcat.txt.
            System.setOut(out);
        }
        for (String text : screen(activity.findViewById(android.R.id.content))) {
            out.println(text);
        }
    }
}
