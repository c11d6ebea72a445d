/*
 * Hosts a car series detail screen: an introduction fragment under a toolbar that starts
 * transparent and fades to white as the content scrolls, plus a compare menu item with a count
 * badge. The two launch helpers put series name, id, position, refer and refer info into the
 * intent, the second adding a source flag, and both log the click. onCreate registers with
 * EventBus, fetches the series name when none was passed, builds the toolbar once and adds the
 * fragment. FilterBuilder events drive a badge fly-in animation, open the picture list or store an
 * extra string, and onScrollOffset takes a fade fraction to switch icons, title and background.
 */
package cn.branonex.baojia.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarIntroResponse;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.ReferInfo;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.event.FilterBuilder;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.carIntro.FragmentNewCarIntroductionMain;
import cn.branonex.baojia.ui.fragment.follow.MulitTypeFollowkActivity;
import cn.branonex.baojia.ui.pic.PicMainListActivity;
import cn.branonex.baojia.utils.ModelRequester;
import cn.branonex.baojia.widget.toolbar.ClMenuItems;
import cn.branonex.baojia.widget.toolbar.ClTextBadgeMenuItemProvider;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarInfoMainActivity extends BaseActionBarActivity {
    /**
     * Found in addIntroFragment and animated from the tapped spot to the toolbar badge; hidden
     * again when the flight ends.
     */
    private View compareAnimBadge;
    private String refer;
    private String sourceFlag;
    /**
     * Used here only for getCompareCount, which feeds the compare badge on resume and after each
     * badge animation.
     */
    private CompareCarDao actionBarHelper;
    /**
     * Fade endpoints for the toolbar: 0 is fully transparent and the second is opaque white.
     */
    private int[] gradientColors = new int[]{0, Color.parseColor("#ffffff")};
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    CarApi configService = ApiClient.createService(CarApi.class);
    private MenuItem compareMenuItem;
    private String seriesId;
    private String seriesName;
    private FragmentNewCarIntroductionMain introFragment;
    private String pendingExtra;
    /**
     * True while the toolbar is in its transparent state with white icons; onScrollOffset uses it
     * so icons and title are restyled only when crossing the threshold, not on every scroll step.
     */
    private boolean titleDark = true;

    /**
     * Without startWithSource the SOURCE_FLAG extra is absent, so onCreate and addIntroFragment
     * read it as null.
     */
    public static void start(Context context, String seriesName, String seriesId, String pos, String refer, ReferInfo referInfo) {
        Intent intent = new Intent(context, CarInfoMainActivity.class);
        intent.putExtra("extra_string_series_name", seriesName);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("pos", pos);
        intent.putExtra("refer", refer);
        intent.putExtra("referInfo", referInfo);
        context.startActivity(intent);
        EventLogger.logEventWithValue(context, "606_chexi", "车系点击" + seriesId);
    }

    public static void startWithSource(Context context, String seriesName, String seriesId, String pos, String refer, ReferInfo referInfo,String sourceFlag) {
        Intent intent = new Intent(context, CarInfoMainActivity.class);
        intent.putExtra("extra_string_series_name", seriesName);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("pos", pos);
        intent.putExtra("refer", refer);
        intent.putExtra("referInfo", referInfo);
        intent.putExtra("SOURCE_FLAG", sourceFlag);
        context.startActivity(intent);
        EventLogger.logEventWithValue(context, "606_chexi", "车系点击" + seriesId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.bj_activity_car_info_main);
        EventBus.getDefault().register(this);
        // Must exist before onResume, which reads the compare count from it.
        this.actionBarHelper = new CompareCarDao(this);
        initStatusBar();
        this.seriesName = getIntent().getStringExtra("extra_string_series_name");
        this.seriesId = getIntent().getStringExtra("extra_string_series_id");
        this.sourceFlag = getIntent().getStringExtra("SOURCE_FLAG");
        // The fetch is asynchronous, so the toolbar is set up right away below regardless; on
        // success setupToolbar runs again, but compareMenuItem is already set, so that call only
        // resets the blank title and the fetched name is shown later through onScrollOffset. A
        // failure is ignored and the name stays empty. The fragment is created before any reply,
        // with the name as it was here.
        if (TextUtils.isEmpty(seriesName)) {
            ModelRequester.fetchModel(seriesId, new Callback<CarIntroResponse>() {
                @Override
                public void onResponse(Call<CarIntroResponse> call2, Response<CarIntroResponse> response2) {
                    if (response2 != null && response2.body() != null && response2.body().getData() != null) {
                        seriesName = response2.body().getData().getAliasName();
                        setupToolbar();
                    }
                }

                @Override
                public void onFailure(Call<CarIntroResponse> call2, Throwable throwable) {

                }
            });
        }
        setupToolbar();
        initViews();
    }

    private void initViews() {
        readReferExtra();
        addIntroFragment();
    }

    private void readReferExtra() {
        refer = getIntent().getStringExtra("refer");
    }

    private void setupToolbar() {
        setTitle(" ");
        // Guards the one-time menu and styling setup, since setupToolbar can run twice when the
        // series name is fetched.
        if (compareMenuItem == null) {
            this.toolbar.setNavigationIcon(R.drawable.bj_svg_generic_back_white_btn);
            this.toolbar.setBackgroundColor(Color.parseColor("#00000000"));
            toolbar.setMiddleTitleTextColor(Color.parseColor("#333333"));
            ClToolbar.initToolbar(CarInfoMainActivity.this, toolbar);
            this.compareMenuItem = ClMenuItems.addBadgeItem(this.toolbar.getMenu(), this, 0, 1, 1, "对比");
            ClMenuItems.setTitleColor(compareMenuItem, Color.WHITE);
            this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int menuId = menuItem.getItemId();
                    // Only the item with id 1 reacts: it opens the follow screen with type 2 and
                    // logs the compare click.
                    if (menuId == 1) {
                        MulitTypeFollowkActivity.Companion.start(CarInfoMainActivity.this, 2);
                        EventLogger.logEventWithValue(CarInfoMainActivity.this, "604_chexi", "对比");
                    }
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });
        }
    }

    private void addIntroFragment() {
        compareAnimBadge = findViewById(R.id.bj_car_compare_anim_badge);
        String pos = getIntent().getStringExtra("pos");
        String sourceFlag = getIntent().getStringExtra("SOURCE_FLAG");
        ReferInfo referInfo = (ReferInfo) getIntent().getSerializableExtra("referInfo");
        // After recreation the fragment manager restores the fragment into fl_layout; reusing it
        // avoids a second copy, and introFragment is set on both paths because picture events read
        // it.
        introFragment = (FragmentNewCarIntroductionMain) getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        if (introFragment != null) {
            return;
        }
        introFragment = FragmentNewCarIntroductionMain.newInstance(seriesId, seriesName, pos, refer, referInfo,sourceFlag);
        // The immediate commit leaves the fragment attached by the time onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, introFragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * Start x is the horizontal centre of the tapped view and start y sits half its height above
     * its top; example: location (100, 800), w 40 and h 20 give a start of (120, 790), and integer
     * division makes w 41 give the same 20 offset. The end point is the badge view's window
     * position.
     */
    private void animateBadgeToToolbar(int[] location, int w, int h) {
        View badgeView = ClTextBadgeMenuItemProvider.getBadgeView(compareMenuItem);
        // With no badge view there is no animation and the count is not refreshed here, only on
        // the next resume.
        if (badgeView != null) {
            int[] badgeLocation = new int[2];
            badgeView.getLocationInWindow(badgeLocation);
            ObjectAnimator circleAnimX = ObjectAnimator.ofFloat(compareAnimBadge, "translationX", location[0] + w / 2, badgeLocation[0]);
            ObjectAnimator circleAnimY = ObjectAnimator.ofFloat(compareAnimBadge, "translationY", location[1] - h / 2, badgeLocation[1]);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(circleAnimX, circleAnimY);
            set.setDuration(500);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    compareAnimBadge.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    compareAnimBadge.setVisibility(View.INVISIBLE);
                    // The count is updated when the flight ends, so the number changes as the
                    // badge lands.
                    ClMenuItems.setBadge(compareMenuItem, actionBarHelper.getCompareCount());
                }
            });
            set.start();
        }
    }

    @Subscribe
    public void onEvent(FilterBuilder event) {
        // 14100: compare clicked, 14200: picture clicked, 14300: extra value delivered
        if (event.type == 14100) {
            // The event's fields are reused: categories carries the window position, offset the
            // width and limit the height of the tapped view.
            animateBadgeToToolbar(event.categories, event.offset, event.limit);
        } else if (event.type == 14200) {
            // The picture list opens for seriesId in both branches; the null checks only guard
            // reading the fragment's loaded data, which may not have arrived yet.
            if (introFragment != null && introFragment.getMainData() != null && introFragment.getMainData().getData() != null) {
                SeriesDetail mainData = introFragment.getMainData().getData();
                SeriesDetail.ButtonPair bottonPair = mainData.bottom_button;
                MarketAttribute marketAttribute = mainData.getMarket_attribute();
                if (bottonPair != null) {
                    String bottomArrowStr = new Gson().toJson(bottonPair);

                }

                if (marketAttribute != null) {
                    String picCount = marketAttribute.getOfficial_refer_price();
                }
                PicMainListActivity.launch(CarInfoMainActivity.this, seriesId);
            } else {
                PicMainListActivity.launch(CarInfoMainActivity.this, seriesId);
            }

        } else if (event.type == 14300) {
            // Holds the latest string sent with a 14300 event, replacing any earlier one.
            pendingExtra = event.sortBy;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so compare changes made on other screens show when returning here.
        ClMenuItems.setBadge(compareMenuItem, actionBarHelper.getCompareCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * At 1 or above the toolbar turns opaque white with dark icons and the series name (or a
     * default label when it is empty); below 1 it switches back to white icons and no title.
     * Example: 0.5 gives a colour about halfway between transparent and white.
     */
    public void onScrollOffset(Float off) {
        if (off >= 1 && titleDark) {
            titleDark = false;
            toolbar.setNavigationIcon(R.drawable.bj_svg_generic_back_btn);
            ClMenuItems.setTitleColor(compareMenuItem, Color.parseColor("#333333"));
            toolbar.setTitle(TextUtils.isEmpty(seriesName) ? "车系信息" : seriesName);
        }
        if (off < 1 && !titleDark) {
            titleDark = true;
            toolbar.setNavigationIcon(R.drawable.bj_svg_generic_back_white_btn);
            ClMenuItems.setTitleColor(compareMenuItem, Color.WHITE);
            toolbar.setTitle("");
        }
        int currentColor = (int) colorEvaluator.evaluate(off, gradientColors[0], gradientColors[1]);
        if (this.toolbar != null) {
            this.toolbar.setBackgroundColor(currentColor);
        }
    }


    public void initStatusBar() {
        // The status bar is made transparent so the content can show behind it, matching the
        // transparent toolbar.
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#00ffffff"));
        StatusBarUtils.setFullScreen(this, false);
    }
}
