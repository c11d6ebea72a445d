/*
 * Shows one row per SMS alert setting in a scrolling vertical list and keeps each row's switch in
 * step with the view model. init builds the views and registers three LiveData observers, then
 * shows a loading tip and calls reload. The observers either rebuild the list, set the switch of
 * one updated item, or set the switch tagged violationStatus, and each of them dismisses the tip.
 * Row clicks go through RowToggleListener, which reaches the view model and dialogs through the
 * static accessors. Following the jump dialog's link sets shouldRefresh, so the next onResume
 * reloads the list.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.setting.SmsSetting;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.viewModel.setting.SettingSmsAlertViewModel;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import java.util.List;

public final class SettingForSMSActivity extends BaseActivity {

    /**
     * Entry point for other screens; see launch.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in init; the accessors throw an uninitialized-property exception if it is read
     * before then.
     */
    private SettingSmsAlertViewModel viewModel;
    private LinearLayout itemsGroup;
    /**
     * Within this class only the jump dialog's confirm button sets this, and nothing here sets it
     * back to false, so each later onResume reloads.
     */
    private boolean shouldRefresh;
    /**
     * The layout's main_container, which receives the ScrollView built in init.
     */
    private ViewGroup container;

    // Static accessors used by the row listener and the observers
    public static final TipDialog getTipDialog(SettingForSMSActivity activity) {
        return activity.tipDialog;
    }

    public static final void showJumpDialog(SettingForSMSActivity activity, SmsSetting smsSetting) {
        activity.showJumpDialog(smsSetting);
    }

    /**
     * Lets the load observer rebuild the rows, since populateItems is private.
     */
    public static final void accessPopulateItems(SettingForSMSActivity activity, List list) {
        activity.populateItems(list);
    }

    public static final void setShouldRefresh(SettingForSMSActivity activity, boolean shouldRefresh) {
        activity.shouldRefresh = shouldRefresh;
    }

    /**
     * Throws instead of returning null if called before init created the group.
     */
    public static final LinearLayout getItemsGroup(SettingForSMSActivity activity) {
        LinearLayout linearLayout = activity.itemsGroup;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLlItemsGroup");
        }
        return linearLayout;
    }

    public static final SettingSmsAlertViewModel getSettingViewModel(SettingForSMSActivity activity) {
        SettingSmsAlertViewModel settingSmsAlertViewModel = activity.viewModel;
        if (settingSmsAlertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSettingSmsAlertViewModel");
        }
        return settingSmsAlertViewModel;
    }

    @Override
    protected void init() {
        // ViewModelProviders scopes the instance to this activity, so it and its LiveData outlive
        // configuration changes.
        ViewModel viewModel = ViewModelProviders.of(this).get(SettingSmsAlertViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…ertViewModel::class.java)");
        this.viewModel = (SettingSmsAlertViewModel) viewModel;
        setTitle("短信提醒");
        View findViewById = findViewById(cn.branonex.violationqueryverycool.R.id.main_container);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.main_container)");
        this.container = (ViewGroup) findViewById;
        // The row group sits inside a ScrollView so a long list can scroll, and the ScrollView is
        // then added to the container.
        ScrollView scrollView = new ScrollView(this);
        this.itemsGroup = new LinearLayout(this);
        LinearLayout linearLayout = this.itemsGroup;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLlItemsGroup");
        }
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout2 = this.itemsGroup;
        if (linearLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLlItemsGroup");
        }
        scrollView.addView(linearLayout2);
        ViewGroup viewGroup = this.container;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContainer");
        }
        viewGroup.addView(scrollView);
        SettingSmsAlertViewModel settingSmsAlertViewModel = this.viewModel;
        if (settingSmsAlertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSettingSmsAlertViewModel");
        }
        LiveData<List<SmsSetting>> carSmsList = settingSmsAlertViewModel.getCarSmsList();
        LifecycleOwner lifecycleOwner = this;
        // Adapts the load callback to a Kotlin Function1: invoke casts the emitted value to a List
        // and returns Unit.
        final class OnItemsLoaded extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onLoaded((List) o);
                return Unit.INSTANCE;
            }

            public final void onLoaded(List<SmsSetting> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                SettingForSMSActivity.accessPopulateItems(SettingForSMSActivity.this, it);
                SettingForSMSActivity.getTipDialog(SettingForSMSActivity.this).dismiss();
            }

            OnItemsLoaded() {
                super(1);
            }
        }
        // All three observers are bound to this activity's lifecycle, so they fire only while it
        // is started and are removed when it is destroyed.
        carSmsList.observe(lifecycleOwner, new OffNullObserver<>(new OnItemsLoaded()));
        SettingSmsAlertViewModel settingSmsAlertViewModel2 = this.viewModel;
        if (settingSmsAlertViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSettingSmsAlertViewModel");
        }
        settingSmsAlertViewModel2.getUpdatedItem().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                onItemUpdated((SmsSetting) o);
            }

            public final void onItemUpdated(SmsSetting smsSetting) {
                // Rows are found by the tag set in populateItems, e.g. item id 7 gives the tag
                // "status7". If no matching switch exists, the update is skipped but the tip is
                // still dismissed.
                View view = SettingForSMSActivity.getItemsGroup(SettingForSMSActivity.this)
                        .findViewWithTag("status" + smsSetting.getId());
                ToggleButton toggleButton = view instanceof ToggleButton ? (ToggleButton) view : null;
                if (toggleButton != null) {
                    toggleButton.setChecked(smsSetting.getToggle());
                }
                SettingForSMSActivity.getTipDialog(SettingForSMSActivity.this).dismiss();
            }
        });
        SettingSmsAlertViewModel settingSmsAlertViewModel3 = this.viewModel;
        if (settingSmsAlertViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSettingSmsAlertViewModel");
        }
        settingSmsAlertViewModel3.getSaving().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                onStatusChanged((Boolean) o);
            }

            public final void onStatusChanged(Boolean status) {
                // Looks up a switch tagged violationStatus; when none is found, a saving change
                // only dismisses the tip.
                View view = SettingForSMSActivity.getItemsGroup(SettingForSMSActivity.this)
                        .findViewWithTag("violationStatus");
                ToggleButton toggleButton = view instanceof ToggleButton ? (ToggleButton) view : null;
                if (toggleButton != null) {
                    // Fails fast if the emitted status is null, before it is unboxed into
                    // setChecked.
                    Intrinsics.checkExpressionValueIsNotNull(status, "it");
                    toggleButton.setChecked(status);
                }
                SettingForSMSActivity.getTipDialog(SettingForSMSActivity.this).dismiss();
            }
        });
        // The tip stays up until one of the observers above dismisses it on the first result.
        this.tipDialog.showLoading("");
        SettingSmsAlertViewModel settingSmsAlertViewModel4 = this.viewModel;
        if (settingSmsAlertViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSettingSmsAlertViewModel");
        }
        settingSmsAlertViewModel4.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null test skips the reload when init has not yet assigned the view model, instead of
        // reaching the throwing branch below.
        if (this.shouldRefresh && this.viewModel != null) {
            SettingSmsAlertViewModel settingSmsAlertViewModel = this.viewModel;
            if (settingSmsAlertViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSettingSmsAlertViewModel");
            }
            settingSmsAlertViewModel.reload();
        }
    }

    /**
     * Rebuilds every row from scratch: it removes the old views, then inflates row_setting_sms for
     * each item, titles it with the item's name and tags its switch with "status" plus the id so
     * onItemUpdated can find it. Each switch gets its own RowToggleListener bound to that item. An
     * empty list leaves the group empty.
     */
    private final void populateItems(List<SmsSetting> list) {
        LinearLayout linearLayout = this.itemsGroup;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLlItemsGroup");
        }
        linearLayout.removeAllViews();
        int i = 0;
        for (Object next : list) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            SmsSetting smsSetting = (SmsSetting) next;
            // attachToRoot is false so the row takes the group's layout params but is only added
            // explicitly at the end of the loop.
            View inflate = LayoutInflater.from(this).inflate(cn.branonex.violationqueryverycool.R.layout.row_setting_sms, this.itemsGroup, false);
            TextView textView = (TextView) inflate.findViewById(cn.branonex.violationqueryverycool.R.id.title);
            ToggleButton toggleButton = (ToggleButton) inflate.findViewById(cn.branonex.violationqueryverycool.R.id.switch_btn);
            Intrinsics.checkExpressionValueIsNotNull(toggleButton, "switch");
            toggleButton.setTag("status" + smsSetting.getId());
            Integer value = smsSetting.getValue();
            // Checked only when value is exactly 1: for example, 1 shows on, while 0, 2 or null
            // show off.
            toggleButton.setChecked(value != null && value.intValue() == 1);
            toggleButton.setOnClickListener(new RowToggleListener(toggleButton, smsSetting, this));
            Intrinsics.checkExpressionValueIsNotNull(textView, "title");
            textView.setText(smsSetting.getName());
            LinearLayout linearLayout2 = this.itemsGroup;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLlItemsGroup");
            }
            linearLayout2.addView(inflate);
            i = i2;
        }
    }

    /**
     * Builds a dialog from the item's name and tipText, passing font sizes, centred content and
     * button labels through the arguments Bundle. Confirm opens the item's jumpUrl in
     * CommonBrowserActivity and sets shouldRefresh, so returning to this screen reloads the list.
     * No listener is set for the cancel button here.
     */
    private final void showJumpDialog(SmsSetting smsSetting) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        // Back presses and outside touches cannot dismiss it, so the user has to pick one of the
        // buttons.
        customDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("title", smsSetting.getName());
        bundle.putString("content", smsSetting.getTipText());
        bundle.putFloat("titleFontSize", 18.0f);
        bundle.putFloat("contentFontSize", 14.0f);
        bundle.putInt("contentGravity", Gravity.CENTER);
        bundle.putString("buttonConfirmText", "立即前往");
        bundle.putString("buttonCancelText", "取消");
        customDialogFragment.setArguments(bundle);
        customDialogFragment.setPositiveButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                CommonBrowserActivity.startWithUrl(SettingForSMSActivity.this, smsSetting.getJumpUrl());
                SettingForSMSActivity.this.shouldRefresh = true;
            }
        });
        customDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return cn.branonex.violationqueryverycool.R.layout.activity_container;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null context is ignored instead of throwing.
         */
        public final void launch(Context context) {
            if (context != null) {
                context.startActivity(new Intent(context, SettingForSMSActivity.class));
            }
        }
    }
}
