/*
 * Shows a survey's results in four sections, each filled by its own loader: response counts,
 * responses per day, Likert statistics and multiple-choice statistics. onCreate starts only the
 * summary loader, and onLoadFinished starts the loader with the next id, so the loaders form a
 * chain ordered by their ids. Each non-null result goes to show, which casts it back to its type
 * by loader id and writes it into a view of the layout. Every Likert or multiple-choice question
 * becomes one collapsible text view, which addQuestion appends to that section's container.
 */
package com.lormerix.score.core;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerix.score.helpers.ExpandableTextView;
import com.lormerix.score.helpers.LikertStatisticsAsyncTaskLoader;
import com.lormerix.score.helpers.MCQStatisticsAsyncTaskLoader;
import com.lormerix.score.helpers.SummaryAsyncTaskLoader;
import com.lormerix.score.helpers.TimeLineAsyncTaskLoader;
import com.lormerix.score.pojos.LikertQuestionStatObject;
import com.lormerix.score.pojos.MCQuestionStatObject;
import com.lormerix.score.pojos.Summary;
import com.lormerix.score.pojos.TimeLineRecord;
import com.lormerix.score.pojos.TimeLineDataObject;

import java.util.List;

/**
 * Runs the four loaders one after another, each started when the one before has finished: LimeAPI
 * shares one static client and request, and both statistics loaders write statistics.html.
 */
public class MainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Object> {

    /**
     * These ids also set the run order, because onLoadFinished starts id + 1 while id < MCQ. They
     * must stay consecutive from 0 with MCQ last, and onCreateLoader's default branch serves MCQ
     * and any other id.
     */
    public static final int SUMMARY = 0, TIMELINE = 1, LIKERT = 2, MCQ = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initLoader returns an existing loader with the same id instead of creating one, so a
        // recreated activity does not start the chain over with fresh loaders.
        LoaderManager.getInstance(this).initLoader(SUMMARY, null, this);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case SUMMARY:
                // The raw Loader casts let loaders of different result types share the one
                // LoaderCallbacks<Object>; show casts each result back according to its id.
                return (Loader) new SummaryAsyncTaskLoader(this);
            case TIMELINE:
                return (Loader) new TimeLineAsyncTaskLoader(this);
            case LIKERT:
                return (Loader) new LikertStatisticsAsyncTaskLoader(this);
            default:
                return (Loader) new MCQStatisticsAsyncTaskLoader(this);
        }
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        int id = loader.getId();
        // A null result shows nothing for that section. The next loader is still started below, so
        // one empty result does not stop the later sections.
        if (data != null) {
            show(id, data);
        }
        // For example, SUMMARY (0) finishing starts TIMELINE (1), and LIKERT (2) finishing starts
        // MCQ (3); when MCQ finishes, the chain ends.
        if (id < MCQ) {
            LoaderManager.getInstance(this).initLoader(id + 1, null, this);
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    @SuppressWarnings("unchecked")
    private void show(int id, Object data) {
        if (id == SUMMARY) {
            Summary summary = (Summary) data;
            ((TextView) findViewById(R.id.summary)).setText(getString(R.string.summary,
                    summary.getCompleted_responses(), summary.getIncomplete_responses(), summary.getFull_responses()));
        } else if (id == TIMELINE) {
            // Each record gives one line. trim then drops the last newline, and with no records
            // the view is left with empty text.
            StringBuilder days = new StringBuilder();
            for (TimeLineRecord record : ((TimeLineDataObject) data).getRecords()) {
                days.append(getString(R.string.day, record.toTextDate(), record.getResponses())).append('\n');
            }
            ((TextView) findViewById(R.id.timeline)).setText(days.toString().trim());
        } else if (id == LIKERT) {
            // The fourteen values are passed in the order the likert_statistics string's format
            // arguments expect, so both must change together.
            for (LikertQuestionStatObject q : (List<LikertQuestionStatObject>) data) {
                addQuestion(R.id.likert, q.questionTitle, getString(R.string.likert_statistics, q.mean, q.variance,
                        q.standardDeviation, q.onesPercentage, q.twosPercentage, q.threesPercentage, q.fourPercentage,
                        q.fivePercentage, q.top2Percentages, q.bottom2Percentage, q.promoters, q.zScore, q.percentile, q.COV));
            }
        } else {
            for (MCQuestionStatObject q : (List<MCQuestionStatObject>) data) {
                StringBuilder options = new StringBuilder();
                // options, values and percentages are read at the same index, so values and
                // percentages must be at least as long as options. Percentages are fractions, so a
                // value of 1 out of 4 counted answers is 0.25, which prints as 25.0.
                for (int i = 0; i < q.options.length; i++) {
                    options.append('\n').append(getString(R.string.option, q.options[i], q.values[i], q.percentages[i] * 100));
                }
                // substring(1) drops the newline that the loop put before the first option.
                addQuestion(R.id.mcq, q.questionTitle, options.substring(1));
            }
        }
    }

    // Collapsed, the view shows the title and "Show Statistics"; a tap opens the statistics.
    private void addQuestion(int container, String title, String statistics) {
        // The trim length is the title's length, so the collapsed view cuts the text exactly where
        // the "\n" before the statistics begins.
        ExpandableTextView view = new ExpandableTextView(this);
        view.setText(title + "\n" + statistics);
        view.setTrimLength(title.length());
        ((LinearLayout) findViewById(container)).addView(view);
    }
}
