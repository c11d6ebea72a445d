/*
 * Holds the eleven child views of one garage-car row, found once when the holder is built so
 * binding code reaches them through getters instead of repeated findViewById searches. Only the
 * constructor sets the fields. Every lookup is null-checked before its cast, so a row layout
 * missing any of these ids fails as soon as the holder is created rather than later during
 * binding.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.adpter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.HomeActionView;

public final class CarGarageViewHolder extends RecyclerView.ViewHolder {
        /**
         * All fields are final, so each getter returns the same view instance for the holder's
         * whole life, even as RecyclerView rebinds it to other items.
         */
        private final ImageView carImage;
        private final TextView carType;
        private final TextView carNumber;
        /**
         * Count and day values are plain TextViews; any formatting of the numbers is left to the
         * binding code.
         */
        private final TextView violationCount;
        private final TextView inspectionDays;
        private final TextView valuationCount;
        /**
         * Typed as the app's own HomeActionView, so the layout must declare that class or a
         * subclass at this id or the cast throws ClassCastException.
         */
        private final HomeActionView actionView;
        /**
         * The three section containers are LinearLayouts, kept apart from the text views inside
         * them so a whole section can be handled as one view.
         */
        private final LinearLayout violationLayout;
        private final LinearLayout inspectionLayout;
        private final LinearLayout valuationLayout;
        private final TextView topCarTag;

        public final ImageView getCarImage() {
            return this.carImage;
        }

        public final TextView getCarType() {
            return this.carType;
        }

        public final TextView getCarNumber() {
            return this.carNumber;
        }

        public final TextView getViolationCount() {
            return this.violationCount;
        }

        public final TextView getInspectionDays() {
            return this.inspectionDays;
        }

        public final TextView getValuationCount() {
            return this.valuationCount;
        }

        public final HomeActionView getActionView() {
            return this.actionView;
        }

        public final LinearLayout getViolationLayout() {
            return this.violationLayout;
        }

        public final LinearLayout getInspectionLayout() {
            return this.inspectionLayout;
        }

        public final LinearLayout getValuationLayout() {
            return this.valuationLayout;
        }

        public final TextView getTopCarTag() {
            return this.topCarTag;
        }

        /**
         * The null check runs only after super(view) has already taken the view, so it guards the
         * lookups below rather than the superclass call.
         */
        public CarGarageViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            // Each lookup follows the same three steps: find by id, throw with the quoted
            // expression as the message if absent, then cast to the field's type.
            View findViewById = view.findViewById(R.id.car_image);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.car_image)");
            this.carImage = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.car_type);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.car_type)");
            this.carType = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.car_number);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.car_number)");
            this.carNumber = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.violation_count);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.violation_count)");
            this.violationCount = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.inspection_days);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.inspection_days)");
            this.inspectionDays = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.valuation_count);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.valuation_count)");
            this.valuationCount = (TextView) findViewById6;
            View findViewById7 = view.findViewById(R.id.action_view);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.action_view)");
            this.actionView = (HomeActionView) findViewById7;
            // These ids lack the _count or _days suffix and point at containers; mixing them up
            // with the text ids above would cast a LinearLayout to TextView and throw.
            View findViewById8 = view.findViewById(R.id.violation);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.violation)");
            this.violationLayout = (LinearLayout) findViewById8;
            View findViewById9 = view.findViewById(R.id.inspection);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.inspection)");
            this.inspectionLayout = (LinearLayout) findViewById9;
            View findViewById10 = view.findViewById(R.id.valuation);
            Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.valuation)");
            this.valuationLayout = (LinearLayout) findViewById10;
            // The tag is looked up last; like every other lookup, it makes construction fail if
            // the id is absent.
            View findViewById11 = view.findViewById(R.id.top_car_tag);
            Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.top_car_tag)");
            this.topCarTag = (TextView) findViewById11;
        }
    }
