/*
 * Shows a list of vehicle series with an optional recommendation section, and lets the user follow
 * an item. loadData registers with EventBus, obtains the FollowCarViewModel and wires two LiveData
 * observers. The list result is flattened into a MultiTypeList by bindLists and handed to setItem.
 * The follow result shows a toast and, on success, posts a StringHolder. That event, any other
 * StringHolder, and every onResume call loadSeriesRank again, so the list refreshes after a
 * follow.
 */
package cn.branonex.baojia.ui.fragment.follow;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.event.StringHolder;
import cn.branonex.baojia.model.follow.FollowCarListModel;
import cn.branonex.baojia.model.follow.FollowCarModel;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.ui.fragment.BjBaseSimpleFragment;
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;
import cn.branonex.baojia.ui.fragment.follow.provider.FollowCarItemViewProvider;
import cn.branonex.baojia.ui.fragment.follow.provider.FollowCarNoDataViewProvider;
import cn.branonex.baojia.ui.fragment.follow.provider.FollowCarTitleViewProvider;
import cn.branonex.baojia.viewModel.FollowCarViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class HistoryCarFragment extends BjBaseSimpleFragment {

    public static final Companion companion = new Companion(null);
    /**
     * Set only in loadData; getData, onResume, onFollowCarEvent and onFollowClick each throw an
     * uninitialized-property exception if it is still null.
     */
    private FollowCarViewModel viewModel;

    @Override
    public void onAdapterReady(SimpleMultiAdapter adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        // Item clicks are routed to onFollowClick; the three registered types must cover every
        // kind of object bindLists adds to the list.
        adapter.register(FollowCarModel.class, new FollowCarItemViewProvider(model -> {
            onFollowClick(model);
            return Unit.INSTANCE;
        }));
        adapter.register(FollowCarNoDataViewProvider.FollowCarNoDataModel.class, new FollowCarNoDataViewProvider());
        adapter.register(FollowCarTitleViewProvider.FollowCarTitleModel.class, new FollowCarTitleViewProvider());
    }

    @Override
    public void loadData() {
        // Registration here is undone in onDestroy.
        EventBus.getDefault().register(this);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes.
        ViewModel viewModel = ViewModelProviders.of((Fragment) this).get(FollowCarViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…CarViewModel::class.java)");
        this.viewModel = (FollowCarViewModel) viewModel;
        getData();
    }

    private final void getData() {
        FollowCarViewModel followCarViewModel = this.viewModel;
        if (followCarViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        // The request starts before the observers attach; LiveData hands its latest value to an
        // observer once it is active, so an early result is not lost.
        followCarViewModel.loadSeriesRank();

        FollowCarViewModel listViewModel = this.viewModel;
        if (listViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        LiveData<FollowCarListModel> listLiveData = listViewModel.getSeriesRank();
        LifecycleOwner owner = this;
        listLiveData.observe(owner, new Observer<FollowCarListModel>() {
            public final void handleLists(FollowCarListModel lists) {
                // A null list result shows the empty tips, with an empty message, instead of
                // binding.
                if (lists != null) {
                    bindLists(lists);
                } else {
                    showEmptyTips("");
                }
            }

            @Override
            public void onChanged(FollowCarListModel followCarListModel) {
                handleLists(followCarListModel);
            }
        });

        FollowCarViewModel resultViewModel = this.viewModel;
        if (resultViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        resultViewModel.getFollowResult().observe(owner, new Observer<BaseResponse>() {
            public final void handleResponse(BaseResponse response) {
                if (response != null) {
                    // A code of 1 counts as success; the StringHolder posted here also reaches
                    // this fragment's own onFollowCarEvent, which reloads the list.
                    if (response.getCode() == 1) {
                        Toast.makeText(getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new StringHolder(null));
                    } else {
                        // Any other code shows the message returned in the response.
                        Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response is treated as a network failure, and the toast asks the user
                    // to retry.
                    Toast.makeText(getContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onChanged(BaseResponse baseResponse) {
                handleResponse(baseResponse);
            }
        });
    }

    /**
     * Builds the rows in order: the history items, or one no-data placeholder, then a title and
     * the recommendations. For example, an empty list with 2 recommendations gives [placeholder,
     * title, r1, r2], while 3 items with null recommendations gives [c1, c2, c3].
     */
    private final void bindLists(FollowCarListModel listModel) {
        MultiTypeList items = new MultiTypeList();

        Collection<FollowCarModel> lists = listModel.getLists();
        boolean empty = true;
        if (!(lists == null || lists.isEmpty())) {
            empty = false;
        }
        if (empty) {
            // Used when the history list is null or empty; the recommendation section can still
            // follow it.
            items.add(new FollowCarNoDataViewProvider.FollowCarNoDataModel(5));
        } else {
            List<FollowCarModel> listItems = listModel.getLists();
            if (listItems != null) {
                Iterator listIterator = listItems.iterator();
                while (listIterator.hasNext()) {
                    FollowCarModel followCarModel = (FollowCarModel) listIterator.next();
                    // Each item is tagged with its section, so history and recommendation rows
                    // carry different event parameters.
                    followCarModel.setEvent_params("足迹页-足迹车系");
                    items.add(followCarModel);
                }
            }
        }

        Collection<FollowCarModel> recommendLists = listModel.getRecommend_lists();
        empty = true;
        if (!(recommendLists == null || recommendLists.isEmpty())) {
            empty = false;
        }
        // The title row is added only when there are recommendations, so no heading appears
        // without items below it.
        if (!empty) {
            items.add(new FollowCarTitleViewProvider.FollowCarTitleModel("猜你喜欢"));
            List<FollowCarModel> recommendItems = listModel.getRecommend_lists();
            if (recommendItems != null) {
                Iterator recommendIterator = recommendItems.iterator();
                while (recommendIterator.hasNext()) {
                    FollowCarModel recommendModel = (FollowCarModel) recommendIterator.next();
                    recommendModel.setEvent_params("足迹页-你可能喜欢");
                    items.add(recommendModel);
                }
            }
        }
        setItem(items);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which needs loadData to have run first.
        FollowCarViewModel followCarViewModel = this.viewModel;
        if (followCarViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        followCarViewModel.loadSeriesRank();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any StringHolder triggers a reload; the event's content is ignored.
     */
    @Subscribe
    public final void onFollowCarEvent(StringHolder event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        FollowCarViewModel followCarViewModel = this.viewModel;
        if (followCarViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        followCarViewModel.loadSeriesRank();
    }

    public static final class Companion {

        /**
         * Builds the fragment with no arguments.
         */
        public final HistoryCarFragment create() {
            return new HistoryCarFragment();
        }

        private Companion() {
        }

        /**
         * The marker is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final void onFollowClick(FollowCarModel model) {
        FollowCarViewModel followCarViewModel = this.viewModel;
        if (followCarViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        // Follows the clicked item's series; the outcome arrives through the getFollowResult
        // observer set up in getData.
        followCarViewModel.follow(model.getSeries_id(), "1");
    }
}
