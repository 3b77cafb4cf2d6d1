/*
 * Finishes setting up an entering fragment transition once its views can be found, using inputs
 * captured at construction. It captures the entering shared-element views and adds them, together
 * with sharedView, to transitioningViews. It then fires the shared-element start/end callbacks
 * and, when there is a transition, hands enteringNames and the collected views to replaceTargets.
 * The list and the epicenter Rect are changed in place, so whoever holds them sees the results.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FragmentTransitionRunnable implements Runnable {

    public final FragmentTransitions.Containers containers;
    public final Object enterTransition;
    public final Rect epicenter;
    public final ArrayList transitioningViews;
    public final boolean isPop;
    public final ArrayMap namedViews;
    public final Fragment outFragment;
    public final Object transition;
    public final Fragment inFragment;

    public final ArrayList enteringNames;

    public final View sharedView;
    public final TransitionSupport transitionImpl;

    public FragmentTransitionRunnable(TransitionSupport transitionImpl, ArrayMap namedViews, Object transition,
                               FragmentTransitions.Containers containers,
                               ArrayList transitioningViews, View sharedView, Fragment inFragment,
                               Fragment outFragment, boolean isPop, ArrayList enteringNames, Object enterTransition, Rect epicenter) {
        this.transitionImpl = transitionImpl;
        this.namedViews = namedViews;
        this.transition = transition;
        this.containers = containers;
        this.transitioningViews = transitioningViews;
        this.sharedView = sharedView;
        this.inFragment = inFragment;
        this.outFragment = outFragment;
        this.isPop = isPop;
        this.enteringNames = enteringNames;
        this.enterTransition = enterTransition;
        this.epicenter = epicenter;
    }

    @Override
    public void run() {
        ArrayMap<String, View> enteringViews =
                FragmentTransitions.captureEnteringViews(transitionImpl, namedViews, transition, containers);
        // If no entering views are captured, transitioningViews is left unchanged, and sharedView
        // is not added either.
        if (enteringViews != null) {
            transitioningViews.addAll(enteringViews.values());
            transitioningViews.add(sharedView);
        }
        // Runs even when enteringViews is null, so the callbacks fire whether or not any views
        // were found.
        FragmentTransitions.callSharedElementStartEnd(inFragment, outFragment, isPop, enteringViews, false);
        if (transition != null) {
            // Retargeting uses transitioningViews after the additions above, so those additions
            // must come first.
            transitionImpl.replaceTargets(transition, enteringNames, transitioningViews);
            View inView =
                    FragmentTransitions.getEpicenterView(enteringViews, containers, enterTransition, isPop);
            // epicenter is updated only when an epicenter view is found; otherwise the Rect keeps
            // whatever it held before.
            if (inView != null) {
                transitionImpl.getBoundsOnScreen(inView, epicenter);
            }
        }
    }
}
