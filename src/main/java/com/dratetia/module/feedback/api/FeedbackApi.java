package com.dratetia.module.feedback.api;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O00000o0_2;
import O00000o0.O00000Oo.O0000O0o;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OOOo;

import com.dratetia.module.feedback.model.ApiResponse;
import com.dratetia.module.feedback.model.FeedbackListResponse;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.model.FeedbackUnreadResponse;
import com.dratetia.module.feedback.model.SubmitResult;
import com.dratetia.support.http.BaseUrl;
import com.dratetia.support.http.ServiceHelpers.CarAuthenticationInfo;

import java.util.concurrent.TimeUnit;

/**
 * Release and pre share one base URL; only test differs.
 */
@BaseUrl(
        releaseUrl = "https://promotion.example/",
        preUrl = "https://promotion.example/",
        testUrl = "http://promotion-test.example/",
        mode = 1)
public interface FeedbackApi {
    @O0000OOo(O000000o = "feedBack/getCategories")
    @CarAuthenticationInfo(type = 2, duration = 1L, timeUnit = TimeUnit.DAYS)
    O00000Oo_2<ApiResponse<FeedbackTypeModel>> getCategories();

    @O0000OOo(O000000o = "feedBack/getList")
    O00000Oo_2<FeedbackListResponse> getFeedbackList(@O000OOOo(O000000o = "currentPage") String page,
                                                     @O000OOOo(O000000o = "pageSize") String pageSize);

    /**
     * Form-encoded POST; every field is sent by name, with nulls as the HTTP layer handles them.
     */
    @O0000O0o
    @O000O0o0(O000000o = "feedBack/submit")
    O00000Oo_2<SubmitResult> submitFeedback(@O00000o0_2(O000000o = "carNumber") String carNumber,
                                            @O00000o0_2(O000000o = "category") String category,
                                            @O00000o0_2(O000000o = "subCategory") String subCategory,
                                            @O00000o0_2(O000000o = "subCategory3") String subCategory3,
                                            @O00000o0_2(O000000o = "content") String content,
                                            @O00000o0_2(O000000o = "contactInfo") String contactInfo,
                                            @O00000o0_2(O000000o = "imageUrl") String imageUrl,
                                            @O00000o0_2(O000000o = "extraInfo") String extraInfo);

    @O0000OOo(O000000o = "feedBack/isReadCheck")
    O00000Oo_2<FeedbackUnreadResponse> checkRead();

}
