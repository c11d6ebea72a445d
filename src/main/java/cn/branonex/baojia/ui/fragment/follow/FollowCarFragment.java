/*
 * Lists the car series the user follows plus recommendations, and lets the user follow a series
 * from a list row. loadData registers on the default EventBus and obtains a FollowCarViewModel.
 * Through getData it then asks the view model to load and observes its series-list and
 * follow-result LiveData. A new series list becomes adapter rows in showFollowList. A successful
 * follow shows a toast and posts a StringHolder, which onFollowCarEvent answers with a reload.
 * onResume also reloads, and onDestroy unregisters from the bus.
 */
package cn.branonex.baojia.ui.fragment.follow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.event.StringHolder;
import cn.branonex.baojia.model.follow.FollowCarModel;
import cn.branonex.baojia.model.follow.FollowCarListModel;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.ui.fragment.BjBaseSimpleFragment;
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;
import cn.branonex.baojia.ui.fragment.follow.provider.FollowCarItemViewProvider;
import cn.branonex.baojia.ui.fragment.follow.provider.FollowCarNoDataViewProvider;
import cn.branonex.baojia.ui.fragment.follow.provider.FollowCarTitleViewProvider;
import cn.branonex.baojia.utils.ToastHelper;
import cn.branonex.baojia.viewModel.FollowCarViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

public final class FollowCarFragment extends BjBaseSimpleFragment {

    /**
     * Holder of newInstance. The marker constructor only forwards to the private one.
     */
    public static final Factory Companion = new Factory(null);

    /**
     * Set in loadData. Every method that uses it, onResume included, throws if loadData has not
     * run yet.
     */
    private FollowCarViewModel viewModel;

    /**
     * Maps each row model class to its view provider. Followed and recommended series share the
     * item provider, whose follow button goes through the function object below to sendFollow.
     */
    @Override
    public void onAdapterReady(SimpleMultiAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");

        // Function reference to sendFollow, used as the follow button callback
        final class OnFollowClickReference extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object o) {
                invoke((FollowCarModel) o);
                return Unit.INSTANCE;
            }

            /**
             * Runs the follow action for the tapped model on the bound fragment, through the
             * static followCar bridge.
             */
            public final void invoke(FollowCarModel p1) {
                Intrinsics.checkNotNullParameter(p1, "p1");
                FollowCarFragment.followCar((FollowCarFragment) receiver, p1);
            }

            OnFollowClickReference(FollowCarFragment fragment) {
                super(1, fragment);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(FollowCarFragment.class);
            }

            @Override
            public final String getName() {
                return "onFollowClick";
            }

            @Override
            public final String getSignature() {
                return "onFollowClick(Lcn/branonex/baojia/model/follow/FollowCarModel;)V";
            }
        }
        adapter.register(FollowCarModel.class, new FollowCarItemViewProvider(new OnFollowClickReference(this)));
        adapter.register(FollowCarNoDataViewProvider.FollowCarNoDataModel.class, new FollowCarNoDataViewProvider());
        adapter.register(FollowCarTitleViewProvider.FollowCarTitleModel.class, new FollowCarTitleViewProvider());
    }

    @Override
    public void loadData() {
        // Registration happens before loading, so the refresh event posted after a successful
        // follow reaches onFollowCarEvent. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Scoped to this fragment, so the same view model is returned for as long as the
        // fragment's scope lives.
        ViewModel model = ViewModelProviders.of(this).get(FollowCarViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th\u2026CarViewModel::class.java)");
        this.viewModel = (FollowCarViewModel) model;
        getData();
    }

    private final void getData() {
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        // The load starts before the observers attach. LiveData hands its latest value to an
        // observer when it becomes active, so an early result is still delivered.
        viewModel.loadSeriesInfo();
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        // Both observers are tied to this fragment's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.getSeriesInfo().observe(this, new Observer<FollowCarListModel>() {
            @Override
            public void onChanged(FollowCarListModel o) {
                handleLists(o);
            }

            public final void handleLists(FollowCarListModel o) {
                // A null list shows the empty tips instead of rows.
                if (o != null) {
                    setListData(FollowCarFragment.this, o);
                } else {
                    showMessage(FollowCarFragment.this, "");
                }
            }
        });
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        viewModel.getFollowResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse o) {
                handleResponse(o);
            }

            public final void handleResponse(BaseResponse response) {
                if (response != null) {
                    // Code 1 counts as success. Any other code shows the server's message, and a
                    // null response shows a fixed network-error message.
                    if (response.getCode() == 1) {
                        ToastHelper.companion.showFollowToast(getActivity());
                        // This post reaches this fragment's own onFollowCarEvent, which reloads
                        // the list from the view model.
                        EventBus.getDefault().post(new StringHolder(null));
                    } else {
                        Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private final void showFollowList(FollowCarListModel o) {
        // Example: two followed and three recommended series give six rows (two items, a title,
        // three items). With none of either, there is a single no-data row.
        MultiTypeList lists = new MultiTypeList();
        if (o.getLists() == null || o.getLists().isEmpty()) {
            lists.add(new FollowCarNoDataViewProvider.FollowCarNoDataModel(0));
        } else {
            for (FollowCarModel it : o.getLists()) {
                // Each row is tagged with an event parameter naming its section before it is
                // added.
                it.setEvent_params("关注页-关注车系");
                lists.add(it);
            }
        }
        List<FollowCarModel> recommend_lists = o.getRecommend_lists();
        if (recommend_lists != null && !recommend_lists.isEmpty()) {
            // The title row is added only when recommendations exist, so it never appears without
            // items under it.
            lists.add(new FollowCarTitleViewProvider.FollowCarTitleModel("猜你喜欢"));
            for (FollowCarModel it2 : o.getRecommend_lists()) {
                it2.setEvent_params("关注页-关注页-你可能喜欢");
                lists.add(it2);
            }
        }
        setItem(lists);
    }

    /**
     * Any StringHolder posted on the default bus reloads the series list; the payload is not read.
     */
    @Subscribe
    public final void onFollowCarEvent(StringHolder event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        viewModel.loadSeriesInfo();
    }

    /**
     * Reloads on every resume, and the observers registered in getData deliver the result.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        viewModel.loadSeriesInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the follow request for the item's series id. The outcome arrives through the
     * follow-result observer.
     */
    private final void sendFollow(FollowCarModel res) {
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("followCarViewModel");
        }
        viewModel.follow(res.getSeries_id(), "1");
    }

    /**
     * Static bridges like this one let the anonymous observers and the function object reach
     * private members.
     */
    public static final void setListData(FollowCarFragment fragment, FollowCarListModel res) {
        fragment.showFollowList(res);
    }

    public static final void showMessage(FollowCarFragment fragment, String it) {
        fragment.showEmptyTips(it);
    }

    public static final void followCar(FollowCarFragment fragment, FollowCarModel item) {
        fragment.sendFollow(item);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final FollowCarFragment newInstance() {
            return new FollowCarFragment();
        }
    }
}
