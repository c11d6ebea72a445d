/*
 * Obtains an implementation of the given service interface from ApiClient.createService.
 */
package cn.branonex.violationqueryverycool.utils;

import com.dratetia.support.http.ApiClient;

public final class ServiceFactory {
    public static final <T> T getService(Class<T> service){
        return ApiClient.createService(service);
    }
}
