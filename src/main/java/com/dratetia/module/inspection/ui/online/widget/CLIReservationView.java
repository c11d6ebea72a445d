/*
 * Booking form for an online inspection, shown either as editable input or as a read-only summary
 * of an existing booking. bindBook chooses the mode and whether the pick-up city and address rows
 * are visible. In editable mode, tapping the time or city label opens a date picker or a city
 * selection screen through CourierManager. The chosen city comes back as an EventBus event handled
 * by onCitySelected, which is delivered only between register and unregister. The picked date is
 * kept in seconds, restoreDraft refills the inputs from CliCacheStore, and callers read the
 * entered values back through the getters.
 */
package com.dratetia.module.inspection.ui.online.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.module.city.event.SelectedCityEvent;
import com.dratetia.module.city.model.CLCityCityModel;
import com.dratetia.module.city.model.CLCityDistrictModel;
import com.dratetia.module.inspection.R;
import com.dratetia.module.inspection.cache.CliCacheStore;
import com.dratetia.module.inspection.model.OnlineBookInfo;
import com.dratetia.module.inspection.model.OnlineStation;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CLIReservationView extends FrameLayout {

    /**
     * The holder class has no members, so this instance carries no state.
     */
    public static final Companion Companion = new Companion();

    private final Group addressGroup;
    private final EditText addressTv;
    private final Group carGroup;
    private final TextView carTv;
    private final Group cityGroup;
    private final TextView cityTv;
    private final TextView locationTv;
    private final EditText phoneTv;
    /**
     * Set by bindBook from the booking's self pick-up flag, and by setSelfDriver.
     */
    private boolean selfDriver;

    private final TextView stationTv;
    /**
     * Chosen pick-up date in seconds since the epoch; stays 0 until a date is picked, restored
     * from a nonzero draft or set by setTime.
     */
    private long time;
    private final TextView timeTv;
    private final TextView titleTv;
    private final EditText userTv;

    public static final class Companion {
        private Companion() {
        }
    }

    public CLIReservationView(Context context) {
        this(context, null, 0);
    }

    public CLIReservationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CLIReservationView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(context, R.layout.cli_reservation_view, this);
        this.titleTv = (TextView) findViewById(R.id.cli_rv_title);
        this.carTv = (TextView) findViewById(R.id.cli_rv_car_content);
        this.userTv = (EditText) findViewById(R.id.cli_rv_user_content);
        this.phoneTv = (EditText) findViewById(R.id.cli_rv_phone_content);
        this.timeTv = (TextView) findViewById(R.id.cli_rv_time_content);
        this.cityTv = (TextView) findViewById(R.id.cli_rv_city_content);
        this.addressTv = (EditText) findViewById(R.id.cli_rv_address_content);
        this.stationTv = (TextView) findViewById(R.id.cli_rv_station_content);
        this.locationTv = (TextView) findViewById(R.id.cli_rv_location_content);
        this.carGroup = (Group) findViewById(R.id.cli_rv_car_group);
        this.cityGroup = (Group) findViewById(R.id.cli_rv_city_group);
        this.addressGroup = (Group) findViewById(R.id.cli_rv_address_group);
    }

    public final EditText getAddressTv() {
        return this.addressTv;
    }

    public final TextView getCityTv() {
        return this.cityTv;
    }

    public final EditText getPhoneTv() {
        return this.phoneTv;
    }

    public final long getTime() {
        return this.time;
    }

    public final boolean getSelfDriver() {
        return this.selfDriver;
    }

    public final EditText getUserTv() {
        return this.userTv;
    }

    /**
     * editable selects editable mode; false shows the booking as read-only.
     */
    public final void bindBook(OnlineBookInfo onlineBookInfo, boolean editable) {
        boolean selfDrive = true;
        // Only a non-null booking whose flag is exactly 1 counts as self drive; any other value,
        // or no booking, shows the city and address rows.
        if (onlineBookInfo == null || onlineBookInfo.getPick_car_self() != 1) {
            selfDrive = false;
        }
        this.selfDriver = selfDrive;
        // Pick-up city and address are only needed when the car is not brought in by the owner
        if (selfDrive) {
            this.cityGroup.setVisibility(View.GONE);
            this.addressGroup.setVisibility(View.GONE);
        } else {
            this.cityGroup.setVisibility(View.VISIBLE);
            this.addressGroup.setVisibility(View.VISIBLE);
        }
        // The phone goes through the masking helper in both modes; a null booking passes null.
        PrivacyTextHelper.INSTANCE.setMaskedText(this.phoneTv, onlineBookInfo != null ? onlineBookInfo.getTelephone() : null);
        // Editable mode leaves the user, phone and address inputs enabled and does not fill them
        // from the booking; restoreDraft can fill them instead.
        if (editable) {
            this.titleTv.setText("请填写预约信息");
            this.carGroup.setVisibility(View.GONE);
            this.timeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    showDatePicker();
                }
            });
            this.cityTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    selectCity();
                }
            });
        } else {
            this.titleTv.setText("预约信息");
            this.carGroup.setVisibility(View.GONE);
            this.userTv.setText(onlineBookInfo != null ? onlineBookInfo.getContact() : null);
            this.userTv.setEnabled(false);
            this.phoneTv.setEnabled(false);
            // The date is formatted only when the boxed pick-up time is present; otherwise the
            // label keeps its previous text.
            if (!(onlineBookInfo == null || onlineBookInfo.getPick_car_time() == null)) {
                this.timeTv.setText(DateUtils.format(onlineBookInfo.getPick_car_time().longValue(), "yyyy-MM-dd"));
            }
            // Removing the compound drawables from the time and city labels matches read-only
            // mode, which attaches no click listener to them.
            this.timeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.cityTv.setText(onlineBookInfo != null ? onlineBookInfo.getPick_car_city_location() : null);
            this.cityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.addressTv.setText(onlineBookInfo != null ? onlineBookInfo.getPick_car_city_address() : null);
            this.addressTv.setEnabled(false);
        }
        OnlineStation station = onlineBookInfo != null ? onlineBookInfo.getStation() : null;
        this.stationTv.setText(station != null ? station.getName() : null);
        this.locationTv.setText(station != null ? station.getAddress() : null);
        // Set in both modes; the listener does nothing when the booking or its station is null.
        this.stationTv.setOnClickListener(new StationClickListener(onlineBookInfo));
    }

    /**
     * Needed before a city chosen through selectCity can reach onCitySelected; pair it with
     * unregister so EventBus stops holding this view.
     */
    public final void register() {
        EventBus.getDefault().register(this);
    }

    public final void setSelfDriver(boolean selfDriver) {
        this.selfDriver = selfDriver;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public final void onCitySelected(SelectedCityEvent selectedCityEvent) {
        CLCityCityModel selectedCity = selectedCityEvent.getSelectedCity();
        // Events from other city pickers are ignored by matching the eventType that selectCity
        // sends. The text is the city name, a space, then the district name, so with no district
        // it ends in a trailing space.
        if ("online_city_select".equals(selectedCityEvent.getEventType()) && selectedCity != null) {
            TextView textView = this.cityTv;
            StringBuilder sb = new StringBuilder(selectedCity.getName());
            sb.append(" ");
            CLCityDistrictModel selectedDistrict = selectedCityEvent.getSelectedDistrict();
            String districtName = selectedDistrict != null ? selectedDistrict.getName() : null;
            sb.append(districtName == null ? "" : districtName);
            textView.setText(sb);
        }
    }

    private final void selectCity() {
        Bundle bundle = new Bundle();
        // This value is compared in onCitySelected, so both strings must stay equal for the result
        // to be accepted.
        bundle.putString("eventType", "online_city_select");
        bundle.putInt("cityLevel", 3);
        CourierManager.getInstance().startActivity(getContext(), new CourierRequest.CourierRequestBuilder().route("selectCity").extras(bundle).build());
    }

    private final void showDatePicker() {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the dialog opens on
        // today.
        Calendar instance = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Only the date fields are set, so the stored value keeps the current time of day.
                calendar.set(year, month, dayOfMonth);
                // Stored in seconds
                setTime(calendar.getTimeInMillis() / 1000);
                timeTv.setText(DateUtils.format(getTime(), "yyyy-MM-dd"));
            }
        }, instance.get(1), instance.get(2), instance.get(5));
        // In the afternoon the earliest selectable day is tomorrow
        datePickerDialog.getDatePicker().setMinDate(new GregorianCalendar().get(9) == 0 ? System.currentTimeMillis() : System.currentTimeMillis() + 86400000);
        datePickerDialog.show();
    }

    /**
     * Overwrites the user, phone, city and address even when the cached values are null; each
     * setSelection moves the cursor to the end of the restored text, or to 0 for a null value.
     */
    public final void restoreDraft() {
        CliCacheStore cliCacheStore = CliCacheStore.instance;
        Context context = getContext();
        CliCacheStore.CacheData loadCache = cliCacheStore.loadCache(context);
        this.userTv.setText(loadCache.getName());
        EditText editText = this.userTv;
        String name = loadCache.getName();
        editText.setSelection(name != null ? name.length() : 0);
        PrivacyTextHelper.INSTANCE.setMaskedText(this.phoneTv, loadCache.getPhone());
        EditText editText2 = this.phoneTv;
        String phone = loadCache.getPhone();
        editText2.setSelection(phone != null ? phone.length() : 0);
        // A cached time of 0 means no saved date, so the current time and its label are left as
        // they are.
        if (!(loadCache.getTime() == 0)) {
            this.time = loadCache.getTime();
            this.timeTv.setText(DateUtils.format(this.time, "yyyy-MM-dd"));
        }
        this.cityTv.setText(loadCache.getCity());
        this.addressTv.setText(loadCache.getAddress());
        EditText editText3 = this.addressTv;
        String address = loadCache.getAddress();
        editText3.setSelection(address != null ? address.length() : 0);
    }
}
