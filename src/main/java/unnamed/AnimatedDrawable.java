/*
 * Abstract animatable Drawable that adds frame seeking and a playing-state query.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawable extends Drawable implements Animatable {

  public abstract void setFrameIndex(int index);

  public abstract boolean isPlaying();

}
