package unnamed;

import android.view.View;

/**
 * Target that shows a loaded resource in a view.
 */
public abstract class ViewTarget {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    public void onResourceReady(Object resource) {
        setResource(resource);
    }

    /**
     * Does nothing here; subclasses put the resource into the view.
     */
    public void setResource(Object resource) {
    }
}
