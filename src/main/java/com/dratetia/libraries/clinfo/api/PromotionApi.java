package com.dratetia.libraries.clinfo.api;

import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo_2;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.info.InfoBannerResponse;
import com.dratetia.support.http.HomeServiceCarImage;

@HomeServiceCarImage(
        releaseUrl = "https://promotion.portal.example/",
        preUrl = "https://promotion.portal.example/",
        type = 1,
        testUrl = "http://promotion-test.portal.example/",
        name = "promotion")
public interface PromotionApi {

    /**
     * updated_at is sent as a long query parameter with the code and type.
     */
    @O0000OOo(O000000o = "Operation/GetSettings")
    O00000Oo_2<ApiResponse<InfoBannerResponse>> getSettings(@O000OOOo(O000000o = "code") String code,
                                                             @O000OOOo(O000000o = "updated_at") long updatedAt,
                                                             @O000OOOo(O000000o = "type") String type);
}
