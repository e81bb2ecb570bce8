/*
 * Three public int flags, each set to 1 by the constructor.
 */
package unnamed;

public class Flags {
    public int primaryFlag;
    public int secondaryFlag;
    public int tertiaryFlag;

    public Flags() {
        primaryFlag = 1;
        secondaryFlag = 1;
        tertiaryFlag = 1;
    }
}
