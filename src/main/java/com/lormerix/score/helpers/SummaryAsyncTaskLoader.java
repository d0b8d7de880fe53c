/*
 * Fetches the survey summary as JSON in the background, saves it as summary.json, reads it back
 * and wraps it in a Summary object.
 */
package com.lormerix.score.helpers;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lormerix.score.limesurvey.LimeAPI;
import com.lormerix.score.pojos.Summary;

import java.io.IOException;

public class SummaryAsyncTaskLoader extends AsyncTaskLoader<Summary> {
    public SummaryAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public Summary loadInBackground() {
        LimeAPI api = new LimeAPI();
        try {
            String session_key = api.getSessionKey("test", "YOUR_PASSWORD");
            int surveyId = 1;
             String summary = api.getSurveyJsonSummary(session_key, surveyId);
            IO.writeToFile(summary, "summary.json");

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The read happens even if the fetch failed, so a summary.json from an earlier load may be
        // used. Null is returned only when the file cannot be read.
        try {
            String summaryJson = IO.readFromFile("summary.json");
            Summary summary = new Summary(summaryJson);
            System.out.println(summary.toString());
            return summary;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

}
