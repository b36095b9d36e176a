// Stand-in school server, part: the paths of student services, billing and payments. Not the real server; see SchoolServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

final class ServiceRoutes {

    /** The code the app's payment screens read as a confirmed payment; anything else is a failure. */
    private static final int PAID = 3;
    private static final int FAILED = 2;

    private ServiceRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-services.json");
        // Each student's online payment settings (seed-services.json) join that student's progression.
        for (JsonElement settings : server.records("paymentSettings")) {
            JsonObject progression = server.find("progressions", "StuID", SchoolServer.str(settings, "StuID"));
            if (progression != null) {
                for (Map.Entry<String, JsonElement> field : settings.getAsJsonObject().entrySet()) {
                    progression.add(field.getKey(), field.getValue().deepCopy());
                }
            }
        }

        server.route("/api/service/get-service-definition", (body, rest) ->
                filter(server.records("serviceDefinitions"), "InId", SchoolServer.str(body, "InId")));
        server.route("/api/service/get-srvce-recrd", (body, rest) ->
                requestsOf(server, SchoolServer.str(body, "stuId"), SchoolServer.str(body, "InId")));
        server.route("/api/service/getComplt-service-feedback", (body, rest) -> {
            JsonArray waiting = new JsonArray();
            for (JsonElement request : requestsOf(server, SchoolServer.str(body, "stuId"), SchoolServer.str(body, "InId"))) {
                JsonObject record = request.getAsJsonObject();
                if ("C".equals(SchoolServer.str(record, "reqSts")) && record.has("isFdSv")
                        && record.get("isFdSv").getAsBoolean() && !record.has("srvFdk")) {
                    waiting.add(record);
                }
            }
            return waiting;
        });
        server.route("/api/service/add-service-feedback", (body, rest) -> {
            JsonObject request = requestOf(server, body);
            if (request == null) {
                return SchoolServer.error(404, "No such request of this student");
            }
            if (!"C".equals(SchoolServer.str(request, "reqSts")) || request.has("srvFdk") || !body.getAsJsonObject().has("srvFdk")) {
                return SchoolServer.error(409, "Feedback is taken once, on a completed request");
            }
            request.add("srvFdk", body.getAsJsonObject().get("srvFdk"));
            return request;
        });
        server.route("/api/service/get-service-details-by-ids", (body, rest) -> {
            JsonObject request = requestOf(server, body);
            return request != null ? request : SchoolServer.error(404, "No such request of this student");
        });
        server.route("/api/service/re-submit-service", (body, rest) -> {
            JsonObject request = requestOf(server, body);
            if (request == null) {
                return SchoolServer.error(404, "No such request of this student");
            }
            if (!"NMI".equals(SchoolServer.str(request, "reqSts")) || !body.getAsJsonObject().has("reqLog")) {
                return SchoolServer.error(409, "Only a request sent back for more information is re-submitted");
            }
            request.addProperty("reqSts", SchoolServer.str(body, "stuSts"));
            request.addProperty("MoAt", now());
            request.getAsJsonArray("reqLog").addAll(body.getAsJsonObject().getAsJsonArray("reqLog"));
            return request;
        });
        server.route("/api/service/create-service", (body, rest) -> createService(server, body.getAsJsonObject()));

        server.route("/api/billingSchedule/getSchedByStudID/", (body, rest) -> filter(server.records("bills"), "StudID", rest));
        server.route("/api/billingSchedule/check-stud-overdue-amount", (body, rest) -> {
            JsonArray overdue = new JsonArray();
            String today = now();
            for (JsonElement bill : filter(server.records("bills"), "StudID", SchoolServer.str(body, "stuId"))) {
                if (toPay(bill) && SchoolServer.str(bill, "DueDate").compareTo(today) < 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("DueDate", SchoolServer.str(bill, "DueDate"));
                    item.addProperty("SchdStatus", SchoolServer.str(bill, "SchdStatus"));
                    overdue.add(item);
                }
            }
            return overdue;
        });

