/*
 * Stand-in for net.sourceforge.zbar.Image of the ZBar Android SDK (a jar with native
 * libzbarjni, not served here): a frame of width x height in the given fourcc format. The
 * stand-in scanner reads "Y800" (8-bit greyscale, one byte per pixel, row by row); a camera
 * NV21 buffer starts with exactly such a plane.
 */
package net.sourceforge.zbar;

public class Image {

    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
