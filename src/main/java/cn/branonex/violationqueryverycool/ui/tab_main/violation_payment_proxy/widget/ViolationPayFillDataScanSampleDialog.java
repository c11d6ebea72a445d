/*
 * Shows a full-width sample image of what to scan and a button that opens the scanner. The caller
 * must pass arguments with a "type" string and may set a provider. onActivityCreated picks the
 * sample image from that type and wires the scan button. A tap on that button hands the type to
 * the provider, starts CLCaptureActivity for a result on the host activity and closes the dialog.
 * The inflated view is kept in rootView and reused when the view is recreated.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.scan.CLCaptureActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.FillDataScanTextAdapter;

import pl.droidsonroids.gif.GifImageView;

/**
 * 扫描资料的弹框
 */
public class ViolationPayFillDataScanSampleDialog extends DialogFragment {

    private View rootView;
    private ImageView closeButton;
    private TextView scanButton;
    private GifImageView sampleImage;
    private FillDataScanTextAdapter provider;
    private String scanType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view from an earlier onCreateView call, so the lookups and the close listener
        // below are set only on the first inflation.
        View view = rootView == null ? inflater.inflate(R.layout.dialog_violation_fill_data_scan_sample, container, false) : rootView;

        if (rootView == null) {
            closeButton = view.findViewById(R.id.violation_fill_data_add_scan_sample_dialog_close);
            scanButton = view.findViewById(R.id.violation_fill_data_add_scan_sample_dialog_scan);
            sampleImage = view.findViewById(R.id.violation_fill_data_add_scan_sample_dialog_sample);

            closeButton.setOnClickListener(this::onCloseClicked);
        }

        // A reused view may still be attached to its old container, and adding a view that already
        // has a parent to another one throws IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView = view;
        return view;
    }

    private void onCloseClicked(View view) {
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * Optional; when it is null, a scan tap still starts the scanner but records no pending id.
     */
    public void setProvider(FillDataScanTextAdapter provider) {
        this.provider = provider;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here, so the dialog has to be created with an arguments
        // bundle; a missing or empty "type" closes the dialog at once, and the scan button is
        // never wired.
        scanType = this.getArguments().getString("type", null);
        if (TextUtils.isEmpty(scanType)) {
            dismissAllowingStateLoss();
            return;
        }
        // Only "driver_license_barcode" shows the first sample; every other non-empty type falls
        // back to the second.
        if (TextUtils.equals(scanType, "driver_license_barcode")) {
            sampleImage.setImageResource(R.drawable.violation_fill_data_scan_driving_license_bg_sample);
        } else {
            sampleImage.setImageResource(R.drawable.violation_fill_data_scan_driving_license_sample);
        }
        scanButton.setOnClickListener(this::onScanClicked);
    }

    private void onScanClicked(View view) {
        if (provider != null) {
            // Hands scanType to the provider before the scanner starts; this is the only link the
            // dialog keeps between the tap and the later result.
            provider.setPendingId(scanType);
        }
        Intent intent = new Intent(getContext(), CLCaptureActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("scan_type", 16);
        intent.putExtra("showType", 16);
        // Starting through the activity rather than the fragment sends the result with request
        // code 998 to the host activity's onActivityResult, and the dialog closes straight after.
        getActivity().startActivityForResult(intent, 998);

        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early when there is no dialog or window, for example when the fragment is not
        // being shown as a dialog.
        if (null == getDialog() || null == getDialog().getWindow()) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Example: on a screen 1080 pixels wide the window becomes 1080 pixels wide, only as tall
        // as its content, and centered.
        params.width = metrics.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }
}
