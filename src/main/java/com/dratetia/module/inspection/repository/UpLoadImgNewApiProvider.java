/*
 * Kotlin Function0 that creates the FileUploadApi service through ApiClient; InspectionRepository
 * passes the shared INSTANCE to LazyKt.lazy, so the service is built on the first uploadImageNew
 * call and reused afterwards.
 */
package com.dratetia.module.inspection.repository;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.dratetia.module.inspection.api.FileUploadApi;
import com.dratetia.support.http.ApiClient;

final class UpLoadImgNewApiProvider extends Lambda implements Function0 {
    public static final UpLoadImgNewApiProvider INSTANCE = new UpLoadImgNewApiProvider();

    public final FileUploadApi create() {
        return (FileUploadApi)ApiClient.createService(FileUploadApi.class);
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    UpLoadImgNewApiProvider() {
        super(0);
    }
}
