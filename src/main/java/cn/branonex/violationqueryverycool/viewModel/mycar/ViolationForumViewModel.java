/*
 * Loads a forum video feed each time refresh() is called and turns it into a display list for a
 * multi-type adapter. refresh() sets refreshTrigger, switchMap asks ForumVideoRepository for a
 * feed LiveData, and map wraps each feed into a MultiTypeList that begins with a tab config item
 * and then holds the feed only when it has topics. Progress visibility is a separate 1/0 flag that
 * callers set and observe on their own.
 */
package cn.branonex.violationqueryverycool.viewModel.mycar;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.repository.ForumVideoRepository;
import cn.branonex.violationqueryverycool.model.forum.VideoFeedModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.List;

public final class ViolationForumViewModel extends AndroidViewModel {

    public static final Companion Companion = new Companion(null);
    private final ForumVideoRepository repository = new ForumVideoRepository();
    private final String[] tabIds = {"1492"};
    /**
     * Starts at -1 so the first nextTabItem call lands on index 0; it advances once per built
     * list.
     */
    private int tabIndex = -1;

    /**
     * Only the act of setting matters: each set, even with the same Unit, starts a new load.
     */
    private final MutableLiveData<Unit> refreshTrigger = new MutableLiveData<>();
    private final LiveData<MultiTypeList> items;

    private final MutableLiveData<Integer> progressVisible = new MutableLiveData<>();

    public ViolationForumViewModel(Application application) {
        super(application);
        // Nothing loads until items has an observer; switchMap drops the previous repository
        // LiveData when refresh fires again, so only the latest load reaches buildItems.
        LiveData<MultiTypeList> items = Transformations.map(Transformations.switchMap(refreshTrigger, new Function() {

            public final LiveData<VideoFeedModel> loadForumList(Unit unit) {
                return repository.loadForumList();
            }

            @Override
            public Object apply(Object obj) {
                return loadForumList((Unit) obj);
            }
        }), new Function() {

            public final MultiTypeList buildItems(VideoFeedModel feed) {
                MultiTypeList result = new MultiTypeList();
                // Added even for a null or empty feed, so the list is never empty and the tab
                // index moves on every emission.
                result.add(nextTabItem());
                List<VideoTopic> data = feed != null ? feed.getData() : null;
                if (data != null && !data.isEmpty()) {
                    result.add(feed);
                }
                return result;
            }

            @Override
            public Object apply(Object obj) {
                return buildItems((VideoFeedModel) obj);
            }
        });
        this.items = items;
    }

    public final LiveData<MultiTypeList> getItems() {
        return this.items;
    }

    public final MutableLiveData<Integer> getProgressVisible() {
        return this.progressVisible;
    }

    // Advances to the next tab id, wrapping back to the first one
    private final ServiceConfigModel nextTabItem() {
        int i = this.tabIndex + 1;
        this.tabIndex = i;
        // With one entry in tabIds: -1 becomes 0 and is kept; the next call gives 1, which is >=
        // length 1, so it resets to 0.
        if (i >= this.tabIds.length || i < 0) {
            this.tabIndex = 0;
        }
        return new ServiceConfigModel(this.tabIds[this.tabIndex]);
    }

    public final void refresh() {
        this.refreshTrigger.setValue(Unit.INSTANCE);
    }

    public final void showProgress() {
        this.progressVisible.setValue(1);
    }

    public final void hideProgress() {
        this.progressVisible.setValue(0);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
