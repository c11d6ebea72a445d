/*
 * Checks whether a string looks like a valid 15- or 18-character mainland identity number. It
 * tests the characters, the region prefix, the birth year, month and day, and, for 18-character
 * input, a weighted checksum. cityNames holds the accepted two-digit prefixes, and checkWeights
 * with checkCodes drive the checksum step.
 */
package cn.branonex.baojia.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class IdCardUtils {
    // 各开始地区名称
    static final Map<Integer, String> cityNames = new HashMap<Integer, String>();
    static {
        cityNames.put(11, "北京");
        cityNames.put(12, "天津");
        cityNames.put(13, "河北");
        cityNames.put(14, "山西");
        cityNames.put(15, "内蒙古");

        cityNames.put(21, "辽宁");
        cityNames.put(22, "吉林");
        cityNames.put(23, "黑龙江");

        cityNames.put(31, "上海");
        cityNames.put(32, "江苏");
        cityNames.put(33, "浙江");
        cityNames.put(34, "安徽");
        cityNames.put(35, "福建");
        cityNames.put(36, "江西");
        cityNames.put(37, "山东");
        cityNames.put(41, "河南");
        cityNames.put(42, "湖北");
        cityNames.put(43, "湖南");
        cityNames.put(44, "广东");
        cityNames.put(45, "广西");
        cityNames.put(46, "海南");

        cityNames.put(50, "重庆");
        cityNames.put(51, "四川");
        cityNames.put(52, "贵州");
        cityNames.put(53, "云南");
        cityNames.put(54, "西藏");
        cityNames.put(61, "陕西");
        cityNames.put(62, "甘肃");
        cityNames.put(63, "青海");
        cityNames.put(64, "新疆");

        cityNames.put(71, "台湾");
        cityNames.put(81, "香港");
        cityNames.put(82, "澳门");
        cityNames.put(91, "外国");
    }
    /**
     * Indexed by productSum % 11 to get the expected code of the last character of an 18-character
     * ID.
     */
    static final int[] checkCodes = { 49, 48, 88, 57, 56, 55, 54, 53, 52, 51, 50 };
    /**
     * One weight per digit position before the check character. All 17 are used for 18-character
     * input and the first 14 for 15-character input.
     */
    static final int[] checkWeights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10,
            5, 8, 4, 2 };

    public static boolean isValidIdCard(String idCard) {
        if (idCard == null
                || (idCard.length() != 15 && idCard.length() != 18)) {
            return false;
        }

        // ISO 7064:1983.MOD 11-2
        int sum = 0, productSum = 0;
        // Upper-casing lets a lowercase x pass as the final check character.
        char[] iDChars = idCard.toUpperCase().toCharArray();
        for (int i = 0; i < iDChars.length; i++) {
            // 15位身份证没有这一位
            if ((i == iDChars.length - 1) && (iDChars[i] == 'X')) {
                // An X is accepted only in the last position; anywhere else it fails the digit
                // test below.
                break;
            }

            if ((iDChars[i] < '0') || (iDChars[i] > '9')) {
                return false;
            }

            if (i < iDChars.length - 1) {
                // The last character is left out of the weighted sum because it is the check
                // character itself.
                productSum += (iDChars[i] - 48) * checkWeights[i];
            }
        }

        // The first two characters are already known to be digits here, so the parse cannot fail.
        if (!cityNames.containsKey(Integer.valueOf(idCard.substring(0, 2)))) {
            return false;
        }

        // A 15-digit ID only has a two-digit year, always in the 1900s, so "19" is
        // prepended. For example, "85" gives 1985.
        String birthday = idCard.length() == 15 ? "19"
                + idCard.substring(6, 8) : idCard.substring(6, 10);
        int birthdayNumbs = Integer.parseInt(birthday);
        // The year must lie between 1900 and the current calendar year, both inclusive.
        if ((birthdayNumbs < 1900)
                || (birthdayNumbs > Calendar.getInstance().get(Calendar.YEAR))) {
            return false;
        }

        int monthNumbs = Integer.parseInt(idCard.length() == 15 ? idCard
                .substring(8, 10) : idCard.substring(10, 12));
        if ((monthNumbs < 1) || (monthNumbs > 12)) {
            return false;
        }

        int dateNumbs = Integer.parseInt(idCard.length() == 15 ? idCard
                .substring(10, 12) : idCard.substring(12, 14));
        if ((dateNumbs < 1) || (dateNumbs > 31)) {
            return false;
        }

        // 15-character IDs carry no check character, so they pass once the date checks hold.
        if (idCard.length() == 15) {
            return true;
        }

        // For example, a productSum of 23 gives a sum of 1, so the last character must equal
        // checkCodes[1].
        sum = productSum % 11;
        return iDChars[(iDChars.length - 1)] == checkCodes[sum];
    }

}
