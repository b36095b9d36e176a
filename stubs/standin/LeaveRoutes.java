// Stand-in school server, part: the paths of leave, appointments and counselling. Not the real server; see SchoolServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;

final class LeaveRoutes {

    private static final String TIME = "T00:00:00.000Z";

    private LeaveRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-leave.json");
        // Seeded leaves give their dates in days from today ("days": [from, to]), so they stay in
        // the list's window (30 days back to a year ahead) whenever the tests run.
        for (JsonElement leave : server.records("leaves")) {
            JsonArray days = leave.getAsJsonObject().getAsJsonArray("days");
            leave.getAsJsonObject().addProperty("start", LocalDate.now().plusDays(days.get(0).getAsLong()) + TIME);
            leave.getAsJsonObject().addProperty("end", LocalDate.now().plusDays(days.get(1).getAsLong()) + TIME);
        }
        server.route("/api/rdomain/getDomainExByCode", (body, rest) -> {
            for (JsonElement domain : server.records("domains")) {
                if (SchoolServer.str(domain, "InId").equals(SchoolServer.str(body, "InId"))
                        && SchoolServer.str(domain, "code").equals(SchoolServer.str(body, "code"))) {
                    return domain;
                }
            }
            return SchoolServer.error(404, "No such domain");
        });
        server.route("/api/Leave/getAllleave", (body, rest) -> {
            String stus = SchoolServer.str(body, "Stus");
            String from = day(SchoolServer.str(body, "startDt"));
            String to = day(SchoolServer.str(body, "endDt"));
            JsonArray found = new JsonArray();
            for (JsonElement leave : server.records("leaves")) {
                if (SchoolServer.str(leave, "StuID").equals(SchoolServer.str(body, "StuID"))
                        && (stus.isEmpty() || stus.equals("All") || stus.equals(SchoolServer.str(leave, "Stus")))
                        && day(SchoolServer.str(leave, "end")).compareTo(from) >= 0
                        && day(SchoolServer.str(leave, "start")).compareTo(to) <= 0) {
                    found.add(leave);
                }
            }
            return found;
        });
        server.route("/api/Leave/crtLv", (body, rest) -> {
            JsonObject leave = new JsonObject();
            leave.addProperty("_id", server.newId("L"));
            leave.addProperty("refId", server.newId("LR"));
            leave.addProperty("StuID", SchoolServer.str(body, "PerId"));
            leave.addProperty("InId", SchoolServer.str(body, "InId"));
            leave.addProperty("LvTy", leaveTypeText(server, body));
            leave.addProperty("Rson", SchoolServer.str(body, "Rson"));
            leave.addProperty("start", SchoolServer.str(body, "FrDt") + TIME);
            leave.addProperty("end", SchoolServer.str(body, "ToDt") + TIME);
            leave.addProperty("CrAt", LocalDateTime.now().withNano(0) + ".000Z");
            leave.addProperty("Stus", "Submitted");
            leave.addProperty("CancelBool", true);
            leave.add("Attachments", body.getAsJsonObject().get("Attachments"));
            server.records("leaves").add(leave);
            JsonObject data = new JsonObject();
            data.addProperty("code", "LEAVE_APPLIED");
            data.addProperty("_id", SchoolServer.str(leave, "_id"));
            return data;
        });
        server.route("/api/Leave/changeStus/", (body, rest) -> {
            String[] ids = rest.split("/");
            JsonObject leave = server.find("leaves", "_id", ids[0]);
            if (leave == null || ids.length < 2 || !ids[1].equals(SchoolServer.str(leave, "refId"))) {
                return SchoolServer.error(404, "No such leave");
            }
            leave.addProperty("Stus", "Cancelled");
            return leave;
        });
        server.route("/camuattchment/getappfile", (body, rest) -> upload(server));
    }

    /** The label of the leave type code the request names, as the list shows it. */
    private static String leaveTypeText(SchoolServer server, JsonElement body) {
        for (JsonElement domain : server.records("domains")) {
            if (SchoolServer.str(domain, "InId").equals(SchoolServer.str(body, "InId"))) {
                for (JsonElement type : domain.getAsJsonObject().getAsJsonArray("ccodes")) {
                    if (SchoolServer.str(type, "code").equals(SchoolServer.str(body, "LvTy"))) {
                        return SchoolServer.str(type, "text");
                    }
                }
            }
        }
        return SchoolServer.str(body, "LvTy");
    }

    private static String day(String date) {
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }

    /** Keeps the file part of a multipart upload and answers its name and id. */
    static Object upload(SchoolServer server) {
        String type = server.exchange().getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return SchoolServer.error(400, "Not a multipart upload");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(server.rawBody(), StandardCharsets.ISO_8859_1);
        int named = text.indexOf("filename=\"");
        if (named < 0) {
            return SchoolServer.error(400, "No file");
        }
        String name = text.substring(named + 10, text.indexOf('"', named + 10));
        int start = text.indexOf("\r\n\r\n", named) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("_id", server.storeFile(Arrays.copyOfRange(server.rawBody(), start, end)));
        return data;
    }
}
