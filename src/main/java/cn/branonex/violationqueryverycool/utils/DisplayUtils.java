/*
 * Static display and input helpers: two-decimal money strings with a smaller fractional tail,
 * phone-number and digit checks, a test that an intent has a handling activity, a themed dialog
 * builder and a colored text span. Each method stands alone and keeps no state.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import cn.branonex.violationqueryverycool.api.ApiConfig;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

public class DisplayUtils {

    /**
     * Built once from ApiConfig.welfareBaseUrl plus a fixed path ending in "?", so callers append
     * query parameters directly.
     */
    public static final String chaibaoUrl = ApiConfig.welfareBaseUrl + "fldq/ms_chaibao/index?";

    public static SpannableString buildSmallDecimalSpan(String origin) {
        // Strings already ending in ".00" are kept; anything else is parsed and reformatted, so
        // "12.5" becomes "12.50". A non-numeric string throws NumberFormatException.
        if (!origin.endsWith(".00")) {
            origin = formatMoney(Double.parseDouble(origin));
        }
        SpannableString spannableString = new SpannableString(origin);
        // Shrinks the last two characters, the digits after the point, to 75% size; formatMoney
        // guarantees at least that many characters.
        spannableString.setSpan(new RelativeSizeSpan(0.75f),
                origin.length() - 2, origin.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static String formatMoney(double amount) {

        // Pattern "0.00" gives two decimals and at least one integer digit: 3 becomes "3.00" and
        // 0.456 becomes "0.46".
        DecimalFormat df = new DecimalFormat("0.00");
        String money = df.format(amount);

        return money;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // True when at least one activity accepting the default category can handle the intent, so
        // callers can skip starting an intent nothing would receive.
        return list.size() > 0;
    }

    /**
     * 是否是手机号码
     */
    public static boolean isPhoneNumber(String origin) {
        if (!isDigits(origin)) {
            return false;
        }
        // Exactly eleven digits starting with 1: "10000000000" passes, while a ten-digit string or
        // one starting with 2 fails.
        Pattern pattern = Pattern.compile("^[1][0-9]{10}$");

        return pattern.matcher(origin).matches();
    }

    public static boolean isDigits(String origin) {
        // The star also matches an empty string, so "" counts as digits.
        Pattern pattern = Pattern.compile("[0-9]*");

        return pattern.matcher(origin).matches();
    }


    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        // The theme constructor exists only from Honeycomb on; older versions fall back to the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        }

        return new AlertDialog.Builder(context);
    }

    public static Spannable createColorSpan(Resources mResources, CharSequence textToSpan, int colorId, int start, int end) {
        Spannable spannable = new SpannableString(textToSpan);
        // colorId is a resource id resolved through Resources, and start and end index into
        // textToSpan, so they must lie within its length.
        int color = mResources.getColor(colorId);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
