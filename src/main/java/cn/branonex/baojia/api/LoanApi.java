/*
 * Declares one Retrofit GET call that lists loan platform groups in a ListResponse; the host
 * annotation also carries a name and a separate test URL.
 */
package cn.branonex.baojia.api;

import retrofit2.Call;
import retrofit2.http.GET;

import cn.branonex.baojia.model.ListResponse;
import cn.branonex.baojia.model.PlatformGroup;

import com.dratetia.support.http.ApiHost;

@ApiHost(name = "upload_loan_data", url = "https://loans.example/", testUrl = "https://loans-test.example/")
public interface LoanApi {
    @GET(value = "LoansPlatform/getList")
    Call<ListResponse<PlatformGroup>> getLoanList();
}
