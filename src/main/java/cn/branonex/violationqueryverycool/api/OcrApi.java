package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.tag.DeviceNumberResponse;

import com.dratetia.support.http.ApiHost;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 身份识别服务
 */
@ApiHost(
        url = "https://face.api.example/",
        testUrl = "http://face-test.api.example/",
        timeout = 3
)
public interface OcrApi {

    /**
     * 更新银行卡信息
     */
    @FormUrlEncoded
    @POST("/ocr/update_bankcard")
    Call<BaseResponse> updateBankcard(
            @Field("tid") String tid,
            @Field("bankcard_number") String number
    );

    /**
     * 活体检测
     */
    @POST("/verify/meglive")
    @Multipart
    Call<BaseResponse> verifyLive(
            @Part("tid") String tid,
            @Part("idcard_tid") String idcardTid,
            @Part("delta") String delta,
            @Part MultipartBody.Part image
    );

    /**
     * 身份证识别
     *
     * @param side 身份证正反面
     */
    @POST("/ocr/idcard")
    @Multipart
    Call<BaseResponse> recognizeIdCard(
            @Part("tid") String tid,
            @Part("side") String side,
            @Part MultipartBody.Part image
    );

    /**
     * 银行卡识别
     */
    @POST("/ocr/bankcard")
    @Multipart
    Call<DeviceNumberResponse> recognizeBankCard(
            @Part("tid") String tid,
            @Part MultipartBody.Part image
    );
}
