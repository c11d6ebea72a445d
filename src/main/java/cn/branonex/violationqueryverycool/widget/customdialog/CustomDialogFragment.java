/*
 * Shows a configurable dialog with title, content and detail text plus confirm and cancel buttons,
 * configured through string, float and int keys in the argument Bundle that CustomDialogBuilder
 * fills. Callers build the fragment, may then call hideCancel, setWidthMargin and the listener
 * setters on it, and finally call show, which adds it under a fixed tag. onCreateView finds the
 * views, onActivityCreated applies the Bundle values and renders content and detail as HTML, and
 * onStart sets the width from the margin. Both buttons go to onClick, which dismisses the dialog
 * and then calls the matching DialogInterface listener.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;

import java.lang.ref.WeakReference;

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener
{
    protected View    rootView;
    protected TextView  titleView;
    protected TextView  detailView;
    protected TextView  contentView;
    protected Button    confirmButton;
    protected Button  cancelButton;
    /**
     * A weak reference, so this fragment does not keep its Activity from being collected.
     */
    protected WeakReference<Activity> activityRef;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Total horizontal margin in dp that onStart subtracts from the screen width. It is 60 unless
     * setWidthMargin is called before the dialog starts.
     */
    private int widthMarginDp = 60;

    /**
     * Set by hideCancel and read only in onActivityCreated, and only when the fragment has
     * arguments.
     */
    private boolean hideCancelButton = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference<>(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the other two dialogs, this inflates a new layout on every call, so the view
        // fields always point at the current layout.
        rootView = inflater.inflate(R.layout.dialog_custom_layout,container,false);
        titleView = rootView.findViewById(R.id.textview_title);
        contentView = rootView.findViewById(R.id.textview_content);
        detailView = rootView.findViewById(R.id.textview_detail);


        confirmButton = rootView.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);

        cancelButton = rootView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the dialog non-cancelable, so only the buttons close it.
        setCancelable(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An empty or missing title hides the title view. Colour and size are applied only
            // when a title exists.
            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                try {
                    // Color.parseColor throws IllegalArgumentException for an unrecognised colour
                    // string. The catch keeps the default colour in that case.
                    String titleColor = bundle.getString("titleColor");
                    if (!TextUtils.isEmpty(titleColor)) {
                        titleView.setTextColor(Color.parseColor(titleColor));
                    }
                } catch (Exception e) {
                }
                try {
                    // getFloat gives 0 for a missing key, so 0 keeps the layout's text size; any
                    // other value is applied in sp.
                    float fontSize = bundle.getFloat("titleFontSize");
                    if (fontSize != 0) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    }
                } catch (Exception e) {
                }
                titleView.setText(bundle.getString("title"));
            } else {
                titleView.setVisibility(View.GONE);
            }
            // An empty content leaves the content view visible with its layout text, unlike the
            // title.
            if (!TextUtils.isEmpty(bundle.getString("content"))) {
                try {
                    String contentColor = bundle.getString("contentColor");
                    if (!TextUtils.isEmpty(contentColor)) {
                        contentView.setTextColor(Color.parseColor(contentColor));
                    }
                } catch (Exception e) {
                }
                try {
                    float fontSize = bundle.getFloat("contentFontSize");
                    if (fontSize != 0) {
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    }
                } catch (Exception e) {
                }
                String content = bundle.getString("content");
                try {
                    // With no gravity set, text longer than 16 characters is centred only
                    // vertically and shorter text is fully centred. For example, a 10-character
                    // message gets CENTER and a 30-character one gets CENTER_VERTICAL.
                    int gravity = bundle.getInt("contentGravity", 0);
                    if (gravity == 0) {
                        if (content.length() > 16) {
                            contentView.setGravity(Gravity.CENTER_VERTICAL);
                        } else {
                            contentView.setGravity(Gravity.CENTER);
                        }
                    } else {
                        contentView.setGravity(gravity);
                    }
                } catch (Exception e) {

                }
                // The content is parsed as HTML, so markup such as bold tags is rendered rather
                // than shown literally.
                contentView.setText(Html.fromHtml(content));
            }
            // The detail view is made visible only when detail text exists; otherwise it keeps its
            // layout visibility.
            if (!TextUtils.isEmpty(bundle.getString("detail"))) {
                detailView.setVisibility(View.VISIBLE);
                try {
                    String detailColor = bundle.getString("detailColor");
                    if (!TextUtils.isEmpty(detailColor)) {
                        detailView.setTextColor(Color.parseColor(detailColor));
                    }
                } catch (Exception e) {
                }
                try {
                    float fontSize = bundle.getFloat("detailFontSize");
                    if (fontSize != 0) {
                        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    }
                } catch (Exception e) {
                }
                try {
                    // A missing key gives 0, which leaves the layout's gravity in place.
                    int gravity = bundle.getInt("detailGravity");
                    if(gravity!=0){
                        detailView.setGravity(gravity);
                    }
                } catch (Exception e) {

                }
                String detail = bundle.getString("detail");
                detailView.setText(Html.fromHtml(detail));
            }
            if (!TextUtils.isEmpty(bundle.getString("buttonConfirmText"))) {
                confirmButton.setText(bundle.getString("buttonConfirmText"));
            }
            // The background values are drawable resource ids, and 0 means that none was set.
            if (bundle.getInt("buttonConfirmBackground", 0) != 0) {
                confirmButton.setBackgroundResource(bundle.getInt("buttonConfirmBackground", 0));
            }
            if (bundle.getInt("buttonCancelBackground", 0) != 0) {
                cancelButton.setBackgroundResource(bundle.getInt("buttonCancelBackground", 0));
            }
            if (!TextUtils.isEmpty(bundle.getString("buttonCancelText"))) {
                cancelButton.setText(bundle.getString("buttonCancelText"));
            }
            if (hideCancelButton) {
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Call this before show; the flag is read once, when the activity has been created.
     */
    public void hideCancel() {
        hideCancelButton = true;
    }

    /**
     * Kept in a field rather than the Bundle. onClick calls it with the dialog and BUTTON_POSITIVE
     * after dismissing.
     */
    public void setPositiveButtonListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    //重写onStart方法对窗口大小进行修改
    @Override
    public void onStart()
    {
        super.onStart();
        // Worked example with the default 60 dp margin: a 1080 px wide screen at density 2.75
        // gives 1080 - 165 = 915 px.
        if (getDialog() != null) {
            //对窗口大小进行修改
            //获取屏幕宽度
            final DisplayMetrics dm = getResources().getDisplayMetrics();
            //获取当前窗口的参数对象
            WindowManager.LayoutParams params = getDialog().getWindow()
                    .getAttributes();
            //设置窗口的宽度(因为存在左右边距，所以宽度设置为screenWidth - (边距值 * dm.density))
            //边距值可通过setWidthMargin指定
            params.width = (int) (dm.widthPixels - widthMarginDp * dm.density);
            //设置窗口的重心：居中为Gravity.CENTER 默认原点为屏幕左上角
            params.gravity = Gravity.CENTER;
            //让修改的参数生效
            getDialog().getWindow().setAttributes(params);
        }
    }
    /**
     * Either button dismisses the dialog first. The dialog is then dispatched by view id, and
     * getDialog is passed to the listener as the DialogInterface.
     */
    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        switch (v.getId()){
            case R.id.button_confirm:
                if(positiveListener!=null){
                    positiveListener.onClick(getDialog(),DialogInterface.BUTTON_POSITIVE);
                }
                break;
            case R.id.button_cancel:
                if(negativeListener!=null){
                    negativeListener.onClick(getDialog(),DialogInterface.BUTTON_NEGATIVE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes keys into a Bundle that onActivityCreated reads. build returns a new fragment with
     * that Bundle as its arguments, and listeners, hideCancel and setWidthMargin are then set on
     * the fragment itself.
     */
    public static class CustomDialogBuilder {
        private Bundle args = new Bundle();

        public CustomDialogBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        /**
         * 标题字号
         */
        public CustomDialogBuilder setTitleFontSize(float fontSize) {
            args.putFloat("titleFontSize", fontSize);
            return this;
        }

        public CustomDialogBuilder setContent(String content) {
            args.putString("content", content);
            return this;
        }

        /**
         * 正文字号
         */
        public CustomDialogBuilder setContentFontSize(float fontSize) {
            args.putFloat("contentFontSize", fontSize);
            return this;
        }
        /**
         * Sets the gravity flags for the content view. A value of 0, or no call at all, selects
         * the length-based default in onActivityCreated.
         */
        public CustomDialogBuilder setContentGravity(int gravity){
            args.putInt("contentGravity",gravity);
            return this;
        }

        /**
         * 确定按钮文案
         */
        public CustomDialogBuilder setConfirmText(String confirmText) {
            args.putString("buttonConfirmText", confirmText);
            return this;
        }

        /**
         * 确定按钮背景
         */
        public CustomDialogBuilder setConfirmBackground(int  id) {
            args.putInt("buttonConfirmBackground", id);
            return this;
        }

        /**
         * 取消按钮文案
         */
        public CustomDialogBuilder setCancelText(String cancelText) {
            args.putString("buttonCancelText", cancelText);
            return this;
        }

        /**
         * Each call returns a new fragment that shares this builder's Bundle.
         */
        public CustomDialogFragment build() {
            CustomDialogFragment CustomDialogFragment = new CustomDialogFragment();
            CustomDialogFragment.setArguments(args);
            return CustomDialogFragment;
        }
    }


    /**
     * Takes the margin in dp across both sides, which onStart reads. For example, 40 at density 3
     * on a 1080 px screen gives a width of 960 px.
     */
    public void setWidthMargin(int widthMarginDp){
        this.widthMarginDp = widthMarginDp;
    }


    /**
     * Uses the fixed tag customDialogFragment, so any earlier fragment under that tag is removed
     * in the same transaction. An instance that is already added is shown again instead of being
     * added twice.
     */
    public void show(FragmentManager manager)
    {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("customDialogFragment");
        if (prev != null && prev != this) {
            ft.remove(prev);
        }
        if (isAdded()) {
            ft.show(this);
        } else {
             //直接一个transaction加Fragment
            ft.add(this, "customDialogFragment");
        }
        // commitAllowingStateLoss lets the dialog be shown after the host has saved its state
        // without throwing.
        ft.commitAllowingStateLoss();
    }
}
