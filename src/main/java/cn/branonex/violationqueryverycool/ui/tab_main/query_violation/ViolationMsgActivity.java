/*
 * Shows an introduction screen for a car's violation-query service and hands off to payment. init
 * finds the views, starts four floating icon animations, wires the cancel and pay buttons, then
 * gets the view model, asks it to refresh and observes its page data. Each delivered page model
 * sets the header image URL and, when its content list is non-empty, fills the description list.
 * The pay button logs an event and, for a non-blank car number, requires login before opening the
 * payment screen with the same car number and order source. An order_from extra of "1" selects the
 * alternate analytics key for both page view and click.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgDescModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgPageModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter.ViolationMsgDescAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm.ViolationMsgViewModel;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;
import cn.branonex.violationqueryverycool.utils.LoginUtils;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collection;
import java.util.List;

public final class ViolationMsgActivity extends BaseActivity {

    /**
     * Static launcher used by start and by other screens to open this activity with the expected
     * extras.
     */
    public static final ViolationMsgLauncher launcher = new ViolationMsgLauncher(null);
    private ViolationMsgViewModel viewModel;
    private SimpleDraweeView topImage;
    private ImageView cubeOne;
    private ImageView cubeTwo;
    private ImageView cubeThree;
    private ImageView cubeFour;
    private RecyclerView describeList;
    private ViolationMsgDescAdapter descAdapter;
    private TextView cancelButton;
    private TextView payButton;
    /**
     * True only when the launching intent's order_from extra equals "1". Set in initViews and read
     * by startPay to pick the analytics event key.
     */
    private boolean isOrderFlow;

    // Starts this screen with the car number and, optionally, the order source
    public static final class ViolationMsgLauncher {
        private ViolationMsgLauncher() {
        }

        /**
         * A null orderFrom is stored as a null order_from extra. initViews treats it like any
         * value other than "1".
         */
        public final void start(Context context, String carNumber, String orderFrom) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, ViolationMsgActivity.class);
            intent.putExtra("carNumber", carNumber);
            intent.putExtra("order_from", orderFrom);
            context.startActivity(intent);
        }

        /**
         * Leaves order_from out entirely, so the screen uses the default analytics key and the
         * payment screen later receives a null order source.
         */
        public final void startForCar(Context context, String carNumber) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, ViolationMsgActivity.class);
            intent.putExtra("carNumber", carNumber);
            context.startActivity(intent);
        }

        public ViolationMsgLauncher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final void start(Context context, String carNumber, String orderFrom) {
        launcher.start(context, carNumber, orderFrom);
    }

    // Invoked by the pay button listener
    public static final void onPayClick(ViolationMsgActivity activity) {
        activity.startPay();
    }

    /**
     * Guarded read of topImage. It throws if initViews has not assigned it yet. The page-data
     * callback relies on init having run initViews before initViewModel.
     */
    public static final SimpleDraweeView getTopImage(ViolationMsgActivity activity) {
        SimpleDraweeView img = activity.topImage;
        if (img == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgTop");
        }
        return img;
    }

    /**
     * Same guarded read for the adapter that initViews creates and attaches to the list.
     */
    public static final ViolationMsgDescAdapter getDescAdapter(ViolationMsgActivity activity) {
        ViolationMsgDescAdapter adapter = activity.descAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_violation_msg;
    }

    /**
     * The order matters: initViews must run first because the animation, listener and view-model
     * steps read the fields it assigns, and each of them throws if a field is still null.
     */
    @Override
    protected void init() {
        initViews();
        startCubeAnimations();
        bindClickListeners();
        initViewModel();
    }

    private void bindClickListeners() {
        TextView textView = cancelButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancel only closes the screen and logs no analytics event.
                ViolationMsgActivity.this.finish();
            }
        });
        TextView button = payButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("payButton");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViolationMsgActivity.onPayClick(ViolationMsgActivity.this);
            }
        });
    }

    private void startPay() {
        Context context = this;
        // The click is logged before the car number is checked, so it is recorded even when
        // nothing else happens.
        Analytics.event(context, this.isOrderFlow ? "832_violation_msg_page" : "822_violation_msg_page", "购买按钮点击");
        String carNumber = getIntent().getStringExtra("carNumber");
        // A null, empty or whitespace-only car number ends the click here. For example, a value of
        // "  " is blank and skips login.
        boolean isBlank = carNumber == null || StringsKt.isBlank(carNumber);
        if (!isBlank) {
            // The payment screen opens only from the login success callback, so a user who does
            // not finish login stays on this screen.
            LoginUtils.getInstance().requireLogin(context, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    super.success();
                    // Forwards the same car number and order_from extra, then finishes this screen
                    // so it is removed from the back stack.
                    ViolationMsgPayActivity.Companion.start(ViolationMsgActivity.this, carNumber, ViolationMsgActivity.this.getIntent().getStringExtra("order_from"));
                    ViolationMsgActivity.this.finish();
                }
            });
        }
    }

    private void initViewModel() {
        //bind view-model
        ViewModel model = new ViewModelProvider(this).get(ViolationMsgViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(this).…MsgViewModel::class.java)");
        this.viewModel = (ViolationMsgViewModel) model;
        ViolationMsgViewModel model2 = this.viewModel;
        if (model2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // Refresh is requested before the observer is attached. LiveData hands its latest value to
        // a newly active observer, so a result set before observe still reaches the callback.
        model2.refresh();
        ViolationMsgViewModel model3 = this.viewModel;
        if (model3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        LiveData<ViolationMsgPageModel> pageData = model3.getPageData();
        LifecycleOwner lifecycleOwner = this;

        // Adapts the observer's one-argument function to onInfoLoaded. invoke returns Unit because
        // Function1 must return a value.
        final class PageDataCallback extends Lambda implements Function1 {
            PageDataCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                onInfoLoaded((ViolationMsgPageModel) obj);
                return Unit.INSTANCE;
            }

            public final void onInfoLoaded(ViolationMsgPageModel it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ViolationMsgActivity.getTopImage(ViolationMsgActivity.this).setImageURI(it.getHeaderUrl());
                List<ViolationMsgDescModel> content = it.getContent();
                Collection<ViolationMsgDescModel> collection = content;
                // A null or empty content list leaves the adapter's previous items untouched
                // instead of clearing them. For example, an empty list arriving after a filled one
                // keeps the old rows shown.
                if (collection == null || collection.isEmpty()) {
                    content = null;
                }
                if (content != null) {
                    // Copies the descriptions into a new MultiTypeList, the list type the
                    // adapter's setItems takes.
                    MultiTypeList items = new MultiTypeList();
                    items.addAll(content);
                    ViolationMsgActivity.getDescAdapter(ViolationMsgActivity.this).setItems(items);
                }
            }
        }
        // Observation is tied to this activity's lifecycle, so updates stop once it is destroyed.
        pageData.observe(lifecycleOwner, new OffNullObserver(new PageDataCallback()));
    }

    /**
     * Cubes one and three pass 15 dp (in pixels) and then 0 as the last two arguments, while cubes
     * two and four pass the same values in swapped order. All four use 1000 ms and this activity
     * as lifecycle owner.
     */
    private void startCubeAnimations() {
        ImageView imageView = this.cubeOne;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgOne");
        }
        View view = (View) imageView;
        LifecycleOwner lifecycleOwner = this;
        ViewExtKt.floatAnimation(view, lifecycleOwner, 1000L, DensityUtils.dpToPxFloat(15.0f), 0.0f);
        ImageView imageView2 = this.cubeThree;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgThree");
        }
        ViewExtKt.floatAnimation((View) imageView2, lifecycleOwner, 1000L, DensityUtils.dpToPxFloat(15.0f), 0.0f);
        ImageView imageView3 = this.cubeTwo;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgTwo");
        }
        ViewExtKt.floatAnimation((View) imageView3, lifecycleOwner, 1000L, 0.0f, DensityUtils.dpToPxFloat(15.0f));
        ImageView imageView4 = this.cubeFour;
        if (imageView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgFour");
        }
        ViewExtKt.floatAnimation((View) imageView4, lifecycleOwner, 1000L, 0.0f, DensityUtils.dpToPxFloat(15.0f));
    }

    /**
     * Each findViewById result is checked for null before the cast, so a layout missing any of
     * these ids fails here rather than later.
     */
    private void initViews() {
        View findViewById = findViewById(R.id.violation_msg_top);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.violation_msg_top)");
        this.topImage = (SimpleDraweeView) findViewById;
        View findViewById2 = findViewById(R.id.violation_msg_cube_one);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.violation_msg_cube_one)");
        this.cubeOne = (ImageView) findViewById2;
        View findViewById3 = findViewById(R.id.violation_msg_cube_two);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.violation_msg_cube_two)");
        this.cubeTwo = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.violation_msg_cube_three);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.violation_msg_cube_three)");
        this.cubeThree = (ImageView) findViewById4;
        View findViewById5 = findViewById(R.id.violation_msg_cube_four);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.violation_msg_cube_four)");
        this.cubeFour = (ImageView) findViewById5;
        View findViewById6 = findViewById(R.id.violation_msg_describe);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.violation_msg_describe)");
        this.describeList = (RecyclerView) findViewById6;
        RecyclerView recyclerView = this.describeList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rv");
        }
        // The adapter is created and attached here, before any page data can arrive, because
        // getDescAdapter throws while it is still null.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.descAdapter = new ViolationMsgDescAdapter();
        RecyclerView recyclerView2 = this.describeList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rv");
        }
        ViolationMsgDescAdapter adapter = this.descAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recyclerView2.setAdapter(adapter);
        View findViewById7 = findViewById(R.id.violation_msg_cancel);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.violation_msg_cancel)");
        this.cancelButton = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.violation_msg_pay);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.violation_msg_pay)");
        this.payButton = (TextView) findViewById8;
        setTitle("违章查询小管家");
        // Only the exact string "1" marks the order flow. A null, "0" or any other value falls
        // back to the default analytics key.
        this.isOrderFlow = Intrinsics.areEqual(getIntent().getStringExtra("order_from"), "1");
        // Logs the page view under the same key choice that startPay uses for the click.
        Analytics.event(this, this.isOrderFlow ? "832_violation_msg_page" : "822_violation_msg_page", "介绍页");
    }
}
