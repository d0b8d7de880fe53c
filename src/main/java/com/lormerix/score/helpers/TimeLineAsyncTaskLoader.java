/*
 * Fetches the survey's response timeline for a fixed date range in the background, saves it as
 * timeline.json, reads it back and builds a TimeLineDataObject from it.
 */
package com.lormerix.score.helpers;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lormerix.score.limesurvey.LimeAPI;
import com.lormerix.score.pojos.TimeLineDataObject;

import java.io.IOException;
import java.text.ParseException;

public class TimeLineAsyncTaskLoader extends AsyncTaskLoader<TimeLineDataObject> {
    public TimeLineAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public TimeLineDataObject loadInBackground() {
        LimeAPI api = new LimeAPI();
        try {
            String session_key = api.getSessionKey("test", "YOUR_PASSWORD");
            int surveyId = 1;
            // Dates are passed as year-month-day strings, and the range is the same on every load.
            String from ="2010-01-01";
            String to ="2022-01-01";
            String timeline = api.getSurveyJsonTimeLine(session_key, surveyId,from,to);
            IO.writeToFile(timeline, "timeline.json");

        } catch (IOException e) {
            e.printStackTrace();
        }
        String timelineJson = null;
        try {
            timelineJson = IO.readFromFile("timeline.json");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Returns null when the file cannot be read or when TimeLineDataObject rejects the JSON
        // with a ParseException. A failed fetch alone does not stop the read.
        try {
            return new TimeLineDataObject(timelineJson);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onStartLoading() {
        forceLoad();
    }


}
