// Stand-in school server, part: the paths of subject enrolment. Not the real server; see SchoolServer.
// Records: enrollPlans (a student's course plan and rules), enrollSems (semesters of a plan),
// enrollOfferings (subjects of a plan's semester: sections with capacity and times, prerequisites,
// co-requisites), enrolments (one per student and subject: AppldFr "A" enrol / "C" withdraw,
// IsApprd "P" pending / "C" approved), completedCourses and enrollCategories.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

final class EnrollmentRoutes {

    private EnrollmentRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-enrollment.json");
        server.route("/api/studentenrollment/get-enrollable-sem-with-enrolledList", (body, rest) -> {
            String stuId = SchoolServer.str(body, "studId");
            JsonObject plan = server.find("enrollPlans", "StuID", stuId);
            if (plan == null) {
                return SchoolServer.error(404, "No course plan");
            }
            JsonArray sems = new JsonArray();
            for (JsonElement sem : server.records("enrollSems")) {
                if (SchoolServer.str(sem, "CrsPlan").equals(SchoolServer.str(plan, "CrsPlan"))) {
                    JsonObject copy = sem.getAsJsonObject().deepCopy();
                    long daysLeft = Duration.between(Instant.now(),
                            Instant.parse(SchoolServer.str(sem, "EnrlLDt"))).toDays();
                    copy.addProperty("isExpired", daysLeft < 0);
                    copy.addProperty("daysLeft", String.valueOf(Math.max(daysLeft, 0)));
                    JsonArray enrolled = new JsonArray();
                    for (JsonObject subject : subjectsOf(server, stuId, sem)) {
                        if (subject.get("isEnrld").getAsBoolean()) {
                            JsonObject row = new JsonObject();
                            JsonObject section = subject.getAsJsonArray("Schedls").get(0).getAsJsonObject();
                            row.add("SubCd", subject.get("SubCd"));
                            row.add("SubjNm", subject.get("SubjNm"));
                            row.addProperty("crdt", SchoolServer.str(subject, "Crdt"));
                            row.add("SecNm", section.get("SecNm"));
                            row.add("DeptCd", section.get("DeptCd"));
                            row.add("depCd", section.get("DeptCd"));
                            row.add("EnTyp", subject.get("EnTyp"));
                            enrolled.add(row);
                        }
                    }
                    copy.add("enrolledSubjects", enrolled);
                    sems.add(copy);
                }
            }
            JsonObject data = new JsonObject();
            data.add("CrsPlan", plan.get("CrsPlan"));
            data.add("isDrpAllSb", plan.get("isDrpAllSb"));
            data.add("isAutoApr", plan.get("isAutoApr"));
            data.add("enrollableSems", sems);
            return data;
        });
        server.route("/api/studentenrollment/fetch-offerd-and-enrol-subjs-for-android", (body, rest) -> {
            String stuId = SchoolServer.str(body, "StuID");
            JsonObject plan = server.find("enrollPlans", "StuID", stuId);
            JsonObject sem = semOf(server, SchoolServer.str(body, "CrsPlan"), SchoolServer.str(body, "SemID"));
            if (plan == null || sem == null) {
                return SchoolServer.error(404, "No semester configuration");
            }
            String type = SchoolServer.str(body, "type");
            JsonArray list = new JsonArray();
            float credits = 0;
            int count = 0;
            for (JsonObject subject : subjectsOf(server, stuId, sem)) {
                boolean enrolled = subject.get("isEnrld").getAsBoolean();
                if (enrolled) {
                    credits += subject.get("Crdt").getAsFloat();
                    count++;
                }
                if ("ALL".equals(type) || enrolled == "ENROLLED".equals(type)) {
                    list.add(subject);
                }
            }
            JsonObject data = new JsonObject();
            data.add("Mcps", plan.get("Mcps"));
            data.add("minCr", plan.get("minCr"));
            data.addProperty("stuCrdts", credits);
            data.addProperty("enrlSubjCnt", count);
            data.addProperty("canEnrollInCycle", true);
            data.addProperty("CnfltCk", "Y");
            data.add("enrolList", list);
            return data;
        });
        server.route("/api/get-curr-pdf-dtls/", (body, rest) -> {
            JsonObject offering = server.find("enrollOfferings", "SubjId", rest);
            if (offering == null) {
                return SchoolServer.error(404, "No such subject");
            }
            JsonObject data = new JsonObject();
            data.add("desc", offering.get("desc"));
            return data;
        });
        server.route("/api/studentenrolment/checkConflict", (body, rest) -> {
            JsonArray unmet = new JsonArray();
            int met = 0;
            JsonArray prereq = body.getAsJsonObject().getAsJsonArray("Prereq");
            for (JsonElement required : prereq == null ? new JsonArray() : prereq) {
                if (completed(server, SchoolServer.str(body, "StudID"), SchoolServer.str(required, "SubjId"))) {
                    met++;
                } else {
                    unmet.add(required);
                }
            }
            int minReq = body.getAsJsonObject().has("MinReq") ? body.getAsJsonObject().get("MinReq").getAsInt() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("isCGPALess", false);
            if (minReq > 0 && met >= minReq) {
                unmet = new JsonArray();
            }
            data.add("prereq", unmet);
            if (unmet.size() > 0) {
                StringBuilder names = new StringBuilder("Cannot enroll, prerequisite not completed:");
                for (JsonElement required : unmet) {
                    names.append(' ').append(SchoolServer.str(required, "SubCd")).append(" - ")
                            .append(SchoolServer.str(required, "SubjNm"));
                }
                data.addProperty("warnMsg", names.toString());
            }
            return data;
        });
        server.route("/api/studentenrolment/enrolSubj", (body, rest) -> {
            String stuId = SchoolServer.str(body, "StudID");
            JsonObject plan = server.find("enrollPlans", "StuID", stuId);
            if (plan == null) {
                return SchoolServer.error(404, "No course plan");
            }
            boolean autoApr = plan.get("isAutoApr").getAsBoolean();
            JsonObject request = body.getAsJsonObject();
            if (request.has("selectSubj")) {
                JsonObject select = request.getAsJsonObject("selectSubj");
                JsonObject offering = server.find("enrollOfferings", "SubjId", SchoolServer.str(select, "SubjId"));
                if (offering == null) {
                    return errors("code", "NO_SUB_FND", null);
                }
                JsonObject refusal = refusal(server, stuId, offering);
                if (refusal != null) {
                    return new SchoolServer.Reply(200, refusal);
                }
                enrol(server, stuId, offering, SchoolServer.str(select, "EnTyp"), plan, autoApr);
            } else if (request.has("cancldSubj")) {
                JsonObject enrolment = enrolmentOf(server, stuId, SchoolServer.str(request.get("cancldSubj"), "SubjId"));
                if (enrolment == null || "P".equals(SchoolServer.str(enrolment, "IsApprd"))) {
                    return errors("code", "ENRL_FAIL", null);
                }
                withdraw(server, enrolment, autoApr);
            } else if (request.has("isDrpAllSb") && request.get("isDrpAllSb").getAsBoolean()
                    && request.has("aDrpSubs")) {
                for (JsonElement subject : request.getAsJsonArray("aDrpSubs")) {
                    JsonObject enrolment = enrolmentOf(server, stuId, SchoolServer.str(subject, "SubjId"));
                    if (enrolment != null && "C".equals(SchoolServer.str(enrolment, "IsApprd"))) {
                        withdraw(server, enrolment, autoApr);
                    }
                }
            } else {
                return errors("code", "ENRL_FAIL", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("message", "Enrolment saved successfully");
            return data;
        });
        server.route("/api/student-enrol/enrol-sub-wth-co-req", (body, rest) -> {
            String stuId = SchoolServer.str(body, "StuID");
            JsonObject plan = server.find("enrollPlans", "StuID", stuId);
            JsonObject offering = server.find("enrollOfferings", "SubjId",
                    SchoolServer.str(body.getAsJsonObject().get("selectSubj"), "SubjId"));
            if (plan == null || offering == null) {
                return errors("code", "NO_SUB_FND", null);
            }
            List<JsonObject> toEnrol = new ArrayList<>();
            toEnrol.add(offering);
            StringBuilder missing = new StringBuilder();
            for (JsonElement coReq : body.getAsJsonObject().getAsJsonArray("coReq")) {
                JsonObject other = server.find("enrollOfferings", "SubjId", SchoolServer.str(coReq, "subjId"));
                if (other == null || !SchoolServer.str(other, "SemID").equals(SchoolServer.str(body, "SemID"))) {
                    missing.append(missing.length() > 0 ? ", " : " ").append(SchoolServer.str(coReq, "SubjNm"));
                } else {
                    toEnrol.add(other);
                }
            }
            if (missing.length() > 0) {
                JsonObject reply = errors("code", "CRS_NT_FND", null).json;
                reply.getAsJsonObject("output").getAsJsonObject("errors").addProperty("subNms", missing.toString());
                return new SchoolServer.Reply(200, reply);
            }
            for (JsonObject subject : toEnrol) {
                JsonObject refusal = refusal(server, stuId, subject);
                if (refusal != null) {
                    JsonObject errors = refusal.getAsJsonObject("output").getAsJsonObject("errors");
                    errors.addProperty("shwModal", errors.has("conflicts"));
                    errors.addProperty("subNms", " " + SchoolServer.str(subject, "SubjNm"));
                    return new SchoolServer.Reply(200, refusal);
                }
            }
            for (JsonObject subject : toEnrol) {
                enrol(server, stuId, subject, SchoolServer.str(body.getAsJsonObject().get("selectSubj"), "EnTyp"),
                        plan, plan.get("isAutoApr").getAsBoolean());
            }
            JsonObject data = new JsonObject();
            data.addProperty("code", "SUCCESS");
            return data;
        });
        server.route("/api/cancelPendingReq", (body, rest) -> {
            JsonObject enrolment = enrolmentOf(server, SchoolServer.str(body, "StudID"), SchoolServer.str(body, "SubjId"));
            if (enrolment == null || !"P".equals(SchoolServer.str(enrolment, "IsApprd"))) {
                return SchoolServer.error(404, "No pending request");
            }
            if ("A".equals(SchoolServer.str(enrolment, "AppldFr"))) {
                server.records("enrolments").remove(enrolment);
            } else {
                enrolment.addProperty("AppldFr", "A");
                enrolment.addProperty("IsApprd", "C");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", "2");
            return data;
        });
        server.route("/api/student-enrol/get-all-type-enrld-subs", (body, rest) -> {
            JsonObject sem = semOf(server, SchoolServer.str(body, "CrsPlan"), SchoolServer.str(body, "SemID"));
            JsonArray list = new JsonArray();
            if (sem != null) {
                for (JsonObject subject : subjectsOf(server, SchoolServer.str(body, "StuID"), sem)) {
                    if ("C".equals(SchoolServer.str(subject, "IsApprd"))) {
                        subject.add("subCode", subject.get("SubCd"));
                        list.add(subject);
                    }
                }
            }
            return list;
        });
        server.route("/api/subject/get-offered-subjects", (body, rest) -> {
            JsonObject plan = server.find("enrollPlans", "StuID", SchoolServer.str(body, "stuId"));
            JsonArray groups = new JsonArray();
            for (JsonElement sem : server.records("enrollSems")) {
                if (plan != null && SchoolServer.str(sem, "CrsPlan").equals(SchoolServer.str(plan, "CrsPlan"))) {
                    JsonArray subjects = new JsonArray();
                    for (JsonElement offering : server.records("enrollOfferings")) {
                        if (SchoolServer.str(offering, "SemID").equals(SchoolServer.str(sem, "SemID"))) {
                            subjects.add(offering);
                        }
                    }
                    if (subjects.size() > 0) {
                        JsonObject group = new JsonObject();
                        group.add("SemNm", sem.getAsJsonObject().get("SemNm"));
                        group.add("subjects", subjects);
                        groups.add(group);
                    }
                }
            }
            return groups;
        });
        server.route("/api/transcript/fetchDetails", (body, rest) -> {
            JsonArray list = new JsonArray();
            for (JsonElement course : server.records("completedCourses")) {
                if (SchoolServer.str(course, "StuID").equals(SchoolServer.str(body, "StuID"))
                        && SchoolServer.str(course, "CrsPlan").equals(SchoolServer.str(body, "CrsPlan"))) {
                    list.add(course);
                }
            }
            return list;
        });
        server.route("/api/transcript/getCtgryDetails", (body, rest) -> {
            JsonArray categories = new JsonArray();
            for (JsonElement category : server.records("enrollCategories")) {
                if (SchoolServer.str(category, "CrsPlan").equals(SchoolServer.str(body, "CrsPlan"))) {
                    JsonObject copy = category.getAsJsonObject().deepCopy();
                    for (JsonElement subCategory : copy.getAsJsonArray("SubCt")) {
                        int earned = 0;
                        for (JsonElement course : server.records("completedCourses")) {
                            if (SchoolServer.str(course, "StuID").equals(SchoolServer.str(body, "StuID"))
                                    && SchoolServer.str(course, "SubCatID").equals(SchoolServer.str(subCategory, "SubcatID"))) {
                                earned += Integer.parseInt(SchoolServer.str(course, "Credt"));
                            }
                        }
                        subCategory.getAsJsonObject().addProperty("EarndCrdt", earned);
                    }
                    categories.add(copy);
                }
            }
            JsonObject data = new JsonObject();
            data.add("resArry", categories);
            return data;
        });
    }

    private static JsonObject semOf(SchoolServer server, String crsPlan, String semId) {
        for (JsonElement sem : server.records("enrollSems")) {
            if (SchoolServer.str(sem, "CrsPlan").equals(crsPlan) && SchoolServer.str(sem, "SemID").equals(semId)) {
                return sem.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject enrolmentOf(SchoolServer server, String stuId, String subjId) {
        for (JsonElement enrolment : server.records("enrolments")) {
            if (SchoolServer.str(enrolment, "StuID").equals(stuId) && SchoolServer.str(enrolment, "SubjId").equals(subjId)) {
                return enrolment.getAsJsonObject();
            }
        }
        return null;
    }

    /** The offered subjects of a semester as this student sees them: enrolled or not, pending requests. */
    private static List<JsonObject> subjectsOf(SchoolServer server, String stuId, JsonElement sem) {
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonElement offering : server.records("enrollOfferings")) {
            if (!SchoolServer.str(offering, "CrsPlan").equals(SchoolServer.str(sem, "CrsPlan"))
                    || !SchoolServer.str(offering, "SemID").equals(SchoolServer.str(sem, "SemID"))) {
                continue;
            }
            JsonObject subject = offering.getAsJsonObject().deepCopy();
            JsonObject enrolment = enrolmentOf(server, stuId, SchoolServer.str(offering, "SubjId"));
            boolean pendingEnrol = enrolment != null && "A".equals(SchoolServer.str(enrolment, "AppldFr"))
                    && "P".equals(SchoolServer.str(enrolment, "IsApprd"));
            subject.addProperty("isEnrld", enrolment != null && !pendingEnrol);
            if (enrolment != null) {
                JsonObject section = subject.getAsJsonArray("Schedls").get(0).getAsJsonObject();
                section.add("AppldFr", enrolment.get("AppldFr"));
                section.add("IsApprd", enrolment.get("IsApprd"));
                subject.add("IsApprd", enrolment.get("IsApprd"));
                subject.add("EnTyp", enrolment.get("EnTyp"));
            }
            subjects.add(subject);
        }
        return subjects;
    }

    private static int takenSeats(SchoolServer server, String secId) {
        int taken = 0;
        for (JsonElement enrolment : server.records("enrolments")) {
            if (SchoolServer.str(enrolment, "SecID").equals(secId)) {
                taken++;
            }
        }
        return taken;
    }

    private static boolean completed(SchoolServer server, String stuId, String subjId) {
        for (JsonElement course : server.records("completedCourses")) {
            if (SchoolServer.str(course, "StuID").equals(stuId) && SchoolServer.str(course, "SubjId").equals(subjId)) {
                return true;
            }
        }
        return false;
    }

    /** Why this student cannot take this subject (already enrolled, a full slot, a time clash), or null. */
    private static JsonObject refusal(SchoolServer server, String stuId, JsonObject offering) {
        if (enrolmentOf(server, stuId, SchoolServer.str(offering, "SubjId")) != null) {
            return errors("code", "5", null).json;
        }
        JsonObject section = offering.getAsJsonArray("Schedls").get(0).getAsJsonObject();
        if (takenSeats(server, SchoolServer.str(section, "SecID")) >= offering.get("Cpcty").getAsInt()) {
            return errors("code", "1", null).json;
        }
        JsonArray conflicts = new JsonArray();
        for (JsonElement enrolment : server.records("enrolments")) {
            JsonObject other = server.find("enrollOfferings", "SubjId", SchoolServer.str(enrolment, "SubjId"));
            if (!SchoolServer.str(enrolment, "StuID").equals(stuId) || other == null
                    || !SchoolServer.str(other, "SemID").equals(SchoolServer.str(offering, "SemID"))) {
                continue;
            }
            JsonObject taken = other.getAsJsonArray("Schedls").get(0).getAsJsonObject();
            if (SchoolServer.str(taken, "Day").equals(SchoolServer.str(section, "Day"))
                    && SchoolServer.str(taken, "FrTime").compareTo(SchoolServer.str(section, "ToTime")) < 0
                    && SchoolServer.str(section, "FrTime").compareTo(SchoolServer.str(taken, "ToTime")) < 0) {
                JsonObject conflict = new JsonObject();
                conflict.add("SubjNm", other.get("SubjNm"));
                conflict.add("SecNm", taken.get("SecNm"));
                conflict.add("Day", taken.get("Day"));
                conflict.add("FrTime", taken.get("FrTime"));
                conflict.add("ToTime", taken.get("ToTime"));
                conflicts.add(conflict);
            }
        }
        if (conflicts.size() > 0) {
            return errors("conflicts", conflicts, "TimeTable conflicts exists:").json;
        }
        return null;
    }

    private static void enrol(SchoolServer server, String stuId, JsonObject offering, String enTyp,
                              JsonObject plan, boolean autoApr) {
        JsonObject enrolment = new JsonObject();
        enrolment.addProperty("_id", server.newId("EN"));
        enrolment.addProperty("StuID", stuId);
        enrolment.add("SubjId", offering.get("SubjId"));
        enrolment.add("SecID", offering.getAsJsonArray("Schedls").get(0).getAsJsonObject().get("SecID"));
        enrolment.add("SemID", offering.get("SemID"));
        enrolment.add("CrsPlan", plan.get("CrsPlan"));
        enrolment.addProperty("EnTyp", enTyp);
        enrolment.addProperty("AppldFr", "A");
        enrolment.addProperty("IsApprd", autoApr ? "C" : "P");
        server.records("enrolments").add(enrolment);
    }

    private static void withdraw(SchoolServer server, JsonObject enrolment, boolean autoApr) {
        if (autoApr) {
            server.records("enrolments").remove(enrolment);
        } else {
            enrolment.addProperty("AppldFr", "C");
            enrolment.addProperty("IsApprd", "P");
        }
    }

    /** An answer of status 200 whose output.errors holds the given value (and a message). */
    private static SchoolServer.Reply errors(String key, Object value, String message) {
        JsonObject errors = new JsonObject();
        if (value instanceof JsonElement) {
            errors.add(key, (JsonElement) value);
        } else {
            errors.addProperty(key, String.valueOf(value));
        }
        if (message != null) {
            errors.addProperty("message", message);
        }
        JsonObject output = new JsonObject();
        output.add("errors", errors);
        JsonObject json = new JsonObject();
        json.add("output", output);
        return new SchoolServer.Reply(200, json);
    }
}
