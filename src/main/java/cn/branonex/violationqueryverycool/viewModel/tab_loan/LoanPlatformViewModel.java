/*
 * Builds the loan platform page as one MultiTypeList from two repository loads, the tools box and
 * the platform banner, and separately loads the loan protocol and an old-user check. Each load
 * runs when its Unit trigger is set, through switchMap onto a repository that is created on first
 * use. reset starts both page loads. The tools-box callback only stores the box, while the banner
 * callback builds the page around that stored box and pushes it into mergedList. The banner
 * callback also fills platformItems, an expanded list that publishPlatforms can push instead.
 */
package cn.branonex.violationqueryverycool.viewModel.tab_loan;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.carservice.BannerData;
import cn.branonex.violationqueryverycool.model.carservice.TitleSubtitle;
import cn.branonex.violationqueryverycool.model.carservice.LoanPrivate;
import cn.branonex.violationqueryverycool.model.carservice.CarServiceConstants;
import cn.branonex.violationqueryverycool.model.carservice.CarServiceList;
import cn.branonex.violationqueryverycool.viewmodel.query.LoanPlatformRepository;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.lifecircle.SortMediatorLiveData;
import com.dratetia.module.usedcartrader.lifecircle.SequencedValueCallback;

import java.util.List;

public final class LoanPlatformViewModel extends AndroidViewModel {
    /**
     * Each trigger only carries Unit, so setting it, even to the same value, runs the matching
     * repository load again.
     */
    private final MutableLiveData<Unit> moneyInfoTrigger;
    private final LiveData<BannerData> arrowMoneyInfo;
    private final MutableLiveData<Unit> loanBoxTrigger;
    private final LiveData<CarServiceList> loanBoxData;
    private final MutableLiveData<Unit> privateTrigger;
    private final LiveData<LoanPrivate> loanPrivate;
    private final MutableLiveData<Unit> oldUseCheckTrigger;
    private final LiveData<Boolean> oldUseCheck;
    /**
     * Holds the last tools box received. The banner callback reads it, and reset sets it back to
     * null.
     */
    private CarServiceList loanBox;
    private final SortMediatorLiveData<MultiTypeList> mergedList;
    private final LiveData<MultiTypeList> loanList;
    /**
     * platformItems accumulates across banners and is emptied only by reset.
     */
    private final MultiTypeList platformItems;
    private final Lazy repositoryLazy;
    private boolean initialized;

