/*
 * Shows a subsidy-query screen: a toolbar with a city entry, a car-type picker row, a search
 * button that opens the subsidy detail screen, and a switch for policy notices. The view is
 * inflated once and cached in mainView, and on that first pass initViews must run before
 * bindViews, because bindViews reads the fields initViews fills. Notice data from SubsidyViewModel
 * reaches the switch through LiveData observers, while city and car-type choices come back from
 * other screens as EventBus events, so the fragment registers in onCreate and unregisters in
 * onDestroy. A car-type event is accepted only while waitingForCarTypeSelect is set, a flag raised
 * when the picker opens and cleared after the car type is accepted or by a timer one second after
 * the fragment resumes.
 */
package cn.branonex.baojia.ui.subsidy;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.R;
import cn.branonex.baojia.event.CarTypeSelectEvent;
import cn.branonex.baojia.event.CityEvent;
import cn.branonex.baojia.result.DataState;
import cn.branonex.baojia.result.Result;
import cn.branonex.baojia.extra.lifecycle.OfNullObserver;
import cn.branonex.baojia.extra.lifecycle.RetrofitLiveData;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.ContainerActivity;
import cn.branonex.baojia.ui.subsidy.vm.BannerViewModel;
import cn.branonex.baojia.ui.subsidy.vm.SubsidyViewModel;
import cn.branonex.baojia.utils.prefs.NewEnergyCityPrefs;
import cn.branonex.baojia.utils.ViewUtilsKt;

