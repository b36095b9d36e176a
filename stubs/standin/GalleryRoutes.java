// Stand-in school server, part: the paths of holidays and events, and the gallery. Not the real server; see SchoolServer.
package standin;

final class GalleryRoutes {

    private GalleryRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-gallery.json");
    }
}
