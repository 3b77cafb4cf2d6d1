package unnamed;

import android.view.View;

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

    public static CompactMap<String, View> captureEnteringViews(TransitionSupport impl, CompactMap nameOverrides,
                                                              Object sharedElementTransition, Containers fragments) {
        return null;
    }

    public static void callSharedElementStartEnd(Fragment inFragment, Fragment outFragment, boolean isPop,
                                                 CompactMap<String, View> sharedElements, boolean isStart) {
    }

    public static View getEpicenterView(CompactMap<String, View> inSharedElements, Containers fragments,
                                        Object enterTransition, boolean isPop) {
        return null;
    }
}
