// Stand-in school server, part: the paths of attendance, timetable, teaching content, exams and assignments. Not the real server; see SchoolServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

final class AcademicRoutes {

    private AcademicRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-academic.json");

        // Attendance: the student's summary, and the absence log of the asked types and subject.
        server.route("/api/Attendance/getDtaForStupage", (body, rest) -> {
            JsonObject summary = server.find("attendanceSummaries", "StuID", SchoolServer.str(body, "StuID"));
            return summary != null && SchoolServer.str(summary, "SemID").equals(SchoolServer.str(body, "SemID"))
                    ? summary : SchoolServer.error(404, "No attendance");
        });
        server.route("/api/getAttendanceByAttTypAndSubj", (body, rest) -> {
            JsonArray types = body.getAsJsonObject().getAsJsonArray("AttenTy");
            String subject = SchoolServer.str(body, "SubID");
            JsonArray found = new JsonArray();
            for (JsonElement log : server.records("attendanceLogs")) {
                if (SchoolServer.str(log, "StuID").equals(SchoolServer.str(body, "StuID"))
                        && types != null && types.contains(log.getAsJsonObject().get("AttType"))
                        && (subject.isEmpty() || subject.equals(SchoolServer.str(log, "SubID")))) {
                    found.add(log);
                }
            }
            return found;
        });

        // Timetable: the section's weekly periods that fall on the asked day, or the day's holiday.
        server.route("/api/Timetable/get", (body, rest) -> timetableDay(server, body));
        server.route("/api/getStudentTimetable", (body, rest) -> timetableDay(server, body));
        server.route("/api/Attendance/record-online-attendance", (body, rest) -> {
            if (SchoolServer.str(body, "attendanceId").isEmpty() || SchoolServer.str(body, "StuID").isEmpty()) {
                return SchoolServer.error(400, "attendanceId and StuID are required");
            }
            JsonObject record = body.getAsJsonObject().deepCopy();
            record.addProperty("_id", server.newId("OA"));
            server.records("onlineAttendance").add(record);
            return record;
        });

        // Teaching content: the section's plan for a day, a subject's chapters, one sub-chapter.
        server.route("/api/TeachContent/getTeachContentForMobile", (body, rest) -> {
            String day = SchoolServer.str(body, "date");
            JsonArray found = new JsonArray();
            for (JsonElement content : server.records("teachContents")) {
                if (sameSection(content, body) && day.length() >= 10
                        && SchoolServer.str(content, "date").startsWith(day.substring(0, 10))) {
                    found.add(withoutSubChapter(content));
                }
            }
            return found;
        });
        server.route("/api/TeachContent/getChapterNamesByEnterpriseNames", (body, rest) -> {
            JsonArray found = new JsonArray();
            for (JsonElement content : server.records("teachContents")) {
                if (sameSection(content, body) && SchoolServer.str(content, "subjId").equals(SchoolServer.str(body, "SubjID"))) {
                    found.add(withoutSubChapter(content));
                }
            }
            return found;
        });
        server.route("/api/TeachContent/getChapterContentByIds/", (body, rest) -> {
            String[] ids = rest.split("/");
            for (JsonElement content : server.records("teachContents")) {
                if (ids.length == 3 && SchoolServer.str(content, "id").equals(ids[0])
                        && SchoolServer.str(content, "ChapID").equals(ids[1]) && SchoolServer.str(content, "SubChapID").equals(ids[2])) {
                    JsonObject data = new JsonObject();
                    data.addProperty("SubNa", SchoolServer.str(content, "subjNm"));
                    data.addProperty("ChapName", SchoolServer.str(content, "ChapNm"));
                    data.add("SubChapter", content.getAsJsonObject().get("SubChapter"));
                    return data;
                }
            }
            return SchoolServer.error(404, "No such sub-chapter");
        });

