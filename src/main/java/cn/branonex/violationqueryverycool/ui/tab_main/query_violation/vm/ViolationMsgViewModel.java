package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.violation.MsgStatusModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderAdapterModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderDetailModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderItemModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgPageModel;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel.ViolationMsgRepository;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Locale;

/**
 * The violation message service (SMS and push of new violations): a car's subscription status, the
 * service page and one order's detail, each loaded again whenever its request is set.
 */
public final class ViolationMsgViewModel extends ViewModel {
    private final ViolationMsgRepository repository = new ViolationMsgRepository();
    private final MutableLiveData<String> carNumber = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pageRequest = new MutableLiveData<>();
    private final MutableLiveData<String> orderNumber = new MutableLiveData<>();
    private final LiveData<MsgStatusModel> status = Transformations.switchMap(carNumber, repository::fetchViolationInfo);
    private final LiveData<ViolationMsgPageModel> pageData = Transformations.switchMap(pageRequest, it -> repository.loadViolationSummary());
    private final LiveData<ViolationMsgOrderAdapterModel> guardianDetail = Transformations.map(
            Transformations.switchMap(orderNumber, repository::loadViolationOrder), ViolationMsgViewModel::toAdapterModel);

    public void submitCarNumber(String carNumber) {
        this.carNumber.setValue(carNumber);
    }

    public LiveData<MsgStatusModel> getStatus() {
        return status;
    }

    public void refresh() {
        pageRequest.setValue(true);
    }

    public LiveData<ViolationMsgPageModel> getPageData() {
        return pageData;
    }

    public void submitOrder(String orderNumber) {
        this.orderNumber.setValue(orderNumber);
    }

    public LiveData<ViolationMsgOrderAdapterModel> getGuardianDetail() {
        return guardianDetail;
    }

    /** The order's rows as the detail page lists them; null (nothing shown) when the load failed. */
    static ViolationMsgOrderAdapterModel toAdapterModel(RepoResult<ViolationMsgOrderDetailModel> result) {
        ViolationMsgOrderDetailModel order = result.isFailure() ? null : (ViolationMsgOrderDetailModel) result.getValue();
        if (order == null) {
            return null;
        }
        MultiTypeList rows = new MultiTypeList();
        rows.add(new ViolationMsgOrderItemModel("车牌号", order.getCarno()));
        rows.add(new ViolationMsgOrderItemModel("服务编号", order.getSerial_number()));
        rows.add(new ViolationMsgOrderItemModel("服务周期", order.getPay_month()));
        rows.add(new ViolationMsgOrderItemModel("服务到期时间", TimeUtils.formatTimestampSeconds(order.getService_time(), "yyyy-MM-dd")));
        rows.add(new ViolationMsgOrderItemModel("服务金额", String.format(Locale.CHINA, "%.2f元", order.getMoney())));
        rows.add(new ViolationMsgOrderItemModel("优惠", String.format(Locale.CHINA, "%.2f元", order.getDiscount_money())));
        rows.add(new ViolationMsgOrderItemModel("实际支付", String.format(Locale.CHINA, "%.2f元", order.getPay_money())));
        return new ViolationMsgOrderAdapterModel(order.getOrder_number(), order.getMobile(),
                TimeUtils.formatTimestampSeconds(order.getCreate_time(), "yyyy-MM-dd HH:mm"),
                order.getAutoRenewState(), order.getAutoRenewText(), order.getCarno(), rows);
    }
}
