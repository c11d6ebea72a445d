/*
 * Turns paged forum topic responses into display lists for a list screen. refresh and loadMore
 * each push a MoreParams into their own request LiveData. switchMap hands that MoreParams to
 * FeatureTopicRepository, and map converts each returned ForumTopicPage through buildItems. Both
 * mapping functions write the shared lastPos cursor and the hasMore flag, so loadMore continues
 * from whichever page was mapped last. That mapping, and so the cursor update, runs only while the
 * matching topics LiveData is observed.
 */
package cn.branonex.violationqueryverycool.viewModel.sellCar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.viewmodel3.FeatureTopicRepository;
import cn.branonex.violationqueryverycool.ui.ad.AdHelper;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

final public class SellCarForumViewModel extends AndroidViewModel {

    private final FeatureTopicRepository repository;

    /**
     * Cursor from the last mapped page. It starts empty, can become null after a refresh, and is
     * sent as pos by loadMore.
     */
    private String lastPos;

    private final MutableLiveData<MoreParams> refreshRequest;

    private final MutableLiveData<MoreParams> moreRequest;

    private final LiveData<MultiTypeList> refreshTopics;

    private final LiveData<MultiTypeList> moreTopics;

    // true once a short or empty page shows there is nothing more to load
    private final MutableLiveData<Boolean> hasMore;

    public SellCarForumViewModel(Application application) {
        super(application);
        repository = new FeatureTopicRepository();
        lastPos = "";
        refreshRequest = new MutableLiveData<>();
        moreRequest = new MutableLiveData<>();
        hasMore = new MutableLiveData<>();
        // switchMap moves to the repository LiveData for the newest params, dropping the older
        // one, and map runs with each page that LiveData emits.
        refreshTopics = Transformations.map(Transformations.switchMap(refreshRequest, (Function<MoreParams, LiveData<ForumTopicPage>>) params -> repository.loadForum(params.getId(), params.getLimit())), (Function<ForumTopicPage, MultiTypeList>) input -> {
            // Kept exactly as delivered, null included, so a following loadMore sends null as pos.
            lastPos = input.pos;
            if(input.topic!=null && !input.topic.isEmpty()){
                // A full page sets false and a short one sets true: 20 topics gives false, 7
                // topics gives true.
                hasMore.setValue(input.topic.size()>=20 ? false : true);
            }else{
                hasMore.setValue(true);
            }
            return parseData(input);
        });

        // Same pipeline as refresh, but it goes through loadForumFiltered, which also takes the
        // saved cursor.
        moreTopics = Transformations.map(Transformations.switchMap(moreRequest, (Function<MoreParams, LiveData<ForumTopicPage>>) params -> repository.loadForumFiltered(params.getId(), params.getPos(), params.getLimit())), new Function<ForumTopicPage, MultiTypeList>() {
            @Override
            public MultiTypeList apply(ForumTopicPage input) {
                // Unlike refresh, this stores a null cursor as an empty string.
                lastPos = input.pos == null ? "" : input.pos;
                if(input.topic!=null && !input.topic.isEmpty()){
                    // Only a short or empty page changes the flag; a full page of 20 leaves the
                    // earlier value as it was.
                    if(input.topic.size()<20) {
                        hasMore.setValue(true);
                    }
                }else{
                    hasMore.setValue(true);
                }
                return parseData(input);
            }
        });

    }


    /**
     * Refresh status and load-more status come from two separate repository LiveData.
     */
    public LiveData<LoadState> getRefreshState() {
        return repository.getStatus();
    }

    public LiveData<MultiTypeList> getRefreshTopics() {
        return refreshTopics;
    }

    public LiveData<MultiTypeList> getMoreTopics() {
        return moreTopics;
    }

    public LiveData<LoadState> getMoreState() {
        return repository.getLoadStatus();
    }

    public LiveData<Boolean> getHasMore() {
        return hasMore;
    }