        // Exams: the section's schedules (upcoming or all), one schedule with the student's marks
        // for a report card, the CCE report and the results.
        server.route("/api/ExamSchdl/getExamSchdl/", (body, rest) -> {
            boolean all = "all".equals(SchoolServer.str(body, "getRange"));
            String today = LocalDate.now().toString();
            JsonArray found = new JsonArray();
            for (JsonElement schedule : server.records("examSchedules")) {
                if (SchoolServer.str(schedule, "SecID").equals(SchoolServer.str(body, "SecID"))
                        && (all || SchoolServer.str(schedule, "EdDate").compareTo(today) >= 0)) {
                    found.add(schedule);
                }
            }
            return found;
        });
        server.route("/api/ExamSchdl/getExamSchdlDetailsByID", (body, rest) -> {
            JsonObject schedule = server.find("examSchedules", "CmSchdlID", SchoolServer.str(body, "CmSchdlID"));
            if (schedule == null) {
                return SchoolServer.error(404, "No such schedule");
            }
            schedule = schedule.deepCopy();
            JsonObject result = studentRecord(server, "examResults", "SchdlId", SchoolServer.str(body, "CmSchdlID"), body);
            if (!SchoolServer.str(body, "RepCrdID").isEmpty() && result != null) {
                for (JsonElement exam : schedule.getAsJsonArray("Exams")) {
                    for (JsonElement mark : result.getAsJsonArray("Exams")) {
                        if (SchoolServer.str(mark, "ExCode").equals(SchoolServer.str(exam, "ExCode"))) {
                            exam.getAsJsonObject().addProperty("Mark", SchoolServer.str(mark, "Mark"));
                            exam.getAsJsonObject().addProperty("grade", SchoolServer.str(mark, "Grd"));
                        }
                    }
                }
            }
            return schedule;
        });
        server.route("/api/ccereport/getByExamSchdl", (body, rest) -> {
            JsonObject report = studentRecord(server, "cceReports", "CmSchdlID", SchoolServer.str(body, "CmSchdlID"), body);
            return report != null ? report : SchoolServer.error(404, "No CCE report");
        });
        server.route("/api/ExamResult/getResultsPerExam", (body, rest) -> {
            JsonArray list = new JsonArray();
            JsonObject result = studentRecord(server, "examResults", "SchdlId", SchoolServer.str(body, "SchdlId"), body);
            if (result != null) {
                list.add(result);
            }
            JsonObject data = new JsonObject();
            data.add("ExamList", list);
            return data;
        });

