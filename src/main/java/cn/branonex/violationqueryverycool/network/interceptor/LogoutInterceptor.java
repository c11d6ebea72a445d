/*
 * Before a request whose path contains "api_v2/logout" proceeds, this calls
 * LicenseSyncHelper.fetchLicenseSync, so that call has returned before the logout request is sent;
 * every request then proceeds unchanged.
 */
package cn.branonex.violationqueryverycool.network.interceptor;

import kotlin.text.StringsKt;

import cn.branonex.violationqueryverycool.utils.LicenseSyncHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class LogoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String encodedPath = chain.request().url().encodedPath();
        if (StringsKt.contains(encodedPath, "api_v2/logout", false)) {
            LicenseSyncHelper.fetchLicenseSync();
        }
        Response response = chain.proceed(chain.request());
        return response;
    }
}
