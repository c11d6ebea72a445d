/*
 * A ViewModel that turns four trigger fields into four result streams. Each public setter writes a
 * value into its MutableLiveData, a switchMap calls the shared repository and follows the LiveData
 * it returns, and a map reshapes each repository result for observers. The order submission stream
 * becomes a Result state, the detail stream becomes a model or null, and the two upload streams
 * pass repository results through unchanged. The repository calls run only while the matching
 * getter's LiveData has an active observer, and the setters must run on the main thread because
 * they use setValue.
 */
package com.dratetia.module.inspection.viewmodel;

import kotlin.Pair;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.module.inspection.model.CLIOnlineDetailModel;
import com.dratetia.module.inspection.repository.InspectionRepository;

import java.util.Collection;

import okhttp3.RequestBody;

public final class OnlineDetailViewModel extends ViewModel {

    /**
     * One repository instance serves all four pipelines for the life of this ViewModel.
     */
    private final InspectionRepository repository = new InspectionRepository();

    private final MutableLiveData<SubmitInput> orderQuery = new MutableLiveData<>();
    /**
     * Because of switchMap, a new SubmitInput drops the previous submission's repository stream,
     * so observers see only the latest submission's outcome.
     */
    private final LiveData<Result> orderResult = Transformations.map(
            Transformations.switchMap(orderQuery, new Function<SubmitInput, LiveData<RepoResult<Object>>>() {
                @Override
                public LiveData<RepoResult<Object>> apply(SubmitInput input) {
                    // The raw cast lets the repository's returned LiveData be used as the declared
                    // RepoResult<Object> source.
                    return (LiveData) repository.submitInspectionOrder(
                            input.getOrderNumber(),
                            input.getName(),
                            input.getPhone(),
                            input.getPickCarTime(),
                            input.getPickCarCity(),
                            input.getPickCarCityAddress(),
                            input.getLicenseFont(),
                            input.getLicenseBack(),
                            input.getInsurance()
                    );
                }
            }),
            new Function<RepoResult<Object>, Result>() {
                @Override
                public Result apply(RepoResult<Object> repoResult) {
                    Throwable throwable = repoResult.exceptionOrNull();
                    Result result;
                    if (throwable == null) {
                        Object value = repoResult.getValue();
                        // On success, an empty collection maps to Loading and any other value maps
                        // to Idle, including null or a non-collection value. For example, an empty
                        // list gives Loading and a one-item list gives Idle.
                        if ((value instanceof Collection) && ((Collection<?>) value).isEmpty()) {
                            result = Result.Loading.INSTANCE;
                        } else {
                            result = Result.Idle.INSTANCE;
                        }
                    } else {
                        // The message stays empty unless the failure is a RepositoryException with
                        // a non-null message. Any other exception type becomes an Error with "".
                        String message = "";
                        if (throwable instanceof RepositoryException) {
                            String temp = throwable.getMessage();
                            if (temp != null) {
                                message = temp;
                            }
                        }
                        result = new Result.Error(throwable, message);
                    }
                    return result;
                }
            }
    );

    private final MutableLiveData<String> orderNumber = new MutableLiveData<>();
    /**
     * This is the detail pipeline: every order number posted to orderNumber starts a
     * getCLIOnlineDetail fetch, and it replaces any fetch still being followed.
     */
    private final LiveData<CLIOnlineDetailModel> orderDetail = Transformations.map(
            Transformations.switchMap(orderNumber, new Function<String, LiveData<RepoResult<CLIOnlineDetailModel>>>() {
                @Override
                public LiveData<RepoResult<CLIOnlineDetailModel>> apply(String it) {
                    return repository.getCLIOnlineDetail(it);
                }
            }),
            new Function<RepoResult<CLIOnlineDetailModel>, CLIOnlineDetailModel>() {
                @Override
                public CLIOnlineDetailModel apply(RepoResult<CLIOnlineDetailModel> repoResult) {
                    // A failed fetch is emitted as null rather than an error state, so observers
                    // of getOrderDetail must handle null.
                    return repoResult.isFailure() ? null : (CLIOnlineDetailModel) repoResult.getValue();
                }
            }
    );

    /**
     * The first value of the pair is the photo type and the second is the upload body. Both go
     * straight to uploadImage.
     */
    private final MutableLiveData<Pair<Integer, RequestBody>> photoUpload = new MutableLiveData<>();
    private final LiveData<UploadImageResult> photoResult = Transformations.switchMap(
            photoUpload,
            new Function<Pair<Integer, RequestBody>, LiveData<UploadImageResult>>() {
                @Override
                public LiveData<UploadImageResult> apply(Pair<Integer, RequestBody> input) {
                    return repository.uploadImage(input.getFirst(), input.getSecond());
                }
            }
    );

    private final MutableLiveData<Pair<Integer, RequestBody>> documentUpload = new MutableLiveData<>();
    /**
     * Document uploads have their own trigger and go to uploadImageNew. A document upload
     * therefore never replaces a photo upload's stream in the other switchMap, and a photo upload
     * never replaces a document upload's stream.
     */
    private final LiveData<UploadImageResult> documentResult = Transformations.switchMap(
            documentUpload,
            new Function<Pair<Integer, RequestBody>, LiveData<UploadImageResult>>() {
                @Override
                public LiveData<UploadImageResult> apply(Pair<Integer, RequestBody> input) {
                    return repository.uploadImageNew(input.getFirst(), input.getSecond());
                }
            }
    );

    public final LiveData<Result> getOrderResult() {
        return orderResult;
    }

    public final LiveData<CLIOnlineDetailModel> getOrderDetail() {
        return orderDetail;
    }

    public final LiveData<UploadImageResult> getPhotoResult() {
        return photoResult;
    }

    public final LiveData<UploadImageResult> getDocumentResult() {
        return documentResult;
    }

    /**
     * 提交订单
     */
    public final void queryOrder(String orderNumber,
                                 String name,
                                 String phone,
                                 long pickCarTime,
                                 String pickCarCity,
                                 String pickCarCityAddress,
                                 String licenseFont,
                                 String licenseBack,
                                 String insurance) {
        // A new SubmitInput is built on every call, so calling again with the same arguments still
        // posts a value and resubmits.
        orderQuery.setValue(new SubmitInput(
                orderNumber,
                name,
                phone,
                pickCarTime,
                pickCarCity,
                pickCarCityAddress,
                licenseFont,
                licenseBack,
                insurance
        ));
    }

    /**
     * 查询详情
     */
    public final void setOrderNumber(String orderNumber) {
        // Posting an order number here starts the detail fetch once getOrderDetail is observed.
        this.orderNumber.setValue(orderNumber);
    }

    /**
     * 上传图片
     */
    public final void uploadPhoto(int photoType, RequestBody requestBody) {
        // photoType is boxed into the pair and later unboxed by getFirst when the upload runs.
        photoUpload.setValue(new Pair<>(photoType, requestBody));
    }

    public final void uploadDocument(int photoType, RequestBody requestBody) {
        documentUpload.setValue(new Pair<>(photoType, requestBody));
    }

}
