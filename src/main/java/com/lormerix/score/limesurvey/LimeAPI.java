/*
 * Talks to a survey server's remote-control endpoint by posting hand-built JSON-RPC bodies and
 * reading the result member out of each JSON reply. getSessionKey must run first, because it alone
 * creates the HTTP client and the POST request, and every later request reuses that same post by
 * swapping its entity. The client, request, response and entity are static, so all instances share
 * one connection and the latest response. Each request method returns null on any status other
 * than 200.
 */
package com.lormerix.score.limesurvey;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LimeAPI {

    /**
     * Shared by all instances and null until getSessionKey assigns it, so the other request
     * methods fail if called before it.
     */
    private static DefaultHttpClient client;
    private static HttpPost post;
    private static HttpResponse response;
    private static HttpEntity entity;

    // Escapes a value so it can be placed inside a JSON string literal.
    private static String escapeJson(String value) {
        // Gson writes the value as a quoted JSON string with quotes, backslashes and control
        // characters escaped, and the substring drops the outer quotes; a null argument becomes
        // the text null through String.valueOf.
        String quoted = new JsonPrimitive(String.valueOf(value)).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    public String getSessionKey(String user, String password) throws IOException {

        client = new DefaultHttpClient();
        // The endpoint can be overridden with the limesurvey.url system property; otherwise the
        // default URL is used.
        post = new HttpPost(System.getProperty("limesurvey.url", "https://remote.example/survey/index.php/admin/remotecontrol"));
        post.setHeader("Content-type", "application/json");

        // The user name and password are positional params, both escaped so that quotes or
        // backslashes in them stay inside their string literals.
        StringEntity body = new StringEntity("{\"method\": \"get_session_key\", \"params\": [\"" + escapeJson(user) + "\", \"" + escapeJson(password) + "\" ], \"id\": 1}");
        post.setEntity(body);
        response = client.execute(post);

        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();
            String responseBodyAsString = EntityUtils.toString(entity);
            // The session key is the result member read as a plain string.
            return extractSessionKey(responseBodyAsString);
        }
        return null;
    }

    public String extractSessionKey(String responseBody) {
        JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
        return jsonObject.get("result").getAsString();
    }

    public String extractSummaryJson(String responseBody) {
        JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
        // Returns result re-serialised as JSON text rather than read as a string value, so an
        // object result keeps its braces and quoted field names.
        return jsonObject.get("result").toString();
    }

    public String extractEncodedStatisticsHtml(String responseBody) {
        JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
        String result = jsonObject.get("result").toString();
        byte[] decode = Base64.decode(result.getBytes(), Base64.DEFAULT);
        return new String(decode);
    }


    public String getSurveyJsonSummary(String sessionKey, int surveyId) throws IOException {
        // The survey id is sent as a quoted string, so 42 appears in params as "42".
        StringEntity input = new StringEntity("{\"method\": \"get_summary\", \"params\": [ \"" + escapeJson(sessionKey) + "\", \"" + surveyId + "\"],\"id\": 1}");
        post.setEntity(input);
        response = client.execute(post);
        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();
            String responseBodyAsString = EntityUtils.toString(entity);
            return extractSummaryJson(responseBodyAsString);
        }
        return null;
    }

    public String getSurveyJsonTimeLine(String sessionKey, int surveyId, String startDate, String endDate) throws IOException {
        // Asks for response counts grouped by day between the two dates, which are passed through
        // as given.
        StringEntity input = new StringEntity("{\"method\": \"export_timeline\", \"params\": [ \"" + escapeJson(sessionKey) + "\", \"" + surveyId + "\",\"day\" ,\"" + escapeJson(startDate) + "\", \"" + escapeJson(endDate) + "\" ],\"id\": 1}");

        post.setEntity(input);
        response = client.execute(post);
        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();
            String responseBodyAsString = EntityUtils.toString(entity);
            JsonObject jsonObject = new JsonParser().parse(responseBodyAsString).getAsJsonObject();
            // result must be a JSON object here, since getAsJsonObject throws
            // IllegalStateException otherwise; its compact text is printed to standard output and
            // also returned.
            JsonObject result = jsonObject.get("result").getAsJsonObject();
            System.out.println(result.toString());
            return result.toString();
        }
        return null;
    }

    public String getSurveyHtmlStatistics(String sessionKey, int surveyId) throws IOException {
        // Requests statistics as HTML in English; the result string is then Base64-decoded below.
        StringEntity input = new StringEntity("{\"method\": \"export_statistics\", \"params\": [ \"" + escapeJson(sessionKey) + "\", \"" + surveyId + "\",\"html\",\"en\" ],\"id\": 1}");
        post.setEntity(input);
        response = client.execute(post);
        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();
            String responseBodyAsString = EntityUtils.toString(entity);
            JsonObject jsonObject = new JsonParser().parse(responseBodyAsString).getAsJsonObject();
            String result = jsonObject.get("result").getAsString();
            byte[] decode = Base64.decode(result.getBytes(), Base64.DEFAULT);
            // The decoded bytes become text using the platform default charset.
            return new String(decode);
        }
        return null;
    }


}
