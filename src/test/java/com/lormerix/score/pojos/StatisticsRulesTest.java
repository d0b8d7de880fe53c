/*
 * Checks, with hand-worked numbers, what the pojo constructors compute: the Likert statistics, the
 * multiple-choice fractions, a timeline JSON read into indexed records, and summary counts given
 * as strings.
 */
package com.lormerix.score.pojos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules in pojos/ that the statistics rest on. Robolectric, as Summary reads through IO. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRulesTest {

    @Test
    public void likertWorkedExample() {
        // The five counts for answers 1 to 5 are 0, 0, 2, 4, 4, and the last two arguments are not
        // counted in validSum: 0 + 0 + 2 + 4 + 4 = 10. The mean is (3·2 + 4·4 + 5·4) / 10 = 4.2.
        // The variance is (9·2 + 16·4 + 25·4) / 10 − 4.2² = 18.2 − 17.64 = 0.56. The standard
        // deviation is √0.56 ≈ 0.748, and the COV is 0.748 / 4.2 ≈ 17.8%.
        LikertQuestionStatObject q = new LikertQuestionStatObject("Q", 0, 0, 2, 4, 4, 1, 2);
        assertEquals(10, q.validSum, 0);
        assertEquals(4.2, q.mean, 1e-5);
        assertEquals(0.56, q.variance, 1e-5);
        assertEquals(0.748, q.standardDeviation, 1e-3);
        assertEquals(20, q.threesPercentage, 1e-4);
        assertEquals(80, q.top2Percentages, 1e-4);
        assertEquals(0, q.bottom2Percentage, 1e-4);
        assertEquals(80, q.promoters, 1e-4);
        // These numbers fit (4.2 − 4) / 0.748 = 0.267, and the standard normal curve at 0.267
        // gives about 60.5%.
        assertEquals(0.267, q.zScore, 1e-3);
        assertEquals(60.5, q.percentile, 0.1);
        assertEquals(17.8, q.COV, 0.1);
    }

    @Test
    public void likertWithOneAnswerOnlyHasNoDeviation() {
        // With every answer the same, the standard deviation is 0, so the z-score divides by zero.
        // All 5s give +∞ (percentile 100), all 1s give −∞ (percentile 0), and all 4s give 0/0 =
        // NaN, which assertEquals counts as equal to NaN.
        LikertQuestionStatObject fives = new LikertQuestionStatObject("Q", 0, 0, 0, 0, 3, 0, 0);
        assertEquals(0, fives.standardDeviation, 0);
        assertEquals(Float.POSITIVE_INFINITY, fives.zScore, 0);
        assertEquals(100, fives.percentile, 1e-4);
        LikertQuestionStatObject ones = new LikertQuestionStatObject("Q", 3, 0, 0, 0, 0, 0, 0);
        assertEquals(Float.NEGATIVE_INFINITY, ones.zScore, 0);
        assertEquals(0, ones.percentile, 1e-4);
        assertEquals(Float.NaN, new LikertQuestionStatObject("Q", 0, 0, 0, 3, 0, 0, 0).zScore, 0);
    }

    @Test
    public void mcqPercentagesAreFractions() {
        // Only the option counts make up validSum, 1 + 3 = 4, so 5 and 7 are left out. The
        // percentages 1/4 and 3/4 are fractions and are not multiplied by 100.
        MCQuestionStatObject q = new MCQuestionStatObject("Q", new String[] {"a", "b"}, new float[] {1, 3}, 5, 7);
        assertEquals(4, q.validSum, 0);
        assertArrayEquals(new float[] {0.25f, 0.75f}, q.percentages, 1e-6f);
    }

    @Test
    public void timelineKeepsTheDaysInInputOrderWithTheirIndexes() throws ParseException {
        // The later day is given first and stays first, so record 1 is 2020-03-02 with index 1. An
        // empty object throws ParseException.
        TimeLineDataObject timeline = new TimeLineDataObject("{\"2020-03-05\":4,\"2020-03-02\":3}");
        assertEquals(2, timeline.getRecords().size());
        TimeLineRecord second = timeline.getRecords().get(1);
        assertEquals("2020-03-02", second.toTextDate());
        assertEquals(3, (int) second.getResponses());
        assertEquals(1, second.getIndex());
        assertThrows(ParseException.class, () -> new TimeLineDataObject("{}"));
    }

    @Test
    public void summaryReadsCountsGivenAsStrings() {
        // The counts arrive as JSON strings, as the server's summary sends them, and come back as
        // ints.
        Summary summary = new Summary("{\"completed_responses\":\"10\",\"incomplete_responses\":\"2\",\"full_responses\":\"12\"}");
        assertEquals(10, summary.getCompleted_responses());
        assertEquals(2, summary.getIncomplete_responses());
        assertEquals(12, summary.getFull_responses());
    }
}
