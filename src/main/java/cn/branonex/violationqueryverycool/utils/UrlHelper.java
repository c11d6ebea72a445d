/*
 * Adds a shared set of app and device query parameters to URLs whose host belongs to one of three
 * app domains, leaving other URLs unchanged. appendCommonParams parses the URL, checks the skip
 * list and the domain match, removes any fragment, appends the string from buildCommonParams after
 * "?" or "&", then restores the fragment. buildCommonParams collects version, device ids, channel,
 * OS, model and, when present, city code and oaid into a RequestParams query string. Separate
 * helpers test a URL for app hosts, strip characters that would break a query value, and drop a
 * named parameter through OkHttp's HttpUrl.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.extra.urlparams.RequestParams;

import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.OpenUdidHelper;

import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

public abstract class UrlHelper {
    /**
     * 请求的路由将忽略通用请求参数的追加
     */
    private static final String[] skipHosts = new String[]{
            ""
    };

    /**
     * Matches #, %, &, +, =, ? and whitespace, which would change the structure of a query string
     * if left inside a value.
     */
    private static final Pattern specialCharPattern =
            Pattern.compile("[#%&+=?\\s]");

    /**
     * 追加通用的url参数
     */
    public static String appendCommonParams(Context context, String url) {
        // An empty URL, a missing context or a URL without a host, such as a relative path, is
        // returned as given.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (context == null) {
            return url;
        }

        Uri uri = Uri.parse(url);

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }

        // 忽略host
        for (String skipHost : skipHosts) {
            if (skipHost.equals(host.toLowerCase())) {
                return url;
            }
        }

        if (isAppHost(uri)) {
            String fragment = uri.getEncodedFragment();
            // 先去掉fragment，参数追加完成后再拼回末尾
            if (!TextUtils.isEmpty(fragment)) {
                fragment = "#" + fragment;
                url = url.replace(fragment, "");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // A "?" anywhere in the remaining URL selects "&", so an existing query is extended
            // rather than started again.
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append(buildCommonParams(context));
            if (!TextUtils.isEmpty(fragment)) {
                sb.append(fragment);
            }

            return sb.toString();
        }

        return url;
    }

    public static boolean isAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        return isAppHost(uri);
    }

    public static boolean isAppHost(Uri uri) {
        String host = uri.getHost();

        // Accepts each of the three domains itself and any subdomain of it.
        if (!TextUtils.isEmpty(host) && (matchesDomain(host, "app-main.example") || matchesDomain(host, "app-community.example") || matchesDomain(host, "app-partner.example"))) {
            return true;
        }

        return false;
    }

    private static boolean matchesDomain(String host, String domain) {
        String lowerHost = host.toLowerCase();
        // The leading dot keeps a host such as "xapp-main.example" from matching
        // "app-main.example".
        return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
    }


    private static String buildCommonParams(Context context) {
        RequestParams params = new RequestParams();

        params.put("appVersion", DeviceInfo.getVersionName(context));
        params.put("openUDID", OpenUdidHelper.get(context).getOpenUdid().toString());
        // Read through the application context rather than the passed one; a null or empty value
        // leaves cUDID out.
        String CUDID = DeviceInfo.getImei(CustomApplication.getAppContext());
        if (!TextUtils.isEmpty(CUDID)){
            params.put("cUDID", CUDID);
        }
        params.put("appChannel", DeviceInfo.getDefaultChannel(context));
        params.put("os", "Android");
        params.put("app", "QueryViolations");
        params.put("systemVersion", stripSpecialChars(Build.VERSION.RELEASE));
        // The model is stripped and then lowercased in the default locale.
        params.put("model", stripSpecialChars(Build.MODEL).toLowerCase(Locale.getDefault()));

        // The same stored city code is sent under two parameter names.
        final String cityCode = LocalCityHelper.getString(context, "pre_location_city_code", null);
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("gd_citycode", cityCode);
            params.put("_cityCode", cityCode);
        }

        final String oaid = DeviceInfo.getOaid(context);
        if(!TextUtils.isEmpty(oaid)){
            params.put("_oaid",oaid);
        }

        return params.toQueryString();
    }

    public static String stripSpecialChars(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }

        // Removes every matched character, inner spaces included, then trims: "Pixel 7 Pro"
        // becomes "Pixel7Pro".
        return specialCharPattern.matcher(source).replaceAll("").trim();
    }

    public static String removeQueryParam(String url, String param) {
        // HttpUrl.parse returns null for strings it cannot read as an http or https URL, and the
        // method then returns null.
        HttpUrl httpUrl = HttpUrl.parse(url);
        String cleanUrl = null;
        if (httpUrl != null) {
            try {
                // Both the decoded and the encoded name forms are removed; an
                // IllegalStateException from the builder also leaves the result null.
                cleanUrl = httpUrl.newBuilder()
                        .removeAllQueryParameters(param)
                        .removeAllEncodedQueryParameters(param)
                        .build()
                        .toString();
            } catch (IllegalStateException t) {
            }
        }
        return cleanUrl;
    }
}
