/*
 * Caches the thirteen child views of one car listing row, so binding code can fill image, text,
 * tags, status and an advisory record section without searching the view tree on each bind. The
 * constructor resolves every view by id in a fixed order, checks that it is non-null and casts it
 * to its field's type. The getters then hand back those same references for the life of the
 * holder.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class CarSourceViewHolder extends RecyclerView.ViewHolder {
    @org.jetbrains.annotations.NotNull
    private final ImageView carImage;
    @org.jetbrains.annotations.NotNull
    private final TextView carName;
    @org.jetbrains.annotations.NotNull
    private final TextView carPrice;

    @org.jetbrains.annotations.NotNull
    private final TextView carDetail;

    @org.jetbrains.annotations.NotNull
    private final TextView carAuthentication;

    /**
     * Tags live in a LinearLayout rather than a text field, so the layout's car_tags must be a
     * LinearLayout or a subclass for the cast to succeed.
     */
    @org.jetbrains.annotations.NotNull
    private final LinearLayout carTags;

    /**
     * The status is held as an ImageView, not as text, so binding code shows it by setting an
     * image.
     */
    @org.jetbrains.annotations.NotNull
    private final ImageView carStatus;

    @org.jetbrains.annotations.NotNull
    private final TextView tipMessage;

    /**
     * Frame for the advisory record section. The type, ctime and divider views below are still
     * looked up from the whole item view, not from inside this frame.
     */
    @org.jetbrains.annotations.NotNull
    private final FrameLayout advisoryRecordBase;
    @org.jetbrains.annotations.NotNull
    private final TextView advisoryRecordType;
    @org.jetbrains.annotations.NotNull
    private final TextView advisoryRecordCtime;
    /**
     * Declared as a plain View, so the layout's advisory_record_divider can be any view type and
     * its lookup needs no cast.
     */
    @org.jetbrains.annotations.NotNull
    private final View advisoryRecordDivider;
    @org.jetbrains.annotations.NotNull
    private final TextView carUpdateTime;

    /**
     * Each lookup is followed by a null check that throws with the id in its message, then by a
     * cast. A missing id or a view of the wrong type stops construction before the remaining
     * fields are set.
     */
    public CarSourceViewHolder(View view) {
        super(view);
        // Throws if the item view is null; the message calls the parameter itemView.
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.car_image);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.car_image)");
        this.carImage = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.car_name);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.car_name)");
        this.carName = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.car_price);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.car_price)");
        this.carPrice = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.car_detail);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.car_detail)");
        this.carDetail = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.car_authentication);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.car_authentication)");
        this.carAuthentication = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.car_tags);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.car_tags)");
        this.carTags = (LinearLayout) findViewById6;
        View findViewById7 = view.findViewById(R.id.car_status);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "itemView.findViewById(R.id.car_status)");
        this.carStatus = (ImageView) findViewById7;
        View findViewById8 = view.findViewById(R.id.tip_message);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "itemView.findViewById(R.id.tip_message)");
        this.tipMessage = (TextView) findViewById8;
        View findViewById9 = view.findViewById(R.id.advisory_record_base);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "itemView.findViewById(R.id.advisory_record_base)");
        this.advisoryRecordBase = (FrameLayout) findViewById9;
        View findViewById10 = view.findViewById(R.id.advisory_record_type);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "itemView.findViewById(R.id.advisory_record_type)");
        this.advisoryRecordType = (TextView) findViewById10;
        View findViewById11 = view.findViewById(R.id.advisory_record_ctime);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "itemView.findViewById(R.id.advisory_record_ctime)");
        this.advisoryRecordCtime = (TextView) findViewById11;
        View findViewById12 = view.findViewById(R.id.advisory_record_divider);
        // The check message here is shortened with an ellipsis, but the id looked up is still
        // advisory_record_divider.
        Intrinsics.checkNotNullExpressionValue(findViewById12, "itemView.findViewById(R.….advisory_record_divider)");
        this.advisoryRecordDivider = findViewById12;
        View findViewById13 = view.findViewById(R.id.car_update_time);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "itemView.findViewById(R.id.car_update_time)");
        // This is the last lookup; once it succeeds every final field holds a non-null view,
        // matching the NotNull getters.
        this.carUpdateTime = (TextView) findViewById13;
    }

    /**
     * Each getter returns the reference cached in the constructor, so repeated calls do no lookup
     * and return the same view.
     */
    @org.jetbrains.annotations.NotNull
    public final ImageView getCarImage() {
        return this.carImage;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getCarName() {
        return this.carName;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getCarPrice() {
        return this.carPrice;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getCarDetail() {
        return this.carDetail;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getCarAuthentication() {
        return this.carAuthentication;
    }

    @org.jetbrains.annotations.NotNull
    public final LinearLayout getCarTags() {
        return this.carTags;
    }

    @org.jetbrains.annotations.NotNull
    public final ImageView getCarStatus() {
        return this.carStatus;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getTipMessage() {
        return this.tipMessage;
    }

    @org.jetbrains.annotations.NotNull
    public final FrameLayout getAdvisoryRecordBase() {
        return this.advisoryRecordBase;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getAdvisoryRecordType() {
        return this.advisoryRecordType;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getAdvisoryRecordCtime() {
        return this.advisoryRecordCtime;
    }

    /**
     * Returned as a plain View because the field was never cast.
     */
    @org.jetbrains.annotations.NotNull
    public final View getAdvisoryRecordDivider() {
        return this.advisoryRecordDivider;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getCarUpdateTime() {
        return this.carUpdateTime;
    }
}
