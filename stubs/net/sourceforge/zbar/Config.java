/*
 * Stand-in for net.sourceforge.zbar.Config of the ZBar Android SDK (a jar with native
 * libzbarjni, not served here). Only the settings the app passes to ImageScanner.setConfig;
 * the values are those of zbar.h.
 */
package net.sourceforge.zbar;

public class Config {

    public static final int ENABLE = 0;

    public static final int X_DENSITY = 0x100;

    public static final int Y_DENSITY = 0x101;
}
