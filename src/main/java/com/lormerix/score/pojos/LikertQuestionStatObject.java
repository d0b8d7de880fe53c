/*
 * Computes descriptive statistics for one five-point rating question from its answer counts, all
 * at once in the constructor, and stores them in public fields. Only the five rated counts enter
 * the statistics, while the not-answered and not-displayed counts are kept but not used. Each
 * calculate method reads fields set by earlier ones, so the constructor's call order is required.
 * Nothing is recomputed if a public count field is changed later.
 */
package com.lormerix.score.pojos;

import org.apache.commons.math3.distribution.NormalDistribution;

import static java.lang.Math.abs;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class LikertQuestionStatObject {

    public String questionTitle;
    public float ones, twos, threes, fours, fives;
    public float notAnswered;
    public float notCompletedNorDisplayed;
    public float mean;
    public float variance;
    public float standardDeviation;
    public float validSum;
    public float onesPercentage;
    public float twosPercentage;
    public float threesPercentage;
    public float fourPercentage;
    public float fivePercentage;
    public float top2Percentages;
    public float bottom2Percentage;
    public float promoters;
    /**
     * The fixed mean score that zScore measures against.
     */
    public final float benchmark = 4;
    public float zScore;
    public float percentile;
    public float COV;
    /**
     * A display flag only; no calculation reads it.
     */
    public boolean showStats = false;

    public LikertQuestionStatObject(String questionTitle, int ones, int twos, int threes, int fours, int fives, int notAnswered, int notCompletedNorDisplayed) {
        this.questionTitle = questionTitle;
        this.ones = ones;
        this.twos = twos;
        this.threes = threes;
        this.fours = fours;
        this.fives = fives;
        this.notAnswered = notAnswered;
        this.notCompletedNorDisplayed = notCompletedNorDisplayed;
        // Order matters: validSum feeds mean, mean feeds variance, and variance feeds
        // standardDeviation. The five percentages feed the top-two, bottom-two and promoters
        // values, zScore needs mean and standardDeviation, percentile needs zScore, and COV needs
        // standardDeviation and mean. With zero valid answers every division is a float 0/0, so
        // the results are NaN rather than an exception.
        calculateValidSum();
        calculateMean();
        calculateVariance();
        calculateStandardDeviation();
        calculateOnesPercentage();
        calculateTwosPercentage();
        calculateThreesPercentage();
        calculateFoursPercentage();
        calculateFivesPercentage();
        calculateTop2Percentage();
        calculateBottom2Percentage();
        calculatePromoters();
        calculateZScore();
        calculatePercentile();
        calculateCOV();
    }

    public boolean getShowStats() {
        return showStats;
    }

    public void setShowStats(boolean showStats) {
        this.showStats = showStats;
    }

    @Override
    public String toString() {
        return "LikertQuestionStatObject{" +
                "questionTitle='" + questionTitle + '\'' +
                ", ones=" + ones +
                ", twos=" + twos +
                ", threes=" + threes +
                ", fours=" + fours +
                ", fives=" + fives +
                ", notAnswered=" + notAnswered +
                ", notCompletedNorDisplayed=" + notCompletedNorDisplayed +
                ", mean=" + mean +
                ", variance=" + variance +
                ", standardDeviation=" + standardDeviation +
                ", validSum=" + validSum +
                ", onesPercentage=" + onesPercentage +
                ", twosPercentage=" + twosPercentage +
                ", threesPercentage=" + threesPercentage +
                ", fourPercentage=" + fourPercentage +
                ", fivePercentage=" + fivePercentage +
                ", top2Percentages=" + top2Percentages +
                ", bottom2Percentage=" + bottom2Percentage +
                ", promoters=" + promoters +
                ", benchmark=" + benchmark +
                ", zScore=" + zScore +
                ", percentile=" + percentile +
                ", COV=" + COV +
                '}';
    }

    private float calculateMean() {
        // Weighted sum of scale values divided by the number of valid answers; for example
        // threes=2, fours=4, fives=4 gives 42 / 10 = 4.2.
        mean = 1 * ones + 2 * twos + 3 * threes + 4 * fours + 5 * fives;
        mean /= (validSum);
        return mean;
    }

    private float calculateVariance() {
        // Population variance, dividing by validSum rather than validSum - 1. For the example this
        // is (2*1.44 + 4*0.04 + 4*0.64) / 10 = 0.56, so standardDeviation is about 0.748.
        variance = (float) ((pow((1 - mean), 2) * ones +
                pow((2 - mean), 2) * twos +
                pow((3 - mean), 2) * threes +
                pow((4 - mean), 2) * fours +
                pow((5 - mean), 2) * fives) / validSum);
        return variance;
    }

    private float calculateStandardDeviation() {
        standardDeviation = (float) sqrt((variance));
        return standardDeviation;
    }

    private float calculateValidSum() {
        validSum = ones + twos + threes + fours + fives;
        return validSum;
    }

    private float calculateOnesPercentage() {
        // Percentages are on a 0 to 100 scale, so the five shares add up to 100 when validSum is
        // positive.
        onesPercentage = (ones / validSum) * 100;
        return onesPercentage;
    }

    private float calculateTwosPercentage() {
        twosPercentage = (twos / validSum) * 100;
        return twosPercentage;
    }

    private float calculateThreesPercentage() {
        threesPercentage = (threes / validSum) * 100;
        return threesPercentage;
    }

    private float calculateFoursPercentage() {
        fourPercentage = (fours / validSum) * 100;
        return fourPercentage;
    }

    private float calculateFivesPercentage() {
        fivePercentage = (fives / validSum) * 100;
        return fivePercentage;
    }

    private float calculateTop2Percentage() {
        top2Percentages = (fivePercentage + fourPercentage);
        return top2Percentages;
    }

    private float calculateBottom2Percentage() {
        bottom2Percentage = (onesPercentage + twosPercentage);
        return bottom2Percentage;
    }

    private float calculatePromoters() {
        // Top-two share minus bottom-two share; in the example this is 80 - 0 = 80.
        promoters = (top2Percentages - bottom2Percentage);
        return promoters;
    }

    private float calculateZScore() {
        // Distance of the mean from the benchmark in standard deviations, here (4.2 - 4) / 0.748,
        // about 0.27. When all answers are equal, standardDeviation is 0 and the result is
        // infinite, or NaN if the mean is exactly 4.
        zScore = (mean - benchmark) / standardDeviation;
        return zScore;
    }

    private float calculatePercentile() {
        // Both branches give the standard normal CDF of zScore times 100, the negative branch by
        // symmetry. For example z = 1 gives about 84.1, z = -1 gives 100 - 84.1 = 15.9, and the
        // example's 0.27 gives about 60.5.
        if (zScore >= 0)
            percentile = (float) (new NormalDistribution().cumulativeProbability(abs(zScore)) * 100);
        else
            percentile = (float) (100 - new NormalDistribution().cumulativeProbability(abs(zScore)) * 100);

        return percentile;
    }

    private float calculateCOV() {
        // Coefficient of variation as a percentage, in the example 0.748 / 4.2 * 100, about 17.8.
        COV = (standardDeviation / mean) * 100;
        return COV;
    }

}
