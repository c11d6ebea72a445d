/*
 * Turns a one-dimensional barcode's module pattern into a scaled bitmap. encode validates the
 * arguments and takes the quiet zone from the MARGIN hint or getDefaultMargin. It then asks the
 * subclass's encodeToModules for the bar pattern and hands that to toBitMatrix for scaling and
 * centering. expandRuns lets subclasses fill that pattern from run lengths.
 */
package com.baidu.scancode.zxing.linear;

import android.text.TextUtils;

import com.baidu.scancode.zxing.BarcodeFormat;
import com.baidu.scancode.zxing.BarcodeWriter;
import com.baidu.scancode.zxing.EncodeHintType;
import com.baidu.scancode.zxing.common.BitMatrix;

import java.util.Map;

/**
 * 条形码生成基类。主要实现 {@link BarcodeWriter#encode(String, BarcodeFormat, int, int, Map)}
 * 方法，各子类负责实现 {@link #encodeToModules(String)} 方法返回需要生成条形码的条（bar）布尔数组。
 * 条：true, 空：false;
 */
public abstract class AbstractBarcodeWriter implements BarcodeWriter {

    /**
     * Writes each run as that many copies of the current color, starting with the passed value and
     * flipping after every run, and returns the total width. For runs {2,1,3} from 0 with true:
     * slots 0–1 true, 2 false, 3–5 true, result 6. result must have room from start onward.
     */
    protected static int expandRuns(boolean[] result, int start, int[] runs, boolean white) {
        int width = 0;
        int offset = start;
        for (int size : runs) {
            int i = 0;
            while (i < size) {
                result[offset] = white;
                i++;
                offset++;
            }
            width += size;
            white = !white;
        }

        return width;
    }

    private static BitMatrix toBitMatrix(boolean[] code, int width, int height, int quietZone) {
        // The quiet zone is added once to the whole width, not per side. Example: 95 modules, zone
        // 10 and width 300 give totalInputWidth 105, multiple 2 and leftPadding (300−190)/2 = 55.
        // A width under 105 widens the output to 105 with multiple 1.
        int totalInputWidth = code.length + quietZone;
        int outputWidth = Math.max(width, totalInputWidth);
        int outputHeight = Math.max(1, height);

        int multiple = outputWidth / totalInputWidth;
        int leftPadding = (outputWidth - (code.length * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputX = 0, outputX = leftPadding; inputX < code.length; inputX++, outputX += multiple) {
            if (code[inputX]) {
                // Each bar becomes a stripe multiple columns wide over the full height; spaces
                // stay unset.
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
        }
        return output;
    }

    /**
     * 在给出的 width 和 height 内产生条形码；hints 未指定 MARGIN 时使用默认的 quiet zone size。
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws Exception {

        if (TextUtils.isEmpty(contents)) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + 'x' + height);
        }

        int quietZone = getDefaultMargin();
        if (hints != null) {
            // Here the hint must be an Integer, or the cast throws ClassCastException.
            Integer quietZoneInt = (Integer) hints.get(EncodeHintType.MARGIN);
            if (quietZoneInt != null) quietZone = quietZoneInt;
        }
        // format is not checked here; the subclass alone decides the pattern.
        boolean[] code = encodeToModules(contents);
        return toBitMatrix(code, width, height, quietZone);
    }

    /**
     * 条形码默认 quiet zone size，默认 10。子类可根据各自标准复写。
     *
     * @return 默认 quiet zone size，默认 10。
     */
    public int getDefaultMargin() {
        return 10;
    }

    /**
     * 条形码生成算法实现入口，返回条形码条（bar）、空布尔数组结果。
     *
     * @param contents 条形码文本
     * @return 条形码条、空布尔数组结果。true: 条，false：空
     */
    public abstract boolean[] encodeToModules(String contents);
}
