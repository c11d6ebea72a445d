/*
 * Builds a three-page question-and-answer screen: a ViewPager filled by QuestionAndAnswerAdapter,
 * plus a TabLayout whose three tabs are added by hand, each with its own click listener that moves
 * the pager. init reads the starting page from the launching intent's "defaultIndex" extra and
 * then builds the views, so readDefaultIndex must run before initViews. selectedIndex records the
 * page last reached by the pager listener. The login-cancel handlers return the pager or the tab
 * highlight to that page. The ask icon first requests the record-audio permission, then opens
 * AssistantAskActivity behind a login check: with type 0 when permission is granted, and type 1
 * otherwise.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.view.Gravity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.analytics.Analytics;
import cn.branonex.common.account.user.AccountManager;
import cn.branonex.oilcardrecharg.stats.EventTracker;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.ask.FragmentQuestionHome;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.ask.FragmentQuestionWait;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.AssistantAskActivity;
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;
import cn.branonex.violationqueryverycool.utils.LoginChecker;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.cltrack.TrackAPI;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.permission.PermissionResult;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public final class QuestionAndAnswerActivity extends BaseActivity {

    /**
     * Shared companion that holds start; the null argument picks the marker-only constructor.
     */
    public static final Companion Companion = new Companion(null);
    private TabLayout tabLayout;
    /**
     * Page shown first, taken from the "defaultIndex" intent extra; 0 when the extra is absent.
     */
    private int defaultIndex;
    private ViewPager viewPager;
    private ImageView ivAsk;
    /**
     * Updated on every onPageSelected; read back by the third tab's cancel handler to restore the
     * highlight.
     */
    private int selectedIndex;

    /**
     * These static accessors let the anonymous listeners reach private state; the field getters
     * throw Kotlin's uninitialized-property exception if called before initViews has assigned the
     * field.
     */
    public static final int getSelectedIndex(QuestionAndAnswerActivity activity) {
        return activity.selectedIndex;
    }

    public static final void setSelectedIndex(QuestionAndAnswerActivity activity, int index) {
        activity.selectedIndex = index;
    }

    public static final ViewPager getViewPager(QuestionAndAnswerActivity activity) {
        ViewPager viewPager = activity.viewPager;
        if (viewPager == null) Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        return viewPager;
    }

    /**
     * Goes through openPublishPage, so the login check still applies to every ask-page launch.
     */
    public static final void openAskPage(QuestionAndAnswerActivity activity, int type) {
        activity.openPublishPage(type);
    }

    public static final ImageView getAskIcon(QuestionAndAnswerActivity activity) {
        ImageView imageView = activity.ivAsk;
        if (imageView == null) Intrinsics.throwUninitializedPropertyAccessException("mIvAsk");
        return imageView;
    }

    public static final TabLayout getTabLayout(QuestionAndAnswerActivity activity) {
        TabLayout tabLayout = activity.tabLayout;
        if (tabLayout == null) Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        return tabLayout;
    }

    /**
     * Looks up the pager and tabs, attaches the adapter, selects the starting page, wires the
     * listeners, adds the tabs and the badge, and finally wires the ask icon.
     */
    private final void initViews() {
        View view = this.findViewById(R.id.question_and_answer_view_pager);
        Intrinsics.checkNotNullExpressionValue((Object)view, "findViewById(R.id.question_and_answer_view_pager)");
        this.viewPager = (ViewPager)view;
        view = this.findViewById(R.id.question_and_answer_tab);
        Intrinsics.checkNotNullExpressionValue((Object)view, "findViewById(R.id.question_and_answer_tab)");
        this.tabLayout = (TabLayout)view;
        FragmentManager fm = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue((Object)fm, "supportFragmentManager");
        PagerAdapter adapter = new QuestionAndAnswerAdapter(fm);
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }

        viewPager.setAdapter(adapter);
        viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }

        // The page listener is attached only after this call, so the starting page neither
        // triggers the login check nor syncs the tabs; selectedIndex is therefore seeded by hand.
        viewPager.setCurrentItem(this.defaultIndex);
        this.selectedIndex = this.defaultIndex;
        viewPager = this.viewPager;
        if (viewPager == null)
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The third page needs a login. previous is captured before selectedIndex is
                // overwritten below, so cancel can go back: swiping from 0 to 2 while logged out
                // sets previous to 0, and cancel calls setCurrentItem(0), which fires this
                // listener again and resets selectedIndex to 0. success leaves the page where it
                // is.
                if (position == 2 && !AccountManager.isLogin(QuestionAndAnswerActivity.this)) {
                    final int previous = selectedIndex;
                    LoginUtils.getInstance().requireLogin(QuestionAndAnswerActivity.this, (LoginUtils.OnLoginListener)(new LoginUtils.OnLoginListener() {
                        public void success() {
                        }

                        public void cancel() {
                            getViewPager(QuestionAndAnswerActivity.this).setCurrentItem(previous);
                        }
                    }));
                }
                // The tabs and pager are linked only by these hand-written listeners, so a swipe
                // must select the matching tab here.
                selectedIndex = position;
                TabLayout tabs = getTabLayout(QuestionAndAnswerActivity.this);
                tabs.selectTab(tabs.getTabAt(position));
            }
        });
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        // Removes a tab's badge when that tab is selected; together with the preference check
        // below, this controls the answer badge.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener());
        tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        // A tap on a tab moves the pager directly, and the page listener then updates
        // selectedIndex and the tab highlight.
        TabLayout.Tab tab = tabLayout.newTab().setText("首页");
        Intrinsics.checkNotNullExpressionValue((Object)tab, "tabLayout.newTab()\n            .setText(\"首页\")");
        tab.view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                getViewPager(QuestionAndAnswerActivity.this).setCurrentItem(0);
            }
        });
        tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        // The selected flag is true only for the tab equal to defaultIndex, so the initial
        // highlight matches the page set above.
        tabLayout.addTab(tab, 0, this.defaultIndex == 0);
        tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        tab = tabLayout.newTab().setText("回答");
        Intrinsics.checkNotNullExpressionValue((Object)tab, "tabLayout.newTab()\n            .setText(\"回答\")");
        tab.view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                getViewPager(QuestionAndAnswerActivity.this).setCurrentItem(1);
            }
        });
        tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        tabLayout.addTab(tab, 1, this.defaultIndex == 1);
        tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        tab = tabLayout.newTab().setText("我的");
        Intrinsics.checkNotNullExpressionValue((Object)tab, "tabLayout.newTab()\n            .setText(\"我的\")");
        // A logged-out tap opens the login prompt instead of moving. success calls
        // setCurrentItem(3). cancel re-selects the tab at selectedIndex so the highlight matches
        // the page still shown. A logged-in tap goes straight to page 2.
        tab.view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intrinsics.checkNotNullExpressionValue((Object)v, "it");
                if (!AccountManager.isLogin(v.getContext())) {
                    LoginUtils.getInstance().requireLogin((v.getContext()), (LoginUtils.OnLoginListener)(new LoginUtils.OnLoginListener() {
                        public void success() {
                            getViewPager(QuestionAndAnswerActivity.this).setCurrentItem(3);
                        }

                        public void cancel() {
                            TabLayout tabs = getTabLayout(QuestionAndAnswerActivity.this);
                            tabs.selectTab(getTabLayout(QuestionAndAnswerActivity.this).getTabAt(getSelectedIndex(QuestionAndAnswerActivity.this)));
                        }
                    }));
                } else {
                    getViewPager(QuestionAndAnswerActivity.this).setCurrentItem(2);
                }

            }
        });
        TabLayout layout = this.tabLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        layout.addTab(tab, 2, this.defaultIndex == 2);
        // The second tab gets a red badge at the top end only while the preference flag is set;
        // getTabAt may return null, hence the guards.
        if (MainPreferences.isShowAnswerBadge()) {
            layout = this.tabLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            }

            TabLayout.Tab answerTab = layout.getTabAt(1);
            BadgeDrawable badge = null;
            if (answerTab != null) {
                badge = answerTab.getOrCreateBadge();
            }

            if (badge != null) {
                badge.setBackgroundColor(ResourcesCompat.getColor(this.getResources(), R.color.cl_red, null));
                badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            }
        }

        // ivAsk is assigned here, before any click can reach getAskIcon inside launchPublish.
        view = this.findViewById(R.id.iv_ask);
        Intrinsics.checkNotNullExpressionValue((Object)view, "findViewById<ImageView>(R.id.iv_ask)");
        this.ivAsk = (ImageView)view;
        ImageView imageView = this.ivAsk;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIvAsk");
        }

        imageView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View v) {
                // Each of the three result callbacks opens the ask page. A grant passes type 0. A
                // rationale or a denial shows a tip and passes type 1. onFinished does nothing.
                EventTracker.trackEvent((QuestionAndAnswerActivity.this), "810ai", "面板-提问");
                PermissionLauncher.requestPermissions((QuestionAndAnswerActivity.this), new String[]{"android.permission.RECORD_AUDIO"}, (ListCallback)(new ListCallback() {
                    @Override
                    public void onRationale(List<PermissionResult> list) {
                        Intrinsics.checkParameterIsNotNull(list, "list");
                        Tips.show(QuestionAndAnswerActivity.this.getApplicationContext(), "打开录音功能失败，请重试");
                        QuestionAndAnswerActivity.openAskPage(QuestionAndAnswerActivity.this, 1);
                    }

                    @Override
                    public void onGranted(List<PermissionResult> list) {
                        Intrinsics.checkParameterIsNotNull(list, "list");
                        QuestionAndAnswerActivity.openAskPage(QuestionAndAnswerActivity.this, 0);
                    }

                    @Override
                    public void onDenied(List<PermissionResult> list) {
                        Intrinsics.checkParameterIsNotNull(list, "list");
                        Tips.show(QuestionAndAnswerActivity.this.getApplicationContext(), "打开录音功能失败，请至权限管理中，打开录音权限后重试");
                        QuestionAndAnswerActivity.openAskPage(QuestionAndAnswerActivity.this, 1);
                    }

                    public void onFinished() {
                    }
                }));
            }
        }));
    }

    /**
     * Wraps the launch in a Kotlin Function0 and hands it to LoginChecker.checkLogin; invoking the
     * wrapper runs launchPublish.
     */
    private final void openPublishPage(final int type) {
        // opens the ask page once the login check has passed
        final class PublishAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                launchPublish();
                return Unit.INSTANCE;
            }

            /**
             * Logs the event, then starts AssistantAskActivity with the type extra. From Lollipop
             * on, the launch scales up from the centre of the ask icon, with zero start size: a
             * 96×96 icon gives the origin (48, 48).
             */
            public final void launchPublish() {
                AnalyticsUtils.trackEvent((QuestionAndAnswerActivity.this), "810ai", "提问-发布页");
                ActivityOptions options;
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    options = ActivityOptions.makeScaleUpAnimation((View)getAskIcon(QuestionAndAnswerActivity.this), getAskIcon(QuestionAndAnswerActivity.this).getWidth() / 2, getAskIcon(QuestionAndAnswerActivity.this).getHeight() / 2, 0, 0);
                    intent = new Intent((QuestionAndAnswerActivity.this), AssistantAskActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent, options.toBundle());
                } else {
                    // mask 4 leaves the third start argument at its default
                    AssistantAskActivity.Companion.startWithDefaults(AssistantAskActivity.Companion, (Context)(QuestionAndAnswerActivity.this), type, null, 4, null);
                }

            }

            PublishAction() {
                super(0);
            }
        }
        LoginChecker.INSTANCE.checkLogin((this), new PublishAction());
    }

    /**
     * getIntExtra falls back to 0, so a plain launch opens the first page.
     */
    private final void readDefaultIndex() {
        this.defaultIndex = this.getIntent().getIntExtra("defaultIndex", 0);
    }

    /**
     * readDefaultIndex must come first, because initViews uses defaultIndex for both the pager and
     * the tab highlight.
     */
    protected void init() {
        readDefaultIndex();
        initViews();
        Analytics.onEvent((this), "800QA", "问答首页");
        TrackAPI instance = TrackAPI.getInstance();
        Activity activity = (Activity)this;
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue((Object) window, "window");
        // Reports a page view for the whole window, passing the decor view as the tracked view.
        instance.trackView(activity, window.getDecorView(), "810_content_page", "汽车问答页");
    }

    /**
     * Java-style static entry point that forwards to the companion's start.
     */
    public static final void start(Context context, int defaultIndex) {
        Companion.start(context, defaultIndex);
    }

    protected int getLayoutId() {
        return R.layout.activity_question_answer;
    }

    /**
     * Supplies the three pages. Behavior 1 is FragmentPagerAdapter's
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page reaches RESUMED.
     */
    public static final class QuestionAndAnswerAdapter extends FragmentPagerAdapter {
        public QuestionAndAnswerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, 1);
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        }

        @Override
        public Fragment getItem(int position) {
            Object fragment;
            switch(position) {
                case 0:
                    fragment = FragmentQuestionHome.Companion.newInstance();
                    break;
                case 1:
                    fragment = FragmentQuestionWait.Companion.newInstance();
                    break;
                case 2:
                    fragment = MyQuestionAndAnswerFragment.Companion.newInstance();
                    break;
                default:
                    fragment = new Fragment();
            }

            return (Fragment)fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Titles repeat the labels of the hand-made tabs; any other position gets an empty string.
         */
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch(position) {
                case 0:
                    title = "首页";
                    break;
                case 1:
                    title = "回答";
                    break;
                case 2:
                    title = "我的";
            }

            return (CharSequence)title;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts defaultIndex into the extra that readDefaultIndex reads on the new screen.
         */
        public final void start(Context context, int defaultIndex) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, QuestionAndAnswerActivity.class);
            intent.putExtra("defaultIndex", defaultIndex);
            context.startActivity(intent);
        }
    }
}
