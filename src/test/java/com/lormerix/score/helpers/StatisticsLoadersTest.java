/*
 * Checks that both statistics loaders return null when the server cannot be reached and no earlier
 * statistics.html exists.
 */
package com.lormerix.score.helpers;

import static org.junit.Assert.assertNull;

import java.io.File;

import limesurvey.LimeSurveyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics loaders when the server can't be reached and no statistics.html was saved before. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsLoadersTest {

    @Test
    public void withNoSavedFileTheyReturnNull() throws Exception {
        LimeSurveyServer server = new LimeSurveyServer("stubs/limesurvey/survey.json", 0);
        System.setProperty("limesurvey.url", server.getUrl());
        // Stopping the server right after taking its URL leaves an address that nothing answers
        // on.
        server.stop();
        // Clears any file that earlier tests left behind; delete simply returns false when there
        // is none.
        new File(IO.path, "statistics.html").delete();
        assertNull(new LikertStatisticsAsyncTaskLoader(RuntimeEnvironment.getApplication()).loadInBackground());
        assertNull(new MCQStatisticsAsyncTaskLoader(RuntimeEnvironment.getApplication()).loadInBackground());
    }
}
