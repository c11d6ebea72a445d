/*
 * Times each request and reports method, URL, sizes, status, duration, connection IP and city code
 * through Analytics.reportRequestStat. The report is sent only when the response has an X-Server
 * header equal to "acme", ignoring case. Other responses are returned without a report.
 */
package cn.branonex.violationqueryverycool.network.interceptor;

import android.content.Context;

import cn.branonex.analytics.Analytics;
import cn.branonex.analytics.model.RequestStatModel;

import com.dratetia.support.location.LocalCityHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 统计API请求数据
 */
public final class StatsInterceptor implements Interceptor {
    private Context context;

    public StatsInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        // This is null when the interceptor runs as an application interceptor, which leaves the
        // IP null.
        Connection connection = chain.connection();

        // -1 marks a request with no body; contentLength can also give -1 when the size is
        // unknown.
        long requestBodySize = -1;
        if (hasRequestBody) {
            requestBodySize = requestBody.contentLength();
        }

        String requestMethod = request.method();

        // nanoTime measures the duration, while currentTimeMillis records the wall-clock start for
        // the report.
        long startNs = System.nanoTime();
        long requestTime = System.currentTimeMillis();
        String ip = null;
        // Any failure reading the socket address is ignored, and the IP stays null.
        try {
            InetAddress address = connection != null ? connection.socket().getInetAddress() : null;
            ip = address != null ? address.getHostAddress() : null;
        } catch (Throwable ignored) {
        }

        Response response = chain.proceed(request);
        String server = response.header("X-Server");
        if (!"acme".equalsIgnoreCase(server)) {
            return response;
        }

        // The duration covers everything proceed did, including later interceptors and the network
        // exchange.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        // The URL comes from the response's request, which may differ from the one sent here after
        // later interceptors or redirects.
        String realRequestUrl = response.request().url().toString();
        ResponseBody responseBody = response.body();
        long bodySize = responseBody != null ? responseBody.contentLength() : -1;

        RequestStatModel statModel = new RequestStatModel();
        statModel.client_info = new RequestStatModel.ClientInfoEntity();
        statModel.http = new RequestStatModel.HttpEntity();

        statModel.client_info.network_dns_ip = ip;
        statModel.client_info.network_city_code = LocalCityHelper.getCityCode(context);
        statModel.http.request_time = requestTime;
        statModel.http.url = realRequestUrl;
        statModel.http.method = requestMethod;
        statModel.http.post_length = requestBodySize;
        statModel.http.time = tookMs;
        statModel.http.code = response.code();
        statModel.http.body_length = bodySize;

        Analytics.reportRequestStat(context, statModel);
        return response;
    }
}
