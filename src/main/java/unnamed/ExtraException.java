/*
 * Checked exception carrying an optional extra string besides its message; getExtra returns null
 * after the one-argument constructor.
 */
package unnamed;

public class ExtraException extends Exception {

    private static final long serialVersionUID = 1L;

    private String mExtra;

    public ExtraException(String msg) {
        super(msg);
    }

    public ExtraException(String msg, String extra) {
        super(msg);

        mExtra = extra;
    }

    public String getExtra() {
        return mExtra;
    }
}