    /**
     * Requests the first page for the given id.
     */
    public void refresh(String id) {
        // A null pos asks for the first page; the limit of 20 is the same full-page threshold the
        // mappers test.
        refreshRequest.setValue(new MoreParams(null, 20, id));
    }

    /**
     * Requests the page after the last loaded position for the given id.
     */
    public void loadMore(String id) {
        // lastPos is read at call time, so a call made before any page is mapped sends the initial
        // empty string.
        moreRequest.setValue(new MoreParams(lastPos, 20, id));
    }

    /**
     * Request value compared on pos, limit and id, with two null cursors counting as equal.
     */
    private static final class MoreParams {
        private final String pos;

        private final int limit;

        private final String id;

        public MoreParams(String pos, int limit, String id) {
            // Throws when id is null; pos may be null.
            Intrinsics.checkParameterIsNotNull(id, "id");
            this.pos = pos;
            this.limit = limit;
            this.id = id;
        }


        public final String getPos() {
            return this.pos;
        }


        public final int getLimit() {
            return this.limit;
        }


        public final String getId() {
            return this.id;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MoreParams) {
                    MoreParams params = (MoreParams) other;
                    if (Intrinsics.areEqual((Object) this.pos, (Object) params.pos) && this.limit == params.limit && Intrinsics.areEqual((Object) this.id, (Object) params.id)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }


        public int hashCode() {
            String pos = this.pos;
            // Null fields hash as 0. For example, pos null and limit 20 give (0*31+20)*31 = 620,
            // and the id hash is added to that.
            int result = ((pos != null ? pos.hashCode() : 0) * 31 + this.limit) * 31;
            String id = this.id;
            return result + (id != null ? id.hashCode() : 0);
        }

        public String toString() {
            return "MoreParams(pos=" + this.pos + ", limit=" + this.limit + ", id=" + this.id + ")";
        }
    }


    private MultiTypeList parseData(ForumTopicPage result) {
        MultiTypeList items;
        items = buildItems(result);
        return items;
    }

    /**
     * With 20 topics and an extra, the extra goes to index 3 and the model to index 4, right after
     * it. With 2 topics and an extra, the list becomes topic, topic, extra, and the model is
     * appended as the fourth item.
     */
    private MultiTypeList buildItems(ForumTopicPage page) {
        MultiTypeList array = new MultiTypeList();
        List<MainTopicModel> list = page.topic;
        if (list != null) {
            array.addAll(list);
        }

        ForumTopicPage.TopicExtra extra = page.extra;
        if (extra != null) {
            if (array.size() >= 3) {
                array.add(3, extra);
            } else {
                array.add(extra);
            }
        }

        // Add model
        ServiceConfigModel model = new ServiceConfigModel();
        // Each page builds a new model, so AdHelper.nextFlowSlotId() is called once per mapped
        // page.
        model.title = AdHelper.nextFlowSlotId();

        //sub item width
        float itemWidth = (DeviceInfo.getScreenWidth(this.getApplication()) - DensityUtils.dpToPx(36f)) / 3f;
        // Three items share the screen width minus 36dp, and each is two thirds as high as it is
        // wide. On a 1080px screen where 36dp is 108px, that gives (1080-108)/3 = 324 wide and 216
        // high.
        model.size = new ServiceConfigModel.Point((int) itemWidth, (int) (itemWidth * (2 / 3f)));

        // Both dimensions are added as float pixels before the cast, so only the total is
        // truncated.
        model.setFirstValue((int) (getApplication().getResources().getDimension(R.dimen.navigation_bar_item_height) + getApplication().getResources().getDimension(R.dimen.tab_item_height)));
        model.setSecondValue((int) (getApplication().getResources().getDimension(R.dimen.tab_height)));
        // The size is checked after the extra may have been inserted, so the extra counts toward
        // the four items.
        if (array.size() >= 4) {
            array.add(4, model);
        } else {
            array.add(model);
        }

        return array;
    }

    final public static Companion Companion = new Companion(null);


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
