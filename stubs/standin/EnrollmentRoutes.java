// Stand-in school server, part: the paths of subject enrolment. Not the real server; see SchoolServer.
package standin;

final class EnrollmentRoutes {

    private EnrollmentRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-enrollment.json");
    }
}
