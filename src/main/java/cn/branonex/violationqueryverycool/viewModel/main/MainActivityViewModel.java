/*
 * Supplies the main screen's tab list and the state of an "ask" red-dot badge. The tabs are a
 * fixed static list of five TabData entries, each pairing a tag, a fragment class and an argument
 * Bundle. The list reaches observers only when loadTabs is called. The red dot is fetched through
 * UserRepository each time refreshRedDot fires its trigger, while clearRedDot calls fetchUserInfo.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Application;
import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.homeservice.UserRepository;
import cn.branonex.violationqueryverycool.model.RedDotModel;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentCarSource;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentMain;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentSellUsedCar;
import cn.branonex.violationqueryverycool.ui.tab_main.service.FragmentHomeService;
import cn.branonex.violationqueryverycool.ui.tab_user.fragment.NewUserFragment;

import java.util.List;

public final class MainActivityViewModel extends AndroidViewModel {
    /**
     * Built with a null marker and used here only to build the car source tab's Bundle.
     */
    public static final TabArgs companion = new TabArgs(null);
    /**
     * Static, so it is built once and shared by every instance; the Bundle objects inside are
     * shared along with it.
     */
    private static final List<TabData> tabs = CollectionsKt.listOf(new TabData("main", FragmentMain.class, new Bundle()), new TabData("tab2", FragmentCarSource.class, TabArgs.getBundle(companion)), new TabData("tab3", FragmentHomeService.class, new Bundle()), new TabData("tab4", FragmentSellUsedCar.class, new Bundle()), new TabData("tab5", NewUserFragment.class, new Bundle()));
    /**
     * Field initializers run after super(app), so getApplication already returns the application
     * here.
     */
    private final UserRepository redDotHelper = new UserRepository(getApplication());
    private final LiveData<RedDotModel> redDotLiveData;
    private final MutableLiveData<Unit> redDotTrigger;
    private final MutableLiveData<List<TabData>> tabsLiveData = new MutableLiveData();

    public static final class TabArgs {
        private TabArgs() {
        }

        /**
         * Delegates to the private constructor so that the enclosing class can create the
         * companion.
         */
        public TabArgs(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final Bundle getBundle(TabArgs tabArgs) {
            return tabArgs.buildBundle();
        }

        // Arguments for the car source tab
        private final Bundle buildBundle() {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_type", 1001);
            bundle.putString("channel", "报价大全tab");
            bundle.putBoolean("showUser", true);
            return bundle;
        }
    }

    public MainActivityViewModel(Application app) {
        super(app);
        this.redDotTrigger = new MutableLiveData();
        // Each refreshRedDot call starts a new fetch, and switchMap drops the result of any
        // earlier one.
        LiveData redDotLiveData = Transformations.switchMap(this.redDotTrigger, new Function<Unit, LiveData<RedDotModel>>() {
            @Override
            public LiveData<RedDotModel> apply(Unit input) {
                return MainActivityViewModel.this.redDotHelper.fetchAskRedDot();
            }
        });
        this.redDotLiveData = redDotLiveData;
    }

    public final LiveData<List<TabData>> getTabs() {
        return this.tabsLiveData;
    }

    public final LiveData<RedDotModel> getRedDotData() {
        return this.redDotLiveData;
    }

    public final void loadTabs() {
        // Setting the same static list again still notifies observers.
        this.tabsLiveData.setValue(tabs);
    }

    public final void refreshRedDot() {
        this.redDotTrigger.setValue(Unit.INSTANCE);
    }

    public final void clearRedDot() {
        // redDotLiveData is not updated here; the only effect comes through fetchUserInfo.
        this.redDotHelper.fetchUserInfo();
    }
}
