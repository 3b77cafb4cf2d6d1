package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * Transition operations the fragment transitions need, on a transition held as an Object.
 */
public abstract class TransitionSupport {

    /**
     * Replaces oldTargets with newTargets among the transition's targets.
     */
    public abstract void replaceTargets(Object transition, ArrayList<View> oldTargets, ArrayList<View> newTargets);

    /**
     * Writes the view's bounds in screen coordinates into epicenter.
     */
    public void getBoundsOnScreen(View view, Rect epicenter) {
        // getLocationOnScreen fills x first, then y.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a 100 by 50 view at (10, 20) on screen gives the rect (10, 20, 110, 70).
        epicenter.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
