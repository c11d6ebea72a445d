/*
 * Shows the subsidy details for one car style: the style name, last price, current price, country
 * and city subsidy, a row of tags and an inquiry button. onCreate reads the series name and style
 * id from the arguments and registers with EventBus. onCreateView builds and binds the layout
 * once, wires the listeners and hands the id to SubsidyViewModel. SubsidyDataObserver renders each
 * LiveData emission through the static accessors below. A CarTypeSelectEvent or CityEvent pushes a
 * style id into the view model again, so the same observer refreshes the page. The retained root
 * view, the view fields and extraId are the shared state, and the accessors throw if called before
 * bindViews has run.
 */
package cn.branonex.baojia.ui.subsidy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.R;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.event.CarTypeSelectEvent;
import cn.branonex.baojia.event.CityEvent;
import cn.branonex.baojia.ui.ContainerActivity;
import cn.branonex.baojia.ui.subsidy.vm.SubsidyViewModel;
import cn.branonex.baojia.utils.prefs.NewEnergyCityPrefs;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ContainerHost so the hosting container provides the loading indicator, toolbar and
 * title; the four host methods below forward to the interface's DefaultImpls with this fragment as
 * host.
 */
public final class FragmentSubsidyDetail extends Fragment implements ContainerActivity.ContainerHost {
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
  /**
   * Assigned at the start of onCreateView, before setupListeners reads it; every read checks it
   * for null and throws if it is unset.
   */
  private SubsidyViewModel viewModel;
  /**
   * Id of the car style currently shown. It is read from the arguments, replaced by
   * CarTypeSelectEvent, and sent again on CityEvent; each load is skipped while it is null.
   */
  private String extraId;
  /**
   * Prefix placed before the car type name in the style name text; a missing argument falls back
   * to no prefix.
   */
  private String carSeriesName;
  private TextView carStyleNameTv;
  private TextView changeCarTv;
  private TextView lastPriceTv;
  private TextView nowMsrpTv;
  private TextView countrySubsidyTv;
  private TextView citySubsidyTv;
  private TextView countrySubsidyTvTip;
  private TextView citySubsidyTvTip;
  private LinearLayout tagContainer;
  private LinearLayout tagLayout;
  private TextView tipTv;
  private TextView buttonView;
  /**
   * Kept across view recreation, so onCreateView inflates, binds and wires listeners only the
   * first time; later calls return this same view.
   */
  private View rootView;
  /**
   * City label inside the toolbar entry view; it stays null until onCreateView has built that
   * view, which is why the CityEvent handler checks it.
   */
  private TextView enterTextView;
  /**
   * Tag colors cycled by position in buildTagView: position 0 uses common_blue, 1 uses
   * car_price_text_yellow, and 2 uses common_blue again.
   */
  private final Integer[] colorResIds = new Integer[]{R.color.common_blue, R.color.car_price_text_yellow};

  /**
   * The static accessors let SubsidyDataObserver reach the private views; each one throws an
   * uninitialized-property exception if bindViews has not yet set its field.
   */
  public static final TextView getCarStyleNameTv(FragmentSubsidyDetail fragment) {
    TextView view = fragment.carStyleNameTv;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCarStyleNameTv");
    }

