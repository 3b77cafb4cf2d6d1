/*
 * Stand-in for net.sourceforge.zbar.Symbol of the ZBar Android SDK (a jar with native
 * libzbarjni, not served here). One decoded barcode as ImageScanner (ZXing core underneath)
 * reports it. The symbology values are those of zbar.h; only the ones the stand-in can decode.
 */
package net.sourceforge.zbar;

public class Symbol {

    public static final int NONE = 0;
    public static final int EAN8 = 8;
    public static final int UPCE = 9;
    public static final int UPCA = 12;
    public static final int EAN13 = 13;
    public static final int I25 = 25;
    public static final int DATABAR = 34;
    public static final int DATABAR_EXP = 35;
    public static final int CODABAR = 38;
    public static final int CODE39 = 39;
    public static final int PDF417 = 57;
    public static final int QRCODE = 64;
    public static final int CODE93 = 93;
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
