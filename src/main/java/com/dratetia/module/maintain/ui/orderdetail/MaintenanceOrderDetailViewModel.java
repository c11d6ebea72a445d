/*
 * Drives three independent loads for an order (detail, express info and QR code), each built as
 * the same pipeline. A private MutableLiveData order number feeds Transformations.switchMap, which
 * asks the OrderDetailViewModel held as repository for a LiveData of RepoResult. That result is
 * mapped to a model-or-null LiveData and is also observed by a MediatorLiveData that turns it into
 * a Result state. Callers start a load with loadOrderDetail, loadOrderExpress or refreshQrCode,
 * which set Result.Message and then the order number; a chain only runs while its model or state
 * LiveData is observed.
 */
package com.dratetia.module.maintain.ui.orderdetail;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;
import com.dratetia.module.maintain.model.MaintenanceOrderDetailModel;
import com.dratetia.module.maintain.model.OrderExpressInfoModel;

import java.util.Collection;

public final class MaintenanceOrderDetailViewModel extends ViewModel {
    /**
     * One instance for the ViewModel's lifetime; every fetch in all three pipelines goes through
     * it.
     */
    private final OrderDetailViewModel repository = new OrderDetailViewModel();

    /**
     * Receives Result.Message from loadOrderDetail, then Loading, Idle or Error from the observer
     * added in the constructor.
     */
    private final MediatorLiveData<Result> detailResult = new MediatorLiveData();

    /**
     * Input of the detail pipeline; each new value makes switchMap drop the previous source, so a
     * late reply for an earlier order number no longer reaches either output.
     */
    private final MutableLiveData<String> detailOrderNumber = new MutableLiveData();
    private final LiveData<MaintenanceOrderDetailModel> orderDetail;

    private final MediatorLiveData<Result> expressResult = new MediatorLiveData();
    private final MutableLiveData<String> expressOrderNumber = new MutableLiveData();
    private final LiveData<OrderExpressInfoModel> orderExpressInfo;

    private final MediatorLiveData<Result> qrCodeResult = new MediatorLiveData();
    private final MutableLiveData<String> qrCodeOrderNumber = new MutableLiveData();
    private final LiveData<CLOSOwnerServiceQRCodeModel> qrCode;

