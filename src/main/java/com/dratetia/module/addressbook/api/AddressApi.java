package com.dratetia.module.addressbook.api;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O00000o0_2;
import O00000o0.O00000Oo.O0000O0o;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OOOo;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.dratetia.module.addressbook.model.CLABAddressList;
import com.dratetia.support.http.ApiHost;

/**
 * Release builds call the HTTPS host and test builds the plain HTTP host; the test URL has no
 * trailing slash, so relative paths such as "Address/getList" depend on how the client joins them.
 */
@ApiHost(
        releaseUrl = "https://ucapi.vendor.example/",
        testUrl = "http://ucapi-test.vendor.example"
)
public interface AddressApi {

    /**
     * 地址列表
     */
    @O0000OOo(O000000o = "Address/getList")
    O00000Oo_2<JsonResult<CLABAddressList>> getAddressList(
            @O000OOOo(O000000o = "page") int page,
            @O000OOOo(O000000o = "pageSize") int pageSize);

    /**
     * 获取地址
     */
    @O0000OOo(O000000o = "Address/getAddress")
    O00000Oo_2<JsonResult<AddressBookAddressModel>> getAddress(
            @O000OOOo(O000000o = "addressId") String uuid
    );

    /**
     * 新增地址信息
     *
     * @param province      省份名称
     * @param city          城市名称
     * @param district      县区域名称
     * @param provinceCode  省份code
     * @param cityCode      城市code
     * @param districtCode  县区域code
     * @param street        街道
     * @param defaultStatus 默认标识
     */
    @O0000O0o
    @O000O0o0(O000000o = "Address/add")
    O00000Oo_2<JsonResult<String>> addAddress(
            @O00000o0_2(O000000o = "name") String nickName,
            @O00000o0_2(O000000o = "phone") String mobile,
            @O00000o0_2(O000000o = "province") String province,
            @O00000o0_2(O000000o = "city") String city,
            @O00000o0_2(O000000o = "county") String district,
            @O00000o0_2(O000000o = "province_code") String provinceCode,
            @O00000o0_2(O000000o = "city_code") String cityCode,
            @O00000o0_2(O000000o = "county_code") String districtCode,
            @O00000o0_2(O000000o = "detail") String street,
            @O00000o0_2(O000000o = "is_default") String defaultStatus);

    /**
     * 编辑
     *
     * @param province      省份名称
     * @param city          城市名称
     * @param district      县区域名称
     * @param provinceCode  省份code
     * @param cityCode      城市code
     * @param districtCode  县区域code
     * @param street        街道
     * @param defaultStatus 默认标识
     */
    @O0000O0o
    @O000O0o0(O000000o = "Address/edit")
    O00000Oo_2<JsonBaseResult> editAddress(
            @O00000o0_2(O000000o = "addressId") String uuid,
            @O00000o0_2(O000000o = "name") String nickName,
            @O00000o0_2(O000000o = "phone") String mobile,
            @O00000o0_2(O000000o = "province") String province,
            @O00000o0_2(O000000o = "city") String city,
            @O00000o0_2(O000000o = "county") String district,
            @O00000o0_2(O000000o = "province_code") String provinceCode,
            @O00000o0_2(O000000o = "city_code") String cityCode,
            @O00000o0_2(O000000o = "county_code") String districtCode,
            @O00000o0_2(O000000o = "detail") String street,
            @O00000o0_2(O000000o = "is_default") String defaultStatus);

    /**
     * 删除地址
     */
    @O0000O0o
    @O000O0o0(O000000o = "Address/delete")
    O00000Oo_2<JsonBaseResult> deleteAddress(@O00000o0_2(O000000o = "addressId") String uuid);
}
