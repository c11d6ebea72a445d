/*
 * Final page of a mandated inspection order. It explains that returned materials are sent cash on
 * delivery and shows the courier name and tracking number from the order's express info. When
 * tracking entries exist, it shows a status derived from the first entry and that entry's text,
 * and tapping the block opens a logistics dialog for the order. Companion.newInstance stores the
 * order in the arguments, onCreateView inflates the layout once and binds the views, and
 * onActivityCreated reads the order back. If the order is missing it finishes the host activity.
 * Before each field is used it is checked, and an UninitializedPropertyAccessException naming the
 * property is thrown if the field is null.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import com.dratetia.module.carservice.widget.CLCSLogisticsDialogFragment;

/**
 * 委托验车完成页面
 *
 */

public final class CLCSInspectionMandateCompleteFragment extends BaseFragment {

    /**
     * Static holder through which callers create the fragment with newInstance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Inflated once in onCreateView and returned again on later calls.
     */
    private View contentView;
    private TextView expressDescText;
    private TextView expressNumberText;
    private CLCSInspectionOrderDetail orderDetail;
    private TextView logisticsStatusText;
    private TextView logisticsSummaryText;
    private ViewGroup logisticsLayout;

    /**
     * Requires bindViews to have run and orderDetail to be set; onActivityCreated guarantees both
     * before calling it.
     */
    @SuppressLint("SetTextI18n")
    private void bindExpressInfo() {
        TextView textView = expressDescText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expressDescTextView");
        }
        // Fixed notice in which the word 到付 is coloured by a font tag, parsed in legacy HTML mode.
        textView.setText(HtmlCompat.fromHtml("为确保完成材料安全送达您手中，所以选择回寄材料<font color='#FF6666'>到付</font>，还望您谅解", HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without express info, the tracking number text and the logistics block keep their layout
        // state.
        CLCSInspectionOrderDetail.Express detailExpress = orderDetail.express;
        if (detailExpress != null) {
            // The courier name is joined directly with "快递单号", two spaces and the number wrapped
            // in a font tag. For name "X" and number "123", the text shown is "X快递单号  123".
            String expressNum = detailExpress.name + "快递单号  <font color='#333333'>" + detailExpress.number + "</font>";
            TextView textView2 = expressNumberText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("expressInfoTextView");
            }
            textView2.setText(HtmlCompat.fromHtml(expressNum, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // A null or empty tracking list hides the logistics block instead of showing it.
            if (detailExpress.logistics != null && !detailExpress.logistics.isEmpty()) {
                ViewGroup viewGroup = logisticsLayout;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logisticsLayout");
                }
                viewGroup.setVisibility(View.VISIBLE);
                TextView textView3 = logisticsStatusText;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logisticsStatusTextView");
                }
                // Only the first tracking entry is used, and a null desc throws here.
                String tempText = detailExpress.logistics.get(0).desc;
                Intrinsics.checkExpressionValueIsNotNull(tempText, "it.logistics[0].desc");
                // If the first entry contains "签收" (case-sensitive, since the third argument is
                // false), the status reads "已签收"; otherwise it reads "运输中".
                textView3.setText(StringsKt.contains(tempText, "签收", false) ? "已签收" : "运输中");
                TextView textView4 = logisticsSummaryText;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logisticsSummaryTextView");
                }
                textView4.setText(detailExpress.logistics.get(0).desc);
                ViewGroup viewGroup2 = logisticsLayout;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logisticsLayout");
                }
                // The click goes through the static openLogistics, which forwards to the private
                // showLogisticsDialog.
                viewGroup2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        openLogistics(CLCSInspectionMandateCompleteFragment.this);
                    }
                });
            } else {
                ViewGroup viewGroup3 = logisticsLayout;
                if (viewGroup3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logisticsLayout");
                }
                viewGroup3.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Passes the whole order to the dialog, which builds its own view of the tracking data.
     */
    private void showLogisticsDialog() {
        CLCSInspectionOrderDetail cLCSInspectionOrderDetail = orderDetail;
        if (cLCSInspectionOrderDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderDetail");
        }
        CLCSLogisticsDialogFragment.newInstance(cLCSInspectionOrderDetail).showDialog(getFragmentManager());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        CLCSInspectionOrderDetail detail;
        super.onActivityCreated(savedInstanceState);
        // Missing arguments and a missing "orderDetail" entry both leave detail null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            detail = arguments.getParcelable("orderDetail");
        } else {
            detail = null;
        }
        if (detail != null) {
            orderDetail = detail;
            bindExpressInfo();
        } else {
            // Without an order, the host activity is closed instead of showing an empty page.
            requireActivity().finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws if inflater is null.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflate and bind only on the first call; later calls reuse contentView.
        if (contentView == null) {
            View inflate = inflater.inflate(R.layout.clcs_fragment_inspection_mandate_complete, container, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…mplete, container, false)");
            contentView = inflate;
            bindViews();
        }
        View view = contentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        return view;
    }

    /**
     * Each lookup rechecks contentView, then requires the found view to be non-null before casting
     * it. If an id is absent from the layout, this method throws.
     */
    private void bindViews() {
        View view1 = contentView;
        if (view1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View view2 = view1.findViewById(R.id.clcs_inspection_mandate_complete_express_number);
        Intrinsics.checkExpressionValueIsNotNull(view2, "contentView.findViewById…_complete_express_number)");
        expressNumberText = (TextView) view2;

        View view3 = contentView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View view4 = view3.findViewById(R.id.clcs_inspection_mandate_complete_express_info_logistics_summary_status);
        Intrinsics.checkExpressionValueIsNotNull(view4, "contentView.findViewById…logistics_summary_status)");
        logisticsStatusText = (TextView) view4;


        View view5 = contentView;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View view6 = view5.findViewById(R.id.clcs_inspection_mandate_complete_express_logistics_summary);
        Intrinsics.checkExpressionValueIsNotNull(view6, "contentView.findViewById…xpress_logistics_summary)");
        logisticsSummaryText = (TextView) view6;

        View view7 = contentView;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View view8 = view7.findViewById(R.id.clcs_inspection_mandate_complete_logistics);
        Intrinsics.checkExpressionValueIsNotNull(view8, "contentView.findViewById…ndate_complete_logistics)");
        logisticsLayout = (ViewGroup) view8;

        View view9 = contentView;
        if (view9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View view10 = view9.findViewById(R.id.clcs_inspection_mandate_complete_express_desc);
        Intrinsics.checkExpressionValueIsNotNull(view10, "contentView.findViewById…te_complete_express_desc)");
        expressDescText = (TextView) view10;

    }


    public static final class Companion {

        private Companion() {

        }

        /**
         * Called with null by the static Companion field; the marker argument is ignored, and the
         * call delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Throws on a null order. The "orderDetail" key must match the key read in
         * onActivityCreated.
         */
        public final CLCSInspectionMandateCompleteFragment newInstance(CLCSInspectionOrderDetail orderDetail) {
            Intrinsics.checkParameterIsNotNull(orderDetail, "orderDetail");
            CLCSInspectionMandateCompleteFragment completeFragment = new CLCSInspectionMandateCompleteFragment();
            Bundle args = new Bundle();
            args.putParcelable("orderDetail", orderDetail);
            completeFragment.setArguments(args);
            return completeFragment;
        }
    }

    /**
     * Static bridge that lets the anonymous click listener reach the private showLogisticsDialog.
     */
    public static final void openLogistics(CLCSInspectionMandateCompleteFragment fragment) {
        fragment.showLogisticsDialog();
    }

}
