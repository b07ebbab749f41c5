// Stand-in for the family app's back end (the server behind Constants.API_URL): a small HTTP server
// on this machine's loopback address holding the app's data in memory, seeded from seed.json beside
// this file. It answers the paths DataSyncService calls, from that data and the request, and the
// saves change the data:
//   GET  cases?type=All          {"cases", "patients", "schedules", "caregivers"} of the cases of that
//                                status ("All": every case), with their patients, visits and caregivers
//   GET  documents?caregiver_id=N   [documents of caregiver N]
//   GET  patients, GET bills        [every patient], [every bill]
//   POST patients/{id}           patient JSON: replaces that patient; 404 when unknown
//   POST signin                  {org_code, email, password}: the account without its password; 401 when
//                                no account has all three
//   POST signup                  {org_code, name, email, phone, password}: adds the account; 409 when the
//                                email is taken in that organisation
//   POST account                 {org_code, current_email, name, email, phone}: updates that account
package in.taltenia.familyapp.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** The seed file, relative to the project root (the working directory of Maven's test runs). */
    public static final String SEED = "stubs/in/taltenia/familyapp/backend/seed.json";

    private final JsonObject data;
    private HttpServer server;
    private String url;

    public BackendServer(String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Starts on a free loopback port and gives the base URL (ending in "/") to use as api_url. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of one table of the data as it stands now ("patients", "accounts", ...). */
    public synchronized JsonArray table(String name) {
        return data.getAsJsonArray(name).deepCopy();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (RuntimeException e) {
            // A body whose fields are not the text the path reads.
            answer(exchange, 400, error(String.valueOf(e)));
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonObject body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement element = JsonParser.parseReader(reader);
                body = element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null) {
                answer(exchange, 400, error("a JSON object is expected"));
                return;
            }
        }
        String route = exchange.getRequestMethod() + " " + path.replaceAll("/\\d+$", "/{id}");
        switch (route) {
            case "GET cases":
                answer(exchange, 200, cases(query.containsKey("type") ? query.get("type") : "All"));
                break;
            case "GET documents":
                JsonArray documents = new JsonArray();
                for (JsonElement document : data.getAsJsonArray("documents")) {
                    if (document.getAsJsonObject().get("caregiver_id").getAsString().equals(query.get("caregiver_id"))) {
                        JsonObject copy = document.getAsJsonObject().deepCopy();
                        copy.addProperty("document_url", url + copy.get("document_url").getAsString());
                        documents.add(copy);
                    }
                }
                answer(exchange, 200, documents);
                break;
            case "GET patients":
            case "GET bills":
                answer(exchange, 200, data.getAsJsonArray(path));
                break;
            case "POST patients/{id}":
                JsonArray patients = data.getAsJsonArray("patients");
                String id = path.substring(path.indexOf('/') + 1);
                int index = indexOf(patients, "id", id);
                if (index < 0 || !body.has("id") || !body.get("id").getAsString().equals(id)) {
                    answer(exchange, 404, error("no patient " + id));
                } else {
                    patients.set(index, body);
                    answer(exchange, 200, body);
                }
                break;
            case "POST signin":
                JsonObject account = account(body.get("org_code"), body.get("email"));
                if (account == null || !account.get("password").equals(body.get("password"))) {
                    answer(exchange, 401, error("wrong organisation code, email or password"));
                } else {
                    answer(exchange, 200, withoutPassword(account));
                }
                break;
            case "POST signup":
                for (String key : new String[]{"org_code", "name", "email", "phone", "password"}) {
                    if (!body.has(key) || body.get(key).getAsString().isEmpty()) {
                        answer(exchange, 400, error(key + " is missing"));
                        return;
                    }
                }
                if (account(body.get("org_code"), body.get("email")) != null) {
                    answer(exchange, 409, error("this email already has an account"));
                } else {
                    data.getAsJsonArray("accounts").add(body);
                    answer(exchange, 200, withoutPassword(body));
                }
                break;
            case "POST account":
                JsonObject signedIn = account(body.get("org_code"), body.get("current_email"));
                if (signedIn == null) {
                    answer(exchange, 404, error("no such account"));
                } else {
                    for (String key : new String[]{"name", "email", "phone"}) {
                        signedIn.add(key, body.get(key));
                    }
                    answer(exchange, 200, withoutPassword(signedIn));
                }
                break;
            default:
                answer(exchange, 404, error("no such path: " + route));
        }
    }

    /** The cases of a status ("All": every case) with the patients, visits and caregivers they name. */
    private JsonObject cases(String type) {
        JsonObject result = new JsonObject();
        for (String table : new String[]{"cases", "patients", "schedules", "caregivers"}) {
            result.add(table, new JsonArray());
        }
        for (JsonElement element : data.getAsJsonArray("cases")) {
            JsonObject record = element.getAsJsonObject();
            if (!"All".equals(type) && !record.get("status").getAsString().equals(type)) {
                continue;
            }
            result.getAsJsonArray("cases").add(record);
            addOnce(result.getAsJsonArray("patients"), "patients", record.get("patient_id"));
            for (JsonElement schedule : data.getAsJsonArray("schedules")) {
                if (schedule.getAsJsonObject().get("case_id").equals(record.get("id"))) {
                    result.getAsJsonArray("schedules").add(schedule);
                    addOnce(result.getAsJsonArray("caregivers"), "caregivers", schedule.getAsJsonObject().get("caregiver_id"));
                }
            }
        }
        return result;
    }

    private void addOnce(JsonArray into, String table, JsonElement id) {
        if (id == null || indexOf(into, "id", id.getAsString()) >= 0) {
            return;
        }
        int index = indexOf(data.getAsJsonArray(table), "id", id.getAsString());
        if (index >= 0) {
            into.add(data.getAsJsonArray(table).get(index));
        }
    }

    private static int indexOf(JsonArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            JsonElement field = rows.get(i).getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private JsonObject account(JsonElement orgCode, JsonElement email) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("org_code").equals(orgCode) && account.get("email").equals(email)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject withoutPassword(JsonObject account) {
        JsonObject copy = account.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void answer(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
