/*
 * Target that shows a loaded Drawable in the wrapped ImageView; setResource casts, so a
 * non-Drawable resource throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends ViewTarget
{
    public DrawableImageTarget(ImageView view)
    {
        super(view);
    }

    @Override
    public void setResource(Object resource)
    {
        Drawable drawable = (Drawable) resource;
        ((ImageView) view).setImageDrawable(drawable);
    }
}
