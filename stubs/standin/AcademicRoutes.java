// Stand-in school server, part: the paths of attendance, timetable, teaching content, exams and assignments. Not the real server; see SchoolServer.
package standin;

final class AcademicRoutes {

    private AcademicRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-academic.json");
    }
}
