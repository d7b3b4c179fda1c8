/*
 * The stub server's endpoints of one area (part of the stand-in for the app's backend), each
 * computed from the Store and the request as ref/server.md describes the real server.
 */
package stubserver;

class QaRoutes {

    static void register(StubServer server) {
        Store store = server.store;
    }
}
