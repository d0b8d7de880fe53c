/*
 * Reads a survey's completed, incomplete and full response counts out of summary JSON text into
 * three ints, which the getters and setters then expose.
 */
package com.lormerix.score.pojos;

import com.lormerix.score.helpers.IO;

public class Summary {

    private int completed_responses;
    private int incomplete_responses;
    private int full_responses;

    public Summary(String json) {
        // Each field is looked up by name through IO and stripped of double quotes, so a value
        // given as a JSON string such as "12" parses as 12. A value that is not an integer makes
        // Integer.parseInt throw NumberFormatException, and no object is built.
        completed_responses = Integer.parseInt(IO.extractSummaryJsonFields(json, "completed_responses").replace("\"", ""));
        incomplete_responses = Integer.parseInt(IO.extractSummaryJsonFields(json, "incomplete_responses").replace("\"", ""));
        full_responses = Integer.parseInt(IO.extractSummaryJsonFields(json, "full_responses").replace("\"", ""));
    }

    public int getCompleted_responses() {
        return completed_responses;
    }

    public void setCompleted_responses(int completed_responses) {
        this.completed_responses = completed_responses;
    }

    public int getIncomplete_responses() {
        return incomplete_responses;
    }

    public void setIncomplete_responses(int incomplete_responses) {
        this.incomplete_responses = incomplete_responses;
    }

    public int getFull_responses() {
        return full_responses;
    }

    public void setFull_responses(int full_responses) {
        this.full_responses = full_responses;
    }

    @Override
    public String toString() {
        return "Summary{" +
                "completed_responses=" + completed_responses +
                ", incomplete_responses=" + incomplete_responses +
                ", full_responses=" + full_responses +
                '}';
    }
}
