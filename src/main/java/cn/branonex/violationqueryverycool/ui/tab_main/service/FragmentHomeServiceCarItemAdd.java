/*
 * Shows the home service car card in its empty state, which invites the user to add a car.
 * onCreateView inflates the layout once and calls bindViews. bindViews looks up each child view,
 * fills in fixed texts and "--" placeholders, and sets the action button's text from remote
 * config. It also makes the whole card open AddNewCarActivity and log analytics events on tap. The
 * view and its children are held in fields and reused on later onCreateView calls.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.service;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LifecycleOwner;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.tab_main.CarGuardianCarImageView;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.utils.prefs.GuidePref;
import cn.branonex.violationqueryverycool.widget.HomeActionView;

import com.dratetia.support.config.ConfigManager;

/**
 * Takes no arguments, so every instance produces the same layout and texts.
 */
public final class FragmentHomeServiceCarItemAdd extends BaseFragment {
    /**
     * Null until the first onCreateView. After that, the same inflated view is returned on every
     * later call, so inflation and binding happen once per fragment instance.
     */
    private View contentView;
    /**
     * Each view field stays null until bindViews finds it; reading one earlier throws
     * UninitializedPropertyAccessException naming the field.
     */
    private LinearLayout violationLayout;
    private LinearLayout inspectionLayout;
    private LinearLayout valuationLayout;
    /**
     * Gets this fragment as its lifecycle owner and then shows the add placeholder; no car image
     * is loaded here.
     */
    private CarGuardianCarImageView carImageView;
    private TextView carTopTextView;
    private TextView carBottomTextView;
    private TextView violationCountTextView;
    private TextView inspectionDaysTextView;
    private TextView valuationCountTextView;
    /**
     * Action button whose text comes from remote config, with a built-in fallback.
     */
    private HomeActionView actionTextView;
    private Group carPropertiesGroup;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Only the first call inflates. attachToRoot is false, so viewGroup supplies only layout
        // params and the fragment manager attaches the view.
        if (this.contentView == null) {
            View contentView = inflater.inflate(R.layout.fragment_home_service_car_item, viewGroup, false);

            Intrinsics.checkNotNullExpressionValue(contentView, "inflater.inflate(R.layou\u2026r_item, container, false)");
            this.contentView = contentView;

            // bindViews must follow the assignment above, because every lookup in it reads
            // contentView.
            bindViews();
            onViewsBound();
        }
        final View contentView2 = this.contentView;
        if (contentView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        return contentView2;
    }

