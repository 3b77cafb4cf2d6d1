/*
 * Implements an appcompat ActionMode whose title, subtitle, custom view and title-optional state
 * live in an ActionBarContextView, while menu events go to an ActionMode.Callback. The MenuBuilder
 * created in the constructor has this object as its MenuBuilder.Callback, so item selections and
 * menu mode changes come back here and are passed on to the callback. finish notifies the callback
 * once.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public class ActionModeImpl extends ActionMode implements MenuBuilder.Callback {


    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.Callback callback;
    public MenuBuilder menu;

    /**
     * Held weakly so the action mode does not keep the custom view alive; getCustomView returns
     * null once it is collected or was never set.
     */
    public WeakReference<View> customViewRef;
    public boolean finished;

    /**
     * The menu is built with the context view's context, and its items default to showing as
     * actions when there is room.
     */
    public ActionModeImpl(Context context, ActionBarContextView contextView, ActionMode.Callback callback,
                          boolean isFloating) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        this.menu = new MenuBuilder(contextView.getContext())
                .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Routes item clicks to onMenuItemSelected and mode changes to onMenuModeChange.
        menu.setCallback(this);

    }

    @Override
    public void finish() {
        // finished is never reset, so onDestroyActionMode runs at most once per instance.
        if (finished) {
            return;
        }
        finished = true;
        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public void invalidate() {
        // Runs onPrepareActionMode on the same menu to update its items; onCreateActionMode
        // would add them a second time.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<View>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        // Resolves the string with the constructor context, not the context view's.
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
        // The title also becomes the context view's accessibility pane title.
        ViewCompat.setAccessibilityPaneTitle(contextView, title);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        // Compared before the new value is stored, so layout is requested only when the hint
        // actually changes.
        if (titleOptional != contextView.isTitleOptional()) {
            contextView.requestLayout();
        }
        contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        invalidate();
        // The overflow menu is shown only after the callback has prepared the menu again.
        contextView.showOverflowMenu();
    }
}
