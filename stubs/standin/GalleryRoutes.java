// Stand-in school server, part: the paths of holidays and events, and the gallery. Not the real server; see SchoolServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GalleryRoutes {

    private GalleryRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-gallery.json");
        // Body: the student's progression (InId, CrID, ...), getRange "upcoming" or "all", and the
        // academic year's AcyrFrDt/AcyrToDt when the progression has them.
        server.route("/api/HolidayDefinition/getUpcomingEvents", (body, rest) -> {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            boolean upcoming = !"all".equals(SchoolServer.str(body, "getRange"));
            String yearFrom = SchoolServer.str(body, "AcyrFrDt");
            String yearTo = SchoolServer.str(body, "AcyrToDt");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement record : server.records("holidayEvents")) {
                JsonObject event = record.getAsJsonObject();
                String course = SchoolServer.str(event, "CrID");
                LocalDate from = day(SchoolServer.str(event, "HldDtFrom"));
                LocalDate to = day(SchoolServer.str(event, "HldDtTo"));
                if (!SchoolServer.str(event, "InId").equals(SchoolServer.str(body, "InId"))
                        || !course.isEmpty() && !course.equals(SchoolServer.str(body, "CrID"))
                        || upcoming && to.isBefore(today)
                        || !yearFrom.isEmpty() && to.isBefore(day(yearFrom))
                        || !yearTo.isEmpty() && from.isAfter(day(yearTo))) {
                    continue;
                }
                JsonObject answer = event.deepCopy();
                answer.remove("GalleryIds");
                JsonArray galleries = new JsonArray();
                if (event.has("GalleryIds")) {
                    for (JsonElement id : event.getAsJsonArray("GalleryIds")) {
                        JsonObject gallery = server.find("galleries", "_id", id.getAsString());
                        JsonObject link = new JsonObject();
                        link.addProperty("id", id.getAsString());
                        link.addProperty("name", SchoolServer.str(gallery, "Nm"));
                        galleries.add(link);
                    }
                }
                answer.add("galleryDtls", galleries);
                answer.addProperty("isGallery", String.valueOf(galleries.size() > 0));
                long days = ChronoUnit.DAYS.between(today, from);
                answer.addProperty("daysMore", days > 0 ? days + " days more" : "");
                found.add(answer);
            }
            found.sort(Comparator.comparing(event -> SchoolServer.str(event, "HldDtFrom")));
            JsonArray data = new JsonArray();
            found.forEach(data::add);
            return data;
        });
        // Body: InId, and _id for one gallery; without _id all the institute's galleries, newest first.
        server.route("/api/get_gallery", (body, rest) -> {
            String id = SchoolServer.str(body, "_id");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement record : server.records("galleries")) {
                JsonObject gallery = record.getAsJsonObject();
                if (SchoolServer.str(gallery, "InId").equals(SchoolServer.str(body, "InId"))
                        && (id.isEmpty() || id.equals(SchoolServer.str(gallery, "_id")))) {
                    found.add(gallery);
                }
            }
            found.sort(Comparator.comparing((JsonObject gallery) -> SchoolServer.str(gallery, "Dt")).reversed());
            JsonArray data = new JsonArray();
            found.forEach(data::add);
            return data;
        });
    }

    private static LocalDate day(String date) {
        return Instant.parse(date).atZone(ZoneOffset.UTC).toLocalDate();
    }
}
