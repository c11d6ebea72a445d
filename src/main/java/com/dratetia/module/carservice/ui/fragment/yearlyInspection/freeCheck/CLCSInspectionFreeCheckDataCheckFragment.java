/*
 * Shows the document-review stage of a free-check inspection order, and switches to a refunded
 * display when the status is the string "4". The order detail travels through the arguments under
 * "orderDetail", and views are looked up once in onCreateView. An evaluation is requested for
 * every status. In the refunded case, step 3 of the progress is coloured blue, the violation query
 * is hidden, and the fail reason and remark appear when present. The refund entries are rebuilt as
 * text rows, which can be tapped when they carry a URL. In any other status, tapping the
 * violation-query text opens an external route carrying the car number.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.module.carservice.bean.CarServiceRefundInfo;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import com.dratetia.module.carservice.widget.EvaluateView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 免检-资料审核中
 */
public class CLCSInspectionFreeCheckDataCheckFragment extends BaseFragment {


    /**
     * Cached root view, inflated only once so that the view fields and any rows added to
     * refundLayout survive a repeated onCreateView.
     */
    private View rootView;
    private CLCSInspectionOrderDetail orderDetail;
    private EvaluateView evaluateView;
    private TextView progress3TitleTextView;
    private TextView progress3SubtitleTextView;
    private Group violationGroup;
    private TextView violationQueryTextView;
    private View progress2LineBottom;
    private View progress3Line;
    private ImageView progress3Icon;
    private TextView failedReasonTextView;
    private TextView refundReasonTextView;
    private LinearLayout refundLayout;
    // the order_type its evaluation is asked under: a mandate or take-car page sets its screen's (21, as its shares send)
    protected int evaluateType = CarServiceType.HANDLE_YEARLY_INSPECTION.getValue();

    /**
     * Stores the detail under the same "orderDetail" key that onActivityCreated reads.
     */
    public static CLCSInspectionFreeCheckDataCheckFragment newInstance(CLCSInspectionOrderDetail orderDetail) {

        Bundle args = new Bundle();
        args.putParcelable("orderDetail", orderDetail);

        CLCSInspectionFreeCheckDataCheckFragment fragment = new CLCSInspectionFreeCheckDataCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clcs_fragment_inspection_free_check_data_check, container, false);
            findViews();
        }
        return rootView;
    }

    private void findViews() {
        evaluateView = rootView.findViewById(R.id.eva);
        progress3TitleTextView = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_progress3_title);
        progress3SubtitleTextView = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_progress3_subtitle);
        violationQueryTextView = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_check_violation_query);
        progress2LineBottom = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_progress2_line_bottom);
        progress3Line = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_progress3_line);
        progress3Icon = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_progress3_icon);
        violationGroup = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_check_violation_group);
        failedReasonTextView = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_failed_reason);
        refundLayout = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_refund);
        refundReasonTextView = rootView.findViewById(R.id.clcs_inspection_free_check_data_check_refund_reason);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the detail stored by newInstance. bindData dereferences it directly, so the
        // fragment needs arguments that contain this key.
        orderDetail = getArguments().getParcelable("orderDetail");
        bindData();
    }

    private void bindData() {
        // Requested before the status branch, so the evaluation appears in both the refunded and
        // the review display.
        evaluateView.requestEvaluate(orderDetail.orderId, evaluateType,
                "年检代办");
        // status 4: refunded
        if (TextUtils.equals(orderDetail.status, String.valueOf(4))) {
            progress3TitleTextView.setText("已退款");
            progress3SubtitleTextView.setText("退款金额会在2个工作日内退回到您的支付账户，请注意查收");
            // Both connecting lines and the step icon switch to blue to show that step 3 has been
            // reached.
            progress2LineBottom.setBackgroundResource(R.color.clcs_common_blue);
            progress3Line.setBackgroundResource(R.color.clcs_common_blue);
            progress3Icon.setImageResource(R.drawable.clcs_svg_icon_in_progress_blue);
            violationGroup.setVisibility(View.GONE);
            // The reason and the remark are each shown only when non-empty. Otherwise their views
            // keep the visibility set in the layout.
            if (!TextUtils.isEmpty(orderDetail.failReason)) {
                failedReasonTextView.setText(orderDetail.failReason);
                failedReasonTextView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(orderDetail.remark)) {
                refundReasonTextView.setText(orderDetail.remark);
                refundReasonTextView.setVisibility(View.VISIBLE);
            }
            if (orderDetail.refundInfoList != null && !orderDetail.refundInfoList.isEmpty()) {
                refundLayout.setVisibility(View.VISIBLE);
                // Walks backwards so that removing a child does not shift indexes still to be
                // visited. Only rows tagged with a CarServiceRefundInfo, the ones createRefundView
                // builds, are removed. Other children of the layout stay, and binding again does
                // not duplicate rows.
                for (int i = refundLayout.getChildCount() - 1; i >= 0; i--) {
                    if (refundLayout.getChildAt(i).getTag() instanceof CarServiceRefundInfo) {
                        refundLayout.removeViewAt(i);
                    }
                }
                // Rows are added in list order. Entries with an empty message yield null and are
                // skipped.
                for (CarServiceRefundInfo refundInfo : orderDetail.refundInfoList) {
                    View refundView = createRefundView(refundInfo);
                    if (refundView != null) {
                        refundLayout.addView(refundView);
                    }
                }
            }
        } else {
            // The listener is set only outside the refunded case, where the violation group is
            // visible.
            violationQueryTextView.setOnClickListener(this::openViolationQuery);
        }
    }

    /**
     * The car number is appended as-is to the query string of the route, and the module is used
     * without a null check.
     */
    private void openViolationQuery(View view) {
        CourierManager.getInstance()
                .getModule(AppCourierClient.class)
                .openUrl(getContext(), "autopaiwz://violation/new_open?orderFrom=6年免检&carno=" + orderDetail.carNumber, "");
    }

    /**
     * Returns null for an empty message so the caller can skip it. The tag set below is what the
     * removal loop in bindData uses to recognise generated rows.
     */
    private View createRefundView(CarServiceRefundInfo refundInfo) {
        if (TextUtils.isEmpty(refundInfo.getMessage())) {
            return null;
        }
        TextView tv = new TextView(getContext());
        tv.setTag(refundInfo);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are given in dp and converted through DensityUtils: a 5 dp gap below each row and
        // 10 dp padding on all sides.
        params.bottomMargin = DensityUtils.dpToPx(5.0F);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_grey);
        tv.setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F));
        tv.setTextSize(14);
        tv.setText(Html.fromHtml(refundInfo.getMessage()));
        // Only entries with a non-empty URL get the right arrow and a click handler. The rest are
        // plain text rows.
        if (!TextUtils.isEmpty(refundInfo.getUrl())) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcs_icon_arrow_right_gray, 0);
            tv.setOnClickListener(view -> openRefundUrl(refundInfo, view));
        }
        return tv;
    }

    private void openRefundUrl(CarServiceRefundInfo refundInfo, View view) {
        // The module is looked up when the row is tapped. If it is null the tap does nothing.
        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (appCourierClient != null) {
            appCourierClient.openUrl(getContext(), refundInfo.getUrl(), "");
        }
    }

}
