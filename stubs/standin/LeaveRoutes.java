// Stand-in school server, part: the paths of leave, appointments and counselling. Not the real server; see SchoolServer.
package standin;

final class LeaveRoutes {

    private LeaveRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-leave.json");
    }
}
