/*
 * Reads the survey statistics page saved on disk and turns its per-question tables into stat
 * objects. Both methods parse the file with Jsoup and find each question's table by its element id
 * from Constants. They take the question text from the second header cell and read counts from the
 * second cell of chosen body rows. The Likert method loops over every id with one fixed row
 * layout. The multiple-choice method handles four ids one by one, because each table has its own
 * answer labels and its own rows for the not-answered and not-displayed counts. Both return null
 * when the file cannot be read.
 */
package com.lormerix.score.helpers;

import com.lormerix.Constants;
import com.lormerix.score.pojos.LikertQuestionStatObject;
import com.lormerix.score.pojos.MCQuestionStatObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HtmlParser {

    /**
     * Each table is expected to hold the five scale answers in rows 1 to 5, skip row 6, and hold
     * the not-answered and not-completed-or-displayed counts in rows 7 and 8. A missing id makes
     * getElementById return null, so select throws NullPointerException. A cell that is not a
     * whole number makes parseInt throw NumberFormatException. Neither exception is caught.
     */
    static List<LikertQuestionStatObject> getLikertQuestionsfromhtmlFile(String fileName) {
        File htmlFile = new File(fileName);
        List<LikertQuestionStatObject> likertQuestionStatObjectList = new ArrayList<>();
        Document doc = null;
        try {
            doc = Jsoup.parse(htmlFile, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        for (String likert_ques_id: Constants.Likert_Ques_ids){


            Element element = doc.getElementById(likert_ques_id);

            String likert_Ques_desc = element.select("thead > tr > th").get(1).text();

            // A selector without nth-child matches the cells of every body row in document order,
            // so get(1) is the second cell of the first row.
            int val_1= Integer.parseInt(element.select("tbody > tr > td").get(1).text());
            int val_2= Integer.parseInt(element.select("tbody > tr:nth-child(2) > td").get(1).text());
            int val_3= Integer.parseInt(element.select("tbody > tr:nth-child(3) > td").get(1).text());
            int val_4= Integer.parseInt(element.select("tbody > tr:nth-child(4) > td").get(1).text());
            int val_5= Integer.parseInt(element.select("tbody > tr:nth-child(5) > td").get(1).text());
            int val_not_answered=Integer.parseInt(element.select("tbody > tr:nth-child(7) > td").get(1).text());
            int val_not_completed_nor_displayed =Integer.parseInt(element.select("tbody > tr:nth-child(8) > td").get(1).text());

            LikertQuestionStatObject likertQuestionStatObject = new LikertQuestionStatObject(likert_Ques_desc,
                    val_1,val_2,val_3,val_4,val_5,val_not_answered,val_not_completed_nor_displayed);
            likertQuestionStatObjectList.add(likertQuestionStatObject);
        }

        // Prints each parsed object to standard output before the list is returned.
        for (LikertQuestionStatObject likertQuestionStatObject: likertQuestionStatObjectList){
            System.out.println(likertQuestionStatObject.toString());
        }
        return likertQuestionStatObjectList;
    }
    /**
     * Answer labels are fixed here and must line up with the table rows in order. Each count is
     * parsed as an int and widened into the float array that MCQuestionStatObject receives.
     */
    static List<MCQuestionStatObject> getMCQuestionsfromhtmlFile(String fileName) {
        File htmlFile = new File(fileName);
        List<MCQuestionStatObject> mcQuestionStatObjectList = new ArrayList<>();
        Document doc = null;
        try {
            doc = Jsoup.parse(htmlFile, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // first mc question
        Element element = doc.getElementById(Constants.MCQ_Ques_ids[0]);
        String questionDesc = element.select("thead > tr > th").get(1).text();
        String[] entriesKeys= {"Yes","No","Not Sure"};
        float[] entriesValues= {Integer.parseInt(element.select("tbody > tr > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(2) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(3) > td").get(1).text()),
        };
        // In this table, rows 4 and 5 directly follow the three answers.
        int notAnswered=Integer.parseInt(element.select("tbody > tr:nth-child(4) > td").get(1).text());
        int notCompletedNorDisplayed =Integer.parseInt(element.select("tbody > tr:nth-child(5) > td").get(1).text());

        mcQuestionStatObjectList.add( new MCQuestionStatObject(questionDesc,entriesKeys,entriesValues,notAnswered,notCompletedNorDisplayed));


        // second mc question
        element = doc.getElementById(Constants.MCQ_Ques_ids[1]);
        questionDesc = element.select("thead > tr > th").get(1).text();
        entriesKeys = new String[]{"good and reliable", "I need this service", "Price value", "I am interested in quality solution"};
        entriesValues = new float[]{Integer.parseInt(element.select("tbody > tr > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(2) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(3) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(4) > td").get(1).text()),
        };
        notAnswered=Integer.parseInt(element.select("tbody > tr:nth-child(5) > td").get(1).text());
        // No not-completed row is read for this table, so 0 is passed for that count.
        mcQuestionStatObjectList.add( new MCQuestionStatObject(questionDesc,entriesKeys,entriesValues,notAnswered,0));


        // third mc question
        element = doc.getElementById(Constants.MCQ_Ques_ids[2]);
        questionDesc = element.select("thead > tr > th").get(1).text();
        entriesKeys = new String[]{"Hotels, Resorts, Restaurants and Cafes", "Banks", "Service Provider",
                "Products Manufacturer", "Clubs", "Hospitals", "Schools", "Other"};
        entriesValues = new float[]{Integer.parseInt(element.select("tbody > tr > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(2) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(3) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(4) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(5) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(6) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(7) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(8) > td").get(1).text()),
        };
        // The eight answers fill rows 1 to 8, row 9 is skipped and row 10 holds the
        // not-completed-or-displayed count. 0 is passed for not answered.
        notCompletedNorDisplayed=Integer.parseInt(element.select("tbody > tr:nth-child(10) > td").get(1).text());
        mcQuestionStatObjectList.add( new MCQuestionStatObject(questionDesc,entriesKeys,entriesValues,0,notCompletedNorDisplayed));
        // last question
        element = doc.getElementById(Constants.MCQ_Ques_ids[3]);
        questionDesc = element.select("thead > tr > th").get(1).text();
        entriesKeys = new String[]{"20$", "21 $-50 $", "51 $ - 200 $", "201 $ to 500", "500$+"};
        entriesValues = new float[]{Integer.parseInt(element.select("tbody > tr > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(2) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(3) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(4) > td").get(1).text()),
                Integer.parseInt(element.select("tbody > tr:nth-child(5) > td").get(1).text()),
        };
        // Rows 6 and 7 are skipped; rows 8 and 9 hold the not-answered and
        // not-completed-or-displayed counts.
        notAnswered=Integer.parseInt(element.select("tbody > tr:nth-child(8) > td").get(1).text());
        notCompletedNorDisplayed=Integer.parseInt(element.select("tbody > tr:nth-child(9) > td").get(1).text());
        mcQuestionStatObjectList.add( new MCQuestionStatObject(questionDesc,entriesKeys,entriesValues,notAnswered,notCompletedNorDisplayed));






        return mcQuestionStatObjectList;
    }

}
