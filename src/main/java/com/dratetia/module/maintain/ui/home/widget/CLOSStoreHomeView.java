/*
 * Shows two tappable rows: a chosen shop (image, name and address) and a chosen address (receiver,
 * phone and full location). Each row has a filled state and a placeholder prompt; bindShop and
 * bindAddress switch between them and store the last non-null model so callers can read it back.
 * The view makes no selection itself: a tap on the shop area or the address area only invokes the
 * matching caller-supplied listener, if one is set. hideLocationGroup and showLocationGroup hide
 * or show the address row as a whole.
 */
package com.dratetia.module.maintain.ui.home.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 维修店界面的门店选择和地址选择界面
 */
public final class CLOSStoreHomeView extends FrameLayout {

    private final SimpleDraweeView storeImage;
    private final TextView storeName;
    private final TextView storeLocation;
    private final Group storeGroup;
    private final TextView selectStoreText;
    private final View storeBaseView;
    private final TextView namePhone;
    private final TextView homeLocation;
    private final Group homeGroup;
    private final TextView selectHomeLocation;
    private final ConstraintLayout locationGroup;

    /**
     * Invoked when the address area is tapped; this view ignores the Boolean it returns.
     */
    private Function0<Boolean> selectLocationListener;
    /**
     * Invoked when the shop area is tapped.
     */
    private Function0<Unit> selectStoreListener;

    public final Function0<Boolean> getSelectLocationListener() {
        return selectLocationListener;
    }

    public final void setSelectLocationListener(Function0<Boolean> selectLocationListener) {
        this.selectLocationListener = selectLocationListener;
    }

    public final Function0<Unit> getSelectStoreListener() {
        return selectStoreListener;
    }

    public final void setSelectStoreListener(Function0<Unit> selectStoreListener) {
        this.selectStoreListener = selectStoreListener;
    }

    /**
     * Holds the last non-null shop passed to bindShop, or whatever the setter stored.
     */
    private CLOSShopModel currentShopModel;
    private AddressBookAddressModel currentAddressModel;

    @Nullable
    public final CLOSShopModel getCurrentShopModel() {
        return currentShopModel;
    }

    /**
     * Only stores the value; the views keep showing whatever bindShop last drew.
     */
    public final void setCurrentShopModel(@Nullable CLOSShopModel currentShopModel) {
        this.currentShopModel = currentShopModel;
    }

    @Nullable
    public final AddressBookAddressModel getCurrentAddressModel() {
        return currentAddressModel;
    }

    public final void setCurrentAddressModel(@Nullable AddressBookAddressModel currentAddressModel) {
        this.currentAddressModel = currentAddressModel;
    }

    /**
     * Hides the whole address block together with its tap target, so selectLocationListener cannot
     * fire while it is gone.
     */
    public final void hideLocationGroup() {
        locationGroup.setVisibility(View.GONE);
    }

    public final void showLocationGroup() {
        locationGroup.setVisibility(View.VISIBLE);
    }

    /**
     * A non-null shop shows the shop group and hides the prompt. Null shows the prompt but leaves
     * currentShopModel at its previous value.
     */
    public final void bindShop(@Nullable CLOSShopModel shopModel) {
        if (shopModel != null) {
            this.currentShopModel = shopModel;
            // SimpleDraweeView loads the image from the URI string through Fresco.
            storeImage.setImageURI(shopModel.getShopImage());
            storeName.setText(shopModel.getShopName());
            storeLocation.setText(shopModel.getAddress());
            // A Group sets the visibility of all the views it references at once.
            storeGroup.setVisibility(View.VISIBLE);
            selectStoreText.setVisibility(View.GONE);
        } else {
            storeGroup.setVisibility(View.GONE);
            selectStoreText.setVisibility(View.VISIBLE);
        }
    }

    public final void bindAddress(@Nullable AddressBookAddressModel addressModel) {
        if (addressModel != null) {
            this.currentAddressModel = addressModel;
            // Receiver and phone are separated by four spaces; under string concatenation a null
            // field appears as the text "null".
            namePhone.setText("" + addressModel.getReceiver() + "    " + addressModel.getPhone());
            // Province, city, district and detail are joined with no separator between them.
            homeLocation.setText("" + addressModel.getProvince() + addressModel.getCity() + addressModel.getDistrict() + addressModel.getDetailLocation());
            selectHomeLocation.setVisibility(View.GONE);
            homeGroup.setVisibility(View.VISIBLE);
        } else {
            // A null address only switches to the prompt; currentAddressModel keeps its previous
            // value.
            selectHomeLocation.setVisibility(View.VISIBLE);
            homeGroup.setVisibility(View.GONE);
        }
    }

    public CLOSStoreHomeView(@NonNull Context context) {
        // Mask 6 has bits 2 and 4 set, so the delegating constructor replaces both arguments,
        // giving (context, null, 0).
        this(context, null, 0, 6, null);
    }

    public CLOSStoreHomeView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Mask 4 replaces only defStyleAttr with 0; the given attributeSet passes through
        // unchanged.
        this(context, attributeSet, 0, 4, null);
    }

    public CLOSStoreHomeView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates the layout with this view as its parent, so the findViewById lookups below must
        // come after this call.
        inflate(context, R.layout.clos_store_home_view, this);
        this.storeImage = (SimpleDraweeView) findViewById(R.id.store_img);
        this.storeName = (TextView) findViewById(R.id.store_name);
        this.storeLocation = (TextView) findViewById(R.id.store_location);
        this.storeGroup = (Group) findViewById(R.id.store_group);
        this.selectStoreText = (TextView) findViewById(R.id.select_store);
        View findViewById6 = findViewById(R.id.store_base_view);
        this.storeBaseView = findViewById6;
        this.namePhone = (TextView) findViewById(R.id.name_phone);
        this.homeLocation = (TextView) findViewById(R.id.home_location);
        this.homeGroup = (Group) findViewById(R.id.home_group);
        this.selectHomeLocation = (TextView) findViewById(R.id.select_home_location);
        this.locationGroup = (ConstraintLayout) findViewById(R.id.location_group);
        this.locationGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener is read on each click, so one set after construction is still used.
                Function0<Boolean> selectLocationListener = getSelectLocationListener();
                if (selectLocationListener != null) {
                    selectLocationListener.invoke();
                }
            }
        });
        this.storeBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Function0<Unit> selectStoreListener = getSelectStoreListener();
                if (selectStoreListener != null) {
                    selectStoreListener.invoke();
                }
            }
        });
    }

    /**
     * Each bit in mask marks an argument to replace with its default: bit 2 for attributeSet, bit 4
     * for defStyleAttr. Other bits are ignored.
     */
    public CLOSStoreHomeView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
