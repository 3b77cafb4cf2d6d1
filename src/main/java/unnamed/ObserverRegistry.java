/*
 * Holds a copy-on-write list of observers and runs the invalidation callback after every removal.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers in force; onInvalidate runs whenever the set changes.
 */
public class ObserverRegistry {
    /**
     * Copy-on-write, so a removal while another thread iterates the list does not throw.
     */
    public final List<ObserverWrapper> observers = new CopyOnWriteArrayList<>();
    public final Runnable onInvalidate;

    public ObserverRegistry(Runnable onInvalidate) {
        this.onInvalidate = onInvalidate;
    }

    public void removeObserver(ObserverWrapper observer) {
        observers.remove(observer);
        // Runs even when the observer was not in the list.
        onInvalidate.run();
    }
}
