/*
 * Follows the same fetch-and-save flow as the Likert loader and writes the same statistics.html
 * file, but returns the four multiple-choice question stats parsed from it.
 */
package com.lormerix.score.helpers;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lormerix.score.limesurvey.LimeAPI;
import com.lormerix.score.pojos.MCQuestionStatObject;

import java.io.IOException;
import java.util.List;

public class MCQStatisticsAsyncTaskLoader extends AsyncTaskLoader<List<MCQuestionStatObject>> {
    public MCQStatisticsAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public List<MCQuestionStatObject> loadInBackground() {
        LimeAPI api = new LimeAPI();
        try {
            String session_key = api.getSessionKey("test", "YOUR_PASSWORD");
            int surveyId = 1;
            String statistics = api.getSurveyHtmlStatistics(session_key, surveyId);
            IO.writeToFile(statistics, "statistics.html");

        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("LOVE");
        // Parsing runs even after a failed fetch, against whatever file is on disk.
        return HtmlParser.getMCQuestionsfromhtmlFile(IO.path + "/statistics.html");
    }

    /**
     * Calling forceLoad on every start means each start fetches again rather than reusing an
     * earlier result.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
