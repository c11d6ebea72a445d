/*
 * Supplies the PhotoUploadApi service from ApiClient when invoked. Arity 0 is passed to Lambda
 * because invoke takes no arguments, and the repository's lazy calls it at most once per instance.
 */
package com.dratetia.module.inspection.repository;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.dratetia.module.inspection.api.PhotoUploadApi;
import com.dratetia.support.http.ApiClient;

final class UpLoadImgApiProvider extends Lambda implements Function0 {
    public static final UpLoadImgApiProvider INSTANCE = new UpLoadImgApiProvider();

    public final PhotoUploadApi create() {
        return (PhotoUploadApi)ApiClient.createService(PhotoUploadApi.class);
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    UpLoadImgApiProvider() {
        super(0);
    }
}
