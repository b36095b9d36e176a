// Stand-in school server, part: the paths of main screen, drawer, student switch, profile, ID card and version check. Not the real server; see SchoolServer.
package standin;

final class MainRoutes {

    private MainRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-main.json");
    }
}
