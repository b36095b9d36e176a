// Stand-in school server, part: the paths of main screen, drawer, student switch, profile, ID card and version check. Not the real server; see SchoolServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class MainRoutes {

    private MainRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-main.json");
        registerProfile(server);
        // Switching student: remembered as the signed-in user's selected student; answers that
        // student's menus.
        // A user's student list posted here (the app's updateLoginAPI) is stored as /api/login/update does.
        server.route("/api/mycamu-access-control/update-student-menus", (body, rest) -> {
            if (body.isJsonObject() && body.getAsJsonObject().has("Student")) {
                return updateLogin(server, body);
            }
            JsonObject progression = server.find("progressions", "StuID", SchoolServer.str(body, "studId"));
            if (progression == null) {
                return SchoolServer.error(404, "Unknown student");
            }
            JsonObject selection = new JsonObject();
            selection.addProperty("StuID", progression.get("StuID").getAsString());
            selection.addProperty("UsrId", server.sessionUser());
            server.records("studentSelections").add(selection);
            return progression.get("Menus");
        });
        // The PIN as posted (CamuPin) or as the last part of the path.
        java.util.function.BiFunction<JsonElement, String, Object> searchPin = (body, rest) -> {
            String wanted = rest.isEmpty() ? SchoolServer.str(body, "CamuPin") : rest;
            JsonArray found = new JsonArray();
            for (JsonElement pin : server.records("studentPins")) {
                if (SchoolServer.str(pin, "Pin").equals(wanted)) {
                    found.add(pin);
                }
            }
            return found;
        };
        server.route("/api/StudentPin/searchpin", searchPin);
        server.route("/api/StudentPin/searchpin/", searchPin);
        // Stores the user's student list (a parent adding a child found by PIN).
        server.route("/api/login/update", (body, rest) -> updateLogin(server, body));
        // Force update when the app's version is below the minimum; the email's verification
        // state when the app asks for it (mailChck).
        server.route("/api/login/getvalidationstatus", (body, rest) -> {
            JsonObject data = new JsonObject();
            data.addProperty("isForceUpdate", isBelowMinimum(server, SchoolServer.str(body, "version")));
            if (body.getAsJsonObject().has("mailChck")) {
                JsonObject status = server.find("emailStatus", "Email", SchoolServer.str(body, "Email"));
                data.addProperty("isvrfd", status == null ? "Y" : SchoolServer.str(status, "isvrfd"));
            }
            return data;
        });
        server.route("/api/login/sendverificationemail", (body, rest) -> {
            JsonObject status = server.find("emailStatus", "Email", SchoolServer.str(body, "Email"));
            if (status == null || "Y".equals(SchoolServer.str(status, "isvrfd"))) {
                return new com.google.gson.JsonPrimitive("not sent");
            }
            status.addProperty("isvrfd", "P");
            JsonObject mail = new JsonObject();
            mail.addProperty("Email", SchoolServer.str(body, "Email"));
            server.records("verificationMails").add(mail);
            return new com.google.gson.JsonPrimitive("success");
        });
        server.route("/appversion/validateversion", (body, rest) -> {
            JsonObject data = new JsonObject();
            data.addProperty("isForceUpdate", isBelowMinimum(server, SchoolServer.str(body, "V")));
            return data;
        });
        // The institute's surveys, each with the participant entries of the given email.
        server.route("/survey/login", (body, rest) -> {
            String email = SchoolServer.str(body, "usrEmail");
            JsonArray found = new JsonArray();
            for (JsonElement survey : server.records("surveys")) {
                if (!SchoolServer.str(survey, "InId").equals(SchoolServer.str(body, "InId"))) {
                    continue;
                }
                JsonArray participants = new JsonArray();
                for (JsonElement participant : survey.getAsJsonObject().getAsJsonArray("participants")) {
                    if (email.equals(SchoolServer.str(participant, "email"))) {
                        participants.add(participant);
                    }
                }
                if (participants.size() > 0) {
                    JsonObject copy = survey.getAsJsonObject().deepCopy();
                    copy.add("participants", participants);
                    found.add(copy);
                }
            }
            return found;
        });
        server.route("/api/error/log", (body, rest) -> {
            server.records("errorLogs").add(body.deepCopy());
            return "logged";
        });
        // The ID card of the signed-in user's selected student (the user's last switch, else the
        // user's first student), as a two-page PDF made from the student's progression.
        server.route("/api/get-stu-id-card", (body, rest) -> {
            JsonObject user = server.find("users", "_id", server.sessionUser());
            String student = user == null ? null : SchoolServer.str(user.getAsJsonArray("Student").get(0), "StuID");
            for (JsonElement selection : server.records("studentSelections")) {
                if (user != null && SchoolServer.str(user, "_id").equals(SchoolServer.str(selection, "UsrId"))) {
                    student = SchoolServer.str(selection, "StuID");
                }
            }
            JsonObject progression = server.find("progressions", "StuID", student);
            if (!"stud_id_card".equals(SchoolServer.str(body, "type")) || progression == null) {
                return SchoolServer.error(400, "No card");
            }
            List<String> front = new ArrayList<>();
            front.add(SchoolServer.str(progression, "InName"));
            front.add(SchoolServer.str(progression, "FNa") + " " + SchoolServer.str(progression, "LNa"));
            front.add("ID " + SchoolServer.str(progression, "StuID"));
            List<String> back = new ArrayList<>();
            back.add(SchoolServer.str(progression, "PrName") + ", " + SchoolServer.str(progression, "CrName"));
            back.add(SchoolServer.str(progression, "AcYrNm"));
            List<List<String>> pages = new ArrayList<>();
            pages.add(front);
            pages.add(back);
            return pdf(pages);
        });
    }

    private static void registerProfile(SchoolServer server) {
        // The student's update waiting for approval, if any, with the fields the institute lets
        // students edit.
        server.route("/api/checkPendingProfileUpdate", (body, rest) -> {
            JsonObject pending = pendingUpdate(server, SchoolServer.str(body, "StuID"));
            JsonObject data = pending == null ? new JsonObject() : pending.deepCopy();
            data.add("isEditable", editableFields(server, SchoolServer.str(body, "InId")));
            return data;
        });
        // Stored as pending (replacing an earlier pending update of the student) until approved.
        server.route("/api/studentprofileupdate", (body, rest) -> {
            String student = SchoolServer.str(body, "CmStudID");
            if (server.find("progressions", "StuID", student) == null) {
                return SchoolServer.error(404, "Unknown student");
            }
            JsonObject earlier = pendingUpdate(server, student);
            if (earlier != null) {
                server.records("profileUpdates").remove(earlier);
            }
            JsonObject update = body.getAsJsonObject().deepCopy();
            update.addProperty("_id", server.newId("PU"));
            update.addProperty("updSts", "Pending");
            server.records("profileUpdates").add(update);
            JsonObject data = update.deepCopy();
            data.add("isEditable", editableFields(server, SchoolServer.str(body, "InId")));
            return data;
        });
        server.route("/api/camu_attachment", (body, rest) -> server.upload());
        server.route("/image_attachment/get/", (body, rest) -> {
            byte[] file = server.file(rest);
            return file != null ? file : SchoolServer.error(404, "Not found");
        });
    }

    private static JsonObject pendingUpdate(SchoolServer server, String student) {
        for (JsonElement update : server.records("profileUpdates")) {
            if (student.equals(SchoolServer.str(update, "CmStudID")) && "Pending".equals(SchoolServer.str(update, "updSts"))) {
                return update.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement editableFields(SchoolServer server, String institute) {
        JsonObject config = server.find("profileConfig", "InId", institute);
        return config == null ? new JsonObject() : config.get("isEditable").deepCopy();
    }

    private static Object updateLogin(SchoolServer server, JsonElement body) {
        JsonObject user = server.find("users", "_id", SchoolServer.str(body, "_id"));
        if (user == null || !body.getAsJsonObject().has("Student")) {
            return SchoolServer.error(400, "Unknown user");
        }
        user.add("Student", body.getAsJsonObject().get("Student").deepCopy());
        JsonObject data = user.deepCopy();
        data.remove("Pwd");
        return data;
    }

    private static boolean isBelowMinimum(SchoolServer server, String version) {
        JsonObject versions = server.find("appVersions", "platform", "android");
        try {
            return versions != null && Integer.parseInt(version) < Integer.parseInt(SchoolServer.str(versions, "minVersion"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A plain PDF with one page of text lines per entry. */
    static byte[] pdf(List<List<String>> pages) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 243 153] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 125 Td 14 TL");
            for (String line : pages.get(i)) {
                text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") ' ");
            }
            text.append("ET");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.writeBytes(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