        server.route("/api/onlinpay/initializePayment", (body, rest) -> initializePayment(server, body.getAsJsonObject()));
        server.route("/on_razorpay_response", (body, rest) -> paymentResponse(server, body.getAsJsonObject()));
        server.route("/onlinepay", (body, rest) -> {
            String query = server.exchange().getRequestURI().getQuery();
            String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
            JsonObject order = server.find("onlinePayments", "onlinePayID", id);
            if (order == null) {
                return SchoolServer.error(404, "No such payment");
            }
            server.exchange().getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            return ("<html><body><h3>Payment " + id + "</h3><p>Amount: " + SchoolServer.str(order, "Amnt")
                    + "</p><p>Status: " + SchoolServer.str(order, "status") + "</p>"
                    + "<button onclick=\"JSReceiver.onGoBack()\">Back to the app</button></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        });
    }

    private static Object createService(SchoolServer server, JsonObject body) {
        JsonObject definition = server.find("serviceDefinitions", "_id", SchoolServer.str(body, "subCat"));
        if (definition == null || SchoolServer.str(body, "stuId").isEmpty()) {
            return SchoolServer.error(400, "Unknown service or student");
        }
        JsonObject request = new JsonObject();
        String id = server.newId("SRN");
        request.addProperty("_id", id);
        request.addProperty("StuID", SchoolServer.str(body, "stuId"));
        request.addProperty("InId", SchoolServer.str(body, "InId"));
        request.addProperty("servNo", String.valueOf(1000 + server.records("serviceRequests").size() + 1));
        request.addProperty("subCat", SchoolServer.str(definition, "_id"));
        request.addProperty("subCatNm", SchoolServer.str(definition, "nm"));
        request.addProperty("subCatCd", SchoolServer.str(definition, "cd"));
        request.addProperty("ctgyNm", SchoolServer.str(definition, "ctgyNm"));
        request.addProperty("ctgyCd", SchoolServer.str(definition, "ctgyCd"));
        request.addProperty("desc", SchoolServer.str(body, "desc"));
        request.addProperty("reqSts", SchoolServer.str(body, "stuSts"));
        request.addProperty("stfSts", SchoolServer.str(body, "stfSts"));
        request.addProperty("pymtMd", SchoolServer.str(definition, "pymtMd"));
        for (String key : new String[]{"paySts", "pmtTyp", "hgrAth"}) {
            if (body.has(key)) {
                request.add(key, body.get(key));
            }
        }
        if (definition.has("totalBillAmt")) {
            request.add("totalBillAmt", definition.get("totalBillAmt"));
        }
        request.addProperty("rsdOn", now());
        request.addProperty("MoAt", now());
        JsonArray log = body.has("reqLog") ? body.getAsJsonArray("reqLog") : new JsonArray();
        request.add("reqLog", log);
        JsonArray attachments = new JsonArray();
        for (JsonElement entry : log) {
            if (entry.getAsJsonObject().has("attach")) {
                attachments.addAll(entry.getAsJsonObject().getAsJsonArray("attach"));
            }
        }
        request.add("attach", attachments);
        server.records("serviceRequests").add(request);
        JsonObject created = new JsonObject();
        created.addProperty("_id", id);
        created.addProperty("paySts", SchoolServer.str(request, "paySts"));
        JsonArray data = new JsonArray();
        data.add(created);
        return data;
    }

    private static Object initializePayment(SchoolServer server, JsonObject body) {
        JsonArray bills = body.has("Bills") ? body.getAsJsonArray("Bills") : new JsonArray();
        double amount = body.has("Amnt") ? body.get("Amnt").getAsDouble() : 0;
        if (amount <= 0 || bills.size() == 0) {
            return SchoolServer.error(400, "Nothing to pay");
        }
        String id = server.newId("OP");
        JsonObject order = new JsonObject();
        order.addProperty("onlinePayID", id);
        order.addProperty("order_id", "order_" + id);
        order.addProperty("StuID", SchoolServer.str(body, "StuID"));
        order.addProperty("PayBy", SchoolServer.str(body, "PayBy"));
        order.addProperty("vendor", SchoolServer.str(body, "vendor"));
        order.addProperty("srvcId", SchoolServer.str(body, "srvcId"));
        order.addProperty("Amnt", amount);
        order.add("Bills", bills);
        order.addProperty("status", "IP");
        server.records("onlinePayments").add(order);

        JsonObject post = new JsonObject();
        post.addProperty("name", SchoolServer.str(server.find("institutes", "InId", SchoolServer.str(body, "InId")), "insNm"));
        post.addProperty("description", "Fees of " + SchoolServer.str(body, "StuID"));
        post.addProperty("order_id", "order_" + id);
        post.addProperty("amount", String.valueOf(Math.round(amount * 100)));
        JsonObject prefill = new JsonObject();
        prefill.addProperty("email", SchoolServer.str(body, "email"));
        prefill.addProperty("contact", SchoolServer.str(body, "CnAdMob"));
        prefill.addProperty("name", SchoolServer.str(body, "studNm"));
        post.add("prefill", prefill);
        JsonObject notes = new JsonObject();
        notes.addProperty("refID", id);
        post.add("notes", notes);
        JsonObject data = new JsonObject();
        data.addProperty("onlinePayID", id);
        data.add("razorpayPost", post);
        return data;
    }

    /** A payment is taken only when the gateway answers with a payment id and signature for this order. */
    private static Object paymentResponse(SchoolServer server, JsonObject body) {
        JsonObject order = server.find("onlinePayments", "onlinePayID", SchoolServer.str(body, "onlinePayID"));
        if (order == null || !"IP".equals(SchoolServer.str(order, "status"))) {
            return SchoolServer.error(404, "No such payment in progress");
        }
        JsonObject data = new JsonObject();
        boolean paid = !SchoolServer.str(body, "payment_id").isEmpty() && !SchoolServer.str(body, "signature").isEmpty()
                && SchoolServer.str(order, "order_id").equals(SchoolServer.str(body, "order_id"));
        if (!paid) {
            order.addProperty("status", "F");
            order.addProperty("error", SchoolServer.str(body, "error_code"));
            data.addProperty("code", FAILED);
            return data;
        }
        order.addProperty("status", "S");
        order.addProperty("payment_id", SchoolServer.str(body, "payment_id"));
        for (JsonElement paidBill : order.getAsJsonArray("Bills")) {
            JsonObject bill = server.find("bills", "CmID", SchoolServer.str(paidBill, "CmID"));
            if (bill != null && SchoolServer.str(order, "StuID").equals(SchoolServer.str(bill, "StudID"))) {
                double pending = Double.parseDouble(SchoolServer.str(bill, "PendingAmount"))
                        - paidBill.getAsJsonObject().get("Amnt").getAsDouble();
                pending = Math.max(0, pending);
                bill.addProperty("PendingAmount", pending == Math.rint(pending) ? String.valueOf((long) pending) : String.valueOf(pending));
                bill.addProperty("SchdStatus", pending > 0 ? "PS" : "S");
                bill.addProperty("MoAt", now());
            }
        }
        JsonObject service = server.find("serviceRequests", "_id", SchoolServer.str(order, "srvcId"));
        if (service != null) {
            service.addProperty("paySts", "S");
            service.addProperty("MoAt", now());
        }
        data.addProperty("code", PAID);
        return data;
    }

    /** The request named by the body's _id, when it is the body's student's. */
    private static JsonObject requestOf(SchoolServer server, JsonElement body) {
        JsonObject request = server.find("serviceRequests", "_id", SchoolServer.str(body, "_id"));
        return request != null && request.get("StuID").getAsString().equals(SchoolServer.str(body, "stuId")) ? request : null;
    }

    private static JsonArray requestsOf(SchoolServer server, String stuId, String inId) {
        JsonArray found = new JsonArray();
        for (JsonElement request : filter(server.records("serviceRequests"), "StuID", stuId)) {
            if (inId.isEmpty() || inId.equals(SchoolServer.str(request, "InId"))) {
                found.add(request);
            }
        }
        return found;
    }

    /** A bill still to pay: unpaid ("U") or partly settled ("PS"). */
    static boolean toPay(JsonElement bill) {
        String status = SchoolServer.str(bill, "SchdStatus");
        return "U".equals(status) || "PS".equals(status);
    }

    private static JsonArray filter(JsonArray records, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement record : records) {
            if (value.equals(SchoolServer.str(record, key))) {
                found.add(record);
            }
        }
        return found;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
