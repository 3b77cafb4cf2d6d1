package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.scottyab.rootbeer.RootBeer;

import java.util.List;

/**
 * RootBeer's checks, plus the package check that RootBeer keeps private.
 */
public class RootDetector extends RootBeer {
    private final Context context;

    public RootDetector(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * True when any of the packages is installed on the device.
     */
    public boolean isAnyPackageInstalled(List<String> packages) {
        // Returns on the first package found; an empty list gives false.
        PackageManager pm = context.getPackageManager();
        for (String packageName : packages) {
            try {
                // Throws NameNotFoundException when the package is absent, which moves on to the
                // next one.
                pm.getPackageInfo(packageName, 0);
                RootLog.error(packageName + " ROOT management app detected!");
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
