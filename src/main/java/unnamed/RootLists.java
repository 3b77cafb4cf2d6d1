/*
 * Holds fixed package and path lists for the root checks and builds the su search locations from
 * the fixed paths plus the PATH environment variable. The arrays are public, static and mutable,
 * so a write to one is seen by every caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The package and path lists of RootBeer 0.1.0 (com.scottyab.rootbeer.Const, package-private there).
 */
public final class RootLists {
    private RootLists() {}

    public static final String[] ROOT_APP_PACKAGES = {
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.topjohnwu.magisk",
            "com.kingroot.kinguser",
            "com.kingo.root",
            "com.smedialink.oneclickroot",
            "com.zhiqupk.root.global",
            "com.alephzain.framaroot"
    };

    public static final String[] DANGEROUS_APP_PACKAGES = {
            "com.koushikdutta.rommanager",
            "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher",
            "com.chelpus.lackypatch",
            "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro",
            "com.android.vending.billing.InAppBillingService.COIN",
            "com.android.vending.billing.InAppBillingService.LUCK",
            "com.chelpus.luckypatcher",
            "com.blackmartalpha",
            "org.blackmart.market",
            "com.allinone.free",
            "com.repodroid.app",
            "org.creeplays.hack",
            "com.baseappfull.fwd",
            "com.zmapp",
            "com.dv.marketmod.installer",
            "org.mobilism.android",
            "com.android.wp.net.log",
            "com.android.camera.update",
            "cc.madkite.freedom",
            "com.solohsu.android.edxp.manager",
            "org.meowcat.edxposed.manager",
            "com.xmodgame",
            "com.cih.game_cih",
            "com.charles.lpoqasert",
            "catch_.me_.if_.you_.can_"
    };

    public static final String[] NOT_WRITABLE_PATHS = {
            "/system",
            "/system/bin",
            "/system/sbin",
            "/system/xbin",
            "/vendor/bin",
            "/sbin",
            "/etc"
    };

    /**
     * Private; it is read only through getBinaryPaths, which copies it before appending.
     */
    private static final String[] SU_PATHS = {
            "/data/local/",
            "/data/local/bin/",
            "/data/local/xbin/",
            "/sbin/",
            "/su/bin/",
            "/system/bin/",
            "/system/bin/.ext/",
            "/system/bin/failsafe/",
            "/system/sd/xbin/",
            "/system/usr/we-need-root/",
            "/system/xbin/",
            "/cache/",
            "/data/",
            "/dev/"
    };

    /**
     * The known su locations followed by the PATH entries, each ending with "/".
     */
    public static String[] getBinaryPaths() {
        // A new list, so appending PATH entries never changes SU_PATHS.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(SU_PATHS));
        String path = System.getenv("PATH");
        // With PATH unset or empty, only the fixed locations are returned.
        if (path == null || path.equals(""))
            return paths.toArray(new String[0]);
        // Example: PATH "/sbin:/vendor/bin" gives "/sbin/", already present and skipped, and
        // "/vendor/bin/", appended. An empty entry, as in "a::b", becomes "/".
        for (String dir : path.split(":")) {
            // The slash is added before the duplicate check so "/sbin" and "/sbin/" compare equal.
            if (!dir.endsWith("/"))
                dir = dir + '/';
            if (!paths.contains(dir))
                paths.add(dir);
        }
        // The fixed locations come first, then the new PATH entries in PATH order.
        return paths.toArray(new String[0]);
    }
}
