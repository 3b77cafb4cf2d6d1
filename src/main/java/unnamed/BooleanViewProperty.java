/*
 * Exposes a boolean flag on a View as a ViewHelper property, reading and writing it through
 * ViewHelper.Platform.
 */
package unnamed;

import android.view.View;

public class BooleanViewProperty extends ViewHelper.ViewProperty {

    public BooleanViewProperty(int id, Class<Boolean> type, int propertyId) {
        super(id, type, propertyId);
    }

    @Override
    public Object getValue(View object) {
        return ViewHelper.Platform.getBooleanFlag(object);
    }

    @Override
    public void setValue(View object, Object value) {
        // The value is cast to Boolean, so passing any other type throws ClassCastException.
        ViewHelper.Platform.setBooleanFlag(object, (Boolean) value);
    }

    @Override
    public boolean areValuesDifferent(Object oldValue, Object newValue) {
        // An update is needed only when the two boolean values differ.
        return !booleansEqual((Boolean) oldValue, (Boolean) newValue);
    }
}
