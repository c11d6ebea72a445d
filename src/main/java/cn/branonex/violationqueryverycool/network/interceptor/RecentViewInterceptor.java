/*
 * Records recently viewed items from outgoing URLs into a RecentSeeRepository. Info ids, topic ids
 * and car series ids are each saved when the path ends with the matching suffix and the parameter
 * is present. Requests always proceed unchanged.
 */
package cn.branonex.violationqueryverycool.network.interceptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model.RecentSeeRepository;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RecentViewInterceptor implements Interceptor {
    /**
     * One repository per interceptor instance, used for all saves.
     */
    private final RecentSeeRepository recentUseModel = new RecentSeeRepository();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String encodedPath = url.encodedPath();
        boolean isTopic = true;
        // Suffix matches are case-sensitive. For example, ".../information/info?info_tid=7" saves
        // "7", while a missing info_tid saves nothing.
        if (encodedPath != null && StringsKt.endsWith(encodedPath, "/information/info", false)) {
            String queryParameter = url.queryParameter("info_tid");
            if (queryParameter != null) {
                recentUseModel.saveInfoTid(queryParameter);
            }
        }
        // Path prefix check; the topic id is recorded only when "tid" is the first query
        // parameter. queryParameterName(0) throws when the URL has no query.
        if (encodedPath == null || !StringsKt.endsWith(encodedPath, "/topic/topic_get", false) || !Intrinsics.areEqual((Object) url.queryParameterName(0), (Object) "tid")) {
            isTopic = false;
        }
        if (isTopic) {
            // queryParameter returns the first "tid" value, which the check above requires to be
            // the first parameter.
            String tid = url.queryParameter("tid");
            if (tid != null) {
                recentUseModel.saveTid(tid);
            }
        }
        if (encodedPath != null && StringsKt.endsWith(encodedPath, "/v2-car-getInfoAndListById.html", false)) {
            // The parameter name is case-sensitive, so "serialid" is not saved.
            String serialId = url.queryParameter("SerialID");
            if (serialId != null) {
                recentUseModel.saveSerialId(serialId);
            }
        }
        Response response = chain.proceed(request);
        return response;
    }
}
