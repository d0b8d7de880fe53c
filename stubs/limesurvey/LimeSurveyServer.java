/*
 * A stand-in for a LimeSurvey server; it is not part of the app. A small RemoteControl JSON-RPC
 * server for the tests and the start, on this machine only, that answers the calls LimeAPI makes
 * from a survey file such as survey.json beside it: the user and password it accepts, the questions
 * (table id, title, answer options) and the responses (submit date, null while incomplete, and one
 * answer a question in question order, null for none).
 */
package limesurvey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class LimeSurveyServer {

    private static final String NO_ANSWER = "No answer";
    private static final String NOT_COMPLETED = "Not completed or Not displayed";

    private final JsonObject survey;
    private final Set<String> sessionKeys = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    /** Serves the survey file on the given port of the loopback address, 0 for a free one. */
    public LimeSurveyServer(String surveyFile, int port) throws IOException {
        survey = JsonParser.parseString(Files.readString(Paths.get(surveyFile))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/admin/remotecontrol", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/admin/remotecontrol";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.add("id", request.get("id"));
        reply.add("result", answer(request.get("method").getAsString(), request.getAsJsonArray("params")));
        reply.add("error", JsonNull.INSTANCE);
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String method, JsonArray params) {
        if (method.equals("get_session_key")) {
            if (!params.get(0).getAsString().equals(survey.get("user").getAsString())
                    || !params.get(1).getAsString().equals(survey.get("password").getAsString())) {
                return status("Invalid user name or password");
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            sessionKeys.add(key);
            return new JsonPrimitive(key);
        }
        // A key once issued stays valid and the survey id is never checked, unlike LimeSurvey,
        // where session keys expire and an unknown survey id gives a status reply.
        if (!sessionKeys.contains(params.get(0).getAsString())) {
            return status("Invalid session key");
        }
        switch (method) {
            case "get_summary":
                return summary();
            case "export_timeline":
                // The sType argument at params 2 is ignored and counts are always grouped by day,
                // whereas LimeSurvey also groups by hour.
                return timeline(params.get(3).getAsString(), params.get(4).getAsString());
            case "export_statistics":
                // The document type, language, graph and group arguments are ignored and the
                // result is always plain HTML tables, whereas LimeSurvey builds the requested
                // type, pdf by default.
                return new JsonPrimitive(Base64.getEncoder().encodeToString(
                        statistics().getBytes(StandardCharsets.UTF_8)));
            default:
                // Calls such as release_session_key end here with a status object, whereas
                // LimeSurvey carries them out.
                return status("Unknown method");
        }
    }

    private static JsonObject status(String text) {
        JsonObject status = new JsonObject();
        status.addProperty("status", text);
        return status;
    }

    private JsonArray responses() {
        return survey.getAsJsonArray("responses");
    }

    private static boolean completed(JsonElement response) {
        return !response.getAsJsonObject().get("submitdate").isJsonNull();
    }

    // Counts are strings, as LimeSurvey gives them; full_responses counts all responses.
    private JsonObject summary() {
        int completed = 0;
        for (JsonElement response : responses()) {
            if (completed(response)) {
                completed++;
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("completed_responses", String.valueOf(completed));
        summary.addProperty("incomplete_responses", String.valueOf(responses().size() - completed));
        summary.addProperty("full_responses", String.valueOf(responses().size()));
        return summary;
    }

    // Completed responses a day, from start to end (both "yyyy-MM-dd", inclusive), in date order.
    private JsonObject timeline(String start, String end) {
        Map<String, Integer> days = new TreeMap<>();
        for (JsonElement response : responses()) {
            if (completed(response)) {
                String day = response.getAsJsonObject().get("submitdate").getAsString().substring(0, 10);
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                    days.merge(day, 1, Integer::sum);
                }
            }
        }
        JsonObject timeline = new JsonObject();
        days.forEach(timeline::addProperty);
        return timeline;
    }

    // One table a question: its options' counts among completed responses, then the two rows below.
    private String statistics() {
        Document page = Document.createShell("");
        JsonArray questions = survey.getAsJsonArray("questions");
        for (int q = 0; q < questions.size(); q++) {
            JsonObject question = questions.get(q).getAsJsonObject();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement option : question.getAsJsonArray("options")) {
                counts.put(option.getAsString(), 0);
            }
            counts.put(NO_ANSWER, 0);
            counts.put(NOT_COMPLETED, 0);
            for (JsonElement response : responses()) {
                JsonElement answer = response.getAsJsonObject().getAsJsonArray("answers").get(q);
                String row = !completed(response) ? NOT_COMPLETED : answer.isJsonNull() ? NO_ANSWER : answer.getAsString();
                counts.merge(row, 1, Integer::sum);
            }
            Element table = page.body().appendElement("table").id(question.get("id").getAsString());
            Element head = table.appendElement("thead").appendElement("tr");
            head.appendElement("th").text("Answer");
            head.appendElement("th").text(question.get("title").getAsString());
            Element body = table.appendElement("tbody");
            counts.forEach((label, count) -> {
                Element row = body.appendElement("tr");
                row.appendElement("td").text(label);
                row.appendElement("td").text(String.valueOf(count));
            });
        }
        return page.outerHtml();
    }
}
