/*
 * Fetches the survey's HTML statistics in the background, saves them as statistics.html in
 * external storage and returns the Likert question stats parsed from that file.
 */
package com.lormerix.score.helpers;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lormerix.score.limesurvey.LimeAPI;
import com.lormerix.score.pojos.LikertQuestionStatObject;

import java.io.IOException;
import java.util.List;

public class LikertStatisticsAsyncTaskLoader extends AsyncTaskLoader<List<LikertQuestionStatObject>> {
    public LikertStatisticsAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public List<LikertQuestionStatObject> loadInBackground() {

        LimeAPI api = new LimeAPI();
        try {
            String session_key = api.getSessionKey("test", "YOUR_PASSWORD");
            int surveyId = 1;
            String statistics = api.getSurveyHtmlStatistics(session_key, surveyId);
            // If the request fails, the exception is only printed. Parsing then reads any
            // statistics.html left by an earlier load, or returns null when none exists.
            IO.writeToFile(statistics, "statistics.html");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return HtmlParser.getLikertQuestionsfromhtmlFile(IO.path + "/statistics.html");
    }
    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
