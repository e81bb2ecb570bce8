/*
 * Base type for listeners that ListenerDispatcher calls with an event code and arguments.
 */
package unnamed;

public abstract class EventHandler {

    protected abstract void handleEvent(int what, Object... args);
}
