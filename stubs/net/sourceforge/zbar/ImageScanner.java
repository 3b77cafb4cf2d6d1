/*
 * Stand-in for net.sourceforge.zbar.ImageScanner of the ZBar Android SDK (a jar with native
 * libzbarjni, not served here). It decodes the Y800 frame with ZXing core
 * (com.google.zxing:core), honouring the symbologies enabled through setConfig.
 * Like ZBar, every symbology the stand-in knows starts enabled. ZXing picks its own row spacing,
 * so the densities are not used as steps: a Y_DENSITY above 0 (ZBar also scans columns) turns on
 * ZXing's TRY_HARDER, which also reads the frame turned by 90 degrees.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {

    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<>();

    static {
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    private final Set<Integer> enabled = new HashSet<>(FORMATS.keySet());

    private int yDensity = 1;

    private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

    /** Symbology {@link Symbol#NONE} applies the setting to every symbology, as in ZBar. */
    public void setConfig(int symbology, int config, int value) {
        if (config == Config.ENABLE) {
            Set<Integer> targets = symbology == Symbol.NONE ? FORMATS.keySet()
                    : Collections.singleton(symbology);
            for (Integer target : targets) {
                // Symbologies outside FORMATS are never enabled, so only I25, QR Code and Code 128
                // can be found here, while ZBar decodes its other symbologies too.
                if (value != 0 && FORMATS.containsKey(target)) {
                    enabled.add(target);
                } else {
                    enabled.remove(target);
                }
            }
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
    }

    /** Scans the frame; returns the number of symbols found (0 if none, -1 for a non-Y800 image). */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        results = new SymbolSet(found);
        if (!"Y800".equals(image.format) && !"GREY".equals(image.format)) {
            return -1;
        }
        if (enabled.isEmpty() || image.data == null) {
            return 0;
        }

        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (Integer symbology : enabled) {
            formats.add(FORMATS.get(symbology));
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (yDensity > 0) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                image.data, image.width, image.height, 0, 0, image.width, image.height, false)));
        Result[] decoded;
        try {
            decoded = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
        } catch (ReaderException e) {
            return 0;
        }
        for (Result result : decoded) {
            found.add(new Symbol(typeOf(result.getBarcodeFormat()), result.getText(),
                    boundsOf(result.getResultPoints())));
        }
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    private static int typeOf(BarcodeFormat format) {
        for (Map.Entry<Integer, BarcodeFormat> entry : FORMATS.entrySet()) {
            if (entry.getValue() == format) {
                return entry.getKey();
            }
        }
        return Symbol.NONE;
    }

    private static int[] boundsOf(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
        }
        if (minX > maxX) {
            return null;
        }
        return new int[]{(int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY)};
    }
}
