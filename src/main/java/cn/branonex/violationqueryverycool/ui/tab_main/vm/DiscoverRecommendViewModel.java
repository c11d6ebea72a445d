/*
 * Drives the discover tab's recommend screen. Five trigger LiveData each start a load through
 * TabDataSource via Transformations.switchMap. Observers registered on mediator outputs turn the
 * loaded StateValue results into list, count, header, card, search and UiState streams for the UI.
 * The recommend and block paths join the list load with the header load using combineSources, save
 * the list to RecommendStore, and flag whether the header icons are usable. The reload path saves
 * the list and splices ad cards into it with insertAds. Triggers are written only by resetSearch,
 * resetCards and clearReloadTrigger, so nothing loads before one of them runs.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.vm;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.database.RecommendStore;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.model.main.MainDiscoverHeadModel;
import cn.branonex.violationqueryverycool.ui.ad.AdHelper;
import cn.branonex.violationqueryverycool.ui.tab_main.viewmodel.TabDataSource;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.AdBannerModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.FeedAdBannerModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.List;

public final class DiscoverRecommendViewModel extends AndroidViewModel {

    private final RecommendStore recommendRepo;
    private final TabDataSource dataSource = new TabDataSource();

    /**
     * Chooses the positions insertAds uses next: true means indices 4 and 10, false means index 6.
     * It starts true, so the first call uses 4 and 10.
     */
    private boolean insertFlag = true;

    /**
     * Every write to these triggers is null. switchMap still runs its function for that value, so
     * each write starts a fresh load and drops late results from the previous one.
     */
    private final MutableLiveData<Unit> recommendTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> reloadTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> cardTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> blockTrigger = new MutableLiveData<>();
    /**
     * Both reset methods set this to null, which reruns loadCardsFor with a null keyword.
     */
    private final MutableLiveData<String> keywordInput = new MutableLiveData<>();

    /**
     * Pairs the recommend list with whether the header icons are usable. Both the recommend path
     * and the block path write it.
     */
    private final MediatorLiveData<Pair<Boolean, List<Object>>> listWithFlag = new MediatorLiveData<>();
    private final MediatorLiveData<List<Object>> itemList = new MediatorLiveData<>();
    /**
     * Holds the size of the list as loaded, or 0 when a load carried no list. Only the recommend
     * and block paths set it.
     */
    private final MediatorLiveData<Integer> itemCount = new MediatorLiveData<>();
    /**
     * Fed by the block and card sources, and also written by the recommend path, so it holds
     * whichever header arrived last.
     */
    private final MediatorLiveData<MainDiscoverHeadModel> headerInfo = new MediatorLiveData<>();
    private final MediatorLiveData<List<Object>> selectedItems = new MediatorLiveData<>();
    private final MediatorLiveData<List<Object>> searchResults = new MediatorLiveData<>();
    /**
     * Only the reload path writes sideInfo. The recommend, block and card paths write topInfo.
     */
    private final MediatorLiveData<UiState> sideInfo = new MediatorLiveData<>();
    private final MediatorLiveData<UiState> topInfo = new MediatorLiveData<>();
    /**
     * Written only when the block path loads no list, and its flag is always false.
     */
    private final MediatorLiveData<Pair<Boolean, MainDiscoverHeadModel>> flaggedHeader = new MediatorLiveData<>();

    private final AdBannerModel gridAdapter = new AdBannerModel(
            false,
            kotlin.collections.CollectionsKt.listOf(new String[]{"1434", "1435", "1436", "1437", "1438", "1439"}),
            1,
            null
    );

    private final FeedAdBannerModel listAdapter = new FeedAdBannerModel(
            false,
            kotlin.collections.CollectionsKt.listOf(new String[]{"1100", "1102", "1104"}),
            1,
            null
    );

    /**
     * These three single-id card models are created once with the view model and returned by the
     * getters below.
     */
    private final ServiceConfigModel topCardAdapter = new ServiceConfigModel("1345");
    private final ServiceConfigModel midCardAdapter = new ServiceConfigModel("1460");
    private final ServiceConfigModel bottomCardAdapter = new ServiceConfigModel("1416");

    /**
     * The getters expose read-only LiveData, so values can only be set inside this class.
     */
    public final LiveData<Pair<Boolean, List<Object>>> getListWithFlag() {
        return listWithFlag;
    }

    public final LiveData<List<Object>> getItemList() {
        return itemList;
    }

    public final LiveData<Integer> getItemCount() {
        return itemCount;
    }

    public final LiveData<MainDiscoverHeadModel> getHeaderInfo() {
        return headerInfo;
    }

    public final LiveData<List<Object>> getSelectedItems() {
        return selectedItems;
    }

    public final LiveData<List<Object>> getSearchResults() {
        return searchResults;
    }

    public final LiveData<UiState> getSideInfo() {
        return sideInfo;
    }

    public final LiveData<UiState> getTopInfoAlt() {
        return topInfo;
    }

    public final LiveData<Pair<Boolean, MainDiscoverHeadModel>> getFlaggedHeader() {
        return flaggedHeader;
    }

    public final AdBannerModel getGridAdapter() {
        return gridAdapter;
    }

    public final FeedAdBannerModel getListAdapter() {
        return listAdapter;
    }

    public final ServiceConfigModel getTopCardAdapter() {
        return topCardAdapter;
    }

    public final ServiceConfigModel getMidCardAdapter() {
        return midCardAdapter;
    }

    public final ServiceConfigModel getBottomCardAdapter() {
        return bottomCardAdapter;
    }

    // Emits a pair once both sources have delivered a non-null value.
    private <A, B> LiveData<Pair<A, B>> combineSources(LiveData<A> first, LiveData<B> second) {
        MediatorLiveData<Pair<A, B>> result = new MediatorLiveData<>();
        // Each latest value lives in a Ref shared by an observer and the CombineLambda, so a new
        // value from either side is paired with the other side's most recent one. For example,
        // list L1 then head H1 emits (L1,H1), and a later L2 emits (L2,H1).
        Ref.ObjectRef<A> firstValue = new Ref.ObjectRef<>();
        firstValue.element = null;
        Ref.ObjectRef<B> secondValue = new Ref.ObjectRef<>();
        secondValue.element = null;
        CombineLambda combine = new CombineLambda(result, firstValue, secondValue);
        // The result observes both sources only while it has an active observer itself.
        result.addSource(first, new LeftSourceObserver(firstValue, combine));
        result.addSource(second, new RightSourceObserver(secondValue, combine));
        return result;
    }

    public final ServiceConfigModel createAdCard() {
        // Makes one nextInfoFlowSlot call per card, so each inserted card carries whatever id
        // AdHelper returns next.
        String id = AdHelper.nextInfoFlowSlot();
        return new ServiceConfigModel(id);
    }

    // Inserts ad cards into the list; positions alternate between successive calls.
    private final void insertAds(List<Object> list) {
        // When the flag is true, the first card goes at index 4, or is appended if the list has
        // fewer than 4 items. Then a second card goes at index 10, counted after the first insert.
        // With 12 items: card at 4 gives 13, card at 10 gives 14, and the flag becomes false. With
        // 3 items: the card is appended giving 4, which is under 10, so there is one card and the
        // flag stays true.
        if (insertFlag) {
            if (list.size() >= 4) {
                list.add(4, createAdCard());
            } else {
                list.add(createAdCard());
            }
            if (list.size() >= 10) {
                list.add(10, createAdCard());
                insertFlag = false;
                return;
            } else {
                insertFlag = true;
                return;
            }
        }

        // When the flag is false, one card goes at index 6 or is appended. With 12 items: card at
        // 6 gives 13, and the flag returns to true. The list is changed in place, so the caller's
        // list now holds the cards.
        if (list.size() >= 6) {
            list.add(6, createAdCard());
        } else {
            list.add(createAdCard());
        }
        insertFlag = true;
    }

    /**
     * Starts the recommend path (list plus header) and a search with a null keyword.
     */
    public final void resetSearch(String source) {
        recommendTrigger.setValue(null);
        keywordInput.setValue(null);
    }

    /**
     * The single cardTrigger write starts both the full-header load and the card load. The block
     * path and a null-keyword search also start, so the card and block results can set headerInfo
     * in either order.
     */
    public final void resetCards(String source) {
        cardTrigger.setValue(null);
        blockTrigger.setValue(null);
        keywordInput.setValue(null);
    }

    /**
     * Starts the reload path, which is the only one that inserts ad cards and sets sideInfo.
     */
    public final void clearReloadTrigger() {
        reloadTrigger.setValue(null);
    }

    public DiscoverRecommendViewModel(final Application application) {
        super(application);
        // Throws NullPointerException for a null application, after super has already received it.
        Intrinsics.checkNotNullParameter(application, "application");

        recommendRepo = new RecommendStore(application);

        // Recommend path: each recommendTrigger write replaces the previous combined load.
        // combineSources emits only when both sides are non-null, so both parts of the pair are
        // present in applyRecommend.
        listWithFlag.addSource(Transformations.switchMap(
                recommendTrigger,
                new Function() {
                    @Override
                    public Object apply(Object input) {
                        return recommendSource((Unit) input);
                    }

                    private final LiveData<Pair<StateValue<List<Object>>, StateValue<MainDiscoverHeadModel>>> recommendSource(
                            Unit unit
                    ) {
                        return combineSources(
                                dataSource.loadRecommend(),
                                dataSource.loadDiscoverHead()
                        );
                    }
                }
        ), new Observer() {
            @Override
            public void onChanged(Object value) {
                applyRecommend((Pair<StateValue<List<Object>>, StateValue<MainDiscoverHeadModel>>) value);
            }

            private final void applyRecommend(Pair<StateValue<List<Object>>, StateValue<MainDiscoverHeadModel>> pair) {
                // The header state goes to topInfo as it is, null included.
                UiState state = pair.getSecond().getState();
                topInfo.setValue(state);
                List listValue = pair.getFirst().getData();
                if (listValue != null) {
                    // The count and the save both use the list as loaded, because this path adds
                    // no ad cards.
                    itemCount.setValue(listValue.size());
                    recommendRepo.saveRecommends(listValue);
                    MainDiscoverHeadModel head = pair.getSecond().getData();
                    List icons = head != null ? head.getIcon() : null;
                    // Icons count as usable when there are none or at least four.
                    List filtered = null;
                    // Worked cases: a null header or icon list gives false, 0 icons gives true, 3
                    // gives false, and 4 or more gives true.
                    if (icons != null) {
                        if (!icons.isEmpty() && icons.size() >= 4) {
                            filtered = icons;
                        } else if (icons.isEmpty()) {
                            filtered = icons;
                        }
                    }
                    if (filtered != null) {
                        listWithFlag.setValue(new Pair<>(true, listValue));
                    } else {
                        listWithFlag.setValue(new Pair<>(false, listValue));
                    }
                } else {
                    // With no list, the count drops to 0 and listWithFlag keeps its previous
                    // value.
                    itemCount.setValue(0);
                }
                // The header is published whether or not a list came back, and a null header
                // leaves headerInfo unchanged.
                MainDiscoverHeadModel head2 = pair.getSecond().getData();
                if (head2 != null) {
                    headerInfo.setValue(head2);
                }
            }
        });

        // Block path: same combined load and handling as the recommend path, but registered on
        // headerInfo, so it runs only while headerInfo has active observers. It differs only when
        // no list arrives.
        headerInfo.addSource(Transformations.switchMap(
                blockTrigger,
                new Function() {
                    @Override
                    public Object apply(Object input) {
                        return blockSource((Unit) input);
                    }

                    private final LiveData<Pair<StateValue<List<Object>>, StateValue<MainDiscoverHeadModel>>> blockSource(
                            Unit unit
                    ) {
                        return combineSources(
                                dataSource.loadRecommend(),
                                dataSource.loadDiscoverHead()
                        );
                    }
                }
        ), new Observer() {
            @Override
            public void onChanged(Object value) {
                applyBlock((Pair<StateValue<List<Object>>, StateValue<MainDiscoverHeadModel>>) value);
            }

            private final void applyBlock(Pair<StateValue<List<Object>>, StateValue<MainDiscoverHeadModel>> pair) {
                UiState state = pair.getSecond().getState();
                topInfo.setValue(state);
                List listValue = pair.getFirst().getData();
                if (listValue != null) {
                    itemCount.setValue(listValue.size());
                    recommendRepo.saveRecommends(listValue);
                    MainDiscoverHeadModel head = pair.getSecond().getData();
                    List icons = head != null ? head.getIcon() : null;
                    List filtered = null;
                    if (icons != null) {
                        if (!icons.isEmpty() && icons.size() >= 4) {
                            filtered = icons;
                        } else if (icons.isEmpty()) {
                            filtered = icons;
                        }
                    }
                    if (filtered != null) {
                        listWithFlag.setValue(new Pair<>(true, listValue));
                    } else {
                        listWithFlag.setValue(new Pair<>(false, listValue));
                    }
                } else {
                    itemCount.setValue(0);
                    // This is the only writer of flaggedHeader, and the header data here may be
                    // null.
                    flaggedHeader.setValue(new Pair<>(false, pair.getSecond().getData()));
                }
                MainDiscoverHeadModel head2 = pair.getSecond().getData();
                if (head2 != null) {
                    headerInfo.setValue(head2);
                }
            }
        });

        // Reload path: loads the list alone, saves it, then splices ad cards into that same list
        // before publishing it.
        itemList.addSource(Transformations.switchMap(
                reloadTrigger,
                new Function() {
                    @Override
                    public Object apply(Object input) {
                        return listSource((Unit) input);
                    }

                    private final LiveData<StateValue<List<Object>>> listSource(Unit unit) {
                        return dataSource.loadRecommend();
                    }
                }
        ), new Observer() {
            @Override
            public void onChanged(Object value) {
                applyList((StateValue<List<Object>>) value);
            }

            private final void applyList(StateValue<List<Object>> value) {
                if (value != null) {
                    List data = value.getData();
                    if (data != null) {
                        // The save happens before insertAds, which then changes this same list
                        // object in place.
                        recommendRepo.saveRecommends(data);
                        insertAds(data);
                        itemList.setValue(data);
                    }
                }
                // The state is published even when the data is null, but a null state leaves
                // sideInfo unchanged.
                if (value != null) {
                    UiState state = value.getState();
                    if (state != null) {
                        sideInfo.setValue(state);
                    }
                }
            }
        });

        // Card path, part one: loads the full header. Null data or a null state leaves headerInfo
        // or topInfo as they were.
        headerInfo.addSource(Transformations.switchMap(
                cardTrigger,
                new Function() {
                    @Override
                    public Object apply(Object input) {
                        return headSource((Unit) input);
                    }

                    private final LiveData<StateValue<MainDiscoverHeadModel>> headSource(Unit unit) {
                        return dataSource.loadFullDiscoverHead();
                    }
                }
        ), new Observer() {
            @Override
            public void onChanged(Object value) {
                applyHead((StateValue<MainDiscoverHeadModel>) value);
            }

            private final void applyHead(StateValue<MainDiscoverHeadModel> value) {
                if (value != null) {
                    MainDiscoverHeadModel head = value.getData();
                    if (head != null) {
                        headerInfo.setValue(head);
                    }
                }
                if (value != null) {
                    UiState state = value.getState();
                    if (state != null) {
                        topInfo.setValue(state);
                    }
                }
            }
        });

        // Card path, part two: the same cardTrigger write also starts loadCards. This is a
        // separate switchMap, so the two loads run independently of each other.
        selectedItems.addSource(Transformations.switchMap(
                cardTrigger,
                new Function() {
                    @Override
                    public Object apply(Object input) {
                        return selectedSource((Unit) input);
                    }

                    private final LiveData<List<Object>> selectedSource(Unit unit) {
                        return dataSource.loadCards();
                    }
                }
        ), new Observer() {
            @Override
            public void onChanged(Object value) {
                applySelected((List<Object>) value);
            }

            private final void applySelected(List<Object> list) {
                // selectedItems is written only from the callback handed to ifNotEmptyCollection,
                // never directly here.
                NullSafeKt.ifNotEmptyCollection(
                        list,
                        new Function1<List<Object>, Unit>() {
                            @Override public Unit invoke(List<Object> it) {
                                setItems(it);
                                return Unit.INSTANCE;
                            }

                            private final void setItems(List<Object> it) {
                                Intrinsics.checkNotNullParameter(it, "it");
                                selectedItems.setValue(it);
                            }
                        }
                );
            }
        });

        // Search path: each keywordInput write, null included, starts loadCardsFor with that
        // keyword.
        searchResults.addSource(Transformations.switchMap(
                keywordInput,
                new Function() {
                    @Override
                    public Object apply(Object input) {
                        return searchSource((String) input);
                    }

                    private final LiveData<StateValue<List<Object>>> searchSource(String keyword) {
                        return dataSource.loadCardsFor(keyword);
                    }
                }
        ), new Observer() {
            @Override
            public void onChanged(Object value) {
                applySearch((StateValue<List<Object>>) value);
            }

            private final void applySearch(StateValue<List<Object>> value) {
                // A null result or null data publishes null, which replaces any earlier results.
                searchResults.setValue(value != null ? value.getData() : null);
            }
        });
    }
}
