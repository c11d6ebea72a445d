package cn.branonex.baojia.ui.subsidy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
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

public final class FragmentSubsidyDetail extends Fragment implements ContainerActivity.ContainerHost {
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
  private SubsidyViewModel viewModel;
  private String extraId;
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
  private View rootView;
  private TextView enterTextView;
  private final Integer[] colorResIds = new Integer[]{R.color.common_blue, R.color.car_price_text_yellow};

  public static final TextView access$getCarStyleNameTv$p(FragmentSubsidyDetail $this) {
    TextView var10000 = $this.carStyleNameTv;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCarStyleNameTv");
    }

    return var10000;
  }

  public static final TextView access$createTagView(FragmentSubsidyDetail $this, int position, String str) {
    return $this.buildTagView(position, str);
  }

  public static final String access$getCarSeriesName$p(FragmentSubsidyDetail $this) {
    return $this.carSeriesName;
  }

  public static final TextView access$getNowMsrpTv$p(FragmentSubsidyDetail $this) {
    TextView var10000 = $this.nowMsrpTv;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("");
    }

    return var10000;
  }

  public static final TextView access$getLastPriceTv$p(FragmentSubsidyDetail $this) {
    TextView var10000 = $this.lastPriceTv;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mLastPriceTv");
    }

    return var10000;
  }

  public static final TextView access$getCountrySubsidyTv$p(FragmentSubsidyDetail $this) {
    TextView var10000 = $this.countrySubsidyTv;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCountrySubsidyTv");
    }

    return var10000;
  }

  public static final TextView access$getCitySubsidyTv$p(FragmentSubsidyDetail $this) {
    TextView var10000 = $this.citySubsidyTv;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCitySubsidyTv");
    }

    return var10000;
  }

  public static final LinearLayout access$getTagLayout$p(FragmentSubsidyDetail $this) {
    LinearLayout var10000 = $this.tagLayout;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("");
    }

    return var10000;
  }

  public static final LinearLayout access$getTagContainer$p(FragmentSubsidyDetail $this) {
    LinearLayout var10000 = $this.tagContainer;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mTagContainerLL");
    }

    return var10000;
  }

  public static final TextView access$getTipTv$p(FragmentSubsidyDetail $this) {
    TextView var10000 = $this.tipTv;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("");
    }

    return var10000;
  }

  public static final TextView access$getButton$p(FragmentSubsidyDetail $this) {
    TextView var10000 = $this.buttonView;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("buttonView");
    }

    return var10000;
  }

  public static final TextView access$getCountrySubsidyTvTip$p(FragmentSubsidyDetail $this) {
    TextView var10000 = $this.countrySubsidyTvTip;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCountrySubsidyTvTip");
    }

    return var10000;
  }

  public void showLoading() {
    Object var10000 = this;
    ContainerActivity.ContainerHost.DefaultImpls.showLoading((ContainerActivity.ContainerHost)var10000);
  }

  public void hideLoading() {
    Object var10000 = this;
    ContainerActivity.ContainerHost.DefaultImpls.hideLoading((ContainerActivity.ContainerHost)var10000);
  }

  public ClToolbar getToolbar() {
    Object var10000 = this;
    return ContainerActivity.ContainerHost.DefaultImpls.getToolbar((ContainerActivity.ContainerHost)var10000);
  }

  public void setTitle(CharSequence title) {
    Intrinsics.checkNotNullParameter(title, "title");
    Object var2 = this;
    ContainerActivity.ContainerHost.DefaultImpls.setTitle((ContainerActivity.ContainerHost)var2, title);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    Bundle var2 = this.getArguments();
    if (var2 != null) {
      Bundle $this$apply = var2;
      String var10001 = $this$apply.getString("car_series_name");
      if (var10001 == null) {
        var10001 = "";
      }

      this.carSeriesName = var10001;
      this.extraId = $this$apply.getString("");
    }

    // Without an id there is nothing to show
    if (this.extraId == null) {
      FragmentActivity var3 = this.getActivity();
      if (var3 != null) {
        FragmentActivity $this$finish = var3;
        $this$finish.finish();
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
    ViewModel var4 = ViewModelProviders.of((Fragment)this).get(SubsidyViewModel.class);
    Intrinsics.checkNotNullExpressionValue(var4, "ViewModelProviders.of(th…idyViewModel::class.java)");
    this.viewModel = (SubsidyViewModel)var4;
    // The content view is built once and reused afterwards
    if (this.rootView == null) {
      View var10000 = inflater.inflate(R.layout.bj_fragment_subsidy_detail, container, false);
      Intrinsics.checkNotNullExpressionValue(var10000, "inflater.inflate(R.layou…detail, container, false)");
      this.rootView = var10000;
      this.bindViews(var10000);
      this.setupListeners();
      this.setTitle((CharSequence)"");
      NewEnergyCityPrefs.Companion var7 = NewEnergyCityPrefs.Companion;
      Context var10001 = inflater.getContext();
      Intrinsics.checkNotNullExpressionValue(var10001, "inflater.context");
      View var9 = this.createToolbarEnterView(var7.getCityName(var10001));
      this.enterTextView = (TextView)var9.findViewById(R.id.tv_text);
      var9.setOnClickListener((View.OnClickListener)CityListClickListener.INSTANCE);
      ClToolbar var8 = this.getToolbar();
      if (var8 != null) {
        ClToolbar var6 = var8;
        // 8388613 is Gravity.END
        var6.addCustomView(var9, 8388613);
      }
    }

    View var10 = this.rootView;
    if (var10 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }

    return var10;
  }

  private final void bindViews(View mainView) {
    View var2 = mainView.findViewById(R.id.tvCarStyleName);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tvCarStyleName)");
    this.carStyleNameTv = (TextView)var2;
    var2 = mainView.findViewById(R.id.tvChangeCar);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tvChangeCar)");
    this.changeCarTv = (TextView)var2;
    var2 = mainView.findViewById(R.id.tvLastPrice);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tvLastPrice)");
    this.lastPriceTv = (TextView)var2;
    var2 = mainView.findViewById(R.id.tvNowMsrp);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tvNowMsrp)");
    this.nowMsrpTv = (TextView)var2;
    var2 = mainView.findViewById(R.id.tvCountrySubsidy);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tvCountrySubsidy)");
    this.countrySubsidyTv = (TextView)var2;
    var2 = mainView.findViewById(R.id.tvCountrySubsidyTip);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tvCountrySubsidyTip)");
    this.countrySubsidyTvTip = (TextView)var2;
    var2 = mainView.findViewById(R.id.tvCitySubsidy);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tvCitySubsidy)");
    this.citySubsidyTv = (TextView)var2;
    var2 = mainView.findViewById(R.id.tvCitySubsidyTip);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tvCitySubsidyTip)");
    this.citySubsidyTvTip = (TextView)var2;
    var2 = mainView.findViewById(R.id.llTagContainer);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.llTagContainer)");
    this.tagContainer = (LinearLayout)var2;
    var2 = mainView.findViewById(R.id.llTag);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.llTag)");
    this.tagLayout = (LinearLayout)var2;
    var2 = mainView.findViewById(R.id.button);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.button)");
    this.buttonView = (TextView)var2;
    var2 = mainView.findViewById(R.id.tv_tip);
    Intrinsics.checkNotNullExpressionValue(var2, "mainView.findViewById(R.id.tv_tip)");
    this.tipTv = (TextView)var2;
  }

  private final void setupListeners() {
    TextView var10000 = this.changeCarTv;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("");
    }

    var10000.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        EventLogger.logEventWithValue((Context)FragmentSubsidyDetail.this.getActivity(), "", "");
        CarBrandAndSeriesSelectActivity.Launcher var10000 = CarBrandAndSeriesSelectActivity.Launcher;
        Intrinsics.checkNotNullExpressionValue(it, "");
        Context var2 = it.getContext();
        Intrinsics.checkNotNullExpressionValue(var2, "it.context");
        var10000.start(var2);
      }
    }));
    SubsidyViewModel var2 = this.viewModel;
    if (var2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
    }

    var2.getSubsidyData().observe((LifecycleOwner)this, (Observer)(new SubsidyDataObserver(this)));
    String var3 = this.extraId;
    if (var3 != null) {
      String var1 = var3;
      this.showLoading();
      var2 = this.viewModel;
      if (var2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
      }

      var2.setCarStyleId(var1);
    }

    // Shared by both tip views; the target url depends on which one was tapped
    View.OnClickListener var4 = (View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        String var2 = Intrinsics.areEqual(view, FragmentSubsidyDetail.access$getCountrySubsidyTvTip$p(FragmentSubsidyDetail.this)) ? "" : "";
        AppCourierClient var3 = (AppCourierClient)CourierManager.getInstance().getModule(AppCourierClient.class);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        var3.openUrl(view.getContext(), var2, "");
      }
    });
    TextView var5 = this.countrySubsidyTvTip;
    if (var5 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCountrySubsidyTvTip");
    }

    var5.setOnClickListener(var4);
    var5 = this.citySubsidyTvTip;
    if (var5 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCitySubsidyTvTip");
    }

    var5.setOnClickListener(var4);
  }

  @Subscribe
  public final void onEvent(CarTypeSelectEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    this.carSeriesName = event.getSeriesName();
    TextView var10000 = this.carStyleNameTv;
    if (var10000 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mCarStyleNameTv");
    }

    var10000.setText((CharSequence)(this.carSeriesName + event.getCarTypeName()));
    String var2 = this.extraId = event.getCarTypeId();
    if (var2 != null) {
      String carTypeId = var2;
      this.showLoading();
      SubsidyViewModel var3 = this.viewModel;
      if (var3 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
      }

      var3.setCarStyleId(carTypeId);
    }

  }

  @Subscribe
  public final void onEvent(CityEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    TextView var10000 = this.enterTextView;
    if (var10000 != null) {
      TextView var4 = var10000;
      var4.setText((CharSequence)event.getCityName());
    }

    String var2 = this.extraId;
    if (var2 != null) {
      String id = var2;
      this.showLoading();
      SubsidyViewModel var3 = this.viewModel;
      if (var3 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mSubsidyViewModel");
      }

      var3.setCarStyleId(id);
    }

  }

  private final TextView buildTagView(int position, String str) {
    int colorInt = this.colorResIds[position % this.colorResIds.length];
    Resources var3 = this.getResources();
    FragmentActivity var4 = this.getActivity();
    int color = ResourcesCompat.getColor(var3, colorInt, var4 != null ? var4.getTheme() : null);
    TextView var5 = new TextView(this.getContext());
    var5.setText((CharSequence)str);
    android.widget.LinearLayout.LayoutParams var6 = new android.widget.LinearLayout.LayoutParams(-2, -2);
    var6.leftMargin = 5;
    var6.rightMargin = 5;
    var5.setLayoutParams((android.view.ViewGroup.LayoutParams)var6);
    var5.setTextSize(2, 12.0F);
    var5.setPadding(10, 4, 10, 4);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    drawable.setAlpha(50);
    drawable.setCornerRadius(10.0F);
    var5.setBackground((Drawable)drawable);
    var5.setTextColor(color);
    return var5;
  }

  private final View createToolbarEnterView(String cityName) {
    View var10000 = this.getLayoutInflater().inflate(R.layout.bj_widget_toolbar_enter_layout, (ViewGroup)null);
    TextView var2 = (TextView)var10000.findViewById(R.id.tv_text);
    Intrinsics.checkNotNullExpressionValue(var2, "textView");
    var2.setText((CharSequence)cityName);
    Intrinsics.checkNotNullExpressionValue(var10000, "enterLayout");
    return var10000;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
