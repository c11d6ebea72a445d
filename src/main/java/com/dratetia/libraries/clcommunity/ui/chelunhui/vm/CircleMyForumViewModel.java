/*
 * Builds one flat list of forum groups for a screen. request or refresh fires trigger, switchMap
 * loads from the repository, and each non-null result value becomes a list in which each group
 * item is followed by its forums through ForumsAppender. Each result's state is published before
 * its list, and null states or values leave the previous ones in place.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm;

import kotlin.Unit;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.base.PageViewModel;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumItemModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.DratetiaHuiViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CircleMyForumViewModel extends PageViewModel<Collection<? extends Object>> {
    private final DratetiaHuiViewModel repository = new DratetiaHuiViewModel();

    private final MutableLiveData<Unit> trigger = new MutableLiveData<>();

    public final void request() {
        trigger.setValue(null);
    }

    public CircleMyForumViewModel() {
        get_data().addSource(Transformations.switchMap(trigger, (Function<Unit, LiveData<Result<CircleMyForumModel>>>) input -> repository.loadDratetiaHui()), new Observer<Result<CircleMyForumModel>>() {
            @Override
            public void onChanged(Result<CircleMyForumModel> circleMyForumModelResult) {
                if (circleMyForumModelResult != null) {
                    ViewState state = circleMyForumModelResult.getState();
                    if (state != null) {
                        get_state().setValue(state);
                    }
                }
                if (circleMyForumModelResult != null) {
                    CircleMyForumModel value = circleMyForumModelResult.getValue();
                    if (value != null) {
                        // Mixes CircleMyForumItemModel headers with ForumModel entries, which is
                        // why the page data uses Object elements.
                        List<Object> arr = (List) new ArrayList();

                        List<CircleMyForumItemModel> data = value.getData();
                        if (data != null) {
                            for (final CircleMyForumItemModel item : data) {
                                // An item A whose forums are [f1, f2] adds A, f1, f2 to arr when
                                // the appender is invoked.
                                CommunityExtKt.ifNotEmpty(item.getForums(), new ForumsAppender(item, arr));
                            }
                        }
                        // A new list replaces the data on every value, so repeated loads do not
                        // pile up entries.
                        get_data().setValue(arr);
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Emits the current value again so that switchMap starts a new load.
        trigger.setValue(trigger.getValue());
    }

    @Override
    public void loadMore() {
    }
}
