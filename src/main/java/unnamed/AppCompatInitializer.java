/*
 * Once the host activity's context is available, installs the AppCompat view factory and creates
 * the delegate with its restored state.
 */
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class AppCompatInitializer implements OnContextAvailableListener {

    public final AppCompatActivity host;

    public AppCompatInitializer(AppCompatActivity host) {
        this.host = host;
    }

    @Override
    public void onContextAvailable(Context context) {
        AppCompatDelegate delegate = host.getDelegate();
        delegate.installViewFactory();
        // Consuming the saved bundle removes it from the registry, so a later consume for this key
        // returns null.
        delegate.onCreate(host.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }

}
