/*
 * A Runnable that also reports a thread priority and a daemon flag; BasePriorityRunnable defaults
 * these to normal priority and non-daemon.
 */
package unnamed;

public interface PriorityRunnable extends Runnable {

    int getPriority();

    boolean isDaemon();

    abstract class BasePriorityRunnable implements PriorityRunnable {

        @Override
        public boolean isDaemon() {
            return false;
        }

        @Override
        public int getPriority() {
            return Thread.NORM_PRIORITY;
        }
    }
}
