/*
 * Builds a question screen with a toolbar menu, a tab strip driving a ViewPager of three
 * FragmentNewCar pages, and a header (rlHead) that slides up as the current page scrolls. init
 * runs toolbar setup, then view and pager wiring, then one network request that fills each page's
 * notice item and an animated online-user counter. Page scrolling comes in through scrollBy, which
 * asks the current page's ScrollDelegate how far to move, translates the header and has the other
 * pages resync. An EventBus subscription, registered in initListener and unregistered in
 * onDestroy, reloads the second page and selects its tab.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.BottomInfoResponse;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.NoticeItem;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.widget.CustomViewPager;

import com.dratetia.libraries.clcommunity.event.BaseEvent;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollDelegate;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollResult;
import com.dratetia.libraries.clui.tab.ClTabsView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts three question tabs (hot, latest, ranking) under a shared head view that collapses as the
 * current tab's list scrolls; child pages register their ScrollDelegate through bindListener.
 */
public class NewCarQAActivity extends BaseActivity implements ScrollController {
    /**
     * Tab titles in page order; index i labels the fragment held in f[i].
     */
    private List<String> list;
    private String model_id;
    private String model_name;
    private ClTabsView mode;
    private TextView online;
    private ValueAnimator onlineAnimator;
    private ImageView onlineStr;
    private CustomAdapter pAdapter;
    private RelativeLayout rlBanner;
    private RelativeLayout rlHead;
    private TextView tvBannerTitle;
    private TextView tvInstructions;
    private TextView ask;
    private DratetiaApi api;
    /**
     * Pixel limit on how far rlHead may slide up, set from 112dp in initListener; translateHeader
     * never translates further than its negative.
     */
    private int visibleHeadHeight = 0;
    private CustomViewPager vpSelectCar;
    /**
     * Page fragments by position. instantiateItem overwrites each entry with the fragment the
     * FragmentManager actually attaches, so after state restoration these point at the restored
     * instances rather than the ones created in initListener.
     */
    private FragmentNewCar[] f;
    /**
     * Keyed by page position (boxed Integer); scrollBy looks headers up by position, so every page
     * must bind one before it scrolls.
     */
    private Map<Object, ScrollDelegate> cMap = new HashMap();



    /**
     * initListener must run before initApi: the request's callback writes to f and to the views
     * that initListener looks up.
     */
    @Override
    protected void init() {
        initToolbar();
        initListener();
        initApi();
    }

