// Stand-in school server: not the real one. A small HTTP server (JDK com.sun.net.httpserver, Gson)
// that the tests and the start command run on a free loopback port. It keeps its records in memory,
// loaded from seed.json beside it, serves the paths that Constants and ApiService name with the JSON
// shapes the app's models read, and stores what the app creates.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class SchoolServer {

    private final HttpServer server;
    private final JsonObject db;
    /** Handlers by path; a path ending in "/" also serves the paths that continue it. */
    private final Map<String, BiFunction<JsonElement, String, Object>> routes = new LinkedHashMap<>();
    private static final int MAX_FAILED_LOGINS = 3;
    private final Map<String, Integer> failedLogins = new HashMap<>();
    /** Uploaded files by id, as PUT to the upload address that initialize_file_upload hands out. */
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;
    private HttpExchange exchange;
    /** Signed-in sessions: the "sid" cookie that /login/validate sets, and its user's id. */
    private final Map<String, String> sessions = new HashMap<>();
    private byte[] rawBody;

    public static SchoolServer start() throws IOException {
        return new SchoolServer();
    }

    private SchoolServer() throws IOException {
        db = new JsonObject();
        seed("seed.json");
        register();
        MainRoutes.register(this);
        MessagingRoutes.register(this);
        AcademicRoutes.register(this);
        GalleryRoutes.register(this);
        ServiceRoutes.register(this);
        LeaveRoutes.register(this);
        EnrollmentRoutes.register(this);
        CampusRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The records of one collection, for tests that check what the app stored. */
    public JsonArray records(String collection) {
        return db.getAsJsonArray(collection);
    }

    /** Adds the collections of a seed file beside this class to the records. */
    void seed(String resource) {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                SchoolServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> collection : data.entrySet()) {
            if (!db.has(collection.getKey())) {
                db.add(collection.getKey(), new JsonArray());
            }
            db.getAsJsonArray(collection.getKey()).addAll(collection.getValue().getAsJsonArray());
        }
    }

    /** Serves a path; a path ending in "/" also serves the paths that continue it (their rest). */
    void route(String path, BiFunction<JsonElement, String, Object> handler) {
        routes.put(path, handler);
    }

    /** The request being served, for routes that read its method, query or headers. */
    HttpExchange exchange() {
        return exchange;
    }

    /** The bytes of the request being served (an upload's file). */
    byte[] rawBody() {
        return rawBody;
    }

    /** A new record id with the given prefix, one that no record or file holds yet. */
    String newId(String prefix) {
        String id;
        do {
            id = prefix + (nextId++);
        } while (files.containsKey(id) || db.toString().contains("\"" + id + "\""));
        return id;
    }

    /** Keeps a file and answers its id; /camu_attachment/get/{id} and /upload/{id} serve it back. */
    String storeFile(byte[] content) {
        String id = newId("F");
        files.put(id, content);
        return id;
    }

    /** Keeps the file part of a multipart upload and answers its name and id. */
    Object upload() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return error(400, "Not a multipart upload");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(rawBody, StandardCharsets.ISO_8859_1);
        int named = text.indexOf("filename=\"");
        if (named < 0) {
            return error(400, "No file");
        }
        String name = text.substring(named + 10, text.indexOf('"', named + 10));
        int start = text.indexOf("\r\n\r\n", named) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("_id", storeFile(java.util.Arrays.copyOfRange(rawBody, start, end)));
        return data;
    }

    /** A stored file's bytes, or null. */
    public byte[] file(String id) {
        return files.get(id);
    }

    private void register() {
        route("/api/centralreportstore/get_config", (body, rest) -> {
            JsonObject config = new JsonObject();
            config.addProperty("bucketName", "uploads");
            config.addProperty("bucketRegion", "local");
            config.addProperty("bucketRegionCode", "local-1");
            config.addProperty("identityPoolId", "local:uploads");
            config.addProperty("url", url() + "/upload/");
            JsonObject data = new JsonObject();
            data.add("config", config);
            return data;
        });
        route("/api/centralreportstore/initialize_file_upload", (body, rest) -> {
            JsonArray attachments = new JsonArray();
            for (JsonElement file : body.getAsJsonObject().getAsJsonArray("files")) {
                String id = storeFile(new byte[0]);
                JsonObject attachment = new JsonObject();
                attachment.addProperty("fileID", id);
                attachment.addProperty("fileKey", id);
                attachment.addProperty("name", str(file, "name"));
                attachment.addProperty("fileGetURL", url() + "/upload/" + id);
                attachment.addProperty("presignedPutURL", url() + "/upload/" + id);
                attachments.add(attachment);
            }
            JsonObject data = new JsonObject();
            data.add("attachments", attachments);
            return data;
        });
        route("/upload/", (body, rest) -> {
            if ("PUT".equals(exchange.getRequestMethod())) {
                if (!files.containsKey(rest)) {
                    return error(404, "Unknown upload");
                }
                files.put(rest, rawBody);
                return new JsonObject();
            }
            return files.containsKey(rest) ? files.get(rest) : error(404, "Not found");
        });
        route("/camu_attachment/get/", (body, rest) -> {
            String id = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
            if (!files.containsKey(id)) {
                JsonObject seeded = find("files", "id", id);
                if (seeded == null) {
                    return error(404, "Not found");
                }
                files.put(id, java.util.Base64.getDecoder().decode(str(seeded, "base64")));
            }
            return files.get(id);
        });
        route("/domain-mapping/search-institute", (body, rest) -> {
            String query = str(body, "queryString").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement institute : records("institutes")) {
                String name = str(institute, "insNm").toLowerCase();
                String code = str(institute, "insCd").toLowerCase();
                if (!query.isEmpty() && (name.contains(query) || code.contains(query))) {
                    found.add(institute);
                }
            }
            return found;
        });
        route("/domain-mapping/get-config", (body, rest) -> {
            JsonObject institute = find("institutes", "InId", str(body, "InId"));
            if (institute == null) {
                return new JsonObject();
            }
            JsonObject instData = institute.deepCopy();
            instData.addProperty("studUrl", url());
            JsonObject data = new JsonObject();
            data.add("instData", instData);
            return data;
        });
        route("/login/validate", (body, rest) -> {
            JsonObject data = new JsonObject();
            String email = str(body, "Email");
            JsonObject user = find("users", "Email", email);
            String token = str(body, "T");
            if (!token.isEmpty()) {
                JsonObject account = find("externalAccounts", "token", token);
                String source = str(body, "AuthSrc");
                boolean sourceMatches = source.isEmpty() || account == null || source.equals(str(account, "authSrc"));
                user = account != null && sourceMatches ? find("users", "Email", str(account, "Email")) : null;
                email = user == null ? email : str(user, "Email");
            }
            int failures = failedLogins.getOrDefault(email, 0);
            if (user == null) {
                data.addProperty("code", "INCRT_CRD");
                data.addProperty("retry", String.valueOf(MAX_FAILED_LOGINS));
            } else if (failures >= MAX_FAILED_LOGINS) {
                data.addProperty("code", "ACC_LOCKED");
                data.addProperty("retry", "0");
                data.addProperty("unLockTime", "15");
            } else if (token.isEmpty() && !str(user, "Pwd").equals(str(body, "Pwd"))) {
                failedLogins.put(email, failures + 1);
                data.addProperty("code", "INVALID_CRED");
                data.addProperty("retry", String.valueOf(MAX_FAILED_LOGINS - failures - 1));
            } else {
                failedLogins.remove(email);
                JsonObject details = user.deepCopy();
                details.remove("Pwd");
                data.add("logindetails", details);
                JsonArray ids = new JsonArray();
                for (JsonElement student : user.getAsJsonArray("Student")) {
                    ids.add(str(student, "StuID"));
                }
                data.add("progressionData", progressionsOf(ids));
                data.addProperty("isForceUpdate", false);
                String sid = newId("SID");
                sessions.put(sid, str(user, "_id"));
                exchange.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
            }
            return data;
        });
        // Microsoft Graph's /me (the app's mycamu.graphEndpoint setting points here): the Microsoft
        // account of externalAccounts whose token the request carries.
        route("/v1.0/me", (body, rest) -> {
            String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            JsonObject account = find("externalAccounts", "token", token);
            if (account == null || !"ms".equals(str(account, "authSrc"))) {
                // Any token that no externalAccounts record holds, or one whose account has an
                // authSrc other than "ms", gets 401 in the app's {"output":{"errors":...}} shape.
                // Microsoft Graph instead validates the token itself and reports failures as
                // {"error":{"code":...,"message":...}}.
                return error(401, "Invalid token");
            }
            JsonObject me = new JsonObject();
            // Only userPrincipalName is filled in, copied from the matching account's Email.
            // Microsoft Graph's /me returns the whole user object, with id, displayName, mail and
            // other properties besides.
            me.addProperty("userPrincipalName", str(account, "Email"));
            return new Reply(200, me);
        });
        route("/external/auth/get_external_auth_config", (body, rest) -> {
            JsonObject provider = find("externalAuth", "authSrc", str(body, "authSrc"));
            if (provider == null) {
                return error(404, "No such sign-in");
            }
            JsonObject settings = provider.deepCopy();
            if (settings.has("realm")) {
                settings.addProperty("url", url());
            }
            JsonObject config = new JsonObject();
            config.add(str(body, "authSrc"), settings);
            JsonObject answer = new JsonObject();
            answer.add("config", config);
            return new Reply(200, answer);
        });
        route("/login/create", (body, rest) -> {
            JsonObject data = new JsonObject();
            JsonObject pin = find("pins", "CamuPin", str(body, "CamuPin"));
            String type = str(body, "Type");
            int holders = 0;
            if (pin != null) {
                for (JsonElement user : records("users")) {
                    for (JsonElement student : user.getAsJsonObject().getAsJsonArray("Student")) {
                        if (str(student, "StuID").equals(str(pin, "StuID")) && type.equals(str(user, "Type"))) {
                            holders++;
                        }
                    }
                }
            }
            if (pin == null) {
                data.addProperty("state", "2");
            } else if ("student".equals(type) && holders > 0) {
                data.addProperty("state", "3");
            } else if ("parent".equals(type) && holders >= 2) {
                data.addProperty("state", "4");
            } else if (find("users", "Email", str(body, "Email")) != null) {
                data.addProperty("state", "5");
            } else {
                JsonObject progression = find("progressions", "StuID", str(pin, "StuID"));
                JsonObject student = new JsonObject();
                for (String key : new String[] {"StuID", "FNa", "LNa", "CrID", "PrID"}) {
                    student.add(key.equals("CrID") ? "CurCrID" : key.equals("PrID") ? "CurPrID" : key, progression.get(key));
                }
                JsonArray students = new JsonArray();
                students.add(student);
                JsonObject user = new JsonObject();
                user.addProperty("_id", newId("U"));
                user.addProperty("Email", str(body, "Email"));
                user.addProperty("Pwd", str(body, "pwd"));
                user.addProperty("Name", str(body, "Name"));
                user.addProperty("Type", type);
                user.addProperty("InId", str(progression, "InId"));
                user.add("Student", students);
                records("users").add(user);
                data.addProperty("state", "1");
            }
            return data;
        });
        route("/login/changepasswordrequest", (body, rest) -> {
            if (find("users", "Email", str(body, "Email")) == null) {
                return error(404, "No such user");
            }
            JsonObject request = new JsonObject();
            request.addProperty("Email", str(body, "Email"));
            records("passwordRequests").add(request);
            return request;
        });
        route("/mobusr", (body, rest) -> {
            if (!records("mobileUsers").contains(body)) {
                records("mobileUsers").add(body);
            }
            return body;
        });
        route("/mobusr/remove", (body, rest) -> {
            records("mobileUsers").remove(body);
            return body;
        });
        route("/api/logout", (body, rest) -> {
            sessions.remove(cookie("sid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("isLogOutStatus", true);
            return new Reply(200, answer);
        });
        route("/api/studentprog/getStudProg", (body, rest) -> progressionsOf(body.getAsJsonArray()));
        // The terms page that About, the payment dialog and registration link to.
        route("/assets/terms-conditions.html", (body, rest) -> {
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            return ("<html><body><h3>Terms and Conditions</h3><p>The institute keeps the records you see in this app"
                    + " and uses them only for your studies. Keep your password to yourself.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        });
        route("/institute/getinstituteInfoDtls", (body, rest) ->
                find("instituteInfo", "InId", str(body, "InId")));
    }

    /** Test hook: the server times out every session, as after a long idle time. */
    public void endSessions() {
        synchronized (db) {
            sessions.clear();
        }
    }

    /** The user of the request's signed-in session, or null. */
    String sessionUser() {
        return sessions.get(cookie("sid"));
    }

    /** The value of a cookie of the request being served, or null. */
    String cookie(String name) {
        return cookie(exchange, name);
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new java.util.ArrayList<>())) {
            for (String pair : header.split(";")) {
                String[] parts = pair.trim().split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return parts[1];
                }
            }
        }
        return null;
    }

    /** Whether the signed-in user may read the students a request names (its StuID or studId, or a list of ids). */
    private boolean mayRead(String userId, JsonElement body) {
        JsonArray named = new JsonArray();
        if (body.isJsonArray()) {
            named = body.getAsJsonArray();
        } else if (body.isJsonObject()) {
            for (String key : new String[] {"StuID", "studId"}) {
                if (body.getAsJsonObject().has(key)) {
                    named.add(body.getAsJsonObject().get(key));
                }
            }
        }
        JsonObject user = find("users", "_id", userId);
        for (JsonElement id : named) {
            boolean own = false;
            for (JsonElement student : user.getAsJsonArray("Student")) {
                own |= str(student, "StuID").equals(id.isJsonPrimitive() ? id.getAsString() : "");
            }
            if (!own) {
                return false;
            }
        }
        return true;
    }

    private JsonArray progressionsOf(JsonArray studentIds) {
        JsonArray found = new JsonArray();
        for (JsonElement progression : records("progressions")) {
            if (studentIds.contains(progression.getAsJsonObject().get("StuID"))) {
                found.add(progression);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            body = JsonNull.INSTANCE;
        }
        int status = 200;
        Object result;
        BiFunction<JsonElement, String, Object> route = routes.get(path);
        String rest = "";
        if (route == null) {
            for (Map.Entry<String, BiFunction<JsonElement, String, Object>> entry : routes.entrySet()) {
                if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                    rest = path.substring(entry.getKey().length());
                }
            }
        }
        String sid = cookie(exchange, "sid");
        if (route == null) {
            status = 404;
            result = error(404, "Not found");
        } else if (sid != null && path.startsWith("/api/") && !sessions.containsKey(sid)) {
            result = error(401, "Session expired");
        } else if (sid != null && path.startsWith("/api/") && !mayRead(sessions.get(sid), body)) {
            result = error(403, "Not authorised");
        } else {
            synchronized (db) {
                this.exchange = exchange;
                this.rawBody = raw;
                result = route.apply(body, rest);
            }
        }
        byte[] bytes;
        if (result instanceof byte[]) {
            bytes = (byte[]) result;
        } else {
            if (!(result instanceof Reply)) {
                result = output(new Gson().toJsonTree(result));
            }
            Reply reply = (Reply) result;
            status = reply.status == 0 ? status : reply.status;
            bytes = reply.json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A whole answer: the app reads most answers as {"output": {"data": ...}}. */
    static class Reply {
        final int status;
        final JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    static Reply output(JsonElement data) {
        JsonObject output = new JsonObject();
        output.add("data", data);
        JsonObject json = new JsonObject();
        json.add("output", output);
        return new Reply(0, json);
    }

    static Reply error(int status, String message) {
        JsonObject errors = new JsonObject();
        errors.addProperty("code", status);
        errors.addProperty("message", message);
        JsonObject output = new JsonObject();
        output.add("errors", errors);
        JsonObject json = new JsonObject();
        json.add("output", output);
        return new Reply(status, json);
    }

    public JsonObject find(String collection, String key, String value) {
        for (JsonElement record : records(collection)) {
            if (value != null && value.equals(str(record, key))) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonElement object, String key) {
        if (object == null || !object.isJsonObject()) {
            return "";
        }
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
