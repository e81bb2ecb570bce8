/*
 * ExtraException built from a message only, so getExtra returns null.
 */
package unnamed;

public class FileException extends ExtraException {

    private static final long serialVersionUID = 1L;

    public FileException(String message) {
        super(message);
    }
}
