/*
 * Turns a flat JSON object that maps day strings to response counts into a list of TimeLineRecord
 * objects, kept in input order.
 */
package com.lormerix.score.pojos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeLineDataObject {

    private List<TimeLineRecord> records;

    public TimeLineDataObject(String json) throws ParseException {
        // Parses the text by hand: braces are removed, entries are split on commas and each entry
        // on its colon, so keys and counts may contain neither character. An empty object leaves
        // one empty entry, and parsing its empty date throws ParseException.
        json = json.replaceAll("[{}]", "");
        String[] entries = json.split(",");
        records = new ArrayList<>(0);

        int index = 0;
        for (String element : entries) {
            String[] keyValue = element.split(":");
            String dateString = keyValue[0].replaceAll("\"", "");
            SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = textFormat.parse(dateString);
            // A count with surrounding spaces makes Integer.parseInt throw NumberFormatException.
            Integer responses = Integer.parseInt(keyValue[1]);

            records.add(new TimeLineRecord(date, responses, index));
            index++;
        }

    }

    @Override
    public String toString() {
        return "TimeLineDataObject{" +
                "records=" + records.toString() +
                '}';
    }

    public List<TimeLineRecord> getRecords() {
        return records;
    }

}
