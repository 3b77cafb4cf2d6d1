package unnamed;

import androidx.appcompat.view.ActionMode;

/**
 * appcompat's ActionMode, with the title-optional hint kept in a field its subclasses set.
 */
public abstract class ActionModeBase extends ActionMode {
    public boolean titleOptionalHint;

    @Override
    public boolean getTitleOptionalHint() {
        return titleOptionalHint;
    }
}