    public MaintenanceOrderDetailViewModel() {
        final LiveData detailSwitch = Transformations.switchMap(detailOrderNumber, new Function() {

            @Override
            public Object apply(Object value) {
                return this.fetchOrderDetail((String) value);
            }

            public final LiveData<RepoResult<MaintenanceOrderDetailModel>> fetchOrderDetail(String it) {
                OrderDetailViewModel repository = getRepository(MaintenanceOrderDetailViewModel.this);
                // loadOrderDetail is the only writer of detailOrderNumber and rejects null, so
                // this check holds.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return repository.getOrderDetail(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(detailSwitch, "Transformations.switchMa…OrderDetail(it)\n        }");
        // The map and the mediator below share detailSwitch, so both see the same RepoResult from
        // a single fetch per order number.
        LiveData tempOrderDetail = Transformations.map(detailSwitch, DetailOrNullFunction.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(tempOrderDetail, "Transformations.map(orde… it.getOrNull()\n        }");
        this.orderDetail = tempOrderDetail;


        // A MediatorLiveData only observes its sources while it has active observers, so if only
        // orderDetail is observed, detailResult is not updated.
        detailResult.addSource(detailSwitch, new Observer() {

            @Override
            public void onChanged(Object value) {
                this.handleResult((RepoResult) value);
            }

            public final void handleResult(RepoResult<MaintenanceOrderDetailModel> it) {
                MediatorLiveData mediator = getDetailResultMediator(MaintenanceOrderDetailViewModel.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                final Result state;
                // A success holding an empty collection becomes Loading; any other success, such
                // as a non-empty list or a plain model, becomes Idle.
                if (it.exceptionOrNull() == null) {
                    Object stateValue;
                    Object orderDetail = it.getValue();
                    // an empty collection is reported with its own state
                    if (orderDetail instanceof Collection && ((Collection) orderDetail).isEmpty()) {
                        stateValue = (Result) Result.Loading.INSTANCE;
                    } else {
                        stateValue = (Result) Result.Idle.INSTANCE;
                    }

                    state = (Result) stateValue;
                } else {
                    // A failure that is not a RepositoryException keeps its throwable but gets an
                    // empty message; a timeout, for example, becomes Error(timeout, "").
                    Throwable error = it.exceptionOrNull();
                    RepositoryException repositoryException = (RepositoryException) ((error instanceof RepositoryException) ? error : null);
                    String message = "";
                    if (repositoryException != null ) {
                        String code = repositoryException.getMessage();
                        message = code != null ? code : "";
                    }

                    state = (Result) (new Result.Error(it.exceptionOrNull(), message));
                }

                // Replaces the Message that loadOrderDetail set before the fetch started.
                mediator.setValue(state);
            }
        });
        // Mirrors the detail pipeline with its own input and state mediator, so an express failure
        // never changes detailResult.
        LiveData expressSwitch = Transformations.switchMap(expressOrderNumber, (Function) (new Function() {
            public Object apply(Object value) {
                return this.fetchExpressInfo((String) value);
            }

            public final LiveData<RepoResult<OrderExpressInfoModel>> fetchExpressInfo(String it) {
                OrderDetailViewModel repository = getRepository(MaintenanceOrderDetailViewModel.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return repository.getExpressInfo(it);
            }
        }));
        Intrinsics.checkNotNullExpressionValue(expressSwitch, "Transformations.switchMa…loadExpress(it)\n        }");
        LiveData tempExpressInfo = Transformations.map(expressSwitch, ExpressInfoOrNullFunction.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(tempExpressInfo, "Transformations.map(orde… it.getOrNull()\n        }");
        this.orderExpressInfo = tempExpressInfo;


        expressResult.addSource(expressSwitch, new Observer() {

            @Override
            public void onChanged(Object value) {
                this.handleResult((RepoResult) value);
            }

            public final void handleResult(RepoResult<OrderExpressInfoModel> it) {
                MediatorLiveData mediator = getExpressResultMediator(MaintenanceOrderDetailViewModel.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                final Result state;
                // Same rule as the detail observer: an empty collection gives Loading, any other
                // success gives Idle.
                if (it.exceptionOrNull() == null) {
                    Object orderExpressInfo = it.getValue();
                    Object stateValue;
                    if (orderExpressInfo instanceof Collection && ((Collection) orderExpressInfo).isEmpty()) {
                        stateValue = (Result) Result.Loading.INSTANCE;
                    } else {
                        stateValue = (Result) Result.Idle.INSTANCE;
                    }

                    state = (Result) stateValue;
                } else {
                    // Only a RepositoryException supplies a message; any other error keeps its
                    // throwable with an empty message.
                    Throwable error = it.exceptionOrNull();
                    RepositoryException repositoryException = (RepositoryException) ((error instanceof RepositoryException) ? error : null);
                    String message = "";
                    if (repositoryException != null) {
                        String errorMessage = repositoryException.getMessage();
                        message = errorMessage != null ? errorMessage : "";
                    }

                    state = (Result) (new Result.Error(it.exceptionOrNull(), message));
                }

                mediator.setValue(state);
            }
        });
        // The QR-code pipeline follows the same pattern, feeding qrCodeResult and qrCode from
        // qrCodeOrderNumber.
        LiveData qrCodeSwitch = Transformations.switchMap(qrCodeOrderNumber, (Function) (new Function() {
            public Object apply(Object value) {
                return this.fetchQrCode((String) value);
            }

            public final LiveData<RepoResult<CLOSOwnerServiceQRCodeModel>> fetchQrCode(String it) {
                OrderDetailViewModel repository = getRepository(MaintenanceOrderDetailViewModel.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return repository.getQRCode(it);
            }
        }));
        Intrinsics.checkNotNullExpressionValue(qrCodeSwitch, "Transformations.switchMa…freshQRCode(it)\n        }");
        LiveData tempQrCode = Transformations.map(qrCodeSwitch, QrCodeOrNullFunction.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(tempQrCode, "Transformations.map(qrCo… it.getOrNull()\n        }");
        this.qrCode = tempQrCode;


        qrCodeResult.addSource(qrCodeSwitch, new Observer() {

            @Override
            public void onChanged(Object value) {
                this.handleResult((RepoResult) value);
            }

            public final void handleResult(RepoResult<CLOSOwnerServiceQRCodeModel> it) {
                MediatorLiveData mediator = getQrCodeResultMediator(MaintenanceOrderDetailViewModel.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                final Result state;
                if (it.exceptionOrNull() == null) {
                    Object qrCodeModel = it.getValue();
                    Object stateValue;
                    if (qrCodeModel instanceof Collection && ((Collection) qrCodeModel).isEmpty()) {
                        stateValue = (Result) Result.Loading.INSTANCE;
                    } else {
                        stateValue = (Result) Result.Idle.INSTANCE;
                    }

                    state = (Result) stateValue;
                } else {
                    Throwable error = it.exceptionOrNull();
                    RepositoryException repositoryException = (RepositoryException) ((error instanceof RepositoryException) ? error : null);
                    String message = "";
                    if (repositoryException != null ) {
                        String code = repositoryException.getMessage();
                        message = code != null ? code : "";
                    }

                    // Written to qrCodeResult below, replacing the Message that refreshQrCode set.
                    state = new Result.Error(it.exceptionOrNull(), message);
                }

                mediator.setValue(state);
            }
        });
    }

    /**
     * These static accessors take the instance explicitly so the anonymous classes in the
     * constructor can reach the private fields.
     */
    public static final OrderDetailViewModel getRepository(MaintenanceOrderDetailViewModel model) {
        return model.repository;
    }

    public static final MediatorLiveData getDetailResultMediator(MaintenanceOrderDetailViewModel model) {
        return model.detailResult;
    }

    public static final MediatorLiveData getExpressResultMediator(MaintenanceOrderDetailViewModel model) {
        return model.expressResult;
    }

    public static final MediatorLiveData getQrCodeResultMediator(MaintenanceOrderDetailViewModel model) {
        return model.qrCodeResult;
    }

    /**
     * Emits null after a failed load and holds no value before the first load.
     */
    public final LiveData<MaintenanceOrderDetailModel> getOrderDetail() {
        return this.orderDetail;
    }

    public final LiveData<Result> getDetailResult() {
        return (LiveData) this.detailResult;
    }

    public final LiveData<OrderExpressInfoModel> getOrderExpressInfo() {
        return this.orderExpressInfo;
    }

    public final LiveData<Result> getExpressResult() {
        return (LiveData) this.expressResult;
    }

    public final LiveData<CLOSOwnerServiceQRCodeModel> getQrCode() {
        return this.qrCode;
    }

    public final LiveData<Result> getQrCodeResult() {
        return (LiveData) this.qrCodeResult;
    }

    /**
     * Message is set before the order number so that, if switchMap's new source delivers a value
     * at once, its state is not overwritten by Message.
     */
    public final void loadOrderDetail(String orderNumber) {
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        this.detailResult.setValue(new Result.Message());
        this.detailOrderNumber.setValue(orderNumber);
    }

    /**
     * Same order as loadOrderDetail: pending state first, then the order number that starts the
     * express fetch.
     */
    public final void loadOrderExpress(String orderNumber) {
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        this.expressResult.setValue(new Result.Message());
        this.expressOrderNumber.setValue(orderNumber);
    }

    /**
     * Each call sets the pending state again before handing the order number to the QR pipeline.
     */
    public final void refreshQrCode(String orderNumber) {
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        qrCodeResult.setValue((new Result.Message()));
        qrCodeOrderNumber.setValue(orderNumber);
    }
}