        // Assignments: the section's list (subjects, due dates, pages), one assignment, the
        // student's subjects, and the student's submission and its attachments.
        server.route("/api/subject/get-student-subject", (body, rest) -> {
            JsonArray found = new JsonArray();
            for (JsonElement subject : server.records("studentSubjects")) {
                if (SchoolServer.str(subject, "StuID").equals(SchoolServer.str(body, "StuID"))) {
                    found.add(subject);
                }
            }
            return found;
        });
        server.route("/api/Assignment/getAssignment", (body, rest) -> {
            JsonObject request = body.getAsJsonObject();
            JsonArray subjects = request.getAsJsonArray("filterSubj");
            String from = SchoolServer.str(body, "filterStDate");
            String to = SchoolServer.str(body, "filterEndDate");
            JsonArray found = new JsonArray();
            for (JsonElement assignment : server.records("assignments")) {
                String due = SchoolServer.str(assignment, "assgnDueDt");
                if (SchoolServer.str(assignment, "SecID").equals(SchoolServer.str(body, "SecID"))
                        && (subjects == null || subjects.contains(assignment.getAsJsonObject().get("SubID")))
                        && (from.isEmpty() || due.substring(0, 10).compareTo(from) >= 0)
                        && (to.isEmpty() || due.substring(0, 10).compareTo(to) <= 0)) {
                    found.add(withStatus(server, assignment, SchoolServer.str(body, "StuID")));
                }
            }
            int perPage = request.has("docsPerPage") ? Math.max(1, request.get("docsPerPage").getAsInt()) : 10;
            int page = request.has("pageNo") ? request.get("pageNo").getAsInt() : 0;
            JsonArray pageItems = new JsonArray();
            for (int i = page * perPage; i < Math.min(found.size(), (page + 1) * perPage); i++) {
                pageItems.add(found.get(i));
            }
            JsonObject pageData = new JsonObject();
            pageData.addProperty("pageNo", page);
            pageData.addProperty("totalPages", (found.size() + perPage - 1) / perPage);
            pageData.addProperty("totalDocs", found.size());
            SchoolServer.Reply reply = SchoolServer.output(pageItems);
            reply.json.getAsJsonObject("output").add("pageData", pageData);
            return reply;
        });
        server.route("/api/Assignment/get-assignment-by-id", (body, rest) -> {
            JsonArray found = new JsonArray();
            JsonObject assignment = server.find("assignments", "CmAssID", SchoolServer.str(body, "assignment_id"));
            if (assignment != null) {
                found.add(withStatus(server, assignment, SchoolServer.str(body, "StuID")));
            }
            return found;
        });
        server.route("/api/AssignmentStatus", (body, rest) -> {
            JsonObject status = assignmentStatus(server, body);
            if (status == null) {
                return SchoolServer.error(404, "No such assignment");
            }
            status.addProperty("submitted", true);
            status.addProperty("ans", SchoolServer.str(body, "ans"));
            status.add("CmpltdAttach", attachments(body));
            return status;
        });
        server.route("/api/AssignmentStatus/updateAttachment", (body, rest) -> {
            JsonObject status = assignmentStatus(server, body);
            if (status == null) {
                return SchoolServer.error(404, "No such assignment");
            }
            status.add("CmpltdAttach", attachments(body));
            return status;
        });
    }

    /** The periods of the asked day (yyyy-MM-dd) for the request's section, or its holiday. */
    private static JsonObject timetableDay(SchoolServer server, JsonElement body) {
        LocalDate day;
        try {
            day = LocalDate.parse(SchoolServer.str(body, "date"));
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject data = new JsonObject();
        JsonArray holidays = new JsonArray();
        JsonArray periods = new JsonArray();
        for (JsonElement holiday : server.records("timetableHolidays")) {
            if (SchoolServer.str(holiday, "InId").equals(SchoolServer.str(body, "InId"))
                    && SchoolServer.str(holiday, "date").equals(day.toString())) {
                holidays.add(holiday);
            }
        }
        for (JsonElement entry : server.records("timetablePeriods")) {
            JsonObject template = entry.getAsJsonObject();
            if (!holidays.isEmpty() || !SchoolServer.str(template, "SecID").equals(SchoolServer.str(body, "SecID"))
                    || !template.getAsJsonArray("days").contains(new com.google.gson.JsonPrimitive(day.getDayOfWeek().getValue()))) {
                continue;
            }
            JsonObject period = template.deepCopy();
            period.remove("days");
            period.addProperty("start", LocalDateTime.parse(day + "T" + SchoolServer.str(template, "from")).toString());
            period.addProperty("end", LocalDateTime.parse(day + "T" + SchoolServer.str(template, "to")).toString());
            if (template.has("meeting")) {
                String attendanceId = SchoolServer.str(template, "_id") + "-" + day;
                period.addProperty("attendanceId", attendanceId);
                boolean saved = false;
                for (JsonElement record : server.records("onlineAttendance")) {
                    saved |= attendanceId.equals(SchoolServer.str(record, "attendanceId"))
                            && SchoolServer.str(record, "StuID").equals(SchoolServer.str(body, "StuID"));
                }
                period.addProperty("isAttendanceSaved", saved);
            }
            periods.add(period);
        }
        data.add("Holiday", holidays);
        data.add("Periods", periods);
        return data;
    }

    private static boolean sameSection(JsonElement content, JsonElement body) {
        return SchoolServer.str(content, "SecID").equals(SchoolServer.str(body, "SecID"));
    }

    private static JsonObject withoutSubChapter(JsonElement content) {
        JsonObject copy = content.getAsJsonObject().deepCopy();
        copy.remove("SubChapter");
        return copy;
    }

    /** The student's record of a collection whose key field holds this value. */
    private static JsonObject studentRecord(SchoolServer server, String collection, String key, String value, JsonElement body) {
        for (JsonElement record : server.records(collection)) {
            if (SchoolServer.str(record, key).equals(value)
                    && SchoolServer.str(record, "StuID").equals(SchoolServer.str(body, "StuID"))) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The assignment with the student's submission merged in (not submitted when none), and
     * "isView" from the student's stored view of it (Type "1").
     */
    private static JsonObject withStatus(SchoolServer server, JsonElement assignment, String stuId) {
        JsonObject merged = assignment.getAsJsonObject().deepCopy();
        merged.addProperty("isView", MessagingRoutes.viewed(server, stuId, "1", SchoolServer.str(assignment, "CmAssID")) ? "Y" : "N");
        merged.addProperty("submitted", false);
        merged.addProperty("verified", false);
        merged.add("CmpltdAttach", new JsonArray());
        JsonObject status = studentRecord(server, "assignmentStatus", "CmAssID", SchoolServer.str(assignment, "CmAssID"),
                studentOnly(stuId));
        if (status != null) {
            for (String field : status.keySet()) {
                if (!field.equals("StuID")) {
                    merged.add(field, status.get(field));
                }
            }
        }
        return merged;
    }

    private static JsonObject studentOnly(String stuId) {
        JsonObject student = new JsonObject();
        student.addProperty("StuID", stuId);
        return student;
    }

    /** The student's status record of the request's assignment, made when missing. */
    private static JsonObject assignmentStatus(SchoolServer server, JsonElement body) {
        String assignmentId = SchoolServer.str(body, "CmAssID");
        if (server.find("assignments", "CmAssID", assignmentId) == null || SchoolServer.str(body, "StuID").isEmpty()) {
            return null;
        }
        JsonObject status = studentRecord(server, "assignmentStatus", "CmAssID", assignmentId, body);
        if (status == null) {
            status = new JsonObject();
            status.addProperty("CmAssID", assignmentId);
            status.addProperty("StuID", SchoolServer.str(body, "StuID"));
            status.addProperty("verified", false);
            server.records("assignmentStatus").add(status);
        }
        return status;
    }

    private static JsonArray attachments(JsonElement body) {
        JsonElement attachments = body.getAsJsonObject().get("Attachments");
        return attachments != null && attachments.isJsonArray() ? attachments.getAsJsonArray() : new JsonArray();
    }
}
