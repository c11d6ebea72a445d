package com.dratetia.module.gasstation.api;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000OOOo;

import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.gasstation.model.GasStationHomeModel;
import com.dratetia.module.gasstation.model.OilTypeItem;
import com.dratetia.module.gasstation.model.UserIdentity;
import com.dratetia.support.http.BaseUrl;
import com.dratetia.support.http.policy.RequestPolicy;

/**
 * 加油API
 */
@BaseUrl(
        releaseUrl = "https://station.example/",
        preUrl = "https://stationpre.example/",
        testUrl = "http://station-test.example/"
)
public interface GasStationService {

    /**
     * Checks the user's identity for a station, oil number and price before paying; gasOilNo is
     * boxed, so it may be null.
     */
    @O0000OOo(O000000o = "CheZhuBang/checkUIdentity")
    O00000Oo_2<JsonResult<UserIdentity>> checkUserIdentity(@O000OOOo(O000000o = "gas_code") String gasCode,
                                                           @O000OOOo(O000000o = "gas_oil_no") Integer gasOilNo,
                                                           @O000OOOo(O000000o = "gas_price") String gasPrice);

    /**
     * Starts payment for a station and gun number through the given channel; the result body is a
     * string.
     */
    @O0000OOo(O000000o = "CheZhuBang/pay")
    O00000Oo_2<JsonResult<String>> pay(@O000OOOo(O000000o = "gas_code") String gasCode,
                                       @O000OOOo(O000000o = "gunNo") String gunNo,
                                       @O000OOOo(O000000o = "channel") String channel);

    /**
     * Fetches stations for one page; pos and limit drive paging and sort selects the order.
     */
    @O0000OOo(O000000o = "CheZhuBang/oilList")
    @RequestPolicy(value = 4)
    O00000Oo_2<JsonResult<GasStationHomeModel>> getOilList(@O000OOOo(O000000o = "oil_type") String oil_type,
                                                                  @O000OOOo(O000000o = "oil_no") String oil_no,
                                                                  @O000OOOo(O000000o = "city_code") String city_code,
                                                                  @O000OOOo(O000000o = "sort") int sort,
                                                                  @O000OOOo(O000000o = "gx_lat") String latitude,
                                                                  @O000OOOo(O000000o = "gx_lng") String longitude,
                                                                  @O000OOOo(O000000o = "pos") String pos,
                                                                  @O000OOOo(O000000o = "limit") int limit);

    /**
     * Takes no parameters and returns a list result rather than a single object.
     */
    @O0000OOo(O000000o = "CheZhuBang/oilTypeList")
    O00000Oo_2<JsonListResult<OilTypeItem>> getOilTypeList();

}
