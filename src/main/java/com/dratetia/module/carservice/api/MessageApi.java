package com.dratetia.module.carservice.api;

import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O000Oo0;
import O00000o0.O00000Oo_2;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.bean.PagedTicketList;
import com.dratetia.support.api.BaseUrl;

import okhttp3.ResponseBody;

/**
 * The base URL is picked by build environment; type is read by the BaseUrl handling and is not
 * defined here.
 */
@BaseUrl(release = "https://notice.example/",
        preRelease = "http://notice-staging.example",
        test = "http://notice-qa.example/",
        type = 2)
public interface MessageApi {

    @O0000OOo(O000000o = "Message/Gets?type=chezhu_fadan")
    O00000Oo_2<JsonResult<PagedTicketList>> getMessages();

    /**
     * Takes the image URL as a single field and returns the raw response body to be decoded by the
     * caller.
     */
    @O0000OOo(O000000o = "License/getImage")
    @O000Oo0
    O00000Oo_2<ResponseBody> getLicenseImage(@O000OOOo(O000000o = "license_img_url") String url);
}
