package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Two-digit number wheel for the card expiry (month and two-digit year). The range comes from the
 * layout attributes valorMinimo and valorMaximo, so setValue works right after inflation.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        // Without the attributes the range is 0 to 99; values are read once, at construction.
        setMinValue(a.getInt(R.styleable.NumberPicker_valorMinimo, 0));
        setMaxValue(a.getInt(R.styleable.NumberPicker_valorMaximo, 99));
        // The TypedArray must be recycled once its values are read.
        a.recycle();

        setFormatter(new Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, e.g. 5 shows as "05"; Locale.US keeps ASCII digits on any
                // device locale.
                return String.format(Locale.US, "%02d", value);
            }
        });
    }
}
