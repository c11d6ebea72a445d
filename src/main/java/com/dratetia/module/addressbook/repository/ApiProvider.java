/*
 * Supplies the AddressApi for AddressBookRepository's lazy field: as a Kotlin Function0, invoke
 * builds the Retrofit service through ApiClient.createService on each call.
 */
package com.dratetia.module.addressbook.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.http.ApiClient;

final class ApiProvider extends Lambda implements Function0 {

    public static final ApiProvider INSTANCE = new ApiProvider();

    @Override
    public Object invoke() {
        return getApi();
    }

    public final com.dratetia.module.addressbook.api.AddressApi getApi() {
        return ApiClient.createService(com.dratetia.module.addressbook.api.AddressApi.class);
    }

    ApiProvider() {
        // Arity 0 tells Kotlin's Lambda base that it takes no arguments.
        super(0);
    }

}
