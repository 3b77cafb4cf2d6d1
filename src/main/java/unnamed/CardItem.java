package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One row of the stored credit card list: the masked number and the brand icon.
 */
public class CardItem {
    public String number;
    /**
     * Null when the brand is unknown, which leaves the row's icon empty.
     */
    public Drawable icon;
}
