/*
 * Delivers events to a set of EventHandler listeners from several threads. Adding, removing and
 * notifying all run under the shared read lock, so they can overlap. Removal is lazy:
 * removeListener only marks an entry, and notifyListeners skips marked entries and sets dirty.
 * After delivery, removeMarkedListeners takes the exclusive write lock and purges them, so the map
 * never shrinks during a delivery pass.
 */
package unnamed;

import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ListenerDispatcher<T extends EventHandler> {

    /**
     * marked as volatile to ensure visibility
     */
    private volatile boolean dirty = false;

    /**
     * The write lock excludes every read-locked operation, so purging cannot overlap with
     * delivery, adding or removing.
     */
    final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    final Lock readLock = lock.readLock();

    final Lock writeLock = lock.writeLock();

    // Concurrent, as listeners are added under the shared read lock, also by a handler in delivery.
    final ConcurrentHashMap<ListenerEntry, ListenerEntry> listeners = new ConcurrentHashMap();

    /**
     * A single reused probe for map lookups, which avoids allocating an entry on each call; it is
     * guarded by synchronizing on itself because any thread may overwrite its listener.
     */
    private final ListenerEntry keyEntry = new ListenerEntry(null);

    private static final String LOG_TAG = ListenerDispatcher.class.getSimpleName();

    protected void notifyListeners(int what, Object... args) {

        // Notify live listeners; entries marked as removed set the dirty flag
        readLock.lock();
        try {
            for (ListenerEntry target : listeners.keySet()) {
                try {
                    if (!target.removed) {
                        target.listener.handleEvent(what, args);
                    } else {
                        dirty = true;
                    }
                } catch (Exception e) {
                    // A failing handler is logged and delivery carries on with the remaining
                    // listeners.
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
        } finally {
            readLock.unlock();
        }

        // Remove the dirty entries (only if there was a dirty entry)
        if (dirty) {
            // This runs only after the read lock is released, because a ReentrantReadWriteLock
            // cannot upgrade a held read lock to the write lock and would block here.
            removeMarkedListeners();
        }
    }

    public void addListener(T listener) {
        ListenerEntry target;
        readLock.lock();
        try {
            synchronized (keyEntry) {
                keyEntry.listener = listener;
                target = listeners.get(keyEntry);
            }
            if (target != null) {
                // Adding a listener that is still marked removed cancels the pending removal and
                // reuses its entry.
                target.removed = false;
            } else {
                target = createEntry(listener);
                // putIfAbsent keeps one entry when two threads add the same listener at once.
                listeners.putIfAbsent(target, target);
            }
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append("@").append(hashCode())
                .append("@size:" + listeners.size() + "@[");
        for (ListenerEntry target : listeners.keySet()) {
            sb.append("(" + target.listener + "," + target.removed + "),");
        }
        sb.append("]");
        return sb.toString();
    }

    public void removeListener(T listener) {
        ListenerEntry target;
        readLock.lock();
        try {
            synchronized (keyEntry) {
                keyEntry.listener = listener;
                target = listeners.get(keyEntry);
            }
            if (target != null) {
                // The entry stays in the map until the next notifyListeners call finds it;
                // removing an unknown listener does nothing.
                target.removed = true;
            }
        } finally {
            readLock.unlock();
        }
    }

    private void removeMarkedListeners() {
        // marked listeners are removed while holding the write lock
        writeLock.lock();
        try {
            // another thread may already have cleaned up
            if (!dirty) return;
            Iterator<ListenerEntry> iterator = listeners.keySet().iterator();
            while (iterator.hasNext()) {
                ListenerEntry target = iterator.next();
                if (target.removed) iterator.remove();
            }
            // Cleared while the write lock is still held, so no read-locked pass can set it in
            // between.
            dirty = false;
        } finally {
            writeLock.unlock();
        }
    }

    private ListenerEntry createEntry(T listener) {
        return new ListenerEntry(listener);
    }

    class ListenerEntry {

        boolean removed;

        T listener;

        ListenerEntry(T listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            T l = ((ListenerEntry) o).listener;
            // Listeners match by identity or equals, so an equal but distinct listener object
            // finds the same entry.
            return l == listener || listener.equals(l);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
