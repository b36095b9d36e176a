// Stand-in school server, part: the paths of student services, billing and payments. Not the real server; see SchoolServer.
package standin;

final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-services.json");
    }
}
