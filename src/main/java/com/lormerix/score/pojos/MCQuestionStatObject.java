/*
 * Holds one multiple-choice question's count per option and turns those counts into shares of the
 * total valid answers.
 */
package com.lormerix.score.pojos;

public class MCQuestionStatObject {

    public String questionTitle;
    public String[] options;
    public float[] values;
    public float[] percentages;
    public float notAnswered;
    public float notCompletedNorDisplayed;
    public float validSum;
    public boolean showStats = false;

    public MCQuestionStatObject(String questionTitle, String[] options, float[] values, float notAnswered, float notCompletedNorDisplayed) {
        this.questionTitle = questionTitle;
        this.options = options;
        this.values = values;
        this.notAnswered = notAnswered;
        this.notCompletedNorDisplayed = notCompletedNorDisplayed;
        validSum = 0;

        if (values != null) {
            for (float x : values)
                validSum += x;

            // Shares are fractions from 0 to 1, not percentages. A total of 0 makes every share
            // NaN, and a null values array leaves percentages null and validSum at 0.
            percentages = new float[values.length];
            for (int i = 0; i < values.length; i++)
                percentages[i] = values[i] / validSum;
        }
    }

}
