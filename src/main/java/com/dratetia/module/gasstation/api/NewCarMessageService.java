package com.dratetia.module.gasstation.api;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O0000OOo;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.gasstation.model.BannerBase;
import com.dratetia.support.http.BaseUrl;

/**
 * 横幅消息
 */
@BaseUrl(
        releaseUrl = "https://bulletin.example/",
        preUrl = "http://bulletinpre.example",
        testUrl = "http://bulletin-test.example/",
        type = 2
)
public interface NewCarMessageService {

    /**
     * The message type is fixed in the query string, so each banner slot needs its own method.
     */
    @O0000OOo(O000000o = "Message/Gets?type=chezhu_jiayou")
    O00000Oo_2<JsonResult<BannerBase>> getOilMessages();

    @O0000OOo(O000000o = "Message/Gets?type=chezhu_gas_detail")
    O00000Oo_2<JsonResult<BannerBase>> getGasDetailMessages();

}
