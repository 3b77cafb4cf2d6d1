package unnamed;

import androidx.lifecycle.GeneratedAdapter;

/**
 * A generated adapter that calls an observer's lifecycle methods.
 */
public interface LifecycleAdapter extends GeneratedAdapter {
}
