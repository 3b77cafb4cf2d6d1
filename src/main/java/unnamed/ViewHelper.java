/*
 * Describes one boolean view property by tag key, value type and the SDK level where the framework
 * supports it. Platform reads and writes the screen-reader-focusable flag through ViewCompat.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View properties kept by the platform (screen-reader focusable, API 28) and read through
 * ViewCompat on older versions.
 */
public final class ViewHelper {

    public abstract static class ViewProperty {
        public final int tagKey;
        public final Class<Boolean> type;
        public final int frameworkMinimumSdk;

        public ViewProperty(int tagKey, Class<Boolean> type, int frameworkMinimumSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.frameworkMinimumSdk = frameworkMinimumSdk;
        }

        public abstract Object getValue(View view);

        public abstract void setValue(View view, Object value);

        /**
         * newValue must not be null, because equals is called on it. oldValue may be null, and
         * then the values count as different.
         */
        public boolean areValuesDifferent(Object oldValue, Object newValue) {
            return !newValue.equals(oldValue);
        }

        /**
         * Compares two flags, a null counting as false.
         */
        public boolean booleansEqual(Boolean a, Boolean b) {
            // Example: (null, false) counts as equal, since both sides become false. (null, true)
            // does not.
            return (a != null && a) == (b != null && b);
        }
    }

    public static final class Platform {

        public static Boolean getBooleanFlag(View view) {
            return ViewCompat.isScreenReaderFocusable(view);
        }

        public static void setBooleanFlag(View view, boolean value) {
            ViewCompat.setScreenReaderFocusable(view, value);
        }
    }
}
