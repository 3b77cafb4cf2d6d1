package unnamed;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

/**
 * The shared-element steps of the fragment library's package-private FragmentTransition that
 * FragmentTransitionRunnable calls. The app's fragments run the library's own transitions, so
 * nothing reaches these: they capture no views and report no epicenter.
 */
public final class FragmentTransitions {

    /**
     * The fragments entering and leaving one container.
     */
    public static class Containers {
    }

    /**
     * Always null: no entering views are captured.
     */
    public static ArrayMap<String, View> captureEnteringViews(TransitionSupport impl, ArrayMap nameOverrides,
                                                              Object sharedElementTransition, Containers fragments) {
        return null;
    }

    /**
     * Does nothing, so neither fragment gets shared-element start or end callbacks.
     */
    public static void callSharedElementStartEnd(Fragment inFragment, Fragment outFragment, boolean isPop,
                                                 ArrayMap<String, View> sharedElements, boolean isStart) {
    }

    /**
     * Always null: no epicenter view.
     */
    public static View getEpicenterView(ArrayMap<String, View> inSharedElements, Containers fragments,
                                        Object enterTransition, boolean isPop) {
        return null;
    }
}
