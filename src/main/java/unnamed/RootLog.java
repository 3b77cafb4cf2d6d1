package unnamed;

import com.scottyab.rootbeer.util.QLog;

/**
 * Logging of the root checks, through RootBeer's logger.
 */
public final class RootLog {
    private RootLog() {}

    /**
     * True when RootBeer's logger would print verbose messages at all.
     */
    public static boolean isVerbose() {
        return QLog.isVLoggable();
    }

    public static void error(String message) {
        QLog.e(message);
    }
}
