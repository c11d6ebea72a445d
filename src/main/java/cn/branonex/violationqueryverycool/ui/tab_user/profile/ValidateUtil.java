/*
 * Stateless string checks and conversions for profile input: ID-number and plate validation, a
 * weighted length, compact count formatting, null and empty substitution, lenient integer parsing,
 * truncation and image-URL normalisation. Each method stands alone. The two Pattern fields are
 * compiled once and shared, and the ID check reads the weight and check tables declared after it.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.profile;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

    /**
     * Matches a single ASCII letter, digit or underscore; cLength counts how often it occurs.
     */
    private static final Pattern ASCCII = Pattern.compile("[A-Za-z0-9_]{1}");

    /**
     * One province character from the list, one Latin letter, then five or six letters or digits,
     * anchored at both ends; for example, "京A12345" matches.
     */
    private final static Pattern PATTERN_CARNO = Pattern
            .compile("^[京沪浙苏粤鲁晋冀豫川渝辽吉黑皖鄂湘赣闽陕甘宁蒙津贵云桂琼青新藏]{1}[a-zA-Z][0-9A-Za-z]{5,6}$");
    /**
     * 功能：身份证的有效验证
     *
     * @param IDStr 身份证号
     */
    public static boolean isIDCard(String IDStr) {
        // Only lengths 15 and 18 pass, and every character must be a digit except for an X, in
        // either case, in the last place.
        if (IDStr == null
                || (IDStr.length() != 15 && IDStr.length() != 18)) {
            return false;
        }
        int sum = 0;
        char[] arr = IDStr.toUpperCase().toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (i == (arr.length - 1) && arr[i] == 'X') {
                continue;
            }
            if (arr[i] < '0' || arr[i] > '9') {
                return false;
            }
            // The last character is left out of the sum. Each earlier digit is multiplied by
            // POWER_LIST at its index, and the total mod 11 later picks the expected check
            // character from PARITYBIT.
            if (i < (arr.length - 1)) {
                int t = arr[i] - 48;
                sum += t * POWER_LIST[i];
            }
        }

        // The birth year is read from indexes 6-8 with a "19" prefix for 15 digits, or from 6-10
        // for 18 digits, and must lie between 1900 and the current year. The month must be 1-12
        // and the day 1-31, with no check of days per month.
        int y = Integer
                .parseInt(IDStr.length() == 15 ? ("19" + IDStr
                        .substring(6, 8)) : IDStr.substring(6, 10));
        if (y < 1900 || y > Calendar.getInstance().get(Calendar.YEAR)) {
            return false;
        }
        // 月份
        int m = Integer.parseInt(IDStr.length() == 15 ? IDStr.substring(8,
                10) : IDStr.substring(10, 12));
        if (m < 1 || m > 12) {
            return false;
        }
        // 日期
        int d = Integer.parseInt(IDStr.length() == 15 ? IDStr.substring(10,
                12) : IDStr.substring(12, 14));

        if (d < 1 || d > 31) {
            return false;
        }

        // Fifteen-digit numbers have no check character, so they pass once the date checks do.
        if (IDStr.length() == 15)
            return true;
        if (arr[arr.length - 1] == PARITYBIT[sum % 11]) {
            return true;
        } else {
            return false;
        }
    }

    static final int PARITYBIT[] = {'1', '0', 'X', '9', '8', '7', '6', '5',
            '4', '3', '2'};

    static final int POWER_LIST[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
            10, 5, 8, 4, 2};

    /**
     * 验证是否为车牌号
     */
    public static boolean isCarno(String carNo) {
        if (TextUtils.isEmpty(carNo)) {
            return false;
        }
        // 车牌号格式验证
        Matcher matcher = PATTERN_CARNO.matcher(carNo);
        return matcher.matches();
    }

    //计算一个字符串的长度：英文字母及数字算0.5个汉字长度，其余字符按1个汉字长度
    public static float cLength(String s) {

        if (TextUtils.isEmpty(s)) return 0;
        int count = 0;
        Matcher m = ASCCII.matcher(s);
        while (m.find()) {
            count++;//统计其中’英文字母及数字‘的个数
        }

        // Each counted character weighs half; for example, "ab中" has length 3 and count 2, which
        // gives 2.0.
        float length = s.length() * 1.0f - count / 2f;
        return length;

    }

    //调整数字显示样式
    public static String numsFriendly(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        double a;
        // Text that does not parse as a double yields "0", as does empty input.
        try {
            a = Double.parseDouble(num);
        } catch (Exception e) {
            return "0";
        }
        // The length of the text, not its value, picks the form. Under five characters it is
        // returned as given; five gives one decimal in 万 (12345 becomes "1.2万"); longer gives a
        // whole number ("123456" becomes "12万").
        if (num.length() < 5) {
            return num;
        } else if (num.length() == 5) {
            DecimalFormat fnum = new DecimalFormat("0.0");
            return fnum.format(a / 10000) + "万";
        } else {
            DecimalFormat fnum = new DecimalFormat("0");
            return fnum.format(a / 10000) + "万";
        }
    }

    public static boolean isEnglishLetters(String letters) {
        // An empty string matches, because * allows zero letters.
        Pattern p = Pattern.compile("[a-zA-Z]*");
        Matcher m = p.matcher(letters);
        return m.matches();
    }

    /**
     * 避免字符串为空(null)错误处理
     */
    public static String strAvoidNull(String str, String replace) {
        // Empty strings are replaced as well as null.
        return TextUtils.isEmpty(str) ? replace : str;
    }

    public static String getSubStr10(String str) {
        return str;
    }

    public static String getSubStr(String str, int length) {
        // Cuts the text to its first length characters; null or empty text is returned as given.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.length() > length) {
            return str.substring(0, length);
        } else {
            return str;
        }
    }

    public static String strAvoidNull(String str) {
        return strAvoidNull(str, "");
    }

    public static int strToInt(String str) {
        // Null, empty or non-numeric text all give 0.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int i = 0;
        try {
            i = Integer.valueOf(str);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    public static String handleImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (isHttpUrl(url)) {
            return url;
        } else if (url.startsWith("/")) {
            return "file://" + url;
        } else {
            return "file:///" + url;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

}
