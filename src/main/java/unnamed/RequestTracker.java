package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The requests of one RequestManager. Requests are held weakly: their targets keep them.
 */
public class RequestTracker {
    public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    /**
     * Held strongly, unlike requests, so a paused request survives until it is started.
     */
    public final List<Request> pendingRequests = new ArrayList<>();
    public boolean isPaused;
}
