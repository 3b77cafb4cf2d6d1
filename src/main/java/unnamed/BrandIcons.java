package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Brand icons of the stored card list.
 */
public final class BrandIcons {

    /**
     * Not instantiable; only the static loader is used.
     */
    private BrandIcons() {
    }

    public static final class Loader {

        private Loader() {
        }

        /**
         * The drawable of a brand icon id from ActivityUtils.brandResId; 0 (unknown brand) gives no
         * icon.
         */
        public static Drawable lazyLoad(Context context, int resId) {
            // getDrawable is never called with 0, which is not a valid resource id.
            return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
        }
    }
}
