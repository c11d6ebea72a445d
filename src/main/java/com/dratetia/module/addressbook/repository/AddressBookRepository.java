/*
 * Offers the address book's list, detail, add, update and delete operations, each as a LiveData
 * the caller observes. Every method gets a Retrofit Call from the lazily built AddressApi, makes a
 * fresh MutableLiveData, wraps it in the matching callback class and enqueues the call. It returns
 * before any reply arrives, and the callback later stores one RepoResult holding either the
 * payload or a failure. Add yields the server's string data, while update and delete yield Unit
 * because their replies carry only a code and message.
 */
package com.dratetia.module.addressbook.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.addressbook.api.AddressApi;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.dratetia.module.addressbook.model.CLABAddressList;

public final class AddressBookRepository extends Repository {

    /**
     * Holds the AddressApi that ApiProvider creates on first use. PUBLICATION mode lets concurrent
     * first calls each run the initializer, but only the first stored value is kept and returned
     * to all of them.
     */
    private final Lazy apiLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ApiProvider.INSTANCE);

    /**
     * page and pageSize go to the API unchanged; no range check happens here.
     */
    public final LiveData<RepoResult<CLABAddressList>> getAddressList(int page, int pageSize) {
        final Call<JsonResult<CLABAddressList>> addressListCall = getApi().getAddressList(page, pageSize);
        // A new LiveData per call, so separate requests never share results; it stays empty until
        // the callback sets it.
        final MutableLiveData<RepoResult<CLABAddressList>> data = new MutableLiveData<>();
        final Callback<JsonResult<CLABAddressList>> callback = new AddressListCallback(data);
        addressListCall.enqueue(callback);
        return data;
    }

    /**
     * Success here depends only on the reply carrying a model, not on its code; see
     * AddressDetailCallback.
     */
    public final LiveData<RepoResult<AddressBookAddressModel>> getAddressDetail(String addressId) {
        final Call<JsonResult<AddressBookAddressModel>> addressCall = getApi().getAddress(addressId);
        final MutableLiveData<RepoResult<AddressBookAddressModel>> data = new MutableLiveData<>();
        final Callback<JsonResult<AddressBookAddressModel>> callback = new AddressDetailCallback(data);
        addressCall.enqueue(callback);
        return data;
    }

    public final LiveData<RepoResult<String>> addAddress(String receiver,
                                                         String phone,
                                                         String province,
                                                         String city,
                                                         String district,
                                                         String provinceCode,
                                                         String cityCode,
                                                         String districtCode,
                                                         String detailLocation,
                                                         String isDefault) {
        // Arguments are passed in this exact order, and since they are all strings a swapped pair
        // would still compile but send the wrong fields. isDefault travels as a string, not a
        // boolean.
        final Call<JsonResult<String>> call = getApi().addAddress(
                receiver,
                phone,
                province,
                city,
                district,
                provinceCode,
                cityCode,
                districtCode,
                detailLocation,
                isDefault);
        final MutableLiveData<RepoResult<String>> data = new MutableLiveData<>();
        final Callback<JsonResult<String>> callback = new AddAddressCallback(data);
        call.enqueue(callback);
        return data;
    }

    public final LiveData<RepoResult<Unit>> updateAddress(String addressId,
                                                          String receiver,
                                                          String phone,
                                                          String province,
                                                          String city,
                                                          String district,
                                                          String provinceCode,
                                                          String cityCode,
                                                          String districtCode,
                                                          String detailLocation,
                                                          String isDefault) {
        // Same field order as addAddress, with addressId first to select the record to change.
        final Call<JsonBaseResult> call = getApi().editAddress(
                addressId, receiver, phone, province, city, district, provinceCode, cityCode, districtCode, detailLocation, isDefault);
        final MutableLiveData<RepoResult<Unit>> data = new MutableLiveData<>();
        final Callback<JsonBaseResult> callback = new UpdateAddressCallback(data);
        call.enqueue(callback);
        return data;
    }

    /**
     * A reply with a nonzero code becomes a failure even when the HTTP exchange itself succeeded.
     */
    public final LiveData<RepoResult<Unit>> deleteAddress(String addressId) {
        final Call<JsonBaseResult> call = getApi().deleteAddress(addressId);
        final MutableLiveData<RepoResult<Unit>> data = new MutableLiveData<>();
        final Callback<JsonBaseResult> callback = new DeleteAddressCallback(data);
        call.enqueue(callback);
        return data;
    }

    /**
     * The cast is needed because the raw Lazy returns Object; the first call triggers the lazy
     * creation.
     */
    private AddressApi getApi() {
        return (AddressApi) apiLazy.getValue();
    }

}
