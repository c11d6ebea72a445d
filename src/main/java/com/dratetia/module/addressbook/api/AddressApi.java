/*
 * Declares the Retrofit endpoints for the address book: a paged list, one address fetched by id,
 * and add, edit and delete. Each method only builds a Call, which sends nothing until it is
 * executed or enqueued. Add and edit post the same ten form fields, and edit also sends addressId
 * to pick the record. The Java parameter names differ from the wire names: district is sent as
 * county, street as detail and defaultStatus as is_default. Add returns a JsonResult with a String
 * payload, while edit and delete return a JsonBaseResult, which has no typed payload.
 */
package com.dratetia.module.addressbook.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.dratetia.module.addressbook.model.CLABAddressList;
import com.dratetia.support.http.ApiHost;

/**
 * The base URL comes from this annotation, which holds one host for release and one for test.
 * Every relative path below, such as Address/getList, resolves against whichever host is chosen,
 * so both hosts must serve the same routes.
 */
@ApiHost(
        releaseUrl = "https://ucapi.vendor.example/",
        testUrl = "http://ucapi-test.vendor.example"
)
public interface AddressApi {

    /**
     * 地址列表
     */
    @GET("Address/getList")
    Call<JsonResult<CLABAddressList>> getAddressList(
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    /**
     * 获取地址
     */
    @GET("Address/getAddress")
    Call<JsonResult<AddressBookAddressModel>> getAddress(
            @Query("addressId") String uuid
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
    @FormUrlEncoded
    @POST("Address/add")
    Call<JsonResult<String>> addAddress(
            @Field("name") String nickName,
            @Field("phone") String mobile,
            @Field("province") String province,
            @Field("city") String city,
            @Field("county") String district,
            @Field("province_code") String provinceCode,
            @Field("city_code") String cityCode,
            @Field("county_code") String districtCode,
            @Field("detail") String street,
            @Field("is_default") String defaultStatus);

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
    @FormUrlEncoded
    @POST("Address/edit")
    Call<JsonBaseResult> editAddress(
            @Field("addressId") String uuid,
            @Field("name") String nickName,
            @Field("phone") String mobile,
            @Field("province") String province,
            @Field("city") String city,
            @Field("county") String district,
            @Field("province_code") String provinceCode,
            @Field("city_code") String cityCode,
            @Field("county_code") String districtCode,
            @Field("detail") String street,
            @Field("is_default") String defaultStatus);

    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("Address/delete")
    Call<JsonBaseResult> deleteAddress(@Field("addressId") String uuid);
}
