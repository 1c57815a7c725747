// Stands in for the app's backend (which can't be had here): a business error of the stand-in server.
package backend;

/** Thrown by a handler: the request is answered with the error envelope (success "false", code, message). */
public final class Fail extends RuntimeException {
    public final String code;

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }
}
