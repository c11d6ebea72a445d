/*
 * Shows the user's garage as a home-page card: the car count goes in the subtitle, and up to three
 * cars appear in an image strip that opens the garage screen when tapped. The view model drives
 * the work: requestCount feeds the count observer, which sets displayLimit and calls requestPage.
 * The list observer caches every car in cars and calls requestCarList with only the first
 * displayLimit of them, and the image observer passes files to the image view. EventBus events
 * restart part of that chain: a deletion re-requests the count, and an update to a cached car
 * re-requests the page. The view is built and the bus registered only on the first onCreateView,
 * and the bus is unregistered in onDestroy.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.service;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.event.CarInfoUpdateEvent;
import cn.branonex.violationqueryverycool.event.DeleteCarEvent;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.tab_main.CarGuardianCarImageView;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.CarGarageActivity;
import cn.branonex.violationqueryverycool.viewModel.main.HomeServiceCarItemGarageViewModel;
import cn.branonex.violationqueryverycool.widget.HomeActionView;

import com.dratetia.support.sourcetracker.SourceTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentHomeServiceCarItemGarage extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Full car list from the last carList emission, cleared and refilled each time;
     * onCarInfoUpdated searches it to decide whether an update concerns a shown garage.
     */
    private final List<BisCarInfo> cars = new ArrayList<>();
    private TextView carSubtitle;
    private TextView carTitle;
    private HomeActionView actionView;
    private CarGuardianCarImageView carImageView;
    private ViewGroup carInfoLayout;
    /**
     * Stays 0 until the first count arrives, so an earlier list emission asks requestCarList for
     * subList(0, 0), an empty list.
     */
    private int displayLimit;
    /**
     * Once set, this view is kept for the fragment's lifetime; non-null tells onCreateView that
     * views, observers and the bus registration already exist.
     */
    private View contentView;
    private HomeServiceCarItemGarageViewModel garageViewModel;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Arguments are an empty Bundle; the card needs no parameters.
         */
        public static FragmentHomeServiceCarItemGarage newInstance() {
            FragmentHomeServiceCarItemGarage f = new FragmentHomeServiceCarItemGarage();
            f.setArguments(new Bundle());
            return f;
        }
    }

    /**
     * Must run after initViews, because the observers write to carImageView and carSubtitle, which
     * initViews assigns. The view model is scoped to this fragment, and each observer is tied to
     * its lifecycle, so callbacks run only while the fragment is at least started.
     */
    private final void initViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this).get(HomeServiceCarItemGarageViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th…ageViewModel::class.java)");
        this.garageViewModel = (HomeServiceCarItemGarageViewModel) viewModel;
        HomeServiceCarItemGarageViewModel homeServiceCarItemGarageViewModel = this.garageViewModel;
        if (homeServiceCarItemGarageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
        }
        homeServiceCarItemGarageViewModel.getCarImages().observe(this, new Observer<List<File>>() {
            @Override
            public final void onChanged(List<File> it) {
                CarGuardianCarImageView imageView = FragmentHomeServiceCarItemGarage.this.carImageView;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("carImageView");
                }
                Intrinsics.checkNotNullExpressionValue(it, "");
                imageView.setCarImages(it);
            }
        });
        HomeServiceCarItemGarageViewModel homeServiceCarItemGarageViewModel2 = this.garageViewModel;
        if (homeServiceCarItemGarageViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
        }
        // Keeps the whole list in cars but sends only the cars the card can show to
        // requestCarList.
        homeServiceCarItemGarageViewModel2.getCarList().observe(this, new OffNullObserver(new Function1<List<? extends BisCarInfo>, Unit>() {
            @Override
            public Unit invoke(List<? extends BisCarInfo> it) {
                Intrinsics.checkNotNullParameter(it, "");
                FragmentHomeServiceCarItemGarage.this.cars.clear();
                FragmentHomeServiceCarItemGarage.this.cars.addAll(it);
                HomeServiceCarItemGarageViewModel model = FragmentHomeServiceCarItemGarage.this.garageViewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
                }
                // With 5 cars and displayLimit 3 this passes subList(0, 3); with 2 cars and
                // displayLimit 3 it passes subList(0, 2), so the index never passes the list size.
                model.requestCarList(it.subList(0, Math.min(it.size(), FragmentHomeServiceCarItemGarage.this.displayLimit)));
                return Unit.INSTANCE;
            }
        }));
        HomeServiceCarItemGarageViewModel homeServiceCarItemGarageViewModel3 = this.garageViewModel;
        if (homeServiceCarItemGarageViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
        }
        homeServiceCarItemGarageViewModel3.getCarCount().observe(this, new OffNullObserver(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer count) {
                int i = count.intValue();
                TextView subtitle = FragmentHomeServiceCarItemGarage.this.carSubtitle;
                if (subtitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("carSubtitle");
                }
                // The count is formatted into the total_car_count string resource.
                subtitle.setText(FragmentHomeServiceCarItemGarage.this.getResources().getString(R.string.total_car_count, Integer.valueOf(i)));
                // The home card shows at most three cars.
                FragmentHomeServiceCarItemGarage.this.displayLimit = Math.min(3, i);
                HomeServiceCarItemGarageViewModel model = FragmentHomeServiceCarItemGarage.this.garageViewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
                }
                // The page size follows the capped count, so a garage of 1 car asks for 1 and one
                // of 10 asks for 3.
                model.requestPage(FragmentHomeServiceCarItemGarage.this.displayLimit);
                return Unit.INSTANCE;
            }
        }));
        HomeServiceCarItemGarageViewModel homeServiceCarItemGarageViewModel4 = this.garageViewModel;
        if (homeServiceCarItemGarageViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
        }
        // Called only after all three observers are registered, so the first count result has a
        // receiver.
        homeServiceCarItemGarageViewModel4.requestCount();
    }

    /**
     * Depends on initViews having assigned actionView; called before that, the null check throws.
     */
    private final void initActionView() {
        HomeActionView homeActionView = this.actionView;
        if (homeActionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionTextView");
        }
        homeActionView.setMainAction(R.drawable.car_item_add_car, "", null);
        HomeActionView homeActionView2 = this.actionView;
        if (homeActionView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionTextView");
        }
        homeActionView2.setActionBackgroundResource(R.drawable.shape_home_service_car_item_action_btn_bg);
    }

    /**
     * Each lookup reads contentView, so this must run after onCreateView has inflated it.
     */
    private final void initViews() {
        View it = this.contentView;
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View findViewById = it.findViewById(R.id.car_info_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "contentView.findViewById(R.id.car_info_layout)");
        this.carInfoLayout = (ViewGroup) findViewById;
        View it2 = this.contentView;
        if (it2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View findViewById2 = it2.findViewById(R.id.car_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "contentView.findViewById(R.id.car_title)");
        this.carTitle = (TextView) findViewById2;
        View it3 = this.contentView;
        if (it3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View findViewById3 = it3.findViewById(R.id.car_subtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "contentView.findViewById(R.id.car_subtitle)");
        this.carSubtitle = (TextView) findViewById3;
        View it4 = this.contentView;
        if (it4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View findViewById4 = it4.findViewById(R.id.car_properties);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "contentView.findViewById…iew>(R.id.car_properties)");
        // INVISIBLE rather than GONE, so the hidden properties row still takes its space in the
        // layout.
        findViewById4.setVisibility(View.INVISIBLE);
        View it5 = this.contentView;
        if (it5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View findViewById5 = it5.findViewById(R.id.action_view);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "contentView.findViewById(R.id.action_view)");
        this.actionView = (HomeActionView) findViewById5;
        View it6 = this.contentView;
        if (it6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View findViewById6 = it6.findViewById(R.id.car_image);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "contentView.findViewById(R.id.car_image)");
        this.carImageView = (CarGuardianCarImageView) findViewById6;
        CarGuardianCarImageView carGuardianCarImageView = this.carImageView;
        if (carGuardianCarImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carImageView");
        }
        carGuardianCarImageView.attachLifecycle(this);
        ViewGroup viewGroup = this.carInfoLayout;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carInfoLayout");
        }
        // The info row and the image both open CarGarageActivity, using the clicked view's
        // context.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CarGarageActivity.Companion companion = CarGarageActivity.Companion;
                Intrinsics.checkNotNullExpressionValue(it, "");
                Context context = it.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                companion.start(context);
                EventLogger.logEventWithKey(FragmentHomeServiceCarItemGarage.this.getContext(), "", "");
            }
        });
        CarGuardianCarImageView carGuardianCarImageView2 = this.carImageView;
        if (carGuardianCarImageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carImageView");
        }
        carGuardianCarImageView2.setOnImageClick(new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "");
                CarGarageActivity.Companion companion = CarGarageActivity.Companion;
                Context context = it.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                companion.start(context);
                EventLogger.logEventWithKey(FragmentHomeServiceCarItemGarage.this.getContext(), "", "");
                // Only the image tap records a source with SourceTracker, under the key
                // order_type_pay_violation.
                SourceTracker.getInstance().recordSource("order_type_pay_violation", "\u9996\u9875\u6211\u7684\u8f66\u5e93");
                return Unit.INSTANCE;
            }
        });
        TextView textView = this.carTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carTitle");
        }
        textView.setText("");
    }

    /**
     * Reloads the shown page only when the updated car's id matches one in cars; updates to
     * unknown ids are ignored. The reload reuses the current displayLimit, since an update does
     * not change the count.
     */
    @Subscribe
    public final void onCarInfoUpdated(CarInfoUpdateEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        BisCarInfo match = null;
        for (BisCarInfo car : this.cars) {
            if (car.getId() == event.getCarInfo().getId()) {
                match = car;
                break;
            }
        }
        if (match != null) {
            HomeServiceCarItemGarageViewModel homeServiceCarItemGarageViewModel = this.garageViewModel;
            if (homeServiceCarItemGarageViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
            }
            homeServiceCarItemGarageViewModel.requestPage(this.displayLimit);
        }
    }

    /**
     * Starts again from the count rather than the page, because a deletion can lower displayLimit;
     * a drop from 3 cars to 2 gives a limit of 2.
     */
    @Subscribe
    public final void onCarDeleted(DeleteCarEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        HomeServiceCarItemGarageViewModel homeServiceCarItemGarageViewModel = this.garageViewModel;
        if (homeServiceCarItemGarageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
        }
        homeServiceCarItemGarageViewModel.requestCount();
    }

    /**
     * Inflates with attachToRoot false so that the fragment manager adds the view to the
     * container. Later calls return the cached view unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        if (this.contentView == null) {
            View inflate = inflater.inflate(R.layout.fragment_home_service_car_item, container, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…r_item, container, false)");
            this.contentView = inflate;
            initViews();
            initActionView();
            initViewModel();
            // Registering inside the null guard keeps it to one registration; EventBus throws if
            // the same subscriber registers twice.
            EventBus.getDefault().register(this);
        }
        View view = this.contentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, to match the single registration
        // made with the view that lives as long as the fragment.
        EventBus.getDefault().unregister(this);
    }
}
