// Stand-in school server, part: the paths of clearance, transport and bus tracking, and mess management. Not the real server; see SchoolServer.
package standin;

final class CampusRoutes {

    private CampusRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-campus.json");
    }
}
