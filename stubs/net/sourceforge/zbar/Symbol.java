/*
 * Stand-in for net.sourceforge.zbar.Symbol of the ZBar Android SDK (a jar with native
 * libzbarjni, not served here). One decoded barcode as ImageScanner (ZXing core underneath)
 * reports it. The symbology values are those of zbar.h; only the ones the app and its tests use.
 */
package net.sourceforge.zbar;

public class Symbol {

    public static final int NONE = 0;
    public static final int I25 = 25;
    public static final int QRCODE = 64;
    public static final int CODE128 = 128;

    private final int type;
    private final String data;
    private final int[] bounds;

    Symbol(int type, String data, int[] bounds) {
        this.type = type;
        this.data = data;
        this.bounds = bounds;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    /** {x, y, width, height} of the located code in image pixels, or null if it has no location. */
    public int[] getBounds() {
        return bounds;
    }
}
