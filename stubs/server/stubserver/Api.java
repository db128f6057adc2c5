// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

/**
 * One group of endpoints, one class per app package (CommonApi, later HomeApi, MyApi, ...).
 * BackendServer.groups() lists every group; register() adds the group's routes.
 */
public interface Api {
    void register(Routes routes);
}