    return view;
  }

  /**
   * Lets the observer build a tag view with this fragment's resources, theme and color palette.
   */
  public static final TextView createTagView(FragmentSubsidyDetail fragment, int position, String str) {
    return fragment.buildTagView(position, str);
  }

  public static final String getCarSeriesName(FragmentSubsidyDetail fragment) {
    return fragment.carSeriesName;
  }

  public static final TextView getNowMsrpTv(FragmentSubsidyDetail fragment) {
    TextView view = fragment.nowMsrpTv;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("");
    }

    return view;
  }

  public static final TextView getLastPriceTv(FragmentSubsidyDetail fragment) {
    TextView view = fragment.lastPriceTv;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLastPriceTv");
    }

    return view;
  }

  public static final TextView getCountrySubsidyTv(FragmentSubsidyDetail fragment) {
    TextView view = fragment.countrySubsidyTv;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCountrySubsidyTv");
    }

    return view;
  }

  public static final TextView getCitySubsidyTv(FragmentSubsidyDetail fragment) {
    TextView view = fragment.citySubsidyTv;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCitySubsidyTv");
    }

    return view;
  }

  public static final LinearLayout getTagLayout(FragmentSubsidyDetail fragment) {
    LinearLayout view = fragment.tagLayout;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("");
    }

    return view;
  }

  public static final LinearLayout getTagContainer(FragmentSubsidyDetail fragment) {
    LinearLayout view = fragment.tagContainer;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mTagContainerLL");
    }

    return view;
  }

  public static final TextView getTipTv(FragmentSubsidyDetail fragment) {
    TextView view = fragment.tipTv;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("");
    }

    return view;
  }

  public static final TextView getButton(FragmentSubsidyDetail fragment) {
    TextView view = fragment.buttonView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("buttonView");
    }

    return view;
  }

  public static final TextView getCountrySubsidyTvTip(FragmentSubsidyDetail fragment) {
    TextView view = fragment.countrySubsidyTvTip;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCountrySubsidyTvTip");
    }

    return view;
  }

  public void showLoading() {
    ContainerActivity.ContainerHost.DefaultImpls.showLoading(this);
  }

  public void hideLoading() {
    ContainerActivity.ContainerHost.DefaultImpls.hideLoading(this);
  }

  public ClToolbar getToolbar() {
    return ContainerActivity.ContainerHost.DefaultImpls.getToolbar(this);
  }

  public void setTitle(CharSequence title) {
    Intrinsics.checkNotNullParameter(title, "title");
    ContainerActivity.ContainerHost.DefaultImpls.setTitle(this, title);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
    // lifetime, including while its view is absent.
    EventBus.getDefault().register(this);
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      String seriesName = arguments.getString("car_series_name");
      if (seriesName == null) {
        seriesName = "";
      }

      this.carSeriesName = seriesName;
      this.extraId = arguments.getString("");
    }

    // Without an id there is nothing to show
    if (this.extraId == null) {
      // Only the activity is finished; the rest of the code still checks extraId for null before
      // any load.
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
        activity.finish();
      }
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // Fetched on every onCreateView; ViewModelProviders keeps one instance per fragment, so the
    // observer and loaded data set up on the first pass stay attached to it.
    ViewModel model = ViewModelProviders.of(this).get(SubsidyViewModel.class);
    Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th…idyViewModel::class.java)");
    this.viewModel = (SubsidyViewModel)model;
    // The content view is built once and reused afterwards
    if (this.rootView == null) {
      View view = inflater.inflate(R.layout.bj_fragment_subsidy_detail, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…detail, container, false)");
      this.rootView = view;
      // bindViews must run before setupListeners, which reads changeCarTv and both tip views;
      // setupListeners also needs viewModel, assigned above.
      this.bindViews(view);
      this.setupListeners();
      this.setTitle("");
      NewEnergyCityPrefs.Companion cityPrefs = NewEnergyCityPrefs.Companion;
      Context context = inflater.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
      // The toolbar entry starts with the city name stored in NewEnergyCityPrefs; CityEvent later
      // updates it through enterTextView.
      View enterView = this.createToolbarEnterView(cityPrefs.getCityName(context));
      this.enterTextView = enterView.findViewById(R.id.tv_text);
      enterView.setOnClickListener(CityListClickListener.INSTANCE);
      ClToolbar toolbar = this.getToolbar();
      // Without a toolbar the entry is still built and enterTextView still points at it, but it is
      // never shown.
      if (toolbar != null) {
        toolbar.addCustomView(enterView, Gravity.END);
      }
    }

    // Reached on the first pass and on every later one; by now rootView holds the view inflated on
    // the first pass.
    View view = this.rootView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }

    return view;
  }

  /**
   * Looks up each widget by id; a missing id fails its not-null check at once, and a widget of
   * another type fails its cast.
   */
  private final void bindViews(View mainView) {
    View view = mainView.findViewById(R.id.tvCarStyleName);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tvCarStyleName)");
    this.carStyleNameTv = (TextView)view;
    view = mainView.findViewById(R.id.tvChangeCar);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tvChangeCar)");
    this.changeCarTv = (TextView)view;
    view = mainView.findViewById(R.id.tvLastPrice);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tvLastPrice)");
    this.lastPriceTv = (TextView)view;
    view = mainView.findViewById(R.id.tvNowMsrp);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tvNowMsrp)");
    this.nowMsrpTv = (TextView)view;
    view = mainView.findViewById(R.id.tvCountrySubsidy);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tvCountrySubsidy)");
    this.countrySubsidyTv = (TextView)view;
    view = mainView.findViewById(R.id.tvCountrySubsidyTip);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tvCountrySubsidyTip)");
    this.countrySubsidyTvTip = (TextView)view;
    view = mainView.findViewById(R.id.tvCitySubsidy);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tvCitySubsidy)");
    this.citySubsidyTv = (TextView)view;
    view = mainView.findViewById(R.id.tvCitySubsidyTip);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tvCitySubsidyTip)");
    this.citySubsidyTvTip = (TextView)view;
    view = mainView.findViewById(R.id.llTagContainer);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.llTagContainer)");
    this.tagContainer = (LinearLayout)view;
    view = mainView.findViewById(R.id.llTag);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.llTag)");
    this.tagLayout = (LinearLayout)view;
    view = mainView.findViewById(R.id.button);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.button)");
    this.buttonView = (TextView)view;
    view = mainView.findViewById(R.id.tv_tip);
    Intrinsics.checkNotNullExpressionValue(view, "mainView.findViewById(R.id.tv_tip)");
    this.tipTv = (TextView)view;
  }

  /**
   * Called once per rootView. It sets the change-car action, subscribes SubsidyDataObserver to the
   * view model, starts the first load and attaches the tip links, in that order, so the observer
   * exists before the first id is set.
   */
  private final void setupListeners() {
    TextView changeCarView = this.changeCarTv;
    if (changeCarView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("");
    }

    changeCarView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Logs an analytics event, then opens the brand and series picker using the tapped view's
        // context.
        EventLogger.logEventWithValue(FragmentSubsidyDetail.this.getActivity(), "", "");
        CarBrandAndSeriesSelectActivity.Launcher launcher = CarBrandAndSeriesSelectActivity.Launcher;
        Intrinsics.checkNotNullExpressionValue(it, "");
        Context context = it.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        launcher.start(context);
      }
    });
    SubsidyViewModel subsidyViewModel = this.viewModel;
    if (subsidyViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
    }

    // The fragment, not its view, is the lifecycle owner. Because this runs only when rootView is
    // first built, the observer is never added twice.
    subsidyViewModel.getSubsidyData().observe(this, new SubsidyDataObserver(this));
    String carStyleId = this.extraId;
    if (carStyleId != null) {
      // Loading is shown before the id is set; SubsidyDataObserver hides it on every emission,
      // whatever its content.
      this.showLoading();
      subsidyViewModel = this.viewModel;
      if (subsidyViewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
      }

      subsidyViewModel.setCarStyleId(carStyleId);
    }

    // Shared by both tip views; the target url depends on which one was tapped
    View.OnClickListener tipClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Picks the link by comparing the tapped view with the country tip view; the city tip, the
        // only other view using this listener, takes the other branch.
        String url = Intrinsics.areEqual(view, FragmentSubsidyDetail.getCountrySubsidyTvTip(FragmentSubsidyDetail.this)) ? "" : "";
        // AppCourierClient is looked up from CourierManager on each tap rather than held by the
        // fragment.
        AppCourierClient courierClient = (AppCourierClient)CourierManager.getInstance().getModule(AppCourierClient.class);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        courierClient.openUrl(view.getContext(), url, "");
      }
    };
    TextView tipView = this.countrySubsidyTvTip;
    if (tipView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCountrySubsidyTvTip");
    }

    tipView.setOnClickListener(tipClickListener);
    tipView = this.citySubsidyTvTip;
    if (tipView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCitySubsidyTvTip");
    }

    tipView.setOnClickListener(tipClickListener);
  }

  /**
   * Switches the page to another car style. It updates the style name text at once, stores the new
   * id and reloads. carStyleNameTv is read without a guard, so this needs the views to be bound.
   */
  @Subscribe
  public final void onEvent(CarTypeSelectEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    this.carSeriesName = event.getSeriesName();
    TextView styleNameView = this.carStyleNameTv;
    if (styleNameView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCarStyleNameTv");
    }

    styleNameView.setText(this.carSeriesName + event.getCarTypeName());
    // extraId is overwritten even when the new id is null; the old data then stays on screen and a
    // later CityEvent skips its reload.
    String carTypeId = this.extraId = event.getCarTypeId();
    if (carTypeId != null) {
      this.showLoading();
      SubsidyViewModel subsidyViewModel = this.viewModel;
      if (subsidyViewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
      }

      subsidyViewModel.setCarStyleId(carTypeId);
    }

  }

  /**
   * Keeps the current style but sends its id to the view model again, so the observer renders a
   * new emission; the city itself is not passed here.
   */
  @Subscribe
  public final void onEvent(CityEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    TextView enterView = this.enterTextView;
    // Null-checked, so a city change that arrives before the toolbar entry exists only triggers
    // the reload.
    if (enterView != null) {
      enterView.setText(event.getCityName());
    }

    String id = this.extraId;
    if (id != null) {
      this.showLoading();
      SubsidyViewModel subsidyViewModel = this.viewModel;
      if (subsidyViewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
      }

      subsidyViewModel.setCarStyleId(id);
    }

  }

  /**
   * Builds one pill-shaped tag. The color is chosen by position modulo the palette size; with two
   * colors, position 3 gives index 1. Text and background share that color, and the fill is drawn
   * at alpha 50 of 255 to make a pale tint.
   */
  private final TextView buildTagView(int position, String str) {
    int colorInt = this.colorResIds[position % this.colorResIds.length];
    Resources resources = this.getResources();
    FragmentActivity activity = this.getActivity();
    // Uses the activity theme while attached; with a null theme the color still resolves from the
    // resources.
    int color = ResourcesCompat.getColor(resources, colorInt, activity != null ? activity.getTheme() : null);
    TextView tagView = new TextView(this.getContext());
    tagView.setText(str);
    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Margins, padding and corner radius are in raw pixels; only the 12sp text size scales with
    // the display.
    layoutParams.leftMargin = 5;
    layoutParams.rightMargin = 5;
    tagView.setLayoutParams(layoutParams);
    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
    tagView.setPadding(10, 4, 10, 4);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    drawable.setAlpha(50);
    drawable.setCornerRadius(10.0F);
    tagView.setBackground(drawable);
    tagView.setTextColor(color);
    return tagView;
  }

  /**
   * Inflated with no parent because the toolbar attaches it. The whole entry view is returned, and
   * its tv_text child is cached in enterTextView by the caller.
   */
  private final View createToolbarEnterView(String cityName) {
    View enterLayout = this.getLayoutInflater().inflate(R.layout.bj_widget_toolbar_enter_layout, null);
    TextView textView = enterLayout.findViewById(R.id.tv_text);
    Intrinsics.checkNotNullExpressionValue(textView, "textView");
    textView.setText(cityName);
    Intrinsics.checkNotNullExpressionValue(enterLayout, "enterLayout");
    return enterLayout;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