    private void initToolbar() {
        getToolbar().setTitle("老司机帮选车");
        getToolbar().setMenu(R.menu.new_car_menu);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returns false both for other items and after handling this one, so the click is
                // never reported as consumed.
                if (menuItem.getItemId() != R.id.menu_my_question) {
                    return false;
                }
                // Open directly when already logged in, otherwise after a successful login
                if (LoginUtils.getInstance().checkLogin(NewCarQAActivity.this, new LoginUtils.OnLoginListener() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(NewCarQAActivity.this, MyNewCarQAActivity.class);
                        NewCarQAActivity.this.startActivity(intent);
                    }
                })) {
                    Intent intent = new Intent(NewCarQAActivity.this, MyNewCarQAActivity.class);
                    NewCarQAActivity.this.startActivity(intent);
                }
                return false;
            }
        });
    }

    private void initListener() {
        EventBus.getDefault().register(this);
        this.list = new ArrayList();
        this.list.add("热门问题");
        this.list.add("最新问题");
        this.list.add("排行榜");
        this.onlineStr = (ImageView) findViewById(R.id.ivText);
        this.vpSelectCar = (CustomViewPager) findViewById(R.id.vpChooseCar);
        this.online = (TextView) findViewById(R.id.tvPersonNum);
        this.tvInstructions = (TextView) findViewById(R.id.tvPerson);
        this.mode = (ClTabsView) findViewById(R.id.tabsSession);
        this.rlHead = (RelativeLayout) findViewById(R.id.rlHead);
        this.rlBanner = (RelativeLayout) findViewById(R.id.rlBanner);
        this.tvBannerTitle = (TextView) findViewById(R.id.tvBannerTitle);
        this.ask = (TextView) findViewById(R.id.question_ask);
        // Converted once to pixels; also the bound used by translateHeader.
        this.visibleHeadHeight = DensityUtils.dpToPx(112.0f);
        // Limit 2 with three pages keeps all three fragments alive, so the scroll state reset in
        // scrollBy applies to live pages.
        this.vpSelectCar.setOffscreenPageLimit(2);
        // The last argument to each factory call equals the page's index in this array.
        this.f = new FragmentNewCar[3];
        this.f[0] = FragmentNewCarHotAndNew.newInstance(0, "", 0);
        this.f[1] = FragmentNewCarHotAndNew.newInstance(1, "", 1);
        this.f[2] = FragmentNewCarRank.createWithTips("", 2);
        this.pAdapter = new CustomAdapter(getSupportFragmentManager());
        this.vpSelectCar.setAdapter(this.pAdapter);
        this.vpSelectCar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                EventLogger.logEventWithKey(NewCarQAActivity.this, "610_xinchewenda", position == 0 ? "热门" : position == 1 ? "最新" : "排行榜");
                // Lets the newly shown page re-check its parallax header against the shared header
                // position; position is always a valid index because getCount returns f.length.
                NewCarQAActivity.this.f[position].checkParallaxHeader();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.mode.setupWithViewPager(this.vpSelectCar);
        this.mode.setOnItemSelectListener((i, str) -> onTabSelected(i, str));
        this.mode.setTabs(this.list, 0);
        // Logs the starting tab with the same key and label that onPageSelected uses for page 0.
        this.vpSelectCar.setCurrentItem(0);
        EventLogger.logEventWithKey(this, "610_xinchewenda", "热门");
        // A negative horizontal skew slants the glyphs to the right, giving a faux italic.
        this.ask.getPaint().setTextSkewX(-0.1f);
        // This replaces all other paint flags rather than adding to
        // them.
        this.ask.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        this.ask.setOnClickListener(view -> onAskClick(view));
    }

    private void onTabSelected(int position, String text) {
        this.vpSelectCar.setCurrentItem(position);
    }

    private void onAskClick(View v) {
        // The callback runs only once the user is logged in; model_id and model_name stay null
        // unless setCarInfo was called first.
        LoginUtils.getInstance().requireLogin(this, new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                EventLogger.logEvent(NewCarQAActivity.this, "610_xinchewenda");
                ForumRouter.openSendNewCarModelTopic(NewCarQAActivity.this, NewCarQAActivity.this.model_id, NewCarQAActivity.this.model_name);
            }
        });
    }

    /**
     * Note the argument order: name first, then id. These values are only read when the ask button
     * opens the topic screen.
     */
    public void setCarInfo(String carName, String carId) {
        this.model_name = carName;
        this.model_id = carId;
    }

    public class CustomAdapter extends FragmentStatePagerAdapter {
        public CustomAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return NewCarQAActivity.this.f[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // On restoration super returns the fragment already held by the FragmentManager
            // instead of calling getItem, which is why the array entry is replaced here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            NewCarQAActivity.this.f[position] = (FragmentNewCar) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return NewCarQAActivity.this.f.length;
        }
    }

    private void initApi() {
        this.api = ApiClient.createService(DratetiaApi.class);
        getCommonInfo();
    }

    private void getCommonInfo() {
        // Runs asynchronously. A null body, a code other than 1 or missing data leaves the header
        // untouched, with no hint shown.
        this.api.getAskCommonInfo().enqueue(new Callback<BottomInfoResponse>() {
            @Override
            public void onResponse(Call<BottomInfoResponse> call, Response<BottomInfoResponse> response) {
                BottomInfoResponse responseBody = response.body();
                if (responseBody != null && responseBody.getCode() == 1 && responseBody.getData() != null) {
                    List<NoticeItem> notice = responseBody.getData().getNotice();
                    // With fewer than three notices none are applied; otherwise notice i goes to
                    // page i only if it is non-null with non-empty text.
                    if (notice != null && notice.size() >= 3) {
                        if (!(notice.get(0) == null || TextUtils.isEmpty(notice.get(0).getText()))) {
                            NewCarQAActivity.this.f[0].setExtraItem(notice.get(0));
                        }
                        if (!(notice.get(1) == null || TextUtils.isEmpty(notice.get(1).getText()))) {
                            NewCarQAActivity.this.f[1].setExtraItem(notice.get(1));
                        }
                        if (!(notice.get(2) == null || TextUtils.isEmpty(notice.get(2).getText()))) {
                            NewCarQAActivity.this.f[2].setExtraItem(notice.get(2));
                        }
                    }
                    int onlineNum = responseBody.getData().getOnline_num();
                    // An online count of 0 is treated like a failed request and shows the image
                    // hint instead of the counter.
                    if (onlineNum != 0) {
                        NewCarQAActivity.this.startOnlineAnim(onlineNum);
                        NewCarQAActivity.this.online.setText(onlineNum + "");
                        NewCarQAActivity.this.onlineStr.setVisibility(View.GONE);
                        NewCarQAActivity.this.tvBannerTitle.setVisibility(View.VISIBLE);
                        NewCarQAActivity.this.online.setVisibility(View.VISIBLE);
                        NewCarQAActivity.this.tvInstructions.setVisibility(View.VISIBLE);
                    } else {
                        NewCarQAActivity.this.showHotEmptyHint();
                    }
                }
            }

            @Override
            public void onFailure(Call<BottomInfoResponse> call, Throwable t) {
                // Network failure hides the counter views and shows the ivText image.
                NewCarQAActivity.this.showHotEmptyHint();
            }
        });
    }

    private void showHotEmptyHint() {
        this.online.setVisibility(View.GONE);
        this.tvBannerTitle.setVisibility(View.GONE);
        this.tvInstructions.setVisibility(View.GONE);
        this.onlineStr.setVisibility(View.VISIBLE);
    }

    private void startOnlineAnim(int finalCount) {
        // Cancelling first stops an older animator from writing to the same TextView alongside the
        // new one.
        if (this.onlineAnimator != null && this.onlineAnimator.isStarted()) {
            this.onlineAnimator.cancel();
        }
        this.onlineAnimator = ValueAnimator.ofInt(0, finalCount);
        this.onlineAnimator.setDuration(2000L);
        this.onlineAnimator.setInterpolator(new LinearInterpolator());
        // Over 2000 ms with linear timing, each frame writes the formatted current value, so the
        // text counts up from 0 to finalCount.
        this.onlineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String counter = NewCarQAActivity.this.getCount((Integer) animation.getAnimatedValue());
                NewCarQAActivity.this.online.setText(counter);
            }
        });
        this.onlineAnimator.start();
    }

    private String getCount(int current) {
        // Chinese number formatting with grouping, e.g. 12345 becomes "12,345"; the rounding and
        // fraction settings have no effect on whole-number input.
        NumberFormat instance = NumberFormat.getNumberInstance(Locale.CHINA);
        instance.setRoundingMode(RoundingMode.HALF_UP);
        instance.setMaximumFractionDigits(1);
        String strCurrNum = String.valueOf(current);
        try {
            return instance.format(current);
        } catch (Exception e) {
            // Falls back to the plain digits if formatting throws.
            return strCurrNum;
        }
    }

    @Override
    public void scrollBy(float distanceY, int pos) {
        int curPos = this.vpSelectCar.getCurrentItem();
        // Scrolls reported by pages that are not currently shown are ignored, so only the visible
        // list moves the header.
        if (curPos == pos) {
            ScrollDelegate cHeader = this.cMap.get(pos);
            ScrollResult r = cHeader.resolveScroll(distanceY, getHeaderHeight());
            // A null result leaves the header where it is, but the other pages are still resynced
            // below.
            if (r != null) {
                translateHeader(r.distance);
            }
            // Other pages call syncHeader to match the new header offset; the current page stores
            // that offset as its last header Y for the next resolveScroll.
            for (int i = 0; i < this.f.length; i++) {
                if (i != curPos) {
                    this.cMap.get(i).syncHeader();
                } else {
                    cHeader.setLastHeaderY(getHeaderHeight());
                }
            }
        }
    }

    private void translateHeader(float hy) {
        // Converts the distance into an upward translation capped at visibleHeadHeight. With a
        // limit of 300px: hy 120 gives -120, and hy 500 gives -300. A negative hy is not capped at
        // zero: hy -50 gives +50.
        float ty = Math.max(-Math.min(hy, this.visibleHeadHeight), -this.visibleHeadHeight);
        this.rlHead.setTranslationY(ty);
    }

    @Override
    public float getHeaderHeight() {
        // Returns the header's current translation rather than a height: 0 when fully shown, down
        // to -visibleHeadHeight when collapsed.
        return this.rlHead.getTranslationY();
    }

    @Override
    public float getMinHeaderHeight() {
        // A fixed 200dp in pixels, independent of visibleHeadHeight.
        return DensityUtils.dpToPx(200.0f);
    }

    @Override
    public void bindListener(Object key, ScrollDelegate parallaxHeader) {
        // Binding again with the same key replaces the earlier delegate.
        this.cMap.put(key, parallaxHeader);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the update listener stops writing to the counter
        // view.
        if (this.onlineAnimator != null) {
            this.onlineAnimator.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent baseEvent) {
        ((FragmentNewCarHotAndNew) this.f[1]).reload();
        // Moves the tab strip to the "latest" tab so the reloaded page is the one shown.
        this.mode.setCurrentPosition(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_car;
    }
}
