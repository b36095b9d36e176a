// Stand-in school server, part: the paths of leave, appointments and counselling. Not the real server; see SchoolServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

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
            if (!SchoolServer.str(leave, "Stus").equals("Submitted")) {
                return SchoolServer.error(409, "Only a pending leave can be cancelled");
            }
            leave.addProperty("Stus", "Cancelled");
            return leave;
        });
        server.route("/camuattchment/getappfile", (body, rest) -> server.upload());
        registerAppointments(server);
        registerCounselling(server);
    }

    private static void registerCounselling(SchoolServer server) {
        server.route("/api/studentprog/getProgramDetailsByStudID/", (body, rest) -> {
            JsonArray found = new JsonArray();
            for (JsonElement program : server.records("programDetails")) {
                if (SchoolServer.str(program, "StuID").equals(rest)) {
                    found.add(program);
                }
            }
            return found;
        });
        // The student's mentors for the programme's semester and year, each with its sessions:
        // those before today as past, the others as upcoming. Seeded sessions give their date in
        // days from today ("day").
        server.route("/api/student/get_counseling_list", (body, rest) -> {
            String student = SchoolServer.str(body, "studId");
            JsonArray advisors = new JsonArray();
            for (JsonElement mentorship : server.records("counsellingMentors")) {
                if (!SchoolServer.str(mentorship, "studId").equals(student)
                        || !SchoolServer.str(mentorship, "SemID").equals(SchoolServer.str(body, "SemID"))
                        || !SchoolServer.str(mentorship, "AcYr").equals(SchoolServer.str(body, "AcYr"))) {
                    continue;
                }
                String staffId = SchoolServer.str(mentorship, "stfId");
                JsonObject advisor = server.find("counsellingAdvisors", "stfId", staffId).deepCopy();
                JsonArray past = new JsonArray();
                JsonArray upcoming = new JsonArray();
                for (JsonElement record : server.records("counsellingSessions")) {
                    if (SchoolServer.str(record, "studId").equals(student) && SchoolServer.str(record, "stfId").equals(staffId)
                            && SchoolServer.str(record, "SemID").equals(SchoolServer.str(body, "SemID"))) {
                        JsonObject session = record.getAsJsonObject().deepCopy();
                        long day = session.remove("day").getAsLong();
                        session.addProperty("date", LocalDate.now().plusDays(day).toString());
                        if (session.has("atcmnt")) {
                            for (JsonElement attachment : session.getAsJsonArray("atcmnt")) {
                                attachment.getAsJsonObject().addProperty("atchUrl",
                                        server.url() + "/camu_attachment/get/" + SchoolServer.str(attachment, "atchId"));
                            }
                        }
                        (day < 0 ? past : upcoming).add(session);
                    }
                }
                advisor.add("pastCounselling", past);
                advisor.add("upComingCounselling", upcoming);
                advisors.add(advisor);
            }
            JsonObject data = new JsonObject();
            data.add("Advisor", advisors);
            return data;
        });
    }

    private static void registerAppointments(SchoolServer server) {
        server.route("/api/getVisConData", (body, rest) ->
                server.find("visitorConfigs", "InId", SchoolServer.str(body, "InId")));
        server.route("/api/Staff/getStaffsByInId", (body, rest) -> staff(server, body, false));
        server.route("/api/Staff/getStaffsWithSubjByInId", (body, rest) -> staff(server, body, true));
        server.route("/api/getDays", (body, rest) -> {
            JsonObject staff = staffNamed(server, SchoolServer.str(body, "InId"), SchoolServer.str(body, "name"));
            JsonArray days = new JsonArray();
            if (staff == null) {
                return days;
            }
            LocalDate day = LocalDate.of(Integer.parseInt(SchoolServer.str(body, "year")),
                    Integer.parseInt(SchoolServer.str(body, "month")), 1);
            for (int month = day.getMonthValue(); day.getMonthValue() == month; day = day.plusDays(1)) {
                if (!day.isBefore(LocalDate.now()) && staff.getAsJsonArray("weekdays")
                        .contains(new com.google.gson.JsonPrimitive(day.getDayOfWeek().getValue()))) {
                    days.add(day.toString());
                }
            }
            return days;
        });
        server.route("/api/getSlots", (body, rest) -> {
            JsonObject staff = server.find("visitingStaff", "StaffID", SchoolServer.str(body, "StffId"));
            JsonArray slots = new JsonArray();
            if (staff == null) {
                return slots;
            }
            for (JsonElement time : staff.getAsJsonArray("slots")) {
                JsonObject slot = new JsonObject();
                slot.addProperty("slot", time.getAsString());
                slot.addProperty("avl", booking(server, SchoolServer.str(staff, "StaffID"),
                        SchoolServer.str(body, "date"), time.getAsString()) == null);
                slots.add(slot);
            }
            return slots;
        });
        server.route("/api/bookApnt", (body, rest) -> {
            JsonObject staff = server.find("visitingStaff", "StaffID", SchoolServer.str(body, "VstngStfId"));
            if (staff == null) {
                return SchoolServer.error(404, "No such staff");
            }
            if (booking(server, SchoolServer.str(staff, "StaffID"), SchoolServer.str(body, "ForDate"),
                    SchoolServer.str(body, "MeetTime")) != null) {
                return SchoolServer.error(409, "Slot already booked");
            }
            JsonObject appointment = body.getAsJsonObject().deepCopy();
            appointment.addProperty("_id", server.newId("A"));
            appointment.addProperty("stffNm", SchoolServer.str(staff, "FoNa") + " " + SchoolServer.str(staff, "SuNa"));
            appointment.addProperty("MeetSts", "P");
            appointment.addProperty("cancelable", true);
            server.records("appointments").add(appointment);
            return appointment.get("_id");
        });
        server.route("/api/getAppntByLgnId", (body, rest) -> appointments(server, body));
        server.route("/api/getApntList", (body, rest) -> appointments(server, body));
        server.route("/api/cancelAppnt", (body, rest) -> {
            JsonObject appointment = server.find("appointments", "_id", SchoolServer.str(body, "_id"));
            if (appointment == null || !SchoolServer.str(appointment, "LgnId").equals(SchoolServer.str(body, "LgnId"))
                    || !appointment.get("cancelable").getAsBoolean()) {
                return SchoolServer.error(404, "No such appointment to cancel");
            }
            appointment.addProperty("MeetSts", "CN");
            appointment.addProperty("cancelable", false);
            return appointment;
        });
    }

    /** The institution's staff whose name holds the searched text (and who teach the programme). */
    private static JsonArray staff(SchoolServer server, JsonElement body, boolean withSubjects) {
        String name = SchoolServer.str(body, "name").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement staff : server.records("visitingStaff")) {
            String fullName = (SchoolServer.str(staff, "FoNa") + " " + SchoolServer.str(staff, "SuNa")).toLowerCase();
            if (SchoolServer.str(staff, "InId").equals(SchoolServer.str(body, "InId")) && fullName.contains(name)
                    && (!withSubjects || SchoolServer.str(staff, "PrID").equals(SchoolServer.str(body, "PrID")))) {
                found.add(staff);
            }
        }
        return found;
    }

    private static JsonObject staffNamed(SchoolServer server, String inId, String name) {
        for (JsonElement staff : server.records("visitingStaff")) {
            if (SchoolServer.str(staff, "InId").equals(inId)
                    && (SchoolServer.str(staff, "FoNa") + " " + SchoolServer.str(staff, "SuNa")).equals(name)) {
                return staff.getAsJsonObject();
            }
        }
        return null;
    }

    /** The booking that holds this staff member's slot on this day, unless cancelled; or null. */
    private static JsonObject booking(SchoolServer server, String staffId, String date, String time) {
        for (JsonElement appointment : server.records("appointments")) {
            if (SchoolServer.str(appointment, "VstngStfId").equals(staffId)
                    && day(SchoolServer.str(appointment, "ForDate")).equals(day(date))
                    && SchoolServer.str(appointment, "MeetTime").equals(time)
                    && !SchoolServer.str(appointment, "MeetSts").equals("CN")) {
                return appointment.getAsJsonObject();
            }
        }
        return null;
    }

    /** The appointments of the login (and of the student, when the request names one). */
    private static JsonArray appointments(SchoolServer server, JsonElement body) {
        String student = SchoolServer.str(body, "StuID");
        JsonArray found = new JsonArray();
        for (JsonElement appointment : server.records("appointments")) {
            if (SchoolServer.str(appointment, "LgnId").equals(SchoolServer.str(body, "LgnId"))
                    && (student.isEmpty() || student.equals(SchoolServer.str(appointment, "StuID")))) {
                found.add(appointment);
            }
        }
        return found;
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
}
