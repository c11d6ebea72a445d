/*
 * Shows the finished state of a free-check inspection order. newInstance stores the order detail
 * in the arguments under "orderDetail". onCreateView inflates the layout and looks up its views
 * once. onActivityCreated reads the detail back and binds it, or closes the host activity when it
 * is missing. Binding requests an evaluation, fills a fixed notice, the express line and a
 * one-entry logistics summary. Tapping the logistics area opens a dialog built from the same
 * detail. findViews runs in onCreateView, so the views exist by the time onActivityCreated binds
 * them.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import com.dratetia.module.carservice.widget.CLCSLogisticsDialogFragment;
import com.dratetia.module.carservice.widget.EvaluateView;

/**
 * 免检-已完成
 */
public class CLCSInspectionFreeCheckCompleteFragment extends BaseFragment {


    /**
     * Cached root view, so the layout is inflated and its views are looked up only once per
     * fragment instance, even when onCreateView is called again.
     */
    private View contentView;
    /**
     * Set only in onActivityCreated from the arguments. bindOrderDetail and openLogisticsDialog
     * both read it afterwards.
     */
    private CLCSInspectionOrderDetail orderDetail;
    private EvaluateView evaluateView;
    private TextView papersDescTextView;
    private TextView expressInfoTextView;
    private TextView logisticsStatusTextView;
    private TextView logisticsSummaryTextView;
    private ViewGroup logisticsLayout;
    // the order_type its evaluation is asked under: a take-car page sets its screen's (21, as its shares send)
    protected int evaluateType = CarServiceType.HANDLE_YEARLY_INSPECTION.getValue();

    /**
     * Puts the detail under the "orderDetail" key, which onActivityCreated reads. A fragment
     * created without this factory has no arguments, so its host activity is finished.
     */
    public static CLCSInspectionFreeCheckCompleteFragment newInstance(CLCSInspectionOrderDetail orderDetail) {

        Bundle args = new Bundle();
        args.putParcelable("orderDetail", orderDetail);

        CLCSInspectionFreeCheckCompleteFragment fragment = new CLCSInspectionFreeCheckCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call the existing contentView is returned instead of being inflated again, so
        // the view fields stay valid.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.clcs_fragment_inspection_free_check_complete, container, false);
            findViews();
        }
        return contentView;
    }

    private void findViews() {
        evaluateView = contentView.findViewById(R.id.eva);
        papersDescTextView = contentView.findViewById(R.id.clcs_inspection_free_check_complete_papers_desc);
        expressInfoTextView = contentView.findViewById(R.id.clcs_inspection_free_check_complete_express_number);
        logisticsStatusTextView = contentView.findViewById(R.id.clcs_inspection_free_check_complete_express_info_logistics_summary_status);
        logisticsSummaryTextView = contentView.findViewById(R.id.clcs_inspection_free_check_complete_express_logistics_summary);
        logisticsLayout = contentView.findViewById(R.id.clcs_inspection_free_check_complete_logistics);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // A null bundle and a missing key both give null here, and both lead to the finish branch.
        CLCSInspectionOrderDetail orderDetail = bundle != null ? bundle.getParcelable("orderDetail") : null;
        if (orderDetail != null) {
            this.orderDetail = orderDetail;
            bindOrderDetail();
        } else {
            // With no order there is nothing to show, so the whole host activity closes instead of
            // showing an empty page.
            requireActivity().finish();
        }
    }

    private void bindOrderDetail() {
        evaluateView.requestEvaluate(orderDetail.orderId, evaluateType,
                "年检代办");
        // Fixed notice text rendered as HTML. Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, and the
        // font tags highlight two phrases.
        papersDescTextView.setText(HtmlCompat.fromHtml("交通部发布:<br/>\n" +
                "2017年10月1日起，环保标志已经取消，与年检标志<font color='#FF6666'>合二为一</font><br/>\n" +
                "2018年7月30日起，办理6年免检车辆领标时，行驶证副业上<font color='#FF6666'>不再加盖检验有效日期</font>", 0));

        CLCSInspectionOrderDetail.Express express = orderDetail.express;
        // When express is null, the express line and the logistics layout keep whatever the layout
        // file sets.
        if (express != null) {
            // Name "X" and number "123" give "X快递单号  <font color='#333333'>123</font>", so only
            // the number is drawn in the darker colour.
            String info = express.name +
                    "快递单号" + "  " +
                    "<font color='#333333'>" + express.number + "</font>";
            expressInfoTextView.setText(HtmlCompat.fromHtml(info, 0));
            if (express.logistics != null && !express.logistics.isEmpty()) {
                logisticsLayout.setVisibility(View.VISIBLE);
                String status;
                // Only the first track entry decides the label. A description containing 签收 gives
                // 已签收, and any other text gives 运输中. The same entry's description becomes the
                // summary.
                if (express.logistics.get(0).desc.contains("签收")) {
                    status = "已签收";
                } else {
                    status = "运输中";
                }
                logisticsStatusTextView.setText(status);
                logisticsSummaryTextView.setText(express.logistics.get(0).desc);
            } else {
                logisticsLayout.setVisibility(View.GONE);
            }
        }
        // The listener is attached whether or not track entries exist. When the layout is GONE it
        // cannot be tapped.
        logisticsLayout.setOnClickListener(view -> openLogisticsDialog());
    }

    /**
     * The dialog receives the whole order detail and is shown on the child fragment manager, so it
     * belongs to this fragment.
     */
    private void openLogisticsDialog() {
        CLCSLogisticsDialogFragment
                .newInstance(orderDetail)
                .showDialog(getChildFragmentManager());
    }

}
