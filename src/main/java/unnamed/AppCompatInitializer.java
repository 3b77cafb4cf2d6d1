package unnamed;

import android.content.Context;

public class AppCompatInitializer implements ComponentInitializer {

    public final HostActivity2 host;

    public AppCompatInitializer(HostActivity2 host) {
        this.host = host;
    }

    @Override
    public void initialize(Context context) {
        DelegateManager delegate = host.getDelegateManager();
        // The delegate is prepared before the androidx:appcompat entry is registered with it.
        delegate.prepare();
        delegate.register(host.componentRegistry.keyTable.lookup("androidx:appcompat"));
    }

}
