package com.lormerix;

/**
 * Ids of the question tables in the survey's statistics HTML (survey 1). MCQ_Ques_ids is in the
 * order HtmlParser reads it: Yes/No/Not Sure, the four reasons, the eight sectors, the five prices.
 */
public class Constants {

    public static final String[] Likert_Ques_ids = {"1X1X1", "1X1X2"};

    public static final String[] MCQ_Ques_ids = {"1X2X3", "1X2X4", "1X2X5", "1X2X6"};
}