    /**
     * Runs once, right after inflation. It mixes lookups with setup, and each field it assigns is
     * read later in this same method.
     */
    private final void bindViews() {
        View contentView2 = this.contentView;
        if (contentView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        // Each findViewById result is checked non-null and then cast to the expected widget type.
        // A missing id throws, and a wrong widget type throws ClassCastException.
        final View viewById = contentView2.findViewById(R.id.car_image);
        Intrinsics.checkNotNullExpressionValue(viewById, "contentView.findViewById(R.id.car_image)");
        this.carImageView = (CarGuardianCarImageView)viewById;
        View contentView3 = this.contentView;
        if (contentView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById2 = contentView3.findViewById(R.id.car_title);
        Intrinsics.checkNotNullExpressionValue(viewById2, "contentView.findViewById(R.id.car_title)");
        this.carTopTextView = (TextView)viewById2;
        View contentView4 = this.contentView;
        if (contentView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById3 = contentView4.findViewById(R.id.car_subtitle);
        Intrinsics.checkNotNullExpressionValue(viewById3, "contentView.findViewById(R.id.car_subtitle)");
        this.carBottomTextView = (TextView)viewById3;
        View contentView5 = this.contentView;
        if (contentView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById4 = contentView5.findViewById(R.id.violation_count);
        Intrinsics.checkNotNullExpressionValue(viewById4, "contentView.findViewById(R.id.violation_count)");
        this.violationCountTextView = (TextView)viewById4;
        View contentView6 = this.contentView;
        if (contentView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById5 = contentView6.findViewById(R.id.inspection_days);
        Intrinsics.checkNotNullExpressionValue(viewById5, "contentView.findViewById(R.id.inspection_days)");
        this.inspectionDaysTextView = (TextView)viewById5;
        View contentView7 = this.contentView;
        if (contentView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById6 = contentView7.findViewById(R.id.valuation_count);
        Intrinsics.checkNotNullExpressionValue(viewById6, "contentView.findViewById(R.id.valuation_count)");
        this.valuationCountTextView = (TextView)viewById6;
        View contentView8 = this.contentView;
        if (contentView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById7 = contentView8.findViewById(R.id.violation);
        Intrinsics.checkNotNullExpressionValue(viewById7, "contentView.findViewById(R.id.violation)");
        this.violationLayout = (LinearLayout)viewById7;
        View contentView9 = this.contentView;
        if (contentView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById8 = contentView9.findViewById(R.id.inspection);
        Intrinsics.checkNotNullExpressionValue(viewById8, "contentView.findViewById(R.id.inspection)");
        this.inspectionLayout = (LinearLayout)viewById8;
        View contentView10 = this.contentView;
        if (contentView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById9 = contentView10.findViewById(R.id.valuation);
        Intrinsics.checkNotNullExpressionValue(viewById9, "contentView.findViewById(R.id.valuation)");
        this.valuationLayout = (LinearLayout)viewById9;
        View contentView11 = this.contentView;
        if (contentView11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById10 = contentView11.findViewById(R.id.action_view);
        Intrinsics.checkNotNullExpressionValue(viewById10, "contentView.findViewById(R.id.action_view)");
        this.actionTextView = (HomeActionView)viewById10;
        View contentView12 = this.contentView;
        if (contentView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        final View viewById11 = contentView12.findViewById(R.id.car_properties);
        Intrinsics.checkNotNullExpressionValue(viewById11, "contentView.findViewById(R.id.car_properties)");
        this.carPropertiesGroup = (Group)viewById11;
        final Group carPropertiesGroup = this.carPropertiesGroup;
        if (carPropertiesGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPropertiesGroup");
        }
        // The car_properties group is set VISIBLE even in this empty state, so whatever it
        // contains shows alongside the "--" placeholders set below.
        carPropertiesGroup.setVisibility(View.VISIBLE);
        final CarGuardianCarImageView carImageView = this.carImageView;
        if (carImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carImageView");
        }
        // Passes this fragment as the LifecycleOwner for the image view before showAddPlaceholder
        // is called on it at the end of this method.
        carImageView.attachLifecycle((LifecycleOwner)this);
        final View contentView13 = this.contentView;
        if (contentView13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        // The listener sits on the root view, so a tap anywhere on the card that no child consumes
        // opens the add-car screen.
        contentView13.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final AddNewCarActivity.Launcher launcher = AddNewCarActivity.launcher;
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the tap is handled.
                final Context context = FragmentHomeServiceCarItemAdd.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                launcher.launch(context);
                // Logged on every tap under the key 600_main_car, after the add-car screen is
                // launched.
                EventLogger.logEventWithKey(FragmentHomeServiceCarItemAdd.this.getContext(), "600_main_car", "\u6dfb\u52a0\u8f66\u8f86");
                // A second event under 800_guide is logged only while
                // GuidePref.INSTANCE.getAddCar() returns false; nothing in this method sets that
                // flag.
                if (!GuidePref.INSTANCE.getAddCar()) {
                    EventLogger.logEventWithKey(FragmentHomeServiceCarItemAdd.this.getContext(), "800_guide", "\u65b0\u589e\u7528\u6237\u6dfb\u52a0\u8f66\u8f86");
                }
            }
        });
        final TextView carTopTextView = this.carTopTextView;
        if (carTopTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carTopTextView");
        }
        carTopTextView.setText("\u8bf7\u6dfb\u52a0\u8f66\u8f86");
        final TextView carBottomTextView = this.carBottomTextView;
        if (carBottomTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carBottomTextView");
        }
        // The title and subtitle are fixed strings in this state, and no car data is read.
        carBottomTextView.setText("\u6dfb\u52a0\u8f66\u8f86\u5f00\u59cb\u67e5\u8fdd\u7ae0");
        final TextView violationCountTextView = this.violationCountTextView;
        if (violationCountTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("violationCountTextView");
        }
        violationCountTextView.setText("--");
        final TextView inspectionDaysTextView = this.inspectionDaysTextView;
        if (inspectionDaysTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inspectionDaysTextView");
        }
        inspectionDaysTextView.setText("--");
        final TextView valuationCountTextView = this.valuationCountTextView;
        if (valuationCountTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("valuationCountTextView");
        }
        valuationCountTextView.setText("--");
        // Remote config may return null. It is read only when views are bound, and because
        // contentView is cached, a later config change shows up only in a new fragment instance.
        final String value = ConfigManager.getInstance().getString("main_car_add_car_button_text");
        final HomeActionView actionTextView = this.actionTextView;
        if (actionTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionTextView");
        }
        final CharSequence charsequence = (CharSequence)value;
        // Null, empty or whitespace-only text falls back to the built-in label. For example, "  "
        // becomes the default, while "Add" is used unchanged.
        final boolean b = charsequence == null || StringsKt.isBlank(charsequence);
        String addText;
        if (b) {
            addText = "\u6dfb\u52a0\u8f66\u8f86";
        } else {
            addText = value;
        }
        Intrinsics.areEqual(addText, "if (addText.isNullOrBlank()) \"\u6dfb\u52a0\u8f66\u8f86\" else addText");
        // Sets the add-car icon and the chosen text; the call below then applies the card's button
        // background.
        actionTextView.setAction(R.drawable.car_item_add_car, addText, null);
        final HomeActionView actionTextView2 = this.actionTextView;
        if (actionTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionTextView");
        }
        // Applied after setAction; it gives the button the card's action background shape.
        actionTextView2.setActionBackgroundResource(R.drawable.shape_home_service_car_item_action_btn_bg);
        final CarGuardianCarImageView carImageView2 = this.carImageView;
        if (carImageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carImageView");
        }
        // Called last, after attachLifecycle, so the image shows the add placeholder instead of a
        // car.
        carImageView2.showAddPlaceholder();
    }

    private final void onViewsBound() {
    }
}