    public LoanPlatformViewModel(Application application) {
        super(application);
        moneyInfoTrigger = new MutableLiveData<>();
        loanBoxTrigger = new MutableLiveData<>();
        privateTrigger = new MutableLiveData<>();
        oldUseCheckTrigger = new MutableLiveData<>();
        // mergedList is built with 2 and gets sources at positions 0 and 1. loanList exposes the
        // same object as read-only LiveData.
        mergedList = new SortMediatorLiveData<MultiTypeList>(2);
        loanList = mergedList;
        platformItems = new MultiTypeList();
        // kotlin's lazy wraps the factory, so the repository is made once, inside the first
        // switchMap callback that calls requireRepository.
        this.repositoryLazy = LazyKt.lazy((kotlin.jvm.functions.Function0)(new RepositoryFactory(application)));
        LiveData<BannerData> arrowMoneyInfo = Transformations.switchMap(moneyInfoTrigger, new Function<Unit, LiveData<BannerData>>() {
            @Override
            public LiveData<BannerData> apply(Unit unit) {
                return LoanPlatformViewModel.this.requireRepository().loadPlatformList();
            }

        });
        this.arrowMoneyInfo = arrowMoneyInfo;
        LiveData loanBoxData = Transformations.switchMap(loanBoxTrigger, new Function<Unit, LiveData<CarServiceList>>() {
                    @Override
                    public LiveData<CarServiceList> apply(Unit unit) {
                        return LoanPlatformViewModel.this.requireRepository().loadToolsBox();
                    }

            }
            );
        this.loanBoxData = loanBoxData;
        LiveData loanPrivate = Transformations.switchMap(privateTrigger, new Function<Unit, LiveData<LoanPrivate>>() {
                    @Override
                    public LiveData<LoanPrivate> apply(Unit unit) {
                        return LoanPlatformViewModel.this.requireRepository().loadLoanProtocol();
                    }

                }
        );
        this.loanPrivate = loanPrivate;
        LiveData oldUseCheck = Transformations.switchMap(oldUseCheckTrigger, new Function<Unit, LiveData<Boolean>>() {
                    @Override
                    public LiveData<Boolean> apply(Unit unit) {
                        return LoanPlatformViewModel.this.requireRepository().checkOldUser();
                    }

                }
        );
        this.oldUseCheck = oldUseCheck;
        // The tools box only updates loanBox and never sets mergedList itself. It reaches the page
        // only through the next banner callback.
        mergedList.addSequencedSource(0, loanBoxData, new SequencedValueCallback<CarServiceList>() {
            @Override
            public void onValue(CarServiceList carServiceList) {
                LoanPlatformViewModel.this.loanBox = carServiceList;
            }
        });
        mergedList.addSequencedSource(1, arrowMoneyInfo, new SequencedValueCallback<BannerData>() {
            @Override
            public void onValue(BannerData banner) {
                // Each banner gets a fresh list. A null banner publishes an empty page and leaves
                // platformItems unchanged.
                MultiTypeList m = new MultiTypeList();
                if(banner != null){
                    m.add(banner);
                    m.add(new TitleSubtitle("热门贷款", ""));

                    if(banner.getTop_l0an_list() != null && !banner.getTop_l0an_list().isEmpty()) {
                        m.addAll(banner.getTop_l0an_list());
                    }
                    if(banner.getBottom_l0an_list() != null && !banner.getBottom_l0an_list().isEmpty()) {
                        m.addAll(banner.getBottom_l0an_list());
                    }

                    List<BannerData.ResultSection> all_result = banner.getAll_result();
                    // Items of the page that are not yet in the full list start here.
                    int copied = 0;
                    if(all_result != null){
                        for(BannerData.ResultSection section: all_result){
                            // Sections of type 20 show the loan box instead of platforms
                            if(section.getType() == 20) {
                                m.add(new TitleSubtitle(section.getTitle(), section.getDesc()));
                                // loanBox is added as it stands, so this item is null if no tools
                                // box has arrived since the last reset.
                                m.add(loanBox);
                            }else{
                                // A section with a null or empty platform list adds nothing, not
                                // even its title.
                                if(section.getPlatforms() != null && !section.getPlatforms().isEmpty()){
                                    // Only the first two platforms go into the page; the full list is kept for publishPlatforms()
                                    if(section.getPlatforms().size() > 2) {
                                        m.add(new TitleSubtitle(section.getTitle(), section.getDesc()));
                                        // The full list gets the page's items since the last long
                                        // section, up to this title, then all of its platforms.
                                        platformItems.addAll(m.subList(copied, m.size()));

                                        m.addAll(section.getPlatforms().subList(0, 2));
                                        // Example: a section of five platforms adds its title,
                                        // platforms 1 and 2, and this CarServiceConstants item to
                                        // the page. platformItems gets the earlier page items, the
                                        // title and all five platforms, but not this item.
                                        m.add(new CarServiceConstants());
                                        platformItems.addAll(section.getPlatforms());
                                        // Moving copied past the shortened block keeps its two
                                        // platforms and the CarServiceConstants item out of
                                        // platformItems at the next copy.
                                        copied = m.size();
                                    } else {
                                        m.add(new TitleSubtitle(section.getTitle(), section.getDesc()));
                                        m.addAll(section.getPlatforms());
                                    }
                                }
                            }

                        }
                    }

                    BannerData.BottomFooterModel footer = new BannerData.BottomFooterModel(banner.getFooter(), banner.getService());
                    m.add(footer);
                    // The footer ends both lists. This copy also brings in every item added after
                    // the last long section, or the whole page when there was no long section.
                    platformItems.addAll(m.subList(copied, m.size()));
                }

                // This runs even for a null banner and replaces any earlier page with an empty
                // list.
                mergedList.setValue(m);
            }
        });
    }

    public final LiveData<MultiTypeList> getLoanList() {
        return this.loanList;
    }

    public final LiveData<LoanPrivate> getLoanPrivate() {
        return this.loanPrivate;
    }

    public final LiveData<Boolean> getOldUseCheck() {
        return this.oldUseCheck;
    }

    public final void reset() {
        // Starts both page loads again and drops the stored box and expanded list. The protocol
        // and old-user loads are left alone. This must run on the main thread because it uses
        // setValue.
        this.moneyInfoTrigger.setValue(Unit.INSTANCE);
        this.loanBoxTrigger.setValue(Unit.INSTANCE);
        this.loanBox = (CarServiceList)null;
        this.platformItems.clear();
    }

    /**
     * Shows the last banner's page with every long section's platforms in full; it stays empty
     * until a banner has arrived.
     */
    public final void publishPlatforms() {
        // Replaces whatever page loanList currently holds. The next banner callback replaces it
        // again with the short page.
        this.mergedList.setValue(platformItems);
    }

    public final void loadPrivate() {
        // The initialized flag means only the first call loads the protocol. Later calls do
        // nothing for the life of this ViewModel.
        if (!this.initialized) {
            this.privateTrigger.setValue(Unit.INSTANCE);
            this.initialized = true;
        }

    }

    public final void loadOldUseCheck() {
        // postValue lets this be called off the main thread. Calls made close together may be
        // merged into a single check.
        this.oldUseCheckTrigger.postValue(Unit.INSTANCE);
    }

    private final LoanPlatformRepository requireRepository() {
        // The cast is needed because the Lazy is raw. RepositoryFactory always returns a
        // LoanPlatformRepository.
        return (LoanPlatformRepository) this.repositoryLazy.getValue();
    }

}
