/*
 * Serialises name/value pairs in list order into a single query string with no leading "?" or "&".
 */
package cn.branonex.violationqueryverycool.extra.urlparams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlQueryEncoder {
    /**
     * Builds a URL-encoded query string ("name=value&amp;...") from the given pairs;
     * a pair without value is written as its name alone.
     */
    public static String buildQuery(final List<NameValue> parameters, final String encoding) {
        final StringBuilder result = new StringBuilder();
        for (final NameValue parameter : parameters) {
            final String encodedName = urlEncode(parameter.getName(), encoding);
            final String value = parameter.getValue();
            final String encodedValue = urlEncode(value, encoding);
            // The separator goes before every entry except the first, so the pairs ("a","1") and
            // ("b",null) give "a=1&b".
            if (result.length() > 0) result.append("&");
            result.append(encodedName);
            if (encodedValue != null) {
                result.append("=");
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    private static String urlEncode(String value, String encoding) {
        if (value == null) return null;
        try {
            // URLEncoder writes spaces as "+" and escapes reserved characters, so "x&y" becomes
            // "x%26y". A null encoding falls back to UTF-8.
            return URLEncoder.encode(value, encoding == null ? "UTF-8" : encoding);
        } catch (UnsupportedEncodingException problem) {
            // An unknown charset name surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(problem);
        }
    }

}
