/*
 * Builds a signed support-chat URL from a StatisticsRecord, first logging the record's event when
 * the record asks for that. CustomApplication.environment value 2 picks the first choice for both
 * the URL prefix and the suffix mixed into the signature. The signature is the SHA-1 hex of the
 * nonce, timestamp, phone and suffix, and the same nonce, timestamp and phone are also sent as
 * query parameters.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.service2.StatisticsRecord;
import com.dratetia.support.clutils.util.AdLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServiceUrlBuilder {

    private static final String udeskUrlSuffix =
            CustomApplication.environment == 2 ?
                    "" :
                    "";

    private static String udeskUrlPrefix =
            CustomApplication.environment == 2 ?
                    "http://im-test.example/im_client?" :
                    "http://im.example/im_client?";

    /**
     * Returns null when the context or record is null. Otherwise the result is the prefix, then
     * the optional caller query, then the encoded parameters and finally the signature, in that
     * order.
     */
    public static String buildKefuUrl(Context context, StatisticsRecord statisticsRecord,
                                      String urlWithContext) {
        if (context == null || statisticsRecord == null) {
            return null;
        }

        // A record of type 2 with both an event and a key logs one event, and other records are
        // not logged.
        if (statisticsRecord.getStatisticsType() == 2 &&
                !TextUtils.isEmpty(statisticsRecord.getStatisticsEvent()) &&
                !TextUtils.isEmpty(statisticsRecord.getStatisticsKey())) {
            EventLogger.logEventWithKey(context, statisticsRecord.getStatisticsEvent(),
                    statisticsRecord.getStatisticsKey());
        }

        String newUdeskUrl = udeskUrlPrefix;
        // The caller's query text goes right after the prefix with its own trailing '&'; for
        // example, "a=1" gives prefix + "a=1&".
        if (!TextUtils.isEmpty(urlWithContext)) {
            newUdeskUrl += urlWithContext + "&";
        }

        String name = statisticsRecord.getUid();
        String email = statisticsRecord.getEmail();
        String phone = statisticsRecord.getPhone();
        String userDesc = statisticsRecord.getCarNo();
        String tags = statisticsRecord.getServiceTag() != null
                ? statisticsRecord.getServiceTag().toString() : "";
        String vip = UserInfoPrefs.isVIP(context) ? "vip" : "normal";

        // A fresh 32-character nonce and a millisecond timestamp make the signature differ for
        // each URL built.
        String nonce = HashAndRandomUtil.randomAlphanumeric(32);
        long timestamp = System.currentTimeMillis();
        // Signed in this order: nonce, timestamp, web_token (the phone), then the suffix. A null
        // phone is concatenated as the text "null".
        String preMd5Str = "nonce=" + nonce
                + "&timestamp=" + timestamp
                + "&web_token=" + phone
                + "&" + udeskUrlSuffix;
        String signature = HashAndRandomUtil.sha1Hex(preMd5Str);

        Map<String, String> params = new HashMap<>();
        params.put("c_name", name);
        params.put("c_email", email);
        params.put("c_phone", phone);
        params.put("c_desc", userDesc);
        params.put("c_tags", tags);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp + "");
        params.put("web_token", phone);
        params.put("c_vip", vip);
        // group_id is added only when the record has one.
        if (!TextUtils.isEmpty(statisticsRecord.getGroupId())) {
            params.put("group_id", statisticsRecord.getGroupId());
        }

        // encodeParams ends with '&' whenever it wrote a pair, so the signature follows directly.
        // A HashMap gives no fixed order for the pairs.
        newUdeskUrl += encodeParams(params);
        newUdeskUrl += ("signature=" + signature);

        AdLog.d("udesk_kefu_url：" + newUdeskUrl);
        return newUdeskUrl;
    }

    /**
     * Joins each non-empty value as key=value&, trimming and then URL-encoding the value as UTF-8,
     * and skips null or empty values. An encoding exception stops the loop and returns what was
     * built so far.
     */
    private static String encodeParams(Map<String, String> params) {
        StringBuilder strBuilder = new StringBuilder("");
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    strBuilder.append(entry.getKey());
                    strBuilder.append("=");
                    strBuilder.append(URLEncoder.encode(entry.getValue().trim(), "utf-8"));
                    strBuilder.append("&");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBuilder.toString();
    }

}
