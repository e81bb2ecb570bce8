/*
 * ExtraException built from a message only, so getExtra returns null.
 */
package unnamed;

public class NetworkException extends ExtraException {

    private static final long serialVersionUID = 1L;

    public NetworkException(String message) {
        super(message);
    }
}
