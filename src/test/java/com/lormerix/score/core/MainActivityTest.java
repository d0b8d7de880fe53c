/*
 * Checks the whole screen end to end. Before each test, a LimeSurveyServer is started from
 * survey.json on a free port, its URL goes into the limesurvey.url property, and the activity is
 * launched through StartApp.launch, which waits for all four loaders. After each test, the server
 * stops. Assertions read either the joined visible texts of the whole screen or the full text of
 * one question view in a section's container. The last test launches a second time with the server
 * stopped and expects the same screen.
 */
package com.lormerix.score.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.lormerix.score.helpers.ExpandableTextView;
import com.lormerix.score.helpers.MCQStatisticsAsyncTaskLoader;

import limesurvey.LimeSurveyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's screen through MainActivity against the stand-in serving stubs/limesurvey/survey.json. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private LimeSurveyServer server;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // Port 0 lets the system choose a free port, and getUrl then reports the port actually
        // bound.
        server = new LimeSurveyServer("stubs/limesurvey/survey.json", 0);
        System.setProperty("limesurvey.url", server.getUrl());
        activity = StartApp.launch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String screen(MainActivity activity) {
        // StartApp.screen lists the visible, non-empty texts with parents before children, so the
        // startsWith and contains checks below test both the text and its order.
        return String.join("\n", StartApp.screen(activity.findViewById(android.R.id.content)));
    }

    private ExpandableTextView question(int container, int index) {
        return (ExpandableTextView) ((ViewGroup) activity.findViewById(container)).getChildAt(index);
    }

    @Test
    public void showsTheSummary() {
        // startsWith needs the summary to be the first visible text. These counts are the same
        // ones LimeAPITest reads as raw JSON.
        assertTrue(screen(activity).startsWith("Completed responses: 10\nIncomplete responses: 2\nFull responses: 12\n"));
    }

    @Test
    public void showsEachDayInRangeWithItsResponses() {
        // The leading and trailing "\n" make the three days match as whole, consecutive lines in
        // this order.
        assertTrue(screen(activity).contains("\n2020-03-02: 3 responses\n2020-03-03: 2 responses\n2020-03-05: 4 responses\n"));
        assertFalse(screen(activity).contains("2022-01-15"));
    }

    @Test
    public void showsLikertStatistics() {
        String first = question(R.id.likert, 0).getOriginalText().toString();
        // These are the counts worked through in StatisticsRulesTest.likertWorkedExample (0, 0, 2,
        // 4, 4): mean 4.2 and variance 0.56, printed by the string resource to two decimals or
        // one.
        assertTrue(first, first.startsWith("How satisfied are you with our service?\nMean: 4.20\nVariance: 0.56\n"
                + "Standard deviation: 0.75\n1: 0.0%\n2: 0.0%\n3: 20.0%\n4: 40.0%\n5: 40.0%\nTop 2: 80.0%\n"
                + "Bottom 2: 0.0%\nPromoters: 80.0%\nZ-score: 0.27\nPercentile: 60.5\nCOV: 17.8%"));
        String second = question(R.id.likert, 1).getOriginalText().toString();
        // The second question is only sampled. Its z-score of -0.47 and percentile of 31.8 keep
        // the same normal-curve relation as 0.27 and 60.5 in the first.
        assertTrue(second, second.contains("Mean: 3.38\n") && second.contains("Z-score: -0.47\nPercentile: 31.8\n"));
    }

    @Test
    public void showsMultipleChoiceCountsAndPercentages() {
        // 60.0% is 6 of the 10 counted answers. The stored fraction 0.6 is multiplied by 100 in
        // MainActivity.show.
        assertEquals("Would you use our service again?\nYes: 6 (60.0%)\nNo: 2 (20.0%)\nNot Sure: 2 (20.0%)",
                question(R.id.mcq, 0).getOriginalText().toString());
        assertTrue(question(R.id.mcq, 2).getOriginalText().toString().contains("\nClubs: 0 (0.0%)\nHospitals: 1 (10.0%)\n"));
        assertTrue(question(R.id.mcq, 3).getOriginalText().toString().endsWith("\n201 $ to 500: 1 (11.1%)\n500$+: 1 (11.1%)"));
        // notAnswered never reaches the screen, so it is read from a fresh loadInBackground call
        // run directly on the test thread, outside the loader chain.
        assertEquals(1, new MCQStatisticsAsyncTaskLoader(activity).loadInBackground().get(1).notAnswered, 0);
    }

    @Test
    public void aTapOpensTheStatisticsAndASecondClosesThem() {
        ExpandableTextView view = question(R.id.mcq, 1);
        // Collapsed, the view holds only the title and "Show Statistics". The reason option "good
        // and reliable" is checked after the second click to confirm the statistics are hidden
        // again.
        assertEquals("Why did you choose us?\nShow Statistics", view.getText().toString().trim());
        view.performClick();
        assertEquals(view.getOriginalText().toString(), view.getText().toString());
        view.performClick();
        assertFalse(view.getText().toString().contains("good and reliable"));
    }

    @Test
    public void offlineShowsTheResultsSavedLastTime() throws Exception {
        // The first screen is captured while the server still answers; the second launch, made
        // after stop, must rebuild identical texts without it.
        String online = screen(activity);
        server.stop();
        assertEquals(online, screen(StartApp.launch()));
    }
}
