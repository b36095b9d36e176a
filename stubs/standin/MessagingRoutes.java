// Stand-in school server, part: the paths of messages, notifications and group chat. Not the real server; see SchoolServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

final class MessagingRoutes {

    private MessagingRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-messaging.json");
        registerMessages(server);
        registerNotifications(server);
        registerGroupChat(server);
    }

    /** Now as the app's server dates: 2026-12-14T09:30:00.000Z. */
    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** A stored upload, or a seeded "files" entry, by id; null when there is none. */
    private static byte[] fileById(SchoolServer server, String id) {
        if (server.file(id) != null) {
            return server.file(id);
        }
        JsonObject seeded = server.find("files", "id", id);
        return seeded == null ? null : Base64.getDecoder().decode(SchoolServer.str(seeded, "base64"));
    }

    // Messages: each record is one message to the students in its ToIds; a recipient's Read is "Y"
    // once the message is opened.
    private static void registerMessages(SchoolServer server) {
        server.route("/api/message/getMyMessage", (body, rest) -> {
            String student = SchoolServer.str(body, "StuID");
            String readSts = SchoolServer.str(body, "readSts");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement record : server.records("messages")) {
                JsonObject recipient = recipient(record.getAsJsonObject(), student);
                if (recipient == null) {
                    continue;
                }
                boolean read = "Y".equals(SchoolServer.str(recipient, "Read"));
                if (("R".equals(readSts) && !read) || ("UR".equals(readSts) && read)) {
                    continue;
                }
                JsonObject message = record.getAsJsonObject().deepCopy();
                message.addProperty("isView", read ? "Y" : "N");
                mine.add(message);
            }
            mine.sort((a, b) -> SchoolServer.str(b, "CrAt").compareTo(SchoolServer.str(a, "CrAt")));
            int skip = body.getAsJsonObject().get("skip").getAsInt();
            int limit = body.getAsJsonObject().get("limit").getAsInt();
            boolean byDate = body.getAsJsonObject().get("isgroup_by_date").getAsInt() == 1;
            JsonArray page = new JsonArray();
            String lastDate = null;
            for (JsonObject message : mine.subList(Math.min(skip, mine.size()), Math.min(skip + limit, mine.size()))) {
                String date = SchoolServer.str(message, "CrAt").substring(0, 10);
                if (byDate && !date.equals(lastDate)) {
                    JsonObject label = new JsonObject();
                    label.addProperty("dateLable", date);
                    page.add(label);
                    lastDate = date;
                }
                page.add(message);
            }
            return page;
        });
        server.route("/api/message/updateReadStatus", (body, rest) -> {
            JsonObject message = server.find("messages", "_id", SchoolServer.str(body, "UpdateRdIds"));
            JsonObject recipient = message == null ? null : recipient(message, SchoolServer.str(body, "ID"));
            if (recipient == null) {
                return SchoolServer.error(404, "No such message");
            }
            recipient.addProperty("Read", "Y");
            return message;
        });
        server.route("/api/message/CreateMessage", (body, rest) -> {
            if (SchoolServer.str(body, "Body").trim().isEmpty()) {
                return SchoolServer.error(400, "A reply needs a body");
            }
            JsonObject parent = server.find("messages", "_id", SchoolServer.str(body, "ParentID"));
            if (parent == null) {
                return SchoolServer.error(404, "No such message");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("_id", server.newId("RP"));
            reply.addProperty("Body", SchoolServer.str(body, "Body"));
            reply.addProperty("FromId", SchoolServer.str(body, "FromId"));
            reply.addProperty("Type", SchoolServer.str(body, "Type"));
            reply.addProperty("CrAt", now());
            parent.getAsJsonArray("Reply").add(reply);
            return reply;
        });
        server.route("/msgaudioattachment/get/", (body, rest) -> {
            byte[] file = fileById(server, rest);
            return file == null ? SchoolServer.error(404, "Not found") : file;
        });
    }

    private static JsonObject recipient(JsonObject message, String toId) {
        for (JsonElement to : message.getAsJsonArray("ToIds")) {
            if (toId.equals(SchoolServer.str(to, "ToId"))) {
                return to.getAsJsonObject();
            }
        }
        return null;
    }

    // Notifications: announcements of an institute shown from FromDt to ToDt; a view is kept in
    // "viewStatus" (Type "2" for an announcement, "11" for a message) and marks it seen.
    private static void registerNotifications(SchoolServer server) {
        server.route("/api/Announcement/getbyDayerangeandInId", (body, rest) -> {
            String student = SchoolServer.str(body, "StuID");
            JsonArray found = new JsonArray();
            for (JsonObject record : announcements(server, body.getAsJsonObject().getAsJsonArray("InIds"), SchoolServer.str(body, "date"))) {
                JsonObject announcement = record.deepCopy();
                announcement.addProperty("isView", viewed(server, student, "2", SchoolServer.str(record, "CmAnID")) ? "Y" : "N");
                found.add(announcement);
            }
            return found;
        });
        // Unread counts of the asked menus for the student: "Message", the student's messages not
        // yet read; "Notification", the institute's announcements of the asked range ("upcoming":
        // those in effect today, as the Notifications tab lists them) not yet viewed; "Assgnmnt",
        // the section's assignments not yet viewed (Type "1"); "Bill", the bills still to pay.
        server.route("/api/viewstatus/get_unread_count", (body, rest) -> {
            String student = SchoolServer.str(body, "StuID");
            JsonArray inIds = new JsonArray();
            inIds.add(SchoolServer.str(body, "InId"));
            JsonArray menus = new JsonArray();
            JsonElement asked = body.isJsonObject() ? body.getAsJsonObject().get("menus") : null;
            if (asked != null && asked.isJsonArray()) {
                for (JsonElement menu : asked.getAsJsonArray()) {
                    String type = SchoolServer.str(menu, "type");
                    int count = 0;
                    if ("Message".equals(type)) {
                        for (JsonElement message : server.records("messages")) {
                            JsonObject to = recipient(message.getAsJsonObject(), student);
                            count += to != null && !"Y".equals(SchoolServer.str(to, "Read")) ? 1 : 0;
                        }
                    } else if ("Notification".equals(type)) {
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        for (JsonObject announcement : announcements(server, inIds, today)) {
                            count += viewed(server, student, "2", SchoolServer.str(announcement, "CmAnID")) ? 0 : 1;
                        }
                    } else if ("Assgnmnt".equals(type)) {
                        for (JsonElement assignment : server.records("assignments")) {
                            count += SchoolServer.str(assignment, "SecID").equals(SchoolServer.str(body, "SecID"))
                                    && !viewed(server, student, "1", SchoolServer.str(assignment, "CmAssID")) ? 1 : 0;
                        }
                    } else if ("Bill".equals(type)) {
                        for (JsonElement bill : server.records("bills")) {
                            count += student.equals(SchoolServer.str(bill, "StudID")) && ServiceRoutes.toPay(bill) ? 1 : 0;
                        }
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("Type", type);
                    entry.addProperty("Count", String.valueOf(count));
                    menus.add(entry);
                }
            }
            JsonObject data = new JsonObject();
            data.add("menus", menus);
            return data;
        });
        server.route("/AnnounceAttachment/get/", (body, rest) -> {
            byte[] file = fileById(server, rest);
            return file == null ? SchoolServer.error(404, "Not found") : file;
        });
        server.route("/api/setViewStatus", (body, rest) -> {
            if (!viewed(server, SchoolServer.str(body, "StuID"), SchoolServer.str(body, "Type"), SchoolServer.str(body, "RefId"))) {
                JsonObject view = body.getAsJsonObject().deepCopy();
                view.addProperty("CrAt", now());
                server.records("viewStatus").add(view);
            }
            return body;
        });
    }

    /** The announcements of these institutes in effect on the date. */
    private static List<JsonObject> announcements(SchoolServer server, JsonArray inIds, String date) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement record : server.records("announcements")) {
            if (inIds.contains(record.getAsJsonObject().get("InId"))
                    && SchoolServer.str(record, "FromDt").compareTo(date) <= 0
                    && SchoolServer.str(record, "ToDt").compareTo(date) >= 0) {
                found.add(record.getAsJsonObject());
            }
        }
        return found;
    }

    static boolean viewed(SchoolServer server, String student, String type, String refId) {
        for (JsonElement view : server.records("viewStatus")) {
            if (student.equals(SchoolServer.str(view, "StuID")) && type.equals(SchoolServer.str(view, "Type"))
                    && refId.equals(SchoolServer.str(view, "RefId"))) {
                return true;
            }
        }
        return false;
    }

    // Group chat: "chatGroups" with their admins and students, "groupChats" their messages, and
    // "chatProfiles" the members' profiles.
    private static void registerGroupChat(SchoolServer server) {
        server.route("/grpchat/getGrpLstByStuID", (body, rest) -> {
            JsonArray groups = new JsonArray();
            for (JsonElement record : server.records("chatGroups")) {
                if (isMember(record, SchoolServer.str(body, "StudID")) && SchoolServer.str(body, "InId").equals(SchoolServer.str(record, "InId"))) {
                    JsonObject group = record.getAsJsonObject().deepCopy();
                    group.remove("AdmnID");
                    group.remove("StuIDs");
                    JsonObject last = null;
                    for (JsonObject chat : chatsOf(server, SchoolServer.str(record, "_id"))) {
                        last = chat;
                    }
                    if (last != null) {
                        group.addProperty("lMsg", SchoolServer.str(last, "Msg"));
                        group.addProperty("lMsgFr", SchoolServer.str(last, "SntBy"));
                        group.addProperty("lMsgTm", SchoolServer.str(last, "SntTm"));
                    }
                    groups.add(group);
                }
            }
            JsonObject data = new JsonObject();
            data.add("grpLst", groups);
            return data;
        });
        server.route("/grpchat/getChatsByGrpID", (body, rest) -> {
            JsonObject group = server.find("chatGroups", "_id", SchoolServer.str(body, "GrpID"));
            if (group == null || !isMember(group, SchoolServer.str(body, "stuID"))) {
                return SchoolServer.error(403, "Not a member of this group");
            }
            JsonArray chats = new JsonArray();
            chatsOf(server, SchoolServer.str(group, "_id")).forEach(chats::add);
            return chats;
        });
        server.route("/grpchat/sendMsg", (body, rest) -> {
            JsonObject group = server.find("chatGroups", "_id", SchoolServer.str(body, "GrpID"));
            if (group == null || !isMember(group, SchoolServer.str(body, "CrBy"))) {
                return SchoolServer.error(403, "Not a member of this group");
            }
            String date = now();
            JsonObject chat = new JsonObject();
            if (!SchoolServer.str(body, "MsgID").isEmpty()) {
                // The sender's local row id, so its copy of the message is the one it already keeps.
                chat.addProperty("id", Long.parseLong(SchoolServer.str(body, "MsgID")));
            }
            chat.addProperty("_id", server.newId("GC"));
            chat.addProperty("GrpID", SchoolServer.str(group, "_id"));
            chat.addProperty("Msg", SchoolServer.str(body, "Msg"));
            chat.addProperty("SndID", SchoolServer.str(body, "CrBy"));
            chat.addProperty("CrBy", SchoolServer.str(body, "CrBy"));
            chat.addProperty("SndTyp", SchoolServer.str(body, "SndTyp"));
            chat.addProperty("SntBy", memberName(group, SchoolServer.str(body, "CrBy")));
            chat.addProperty("CrAt", date);
            chat.addProperty("SntTm", date.substring(11, 16));
            if (!SchoolServer.str(body, "AttUrl").isEmpty()) {
                JsonObject attach = new JsonObject();
                attach.addProperty("AttUrl", SchoolServer.str(body, "AttUrl"));
                attach.addProperty("AttTyp", SchoolServer.str(body, "AttTyp"));
                attach.addProperty("AttDur", SchoolServer.str(body, "AttDur"));
                chat.add("Attch", attach);
            }
            server.records("groupChats").add(chat);
            JsonObject sent = new JsonObject();
            sent.addProperty("id", SchoolServer.str(body, "MsgID"));
            sent.addProperty("_id", SchoolServer.str(chat, "_id"));
            return sent;
        });
        server.route("/grpchat/getGroupInfo", (body, rest) -> {
            JsonObject group = server.find("chatGroups", "_id", SchoolServer.str(body, "GrpId"));
            if (group == null) {
                return SchoolServer.error(404, "No such group");
            }
            JsonObject info = new JsonObject();
            info.addProperty("_id", SchoolServer.str(group, "_id"));
            info.addProperty("GrpNm", SchoolServer.str(group, "GrpNm"));
            info.add("AdmnID", group.get("AdmnID"));
            info.add("StuIDs", group.get("StuIDs"));
            return info;
        });
        server.route("/grpchat/getProfileById", (body, rest) -> {
            String key = body.getAsJsonObject().has("StaffID") ? "StaffID" : "StudID";
            String id = SchoolServer.str(body, key);
            JsonObject profile = server.find("chatProfiles", key, id);
            if (profile == null) {
                return SchoolServer.error(404, "No such member");
            }
            JsonObject info = profile.deepCopy();
            if ("MSG".equals(SchoolServer.str(body, "type"))) {
                JsonArray msgs = new JsonArray();
                for (JsonObject chat : chatsOf(server, SchoolServer.str(body, "GrpId"))) {
                    if (id.equals(SchoolServer.str(chat, "SndID"))) {
                        msgs.add(chat);
                    }
                }
                info.add("msgs", msgs);
                info.remove("FatNa");
                info.remove("MotNa");
            }
            return info;
        });
    }

    private static List<JsonObject> chatsOf(SchoolServer server, String groupId) {
        List<JsonObject> chats = new ArrayList<>();
        for (JsonElement chat : server.records("groupChats")) {
            if (groupId.equals(SchoolServer.str(chat, "GrpID"))) {
                chats.add(chat.getAsJsonObject());
            }
        }
        return chats;
    }

    private static boolean isMember(JsonElement group, String studentId) {
        return !memberName(group.getAsJsonObject(), studentId).isEmpty();
    }

    private static String memberName(JsonObject group, String studentId) {
        for (JsonElement member : group.getAsJsonArray("StuIDs")) {
            if (studentId.equals(SchoolServer.str(member, "StudID"))) {
                return SchoolServer.str(member, "StuNm");
            }
        }
        return "";
    }
}
