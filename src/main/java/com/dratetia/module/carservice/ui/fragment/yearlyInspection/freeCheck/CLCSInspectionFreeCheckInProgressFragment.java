/*
 * Shows the in-progress stage of a free-check inspection order. It reads the order detail from the
 * arguments under "orderDetail" and inflates and looks up its views once. onActivityCreated then
 * binds the detail. The success header is replaced by a caution header when both process texts are
 * present. The express number and a summary of the first logistics entry are shown, or hidden when
 * absent. The receiver's address, phone and name come from the contact. Tapping the logistics
 * summary opens a dialog with the full order detail.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import com.dratetia.module.carservice.widget.CLCSLogisticsDialogFragment;

/**
 * 免检-办理中
 */
public class CLCSInspectionFreeCheckInProgressFragment extends BaseFragment {
    /**
     * Cached root view, inflated once so the view fields stay valid if onCreateView runs again.
     */
    private View rootView;
    private TextView expressNumberTextView;
    private TextView logisticsStatusTextView;
    private TextView logisticsSummaryTextView;
    private ViewGroup logisticsLayout;
    private TextView addressTextView;
    private TextView phoneTextView;
    private TextView receiverTextView;
    private Group expressGroup;
    /**
     * Set in onActivityCreated. bindData and showLogisticsDialog both read it.
     */
    private CLCSInspectionOrderDetail orderDetail;
    private TextView successTitleTextView;
    private TextView successSubtitleTextView;
    private ImageView successIconImageView;

    /**
     * Stores the detail under the "orderDetail" key that onActivityCreated reads back.
     */
    public static CLCSInspectionFreeCheckInProgressFragment newInstance(CLCSInspectionOrderDetail orderDetail) {

        Bundle args = new Bundle();
        args.putParcelable("orderDetail", orderDetail);

        CLCSInspectionFreeCheckInProgressFragment fragment = new CLCSInspectionFreeCheckInProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clcs_fragment_inspection_free_check_in_progress, container, false);
            findViews();
        }
        return rootView;
    }

    private void findViews() {
        expressNumberTextView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_express_info_number);
        logisticsLayout = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_logistics);
        logisticsStatusTextView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_express_info_logistics_summary_status);
        logisticsSummaryTextView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_express_info_logistics_summary);
        addressTextView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_address);
        phoneTextView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_phone);
        receiverTextView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_receiver);
        expressGroup = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_express_group);
        successTitleTextView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_success_title);
        successSubtitleTextView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_success_subtitle);
        successIconImageView = rootView.findViewById(R.id.clcs_inspection_free_check_in_progress_success_icon);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Not null-checked. bindData dereferences the result at once, so the fragment must be
        // created with arguments holding this key.
        orderDetail = getArguments().getParcelable("orderDetail");
        bindData();
    }

    private void bindData() {
        // Both processTitle and processMsg must be non-empty to switch the header. If either is
        // empty, the icon, texts and colours from the layout remain.
        if (!TextUtils.isEmpty(orderDetail.processTitle) && !TextUtils.isEmpty(orderDetail.processMsg)) {
            successIconImageView.setImageResource(R.drawable.clcs_icon_caution);
            successTitleTextView.setText(orderDetail.processTitle);
            // Fixed warning colour for the title, and a grey for the subtitle below, both parsed
            // from hex strings.
            successTitleTextView.setTextColor(Color.parseColor("#F56558"));
            if (!TextUtils.isEmpty(orderDetail.processMsg)) {
                // The message is parsed as HTML, so any markup in it is shown as styled text.
                successSubtitleTextView.setText(Html.fromHtml(orderDetail.processMsg));
            }
            successSubtitleTextView.setTextColor(Color.parseColor("#999999"));
        }
        if (orderDetail.express != null) {
            // Same format as the other stages: name, the label, two spaces, then the number in
            // #333333. For example, "X" and "123" give "X快递单号  <font color='#333333'>123</font>".
            String info = orderDetail.express.name +
                    "快递单号" + "  " +
                    "<font color='#333333'>" + orderDetail.express.number + "</font>";
            expressNumberTextView.setText(Html.fromHtml(info));
            if (orderDetail.express.logistics != null && !orderDetail.express.logistics.isEmpty()) {
                // Only the first entry is used. If its description contains 签收 the label is 已签收,
                // otherwise 运输中, and the description itself becomes the summary.
                CLCSInspectionOrderDetail.ExpressTrack expressTrack = orderDetail.express.logistics.get(0);
                logisticsLayout.setVisibility(View.VISIBLE);
                String status;
                if (expressTrack.desc.contains("签收")) {
                    status = "已签收";
                } else {
                    status = "运输中";
                }
                logisticsStatusTextView.setText(status);
                logisticsSummaryTextView.setText(expressTrack.desc);
                // The listener is attached only when track entries exist. Without them the layout
                // is hidden and has no listener.
                logisticsLayout.setOnClickListener(this::onLogisticsClick);
            } else {
                logisticsLayout.setVisibility(View.GONE);
            }
        } else {
            // A null express hides the whole express group. A non-null express with no track
            // entries hides only the logistics layout.
            expressGroup.setVisibility(View.GONE);
        }

        if (orderDetail.contact != null) {
            // Region and address are joined by one space, so "A" and "B" show "A B". A null
            // contact leaves all three fields as the layout sets them.
            addressTextView.setText(orderDetail.contact.region + " " + orderDetail.contact.address);
            phoneTextView.setText(orderDetail.contact.phone);
            receiverTextView.setText(orderDetail.contact.name);
        }
    }

    private void onLogisticsClick(View view) {
        showLogisticsDialog();
    }

    /**
     * Shown with getFragmentManager(), so the dialog goes to the manager that hosts this fragment
     * rather than to a child manager.
     */
    private void showLogisticsDialog() {
        CLCSLogisticsDialogFragment
                .newInstance(orderDetail)
                .showDialog(getFragmentManager());
    }

}
