/*
 * Holds one day's response count with its position in the timeline, and can format the day back to
 * yyyy-MM-dd text.
 */
package com.lormerix.score.pojos;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeLineRecord {

    private Date day;
    private int responses;
    private int index;

    public TimeLineRecord(Date day, int responses, int index) {
        this.day = day;
        this.responses = responses;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Integer getResponses() {
        return responses;
    }

    /**
     * Passing null throws NullPointerException when the value is unboxed into the int field.
     */
    public void setResponses(Integer responses) {
        this.responses = responses;
    }

    public String toTextDate() {
        SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd");
        return textFormat.format(getDay());
    }
}
