/*
 * Edits an existing used-car subscription, or creates a new one, through a form of city, brand and
 * series, price, mileage and age. initView registers for bus events, reads the optional
 * subscription from the intent, binds views, wires clicks and range listeners, then fills the
 * form. Chosen filters gather in selectedRanges, keyed by filter name; fillForm, the range
 * listeners and onActivityResult all write to it. Submit joins the entries into a "key=range"
 * string and sends it through the view model, using type "2" when a subscription was passed in and
 * "1" otherwise. City changes arrive as bus events, and brand and series arrive through
 * onActivityResult.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.module.usedcartrader.repository.OnResultListener;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.event.CityChangeEvent;
import com.dratetia.module.usedcartrader.event.EventPlaceholder;
import com.dratetia.module.usedcartrader.event.EventStub;
import com.dratetia.module.usedcartrader.model.NormalRange;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;
import com.dratetia.module.usedcartrader.model.SubscribeKeyValueBean;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.viewmodel.SubScribeViewModel;
import com.dratetia.module.usedcartrader.views.SubscribeMileageView;
import com.dratetia.module.usedcartrader.views.SubscribePriceView;
import com.dratetia.module.usedcartrader.views.SubscribeYearsView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ChangeSubscribeActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * When bit 2 of mask is set, the bean is replaced by null. With mask 2 the screen opens
         * with no subscription; with mask 0 the given bean is passed through. marker is never
         * read.
         */
        public static void startWithDefaults(Companion companion, Context context, SubscribeItemBean subscribeItemBean, int mask, Object marker) {
            if ((mask & 2) != 0) {
                subscribeItemBean = (SubscribeItemBean) null;
            }
            companion.start(context, subscribeItemBean);
        }

        /**
         * 启动页面
         *
         * @param subscribeItemBean 订阅
         */
        public final void start(Context context, SubscribeItemBean subscribeItemBean) {
            // A null bean is allowed. initView then reads back null, which puts the screen in
            // create mode: submit sends type "1" with an empty id.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, ChangeSubscribeActivity.class);
            intent.putExtra("subscribe_item", (Parcelable) subscribeItemBean);
            context.startActivity(intent);
        }
    }

    /**
     * Identifies the brand picker's result. onActivityResult ignores results that carry any other
     * code.
     */
    private final int requestCode = 1;
    /**
     * Null when the screen was opened without a subscription. It decides the type and id sent on
     * submit, and it is the source that reset reloads from.
     */
    private SubscribeItemBean subscribeItem;
    /**
     * Maps a filter key ("brand", "series", or the key a range reports) to the chosen range. Each
     * key holds one entry, so a new choice replaces the old one, and a removed key is left out of
     * the submitted string.
     */
    private final HashMap<String, NormalRange> selectedRanges = new HashMap();
    private FrameLayout cityBase;
    private TextView cityText;
    private FrameLayout brandBase;
    private TextView brandText;
    private SubscribePriceView priceSelect;
    private SubscribeMileageView mileageSelect;
    private SubscribeYearsView yearsSelect;
    private TextView submitButton;
    private TextView resetButton;
    private SubScribeViewModel viewModel;

    /**
     * 获取Layout资源id
     *
     * @return 资源Id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_change_subscribe;
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initView() {
        setTitle("编辑订阅管理");
        // Pairs with the unregister in onDestroy. onCityChange receives nothing unless this
        // registration has run.
        EventBus.getDefault().register(this);
        subscribeItem = (SubscribeItemBean) getIntent().getParcelableExtra("subscribe_item");
        // bindViews must come first. Every later step reads the view fields and the view model,
        // and an unset field triggers the uninitialized-property exception.
        bindViews();

        bindNavigationClicks();
        bindListeners();
        fillForm();
    }

    /**
     * 填充表单
     */
    private final void fillForm() {
        // Also serves as the reset action. It rewrites the city text, brand text, brand and series
        // map entries, and the three range views from subscribeItem.
        String cityName;
        SubscribeItemBean subscribeItemBean = subscribeItem;
        if (subscribeItemBean != null) {
            TextView textView = cityText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("city");
            }
            SubscribeKeyValueBean city = subscribeItemBean.getCity();
            // Falls back to the city name stored in CityPrefsHolder when the bean has no city or
            // the city's text is null.
            if (city == null || (cityName = city.getText()) == null) {
                cityName = CityPrefsHolder.Companion.getCityName((Context) this);
            }
            textView.setText(cityName);
            String defaultText = "";
            String text;
            SubscribeKeyValueBean brand = subscribeItemBean.getBrand();
            if (brand == null || (text = brand.getText()) == null) {
                text = defaultText;
            }
            // Builds the brand label. Brand "A" with series "B" gives "A  B", with two spaces. An
            // empty brand text shows the series text alone, and no series leaves the brand text.
            // With neither, the label is the empty string.
            SubscribeKeyValueBean series = subscribeItemBean.getSeries();
            if (series != null) {
                if (text.length() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(text);
                    stringBuilder.append("  ");
                    String text2 = series.getText();
                    if (text2 == null) {
                        text2 = defaultText;
                    }
                    stringBuilder.append(text2);
                    text = stringBuilder.toString();

                } else {
                    String text3 = series.getText();
                    if (text3 != null) {
                        defaultText = text3;
                    }
                    text = defaultText;
                }
            }
            textView = brandText;
            String brandKey = "brand";
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException(brandKey);
            }
            textView.setText(text);
            // The map mirrors the bean. Brand and series entries are rebuilt from the bean's text
            // and value, or removed when the bean lacks them, so a reset replaces a brand picked
            // earlier on this screen.
            brand = subscribeItemBean.getBrand();
            if (brand != null) {
                selectedRanges.put(brandKey, new NormalRange(brandKey, brand.getText(), brand.getValue()));
            } else {
                selectedRanges.remove(brandKey);
            }
            series = subscribeItemBean.getSeries();
            if (series != null) {
                String seriesKey = "series";
                selectedRanges.put(seriesKey, new NormalRange(seriesKey, series.getText(), series.getValue()));
            } else {
                selectedRanges.remove("series");
            }
            // Each range view gets the bean's value. When that value is missing, it gets the same
            // default pair, SubscribeKeyValueBean("", "0-"), which is also used for mileage and
            // age.
            SubscribeKeyValueBean price = subscribeItemBean.getPrice();
            if (price == null) {
                SubscribePriceView subscribePriceView = priceSelect;
                if (subscribePriceView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("priceSelect");
                }
                subscribePriceView.setData(new SubscribeKeyValueBean("", "0-"));
            } else {
                SubscribePriceView subscribePriceView2 = priceSelect;
                if (subscribePriceView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("priceSelect");
                }
                price = subscribeItemBean.getPrice();
                if (price == null) {
                    Intrinsics.throwNpe();
                }
                subscribePriceView2.setData(price);
            }

            SubscribeKeyValueBean mileage = subscribeItemBean.getMileage();
            if (mileage == null) {
                SubscribeMileageView subscribeMileageView = mileageSelect;
                if (subscribeMileageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mileageSelect");
                }
                subscribeMileageView.setData(new SubscribeKeyValueBean("", "0-"));
            } else {
                SubscribeMileageView subscribeMileageView2 = mileageSelect;
                if (subscribeMileageView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mileageSelect");
                }
                mileage = subscribeItemBean.getMileage();
                if (mileage == null) {
                    Intrinsics.throwNpe();
                }
                subscribeMileageView2.setData(mileage);
            }

            SubscribeKeyValueBean age = subscribeItemBean.getAge();
            if (age == null) {
                SubscribeYearsView subscribeYearsView = yearsSelect;
                if (subscribeYearsView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearsSelect");
                }
                subscribeYearsView.setData(new SubscribeKeyValueBean("", "0-"));
            } else {
                SubscribeYearsView subscribeYearsView2 = yearsSelect;
                if (subscribeYearsView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearsSelect");
                }
                age = subscribeItemBean.getAge();
                if (age == null) {
                    Intrinsics.throwNpe();
                }
                subscribeYearsView2.setData(age);
            }
        }

        // Without a subscription only the city text is set. The brand text, the range views and
        // selectedRanges keep what they already hold, so reset in create mode leaves earlier
        // choices in place.
        if (subscribeItem == null) {
            TextView textView2 = cityText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("city");
            }
            textView2.setText(CityPrefsHolder.Companion.getCityName((Context) this));
        }
    }

    /**
     * 绑定监听器
     */
    private final void bindListeners() {
        // Each of the three range listeners keeps selectedRanges in step with its view. A
        // non-empty range is stored under the range's own key, replacing any earlier entry. A null
        // or empty range removes that key, so the filter drops out of the submitted string.
        SubscribePriceView subscribePriceView = priceSelect;
        if (subscribePriceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("priceSelect");
        }
        subscribePriceView.setListener(new SubscribePriceView.RangeDataListener() {
            @Override
            public void onDataReady(NormalRange m) {
                Intrinsics.checkParameterIsNotNull(m, "m");
                CharSequence range = m.getRange();
                if (range != null && range.length() != 0) {
                    selectedRanges.put(m.getKey(), m);
                } else {
                    selectedRanges.remove(m.getKey());
                }
            }
        });

        SubscribeMileageView subscribeMileageView = mileageSelect;
        if (subscribeMileageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mileageSelect");
        }
        subscribeMileageView.setListener(new SubscribeMileageView.RangeDataListener() {
            @Override
            public void onDataReady(NormalRange m) {
                Intrinsics.checkParameterIsNotNull(m, "m");
                CharSequence range = m.getRange();
                if (range != null && range.length() != 0) {
                    selectedRanges.put(m.getKey(), m);
                } else {
                    selectedRanges.remove(m.getKey());
                }
            }
        });

        SubscribeYearsView subscribeYearsView = yearsSelect;
        if (subscribeYearsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearsSelect");
        }
        subscribeYearsView.setRangeListener(new SubscribeYearsView.OnRangeChangeListener() {
            @Override
            public void onRangeChanged(NormalRange m) {
                Intrinsics.checkParameterIsNotNull(m, "m");
                CharSequence range = m.getRange();
                if (range != null && range.length() != 0) {
                    selectedRanges.put(m.getKey(), m);
                } else {
                    selectedRanges.remove(m.getKey());
                }
            }
        });

        TextView textView = resetButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reset");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reloads the form from subscribeItem, then records the reset with EventTracker.
                ChangeSubscribeActivity.this.fillForm();
                EventTracker.trackEvent(ChangeSubscribeActivity.this, "const val 732_carC2C_subrewrite", "重置");
            }
        });

        textView = submitButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("submit");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StringBuilder stringBuilder = new StringBuilder();
                EventTracker.trackEvent(ChangeSubscribeActivity.this, "const val 732_carC2C_subrewrite", "确认编辑");
                // The return values of these three calls are not used. The submitted string is
                // built only from what the listeners, fillForm and onActivityResult have put into
                // selectedRanges.
                priceSelect.getData();
                mileageSelect.getData();
                yearsSelect.getData();
                // 拼接所选条件，形如 ",key=range,key=range"，再去掉逗号
                String nextString = ",";
                // The pairs follow HashMap iteration order, so the order of filters in the string
                // is not fixed.
                for (Map.Entry<String, NormalRange> unit : selectedRanges.entrySet()) {
                    NormalRange item = (NormalRange) unit.getValue();
                    stringBuilder.append(nextString);
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(item.getKey());
                    stringBuilder2.append("=");
                    stringBuilder2.append(item.getRange());
                    stringBuilder.append(stringBuilder2.toString());
                }
                // Editing sends type "2" with the subscription's id. Creating sends type "1" with
                // id "", and an edited bean whose id is null also sends "".
                String type = subscribeItem != null ? "2" : "1";
                SubScribeViewModel subScribeViewModel = viewModel;
                SubscribeItemBean subscribeItemBean = subscribeItem;
                String id;
                if (subscribeItemBean == null || (id = subscribeItemBean.getId()) == null) {
                    id = "";
                }
                String stringBuilder3 = stringBuilder.toString();
                Intrinsics.checkExpressionValueIsNotNull(stringBuilder3, "string.toString()");
                // Only the leading comma is removed. Entries k1→r1 and k2→r2 build ",k1=r1,k2=r2",
                // which becomes "k1=r1,k2=r2". An empty map builds "", which stays "".
                String info = StringsKt.replaceFirst(stringBuilder3, nextString, "", false);
                // The city sent is the displayed text, so it reflects the latest CityChangeEvent
                // or the fallback name. On success the screen shows a tip, posts two bus events
                // and finishes. On failure it shows the message and stays open, so the form can be
                // sent again.
                subScribeViewModel.subscribe(type, id, info, cityText.getText().toString(), "manage", new OnResultListener() {
                    @Override
                    public void onResult(boolean success, String message) {
                        // The listener requires a non-null message even when success is true.
                        Intrinsics.checkParameterIsNotNull(message, "message");
                        if (success) {
                            ChangeSubscribeActivity.this.showTips("编辑成功");
                            EventBus.getDefault().post(new EventStub());
                            EventBus.getDefault().post(new EventPlaceholder());
                            ChangeSubscribeActivity.this.finish();
                            return;
                        }
                        ChangeSubscribeActivity.this.showTips(message);
                    }
                });
            }
        });
    }

    /**
     * 导航点击
     */
    private final void bindNavigationClicks() {
        FrameLayout frameLayout = cityBase;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityBase");
        }
        // No result is read for this launch. The city text changes only in onCityChange.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CityListActivity.Companion.launchWithSave((Context) ChangeSubscribeActivity.this, false);
            }
        });

        frameLayout = brandBase;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("brandBase");
        }
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The picker's answer returns to onActivityResult under requestCode 1.
                SelectCarBrandActivity.Companion.startForResultWithDefaults(SelectCarBrandActivity.Companion, ChangeSubscribeActivity.this, false, ChangeSubscribeActivity.this.requestCode, 2, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result with data, a matching request code and RESULT_OK is handled. A cancelled
        // picker leaves the label and map unchanged.
        if (intent != null && requestCode == this.requestCode && resultCode == RESULT_OK) {
            NormalRange normalRange = (NormalRange) intent.getParcelableExtra("brand");
            NormalRange normalRange2 = (NormalRange) intent.getParcelableExtra("series");
            String seriesKey = "series";
            String brandKey = "brand";
            String text;
            String text2;
            Ref.ObjectRef objectRef;
            String text3;
            // No brand returned means "全部品牌" is shown and the brand filter is dropped. Any
            // previous series entry is dropped as well.
            if (normalRange == null) {
                objectRef = new Ref.ObjectRef();
                objectRef.element = "全部品牌";
                selectedRanges.remove(brandKey);
                selectedRanges.remove(seriesKey);

            } else {
                // The ObjectRef serves only as a holder for the label being built. The brand is
                // stored under the key the returned range carries, while fillForm uses the literal
                // "brand".
                objectRef = new Ref.ObjectRef();
                text = normalRange.getText();
                if (text == null) {
                    text = "";
                }
                objectRef.element = text;
                selectedRanges.put(normalRange.getKey(), normalRange);
                // No returned series drops any earlier series entry. A returned series is joined
                // to the brand as in fillForm, for example "A" and "B" give "A  B", and the series
                // is stored under its own key.
                if (normalRange2 == null) {
                    selectedRanges.remove(seriesKey);
                } else {
                    if (((String) objectRef.element).length() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append((String) objectRef.element);
                        stringBuilder.append("  ");
                        text2 = normalRange2.getText();
                        if (text2 == null) {
                            text2 = "";
                        }
                        stringBuilder.append(text2);
                        objectRef.element = stringBuilder.toString();

                    } else {
                        text3 = normalRange2.getText();
                        if (text3 == null) {
                            text3 = "";
                        }
                        objectRef.element = text3;
                    }
                    selectedRanges.put(normalRange2.getKey(), normalRange2);
                }
            }
            // Reached in both branches, so the label always shows the latest pick, or "全部品牌" when
            // no brand came back.
            TextView textView = brandText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException(brandKey);
            }
            textView.setText((String) objectRef.element);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep a reference to the destroyed activity and still
        // deliver city events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates only the displayed city. Submit later reads that text, so the last event received
     * decides the city that is sent.
     */
    @Subscribe
    public final void onCityChange(CityChangeEvent cityChangeEvent) {
        Intrinsics.checkParameterIsNotNull(cityChangeEvent, "event");
        TextView textView = cityText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("city");
        }
        textView.setText(cityChangeEvent.getCityName());
    }

    /**
     * A missing id fails the not-null check, and a view of another type throws on the cast. The
     * view model comes from ViewModelProviders for this activity, so the same instance is returned
     * across configuration changes. initView must call this before any other setup step.
     */
    private final void bindViews() {
        View findViewById = findViewById(R.id.cityBase);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.cityBase)");
        cityBase = (FrameLayout) findViewById;
        findViewById = findViewById(R.id.city);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.city)");
        cityText = (TextView) findViewById;

        findViewById = findViewById(R.id.brandBase);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.brandBase)");
        brandBase = (FrameLayout) findViewById;

        findViewById = findViewById(R.id.brand);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.brand)");
        brandText = (TextView) findViewById;

        findViewById = findViewById(R.id.priceSelect);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.priceSelect)");
        priceSelect = (SubscribePriceView) findViewById;

        findViewById = findViewById(R.id.mileageSelect);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.mileageSelect)");
        mileageSelect = (SubscribeMileageView) findViewById;

        findViewById = findViewById(R.id.yearSelect);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.yearSelect)");
        yearsSelect = (SubscribeYearsView) findViewById;

        findViewById = findViewById(R.id.submit);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.submit)");
        submitButton = (TextView) findViewById;

        findViewById = findViewById(R.id.reset);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.reset)");
        resetButton = (TextView) findViewById;

        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this).get(SubScribeViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…ibeViewModel::class.java)");
        this.viewModel = (SubScribeViewModel) viewModel;
    }
}
