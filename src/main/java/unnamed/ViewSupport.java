package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View helpers for accessibility.
 */
public final class ViewSupport {

    /**
     * Announces the view as a pane with this title.
     */
    public static void applyTitle(View view, CharSequence title) {
        ViewCompat.setAccessibilityPaneTitle(view, title);
    }
}
