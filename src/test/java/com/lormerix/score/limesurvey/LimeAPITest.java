/*
 * Checks each LimeAPI call against a LimeSurveyServer serving survey.json: the session key, the
 * summary and timeline JSON, and the statistics HTML parsed with jsoup. It also checks that a
 * non-200 HTTP status gives a null session key. Each test gets its own server on a free port, and
 * its URL is placed in the limesurvey.url property.
 */
package com.lormerix.score.limesurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import limesurvey.LimeSurveyServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LimeAPI against the stand-in serving stubs/limesurvey/survey.json; counts worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class LimeAPITest {

    private LimeSurveyServer server;

    @Before
    public void startServer() throws Exception {
        server = new LimeSurveyServer("stubs/limesurvey/survey.json", 0);
        System.setProperty("limesurvey.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void callsReturnWhatTheSurveyFileHolds() throws Exception {
        LimeAPI api = new LimeAPI();
        // The server checks these credentials against the user and password in survey.json.
        String key = api.getSessionKey("test", "YOUR_PASSWORD");
        assertNotNull(key);
        assertEquals("{\"completed_responses\":\"10\",\"incomplete_responses\":\"2\",\"full_responses\":\"12\"}",
                api.getSurveyJsonSummary(key, 1));
        assertEquals("{\"2020-03-02\":3,\"2020-03-03\":2,\"2020-03-05\":4}",
                api.getSurveyJsonTimeLine(key, 1, "2010-01-01", "2022-01-01"));
        // The server sends the page base64-encoded, yet the returned string parses here directly
        // as HTML.
        Element prices = Jsoup.parse(api.getSurveyHtmlStatistics(key, 1)).getElementById("1X2X6");
        assertEquals("How much would you pay a month?", prices.select("thead > tr > th").get(1).text());
        // rows: the seven options, "No answer", "Not completed or Not displayed"
        assertEquals("[2, 3, 2, 1, 1, 0, 1, 0, 2]", prices.select("tbody > tr > td:nth-child(2)").eachText().toString());
    }

    @Test
    public void getSessionKeyIsNullWhenTheStatusIsNot200() throws Exception {
        // No context is registered at the changed path, so HttpServer answers with 404.
        System.setProperty("limesurvey.url", server.getUrl().replace("/admin/remotecontrol", "/missing"));
        assertNull(new LimeAPI().getSessionKey("test", "YOUR_PASSWORD"));
    }
}
