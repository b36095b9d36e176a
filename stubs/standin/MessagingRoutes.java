// Stand-in school server, part: the paths of messages, notifications and group chat. Not the real server; see SchoolServer.
package standin;

final class MessagingRoutes {

    private MessagingRoutes() {
    }

    static void register(SchoolServer server) {
        server.seed("seed-messaging.json");
    }
}
