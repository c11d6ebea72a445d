/*
 * Turns a free-text vehicle class label into an integer category by testing for substrings in a
 * fixed order, so the first keyword found decides the code, and empty, null or unmatched text
 * gives -1.
 */
package cn.branonex.baojia.utils.cartype;

import android.text.TextUtils;

public class CarTypeParser {
    public static int parseCarType(String typeStr) {
        if (TextUtils.isEmpty(typeStr)) {
            return -1;
        } else if (typeStr.contains("微型")) {
            return 1;
        } else if (typeStr.contains("小型")) {
            return 2;
        } else if (typeStr.contains("紧凑")) {
            return 3;
        } else if (typeStr.contains("中大型")) {
            return 4;
        } else if (typeStr.contains("中型")) {
            return 5;
        } else if (typeStr.contains("豪华")) {
            return 6;
        } else if (typeStr.contains("MPV")) {
            return 7;
        } else if (typeStr.contains("SUV")) {
            return 8;
        } else if (typeStr.contains("跑车")) {
            return 9;
        } else if (typeStr.contains("面包")) {
            return 11;
        } else if (typeStr.contains("皮卡")) {
            return 12;
        }
        return -1;
    }
}
