// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

/**
 * Thrown by a handler to answer {"success":false,"code":code,"message":message,"data":null}.
 * The app reads code "1" as "show the message", "3"/"7" as "token expired, log in again".
 */
public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public String code() {
        return code;
    }
}
