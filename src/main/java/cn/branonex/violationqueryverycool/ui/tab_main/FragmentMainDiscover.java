/*
 * Builds the discover tab of the main screen: a tab strip bound to a view pager whose pages come
 * from category data held in a view model, plus a search bar and operation/ad views. onCreateView
 * inflates the layout only once and keeps it, then initView binds the views, the pager adapter and
 * a page-selection analytics hook, and observeViewModel subscribes to tab and status data before
 * it triggers a reload. Tab data replaces the adapter's categories and selects the default tab,
 * while an error status falls back to one placeholder category. MainTabEvent posts from EventBus
 * pick a sub-tab by its 1-based number, lifecycle callbacks pass pause, resume and destroy on to
 * the operation views, and orientation changes toggle the tabs, the search bar and the window's
 * fullscreen flags.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import android.view.WindowManager;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.extra.lifecycle.OfNullObserver;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.category.CategoryTabModel;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.extra.AppOperationProvider;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.MainDiscoverPagerAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.event.MainTabEvent;
import cn.branonex.violationqueryverycool.ui.tab_main.vm.MainDiscoverViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.SearchView;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.cloperationview.ClickHandler;
import com.dratetia.support.cloperationview.OperationDialog;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.cltrack.TrackAPI;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentMainDiscover extends BaseFragment {

    /**
     * Shared factory object; newInstance is the intended way to build the fragment.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Root view kept across onCreateView calls, so inflation, view binding, EventBus registration
     * and the LiveData observers happen only once per fragment instance; later calls return the
     * same view.
     */
    private View mainView;
    private SearchView searchView;
    private TabLayout tabs;
    private ViewPager viewPager;
    /**
     * Adapter for the pager's category pages; the observer classes reach it through
     * getPagerAdapter, which throws if it is still null.
     */
    private MainDiscoverPagerAdapter mPagerAdapter;
    private MainDiscoverViewModel vm;
    /**
     * Operation view that is paused and resumed along with the fragment; it stays null until
     * initView runs, so the lifecycle methods check it first.
     */
    private OperationView operationMain;
    /**
     * Ad dialog created in initView; onResume, onPause and onDestroy resume, pause and destroy its
     * ad only when it exists.
     */
    private OperationDialog operationDialog;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Attaches an empty Bundle as the arguments, so getArguments() is non-null but holds no
         * keys.
         */
        public final FragmentMainDiscover newInstance() {
            Bundle bundle = new Bundle();
            FragmentMainDiscover fragment = new FragmentMainDiscover();
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The first call inflates and wires everything; every later call skips this block and
        // reuses the cached root, which keeps views, listeners and observers from being registered
        // twice.
        if (mainView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(container != null ? container.getContext() : null);
            int layoutId = R.layout.fragment_main_discover;
            View inflated = layoutInflater.inflate(layoutId, container, false);
            Intrinsics.checkNotNullExpressionValue(inflated, "LayoutInflater.from(cont\u2026scover, container, false)");
            mainView = inflated;
            initView();
            observeViewModel();
        }

        return mainView;
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
     * configuration changes and keeps its tab and status data between view recreations.
     */
    private final void observeViewModel() {
        ViewModel model = ViewModelProviders.of(this).get(MainDiscoverViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th…verViewModel::class.java]");
        vm = (MainDiscoverViewModel) model;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }

        LiveData tabsData = vm.getTabs();
        final class TabsObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                this.onTabs((List) o);
                return Unit.INSTANCE;
            }

            /**
             * Hands the whole list to the adapter first, then walks it with a running index so
             * that category i is matched to the tab at the same position.
             */
            public final void onTabs(List<CategoryTabModel> it) {
                MainDiscoverPagerAdapter adapter = FragmentMainDiscover.getPagerAdapter(FragmentMainDiscover.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                adapter.setCategories(it);
                int index = 0;
                Iterator iterator = it.iterator();

                // Select the tab that is marked as the default one
                while (iterator.hasNext()) {
                    Object t = iterator.next();
                    int i = index;
                    index++;
                    // The index only goes negative after an int overflow, that is past
                    // Integer.MAX_VALUE items, and then the Kotlin helper throws instead of
                    // looking up a bogus tab.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }

                    CategoryTabModel tabModel = (CategoryTabModel) t;
                    // Every category flagged with 1 is selected in turn, so when several are
                    // flagged the last one wins; flags [0, 1, 1] select tab 1 and then tab 2,
                    // leaving tab 2 selected.
                    if (tabModel.getIf_default() == 1) {
                        TabLayout.Tab tab = FragmentMainDiscover.getTabs(FragmentMainDiscover.this).getTabAt(i);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                }

            }

            TabsObserver() {
                super(1);
            }
        }

        // With the fragment as lifecycle owner, LiveData delivers updates only while the fragment
        // is active and removes the observer when it is destroyed.
        tabsData.observe(this, new OfNullObserver(new TabsObserver()));
        MainDiscoverViewModel viewModel = vm;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }

        LiveData statusData = viewModel.getStatus();
        final class RecommendObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                this.onStatus((UiState) o);
                return Unit.INSTANCE;
            }

            /**
             * Only the error state changes anything; loading and success states pass through
             * without touching the adapter.
             */
            public final void onStatus(UiState it) {
                // Fall back to a single recommended tab when the tabs cannot be loaded
                if (it instanceof UiState.Error) {
                    CategoryTabModel recommend = new CategoryTabModel();
                    // The id "-1" tells this local placeholder apart from categories that come
                    // from the view model.
                    recommend.setId("-1");
                    recommend.setName("推荐");
                    FragmentMainDiscover.getPagerAdapter(FragmentMainDiscover.this).setCategories(
                            kotlin.collections.CollectionsKt.listOf(recommend));
                }

            }

            RecommendObserver() {
                super(1);
            }
        }

        statusData.observe(this, new OfNullObserver(new RecommendObserver()));
        viewModel = vm;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }


        // The reload is started only after both observers are registered, so the first tab list or
        // error status it produces reaches them.
        viewModel.reload();
    }

    /**
     * Binds the view fields from mainView, so it must run after mainView is assigned; onCreateView
     * keeps that order.
     */
    private final void initView() {
        // Registered once here, on the first onCreateView, and unregistered in onDestroy, so
        // MainTabEvent posts reach onEvent for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        View root = mainView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        View found = root.findViewById(R.id.tabs);
        Intrinsics.checkNotNullExpressionValue(found, "mainView.findViewById(R.id.tabs)");
        tabs = (TabLayout) found;
        root = mainView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        found = root.findViewById(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(found, "mainView.findViewById(R.id.viewPager)");
        viewPager = (ViewPager) found;
        root = mainView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        found = root.findViewById(R.id.searchView);
        Intrinsics.checkNotNullExpressionValue(found, "mainView.findViewById(R.id.searchView)");
        searchView = (SearchView) found;
        root = mainView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        found = root.findViewById(R.id.operationMain);
        Intrinsics.checkNotNullExpressionValue(found, "mainView.findViewById(R.id.operationMain)");
        operationMain = (OperationView) found;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // Uses the child fragment manager, so the page fragments are nested under this fragment
        // and follow its lifecycle.
        mPagerAdapter = new MainDiscoverPagerAdapter(childFragmentManager);
        Context activity = getActivity();
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        String iconMedia = context.getResources().getString(R.string.dialog_icon_media);
        ClickHandler provider = (ClickHandler) (new AppOperationProvider());
        // The dialog gets the media icon string and an AppOperationProvider as its click handler;
        // its ad is then driven by onResume, onPause and onDestroy.
        operationDialog = new OperationDialog(activity, iconMedia, provider);
        viewPager.setAdapter((PagerAdapter) mPagerAdapter);
        tabs.setupWithViewPager(viewPager);
        // The indicator width and the tab content end margin are given in dp and converted to
        // pixels for the current screen density.
        tabs.setIndicatorWidth(DensityUtils.dpToPx(20.0F));
        tabs.setTextBoldOnSelected(true);
        tabs.setTabContentEnd(DensityUtils.dpToPx(16.0F));
        viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) ((new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                Context pageContext = FragmentMainDiscover.this.getContext();
                CharSequence pageTitle = mPagerAdapter.getPageTitle(position);
                String title = pageTitle != null ? pageTitle.toString() : null;
                Function2 tracker = (Function2) skip.INSTANCE;
                NullSafeKt.letBoth(pageContext, title, tracker);
            }
        })));
        // Registers the pager with the tracking API under a fixed page id and name, so views of
        // this content page are reported against this fragment.
        TrackAPI.getInstance().trackView((Fragment) this, (View) viewPager, "810_content_page", "首页发现页");
    }

    /**
     * In landscape the tabs and search bar are hidden and the window goes fullscreen. In portrait
     * they are shown again and FLAG_FORCE_NOT_FULLSCREEN is set; from KitKat up, the status bar is
     * made translucent while both fullscreen flags are cleared through the mask. This assumes the view
     * was already created, because tabs and searchView are not null-checked.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkParameterIsNotNull(newConfig, "newConfig");
        Window window;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tabs.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                window = activity.getWindow();
                if (window != null) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tabs.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    window = activity.getWindow();
                    if (window != null) {
                        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    window = activity.getWindow();
                    if (window != null) {
                        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    }
                }
            }
        }

        // The window and visibility changes are applied first, and only then does the base class
        // handle the new configuration.
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe
    public final void onEvent(MainTabEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (tabs != null) {
            String subTab = event.getSubTab();
            Integer parsed;
            int target;
            // subTab is a 1-based tab number; a null or non-numeric value falls back to 1. For
            // example "3" gives index 2, while null or "abc" gives index 0.
            if (subTab == null || (parsed = StringsKt.toIntOrNull(subTab)) == null) {
                target = 1;
            } else {
                target = parsed;
            }

            int index = target - 1;
            // Zero and negative numbers clamp to the first tab, so "0" and "-5" both select index
            // 0; there is no upper clamp.
            if (index <= 0) {
                index = 0;
            }

            TabLayout layout = tabs;
            if (tabs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTabs");
            }

            // An index past the last tab selects nothing when getTabAt returns null.
            TabLayout.Tab tab = layout.getTabAt(index);
            if (tab != null) {
                tab.select();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (operationMain != null) {
            OperationView view = operationMain;
            if (operationMain == null) {
                Intrinsics.throwUninitializedPropertyAccessException("operationMain");
            }

            view.resume();
        }

        if (operationDialog != null) {
            OperationDialog dialog = operationDialog;
            if (operationDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("operationDialog");
            }

            dialog.resumeAd();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (operationMain != null) {
            OperationView view = operationMain;
            if (operationMain == null) {
                Intrinsics.throwUninitializedPropertyAccessException("operationMain");
            }

            view.pause();
        }

        if (operationDialog != null) {
            OperationDialog dialog = operationDialog;
            if (operationDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("operationDialog");
            }

            dialog.pauseAd();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (operationDialog != null) {
            OperationDialog dialog = operationDialog;
            if (operationDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("operationDialog");
            }

            dialog.destroyAd();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Static accessor used by the observer classes; it throws UninitializedPropertyAccessException
     * when the adapter has not been created yet.
     */
    public static final MainDiscoverPagerAdapter getPagerAdapter(FragmentMainDiscover fragment) {
        MainDiscoverPagerAdapter adapter = fragment.mPagerAdapter;
        if (fragment.mPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPagerAdapter");
        }

        return adapter;
    }

    /**
     * Static accessor for the tab layout; like getPagerAdapter, it throws if initView has not yet
     * assigned the field, with "mTabs" as the property name in the message.
     */
    public static final TabLayout getTabs(FragmentMainDiscover fragment) {
        TabLayout layout = fragment.tabs;
        if (fragment.tabs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTabs");
        }

        return layout;
    }
}
