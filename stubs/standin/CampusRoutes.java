// Stand-in school server, part: the paths of clearance, transport and bus tracking, and mess management. Not the real server; see SchoolServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CampusRoutes {

    private CampusRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-campus.json");

        // Clearances of one student, on hold or cleared as getRange asks.
        server.route("/api/clearance-system/get-clearance-system", (body, rest) -> {
            JsonArray found = new JsonArray();
            for (JsonElement clearance : server.records("clearances")) {
                if (SchoolServer.str(clearance, "studId").equals(SchoolServer.str(body, "studId"))
                        && SchoolServer.str(clearance, "InId").equals(SchoolServer.str(body, "InId"))
                        && SchoolServer.str(clearance, "sts").equals(SchoolServer.str(body, "getRange"))) {
                    found.add(clearance);
                }
            }
            return found;
        });
        // One clearance of the student with its log, oldest first.
        server.route("/api/clearance-system/get-clearance-system-details-by-ids", (body, rest) -> {
            JsonObject clearance = server.find("clearances", "_id", SchoolServer.str(body, "clSyId"));
            if (clearance == null || !SchoolServer.str(clearance, "studId").equals(SchoolServer.str(body, "studId"))) {
                return JsonNull.INSTANCE;
            }
            JsonObject details = clearance.deepCopy();
            JsonArray log = new JsonArray();
            for (JsonElement entry : server.records("clearanceLogs")) {
                if (SchoolServer.str(entry, "clSyId").equals(SchoolServer.str(clearance, "_id"))) {
                    log.add(entry);
                }
            }
            details.add("clranceLog", log);
            return details;
        });
        // A student's message (with its attachments) on their own clearance, kept in its log.
        server.route("/api/clearance-system-log/create-clearance-system-log", (body, rest) -> {
            JsonObject clearance = server.find("clearances", "_id", SchoolServer.str(body, "clSyId"));
            if (clearance == null || !SchoolServer.str(clearance, "studId").equals(SchoolServer.str(body, "prsnId"))) {
                return SchoolServer.error(404, "Clearance not found");
            }
            JsonObject log = body.getAsJsonObject().deepCopy();
            log.addProperty("_id", server.newId("CLG"));
            server.records("clearanceLogs").add(log);
            return log;
        });

        // The student's routes: one entry per route the student boards, with the boarding point.
        server.route("/transport/gettransportroutes", (body, rest) -> {
            JsonArray found = new JsonArray();
            for (JsonElement seat : server.records("transportStudents")) {
                if (SchoolServer.str(seat, "StuID").equals(SchoolServer.str(body, "StuID"))
                        && SchoolServer.str(seat, "InId").equals(SchoolServer.str(body, "InId"))
                        && SchoolServer.str(seat, "AcYr").equals(SchoolServer.str(body, "AcYr"))) {
                    JsonObject route = server.find("transportRoutes", "_id", SchoolServer.str(seat, "RtID"));
                    JsonObject entry = new JsonObject();
                    entry.addProperty("_id", SchoolServer.str(route, "_id"));
                    entry.addProperty("Name", SchoolServer.str(route, "Name"));
                    entry.addProperty("Vendor", SchoolServer.str(route, "Vendor"));
                    for (JsonElement stop : route.getAsJsonArray("stops")) {
                        if (SchoolServer.str(stop, "BrdPntId").equals(SchoolServer.str(seat, "BrdPntId"))) {
                            entry.addProperty("BrdPntId", SchoolServer.str(stop, "BrdPntId"));
                            entry.addProperty("BrdnPntName", SchoolServer.str(stop, "BrdnPntName"));
                        }
                    }
                    found.add(entry);
                }
            }
            return found;
        });
        // A tracking vendor's settings; the vendor's service is this server's SOAP path.
        server.route("/transport/config/", (body, rest) -> {
            JsonObject config = server.find("transportConfigs", "key", rest);
            if (config == null) {
                return JsonNull.INSTANCE;
            }
            JsonObject data = config.deepCopy();
            data.addProperty("URL", server.url() + "/omnitrack/service.asmx");
            return data;
        });
        // The vendor's SOAP Get_Information: the kept position of the bus on the route named vehicle_Id.
        server.route("/omnitrack/service.asmx", (body, rest) -> {
            String request = new String(server.rawBody(), StandardCharsets.UTF_8);
            JsonObject config = server.find("transportConfigs", "key", "OMNITRACK");
            JsonObject route = server.find("transportRoutes", "Name", xmlValue(request, "vehicle_Id"));
            JsonObject bus = route == null ? null : server.find("busPositions", "RtID", SchoolServer.str(route, "_id"));
            String result;
            if (!SchoolServer.str(config, "UID").equals(xmlValue(request, "User_Id"))) {
                result = "Invalid user";
            } else if (bus == null) {
                result = "Vehicle not found";
            } else {
                result = String.join("::", str(bus, "vID"), str(bus, "vAlias"), str(bus, "vREGNM"), "",
                        str(bus, "place"), str(bus, "lat"), str(bus, "lng"), str(bus, "speed"), "", "",
                        str(bus, "place"), "IN", str(bus, "at"));
            }
            return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><Get_InformationResponse xmlns=\"http://tempuri.org/\"><Get_InformationResult>" + result
                    + "</Get_InformationResult></Get_InformationResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        });
        // The kept position of the bus on a route of the school's own tracking.
        server.route("/busAttendance/getBusAttendance", (body, rest) -> {
            JsonObject route = server.find("transportRoutes", "_id", SchoolServer.str(body, "RtID"));
            JsonObject bus = server.find("busPositions", "RtID", SchoolServer.str(body, "RtID"));
            if (route == null || bus == null || !SchoolServer.str(route, "InId").equals(SchoolServer.str(body, "InId"))) {
                return JsonNull.INSTANCE;
            }
            JsonObject point = new JsonObject();
            point.addProperty("vID", str(bus, "vID"));
            point.addProperty("vLat", str(bus, "lat"));
            point.addProperty("vLong", str(bus, "lng"));
            point.addProperty("vgeoLoc", str(bus, "place"));
            point.addProperty("vgeoDtTm", str(bus, "at"));
            JsonObject location = new JsonObject();
            location.add("latitude", new JsonPrimitive(Double.parseDouble(str(bus, "lat"))));
            location.add("longitude", new JsonPrimitive(Double.parseDouble(str(bus, "lng"))));
            point.add("Location", location);
            return point;
        });

        // Today's menu of the mess the student is opted in for.
        server.route("/api/mess-management/get-student-menu-list", (body, rest) -> {
            JsonObject data = new JsonObject();
            JsonObject facility = optedFacility(server, body);
            if (facility == null) {
                data.addProperty("code", "FACILITY_NOT_FND");
                return data;
            }
            data.addProperty("facNme", SchoolServer.str(facility, "facNme"));
            if (!facility.get("active").getAsBoolean()) {
                data.addProperty("code", "FAC_INATVE");
                return data;
            }
            JsonArray meals = new JsonArray();
            for (JsonElement meal : server.records("messMeals")) {
                if (SchoolServer.str(meal, "facId").equals(SchoolServer.str(facility, "_id"))
                        && meal.getAsJsonObject().getAsJsonArray("days").contains(new JsonPrimitive(SchoolServer.str(body, "day")))) {
                    JsonObject entry = meal.getAsJsonObject().deepCopy();
                    entry.remove("days");
                    entry.addProperty("stuId", SchoolServer.str(body, "stuId"));
                    meals.add(entry);
                }
            }
            if (meals.size() == 0) {
                data.addProperty("code", "MEAL_NOT_FND");
            }
            data.add("oMealList", meals);
            return data;
        });
        // A meal's QR code id for the student, made from the student, the meal and the day.
        server.route("/api/mess-management/generate-meal-qr-code", (body, rest) -> {
            JsonObject facility = optedFacility(server, body);
            JsonObject meal = server.find("messMeals", "_id", SchoolServer.str(body, "_id"));
            JsonObject data = new JsonObject();
            if (facility != null && meal != null && SchoolServer.str(meal, "facId").equals(SchoolServer.str(facility, "_id"))
                    && SchoolServer.str(meal, "facId").equals(SchoolServer.str(body, "facId"))
                    && SchoolServer.str(meal, "mealTmId").equals(SchoolServer.str(body, "mlTmId"))) {
                String qrCdId = "QR-" + SchoolServer.str(body, "stuId") + "-" + SchoolServer.str(meal, "_id") + "-" + SchoolServer.str(body, "day");
                if (server.find("mealQrCodes", "qrCdId", qrCdId) == null) {
                    JsonObject code = new JsonObject();
                    code.addProperty("qrCdId", qrCdId);
                    code.addProperty("stuId", SchoolServer.str(body, "stuId"));
                    code.addProperty("mealId", SchoolServer.str(meal, "_id"));
                    server.records("mealQrCodes").add(code);
                }
                data.addProperty("qrCdId", qrCdId);
            }
            return data;
        });
    }

    /** The mess facility of the institute that the student in the request is opted in for, or null. */
    private static JsonObject optedFacility(SchoolServer server, JsonElement body) {
        for (JsonElement optIn : server.records("messOptIns")) {
            if (SchoolServer.str(optIn, "stuId").equals(SchoolServer.str(body, "stuId"))
                    && SchoolServer.str(optIn, "InId").equals(SchoolServer.str(body, "InId"))) {
                return server.find("messFacilities", "_id", SchoolServer.str(optIn, "facId"));
            }
        }
        return null;
    }

    private static String str(JsonObject record, String key) {
        return SchoolServer.str(record, key);
    }

    private static String xmlValue(String xml, String tag) {
        Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : "";
    }
}
