/*
 * Dialog that shows a recognised car plate. The user can open one of two web pages for it or, in
 * edit mode, correct and confirm it. Callers fill the text with setPlateNumber, choose the visible
 * buttons with setEditMode, then call show. Tapping the plate opens an edit screen for a result,
 * and that result must be passed to onActivityResult, which rewrites the plate and marks it valid.
 * The plate view's tag holds the plate without the separator, and every action reads it from
 * there.
 */
package com.dratetia.support.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

class CarPlateResultDialog extends Dialog {
    private TextView plateText;
    private View testView;
    private View contactView;
    private View bottomLayout;
    /**
     * 是否是编辑模式
     */
    private boolean editMode = false;
    /**
     * True only after an edited plate came back through onActivityResult; setPlateNumber resets
     * it, and getValidPlate returns null while it is false.
     */
    private boolean plateValid = false;
    /**
     * Plate as first set, without the separator; later edits update only the view's tag, not this
     * field.
     */
    private String plateNumber;

    private ScanCallback<String> callback;

    CarPlateResultDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.scan_carplate_result_dialog_layout, null);
        setContentView(rootView);

        plateText = rootView.findViewById(R.id.carplate_tv);
        plateText.setOnClickListener(v -> onPlateClick(v));

        testView = rootView.findViewById(R.id.scan_ret_test);
        contactView = rootView.findViewById(R.id.scan_ret_contact);
        bottomLayout = rootView.findViewById(R.id.dialog_bottom_layout);
        View sure = rootView.findViewById(R.id.sure);
        View cancel = rootView.findViewById(R.id.cancel);

        testView.setOnClickListener(v -> openCarQueryPage(v));
        contactView.setOnClickListener(v -> openMoveCarPage(v));
        sure.setOnClickListener(v -> onConfirm(v));
        cancel.setOnClickListener(v -> onCancel(v));
    }

    private void onPlateClick(View v) {
        // Reads the tag, which is the plain plate, rather than the displayed text with its
        // separator.
        String plateTxt = String.valueOf(v.getTag());

        Context context = getContext();
        // The dialog's context may be a theme wrapper around the activity, so one level is
        // unwrapped before the Activity check; if it is still not an Activity, the tap does
        // nothing.
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_title", "编辑车牌号");
            bundle.putString("extra_content", plateTxt);
            bundle.putInt("extra_max_size", 8);
            // Request code 1000 must match the check in onActivityResult; the edit screen is
            // limited to 8 characters.
            CourierManager.getInstance().startActivityForResult((Activity) context,
                    new CourierRequest.CourierRequestBuilder()
                            .host("main")
                            .path("commonEdit")
                            .extras(bundle)
                            .build(), 1000);
        }
    }

    private void openCarQueryPage(View view) {
        // Opens a fixed web page in the in-app browser with the plate tag as the carno query
        // value, then closes the dialog.
        String url = "http://shortlink.example/url/xmMu8j?carno=" + plateText.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("news_url", url);
        CourierManager.getInstance().startActivity(getContext(),
                new CourierRequest.CourierRequestBuilder()
                        .host("main")
                        .path("browser")
                        .extras(bundle)
                        .build());
        dismiss();
    }


    private void openMoveCarPage(View view) {
        // Same flow as openCarQueryPage; only the page differs.
        String url = "https://h5.portal.example/2017/move-the-car/index.html?carno=" + plateText.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("news_url", url);
        CourierManager.getInstance().startActivity(getContext(),
                new CourierRequest.CourierRequestBuilder()
                        .host("main")
                        .path("browser")
                        .extras(bundle)
                        .build());
        dismiss();
    }

    private void onConfirm(View v) {
        // Outside edit mode confirm only closes. In edit mode the tag, which holds any edited
        // plate, goes to the callback before closing.
        if (editMode) {
            String plateTxt = String.valueOf(plateText.getTag());
            if (callback != null) {
                callback.onResult(plateTxt);
            }
        }
        dismiss();
    }

    private void onCancel(View v) {
        dismiss();
    }

    void setCallback(ScanCallback<String> callback) {
        this.callback = callback;
    }

    void setPlateNumber(String plateNumber) {
        // Values of two characters or fewer are ignored and leave the dialog unchanged.
        if (plateNumber.length() <= 2) {
            return;
        }
        this.plateNumber = plateNumber;
        // Inserts a middle dot after the second character for display only: 京A12345 shows as
        // 京A·12345 while the tag keeps 京A12345.
        plateNumber = plateNumber.substring(0, 2) + "·" + plateNumber.substring(2);
        plateText.setTag(this.plateNumber);
        plateText.setText(plateNumber);
        plateValid = false;
    }

    void setEditMode(boolean editMode) {
        // Edit mode hides both web-page actions and shows the confirm/cancel bar; the other mode
        // does the reverse.
        this.editMode = editMode;
        if (editMode) {
            contactView.setVisibility(View.GONE);
            testView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            testView.setVisibility(View.VISIBLE);
            contactView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    String getPlateNumber() {
        return plateNumber;
    }

    String getValidPlate() {
        if (!plateValid) {
            return null;
        }
        Object tag = plateText.getTag();
        if (tag == null) {
            return null;
        }
        return String.valueOf(tag);
    }

    @Override
    public void dismiss() {
        // Any exception from the framework call is dropped, so callers never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            // Same as dismiss: a failing show is ignored.
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Dialog has no result hook of its own, so this runs only when the hosting code forwards the
     * activity result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            final String ret = data.getStringExtra("extrs_ret");
            // Results of five characters or fewer are ignored. For 沪b88888 the tag becomes 沪B88888
            // and the text becomes 沪B·88888.
            if (ret != null && ret.length() > 5) {
                String formatStr = ret.substring(0, 2) + "·" + ret.substring(2);
                if (plateText != null) {
                    plateText.setTag(ret.toUpperCase());
                    plateText.setText(formatStr.toUpperCase());
                    plateValid = true;
                }
            }
        }
    }
}