import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.DateUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentSubsidy extends Fragment {
    /**
     * Creates instances through newInstance, which attaches an empty argument bundle.
     */
    public static final Factory Companion = new Factory(null);
    private ClToolbar toolbar;
    private View selectCarTypeRl;
    private View searchBtn;
    private SwitchCompat noticeSwitch;

    private BannerViewModel bannerViewModel;

    /**
     * City label inside the toolbar entry view; it stays null until onCreateView builds that view,
     * which is why the city event handler checks it.
     */
    private TextView titleText;
    private TextView seriesText;
    private TextView timeText;
    private View mainView;

    private SubsidyViewModel subsidyViewModel;

    /**
     * True from the moment the car-type picker is opened until a CarTypeSelectEvent is accepted or
     * the timer started in onResume clears it; while false, onEvent(CarTypeSelectEvent) ignores
     * events.
     */
    private boolean waitingForCarTypeSelect;
    /**
     * Series name and car-type id of the accepted selection; carTypeId stays null until a
     * selection is accepted, and the search button only opens the detail screen once it is set.
     */
    private String seriesName;
    private String carTypeId;

    /**
     * Timer that clears waitingForCarTypeSelect; each new timer cancels the previous one, so only
     * the latest one-second window applies.
     */
    private Timer carTypeTimer;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registering here rather than in onCreateView lets events arrive even while no view
        // exists, so handlers null-check the views they touch.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstancestate) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // ViewModelProviders returns the same instances for this fragment on every call, so
        // fetching them again when the view is recreated keeps the existing data.
        ViewModel viewModel = ViewModelProviders.of(this).get(BannerViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026nerViewModel::class.java)");
        bannerViewModel = (BannerViewModel)viewModel;
        viewModel = ViewModelProviders.of(this).get(SubsidyViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026idyViewModel::class.java)");
        subsidyViewModel = (SubsidyViewModel)viewModel;
        // The view is built only on the first call; later calls return the cached mainView, so
        // listeners and observers are not registered a second time.
        if (mainView == null) {
            View view = inflater.inflate(R.layout.bj_fragment_subsidy, container, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026ubsidy, container, false)");
            mainView = view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mView");
            }
            // initViews must come first: bindViews and the toolbar setup below read the fields it
            // assigns and throw if any is still null.
            initViews(view);
            bindViews();
            ClToolbar navBar = toolbar;
            if (navBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            }
            // Middle title is left blank; the toolbar shows the city entry added at its end
            // instead.
            navBar.setMiddleTitle((CharSequence)"");
            navBar = toolbar;
            if (navBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            }
            // Back navigation closes the hosting activity; getActivity() is null once the fragment
            // is detached, hence the check.
            navBar.setNavigationOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            
            // The initial city label comes from saved preferences; later changes arrive through
            // onEvent(CityEvent).
            NewEnergyCityPrefs.Companion companion = NewEnergyCityPrefs.Companion;
            Context context = inflater.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
            View enterView = createEnterView(companion.getCityName(context));
            titleText = (TextView) enterView.findViewById(R.id.tv_text);
            // Opens the city list; the chosen city comes back as a CityEvent, not as an activity
            // result.
            enterView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    EventLogger.logEventWithValue(getActivity(), "", "");
                    CityListActivity.Launcher cityLauncher = CityListActivity.Launcher;
                    Intrinsics.checkNotNullExpressionValue(view, "");
                    Context context = view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "it.context");
                    cityLauncher.start(context);
                }
            });

            navBar = toolbar;
            if (navBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            }
            navBar.addCustomView(enterView, Gravity.END);
        }
        View view = mainView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        return view;
    }

    /**
     * Looks up the views in the inflated bj_fragment_subsidy layout and stores them in fields;
     * seriesText is stored without a null check, and the car-type event handler checks it before
     * use.
     */
    private void initViews(View view) {
        View navToolbar = view.findViewById(R.id.navigationBar);
        Intrinsics.checkNotNullExpressionValue(navToolbar, "mainView.findViewById(R.id.navigationBar)");
        toolbar = (ClToolbar) navToolbar;
        if (toolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        View selectCarRl = view.findViewById(R.id.rlSelectCarType);
        Intrinsics.checkNotNullExpressionValue(selectCarRl, "mainView.findViewById(R.id.rlSelectCarType)");
        selectCarTypeRl = selectCarRl;
        View searchView = view.findViewById(R.id.btnSearch);
        Intrinsics.checkNotNullExpressionValue(searchView, "mainView.findViewById(R.id.btnSearch)");
        searchBtn = searchView;
        View switchView = view.findViewById(R.id.notice_switch);
        Intrinsics.checkNotNullExpressionValue(switchView, "mainView.findViewById(R.id.notice_switch)");
        noticeSwitch = (SwitchCompat)switchView;
        seriesText = (TextView)view.findViewById(R.id.tvSubsidySeries);
        View timeView = view.findViewById(R.id.tvTime);
        Intrinsics.checkNotNullExpressionValue(timeView, "mainView.findViewById(R.id.tvTime)");
        timeText = (TextView)timeView;
    }

    /**
     * Fills the static text and wires observers and click listeners; it needs both ViewModels and
     * every field set by initViews, and throws if any is unset.
     */
    private void bindViews() {
        TextView textView = timeText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Dividing by 1000 turns the millisecond clock into seconds before DateUtils formats it
        // with the yyyy.MM pattern, so the label shows only year and month.
        textView.setText("已为你更新最新补贴政策" + DateUtils.format(System.currentTimeMillis() / 1000, "yyyy.MM"));
        SubsidyViewModel subsidyViewModel = this.subsidyViewModel;
        if (subsidyViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
        }
        RetrofitLiveData<ApiResult<Map<String, String>>> data = subsidyViewModel.getSubsidyMapSource();
        LifecycleOwner suV = this;
        // Sets the switch from the loaded subsidy map: checked only when isNotice equals "true"
        // ignoring case, so "TRUE" checks it while "1", a missing key, a missing map or a missing
        // response all leave it unchecked.
        final class NoticeStatusHandler extends Lambda implements Function1 {
            public NoticeStatusHandler() {
                super(1);
            }

            public Object invoke(Object obj) {
                handle((DataState<ApiResult<Map<String, String>>, Result>)obj);
                return Unit.INSTANCE;
            }

            public final void handle(DataState<ApiResult<Map<String, String>>, Result> dataState) {
                ApiResult<Map<String, String>> data = dataState.getData();
                if (data != null) {
                    Map<String, String> data2 = (Map)data.data;
                    if (data2 != null) {
                        String noticeStat = data2.get("isNotice");
                        if (noticeStat != null && (!StringsKt.equals("true", noticeStat, true) ? null : noticeStat) != null) {
                            getNoticeSwitch(FragmentSubsidy.this).setChecked(true);
                            return;
                        }
                    }
                }
                getNoticeSwitch(FragmentSubsidy.this).setChecked(false);
            }
        }

        // Both observers use the fragment as lifecycle owner, so they stay registered for the
        // fragment's whole life, which matches the once-only binding in onCreateView.
        data.observe(suV, (Observer) new OfNullObserver<>(new NoticeStatusHandler()));
        subsidyViewModel = this.subsidyViewModel;
        if (subsidyViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
        }
        // Handles the response to a notice update: only a code of 1 inverts the switch's current
        // state and shows a tip; any other code or a missing body leaves the switch unchanged.
        final class CodeResultHandler extends Lambda implements Function1 {
            public CodeResultHandler() {
                super(1);
            }

            public Object invoke(Object obj) {
                handle((DataState<BaseResponse, Result>)obj);
                return Unit.INSTANCE;
            }

            public final void handle(DataState<BaseResponse, Result> dataState) {
                BaseResponse baseResponse = dataState.getData();
                if (baseResponse != null) {
                    Integer code = baseResponse.getCode();
                    if (((Number) code).intValue() != 1) {
                        code = null;
                    }
                    if (code != null) {
                        ((Number) code).intValue();
                        getNoticeSwitch(FragmentSubsidy.this).setChecked(!getNoticeSwitch(FragmentSubsidy.this).isChecked());
                        Tips.show(getActivity(), "");
                    }
                }
            }
        }

        subsidyViewModel.getNotice().observe(suV, (Observer) new OfNullObserver<>(new CodeResultHandler()));
        BannerViewModel bannerViewModel = this.bannerViewModel;
        if (bannerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBannerViewModel");
        }
        bannerViewModel.setIndex(3);
        View view = selectCarTypeRl;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSelectCarTypeRl");
        }

        // Cancelling the pending timer first stops an earlier window from clearing the flag while
        // the picker is open; raising the flag then lets the next CarTypeSelectEvent be accepted.
        view.setOnClickListener( new View.OnClickListener() {
            public final void onClick(View view) {
                EventLogger.logEventWithValue(getActivity(), "", "");
                Timer timer = FragmentSubsidy.this.carTypeTimer;
                if (timer != null) {
                    timer.cancel();
                }
                waitingForCarTypeSelect = true;
                CarBrandAndSeriesSelectActivity.Launcher launcher = CarBrandAndSeriesSelectActivity.Launcher;
                Intrinsics.checkNotNullExpressionValue(view, "");
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                launcher.start(context);
            }
        });
        view = searchBtn;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchBtn");
        }

        // Without an accepted car type only an alert appears; otherwise the series name and id are
        // bundled and FragmentSubsidyDetail opens inside ContainerActivity.
        view.setOnClickListener( new View.OnClickListener() {
            public final void onClick(View view) {
                EventLogger.logEventWithValue(getActivity(), "", "");
                if (carTypeId == null) {
                    Intrinsics.checkNotNullExpressionValue(view, "");
                    AlertDialogFactory.create(view.getContext()).setMessage((CharSequence)"").setPositiveButton((CharSequence)"", null).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("car_series_name", seriesName);
                    bundle.putString("", carTypeId);
                    ContainerActivity.Companion companion = ContainerActivity.Companion;
                    Intrinsics.checkNotNullExpressionValue(view, "");
                    Context context = view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "it.context");
                    companion.start(context, FragmentSubsidyDetail.class, bundle);
                }
            }
        });
        SwitchCompat switchBtn = noticeSwitch;
        if (switchBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mNoticeSwitch");
        }

        // The setChecked calls in both observers above also fire this listener; the isPressed test
        // keeps those programmatic changes from sending another update.
        switchBtn.setOnCheckedChangeListener( (CompoundButton.OnCheckedChangeListener)new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                Intrinsics.checkNotNullExpressionValue(button, "btn");
                // Only react to changes made by the user, not programmatic ones
                if (button.isPressed()) {
                    // The update is passed to whenLoggedIn as a callback; checked is the value
                    // captured at the moment the user toggled the switch.
                    ViewUtilsKt.whenLoggedIn(button.getContext(), (Function0<Unit>)new Function0<Unit>() {
                        public Unit invoke() {
                            updateNoticeStat();
                            return Unit.INSTANCE;
                        }

                        public final void updateNoticeStat() {
                            getSubsidyViewModel(FragmentSubsidy.this).setNoticeStat(checked);
                        }
                    });
                }
            }
        });
    }

    /**
     * Inflates the toolbar entry layout with no parent, so it gets its layout params only when
     * addCustomView attaches it, and puts the given text in its label.
     */
    private View createEnterView(String text) {
        View view = getLayoutInflater().inflate(R.layout.bj_widget_toolbar_enter_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        Intrinsics.checkNotNullExpressionValue(textView, "textView");
        textView.setText(text);
        Intrinsics.checkNotNullExpressionValue(view, "enterLayout");
        return view;
    }

    @Subscribe
    public final void onEvent(CityEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        TextView textView = titleText;
        if (textView != null) {
            textView.setText(event.getCityName());
        }
    }

    /**
     * Returning from the picker opens a one-second window: the selection event must arrive before
     * the timer clears the flag, otherwise onEvent(CarTypeSelectEvent) ignores it.
     */
    public void onResume() {
        super.onResume();
        if (waitingForCarTypeSelect) {
            Timer timer = carTypeTimer;
            if (timer != null) {
                timer.cancel();
            }
            // Stop waiting for a car type selection one second after returning
            timer = new Timer("waitForCarTypeSelect", true);
            timer.schedule((TimerTask) new TimerTask() {
                public void run() {
                    TimerTask TimerTask = (TimerTask) this;
                    waitingForCarTypeSelect = false;
                }
            }, 1000);
            carTypeTimer = timer;
        }
    }

    @Subscribe
    public final void onEvent(CarTypeSelectEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (waitingForCarTypeSelect) {
            waitingForCarTypeSelect = false;
            seriesName = event.getSeriesName();
            carTypeId = event.getCarTypeId();
            TextView textView = seriesText;
            if (textView != null) {
                textView.setText(event.getSeriesName() + event.getCarTypeName());
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The empty bundle means getArguments() returns a non-null Bundle on the new fragment.
         */
        public final FragmentSubsidy newInstance() {
            Bundle bundle = new Bundle();
            FragmentSubsidy subsidyFragment = new FragmentSubsidy();
            subsidyFragment.setArguments(bundle);
            return subsidyFragment;
        }
    }

    /**
     * Gives the inner classes and local handlers access to the private switch; throws if called
     * before initViews has assigned it.
     */
    public static final SwitchCompat getNoticeSwitch(FragmentSubsidy fragment) {
        SwitchCompat switchCompat = fragment.noticeSwitch;
        if (switchCompat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mNoticeSwitch");
        }
        return switchCompat;
    }

    /**
     * Writes the waiting flag from outside the instance, with the same effect as the direct writes
     * in the click listener and timer task.
     */
    public static final void setWaitingForCarTypeSelect(FragmentSubsidy fragment, boolean waiting) {
        fragment.waitingForCarTypeSelect = waiting;
    }

    /**
     * Returns null until the first timer is created in onResume.
     */
    public static final Timer getCarTypeTimer(FragmentSubsidy fragment) {
        return fragment.carTypeTimer;
    }

    /**
     * Returns null until a car-type selection has been accepted.
     */
    public static final String getSeriesName(FragmentSubsidy fragment) {
        return fragment.seriesName;
    }

    /**
     * Returns null until a car-type selection has been accepted, the same condition the search
     * button tests.
     */
    public static final String getCarTypeId(FragmentSubsidy fragment) {
        return fragment.carTypeId;
    }

    /**
     * Lets the switch callback reach the private view model; throws if onCreateView has not yet
     * assigned it.
     */
    public static final SubsidyViewModel getSubsidyViewModel(FragmentSubsidy fragment) {
        SubsidyViewModel subsidyViewModel = fragment.subsidyViewModel;
        if (subsidyViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
        }
        return subsidyViewModel;
    }
}
