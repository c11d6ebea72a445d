/*
 * Turns two request LiveData values into data streams for the screen, loading them through
 * InfoRepository. Setting infoRequest makes switchMap call loadInfo. Setting listRequest makes
 * switchMap call loadInfoList and map each response to an ItemsModel through buildItemsModel. The
 * paging cursor pos is shared by the request methods and buildItemsModel. startListRequest clears
 * it, each page with topics stores that page's cursor, and requestNextPage sends the stored value
 * back. Because switchMap follows only the latest source, a newer request replaces the older one's
 * results. Requests use setValue, so they must be made on the main thread.
 */
package com.dratetia.libraries.clinfo.viewmodel;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.BannerJsonModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.resource.repository.InfoRepository;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

public final class MediaPlatformViewModel extends ViewModel {

    /**
     * Created once per view model; both streams load through this repository.
     */
    private final InfoRepository repository = new InfoRepository();
    /**
     * Cursor for the next page: null means the next list request fetches the first page. It is
     * written by buildItemsModel and read by requestNextPage and hasPos.
     */
    private String                          pos;

    private final MutableLiveData<Pair<Integer, String>> infoRequest  = new MutableLiveData<>();
    private final LiveData<BannerJsonModel>              infoLiveData;
    private final MutableLiveData<ListInfoParams>        listRequest  = new MutableLiveData<>();
    private final LiveData<ItemsModel>                   itemsLiveData;

    public MediaPlatformViewModel() {
        // Each new ListInfoParams switches to a new repository source, and emissions from the
        // previous source stop reaching itemsLiveData.
        itemsLiveData = Transformations.switchMap(listRequest, new Function<ListInfoParams, LiveData<ItemsModel>>() {
            @Override
            public LiveData<ItemsModel> apply(final ListInfoParams input) {
                // buildItemsModel runs once for each response emitted by the repository source,
                // and it can update pos as a side effect.
                return Transformations.map(repository.loadInfoList(input.getPos(), input.getLimit(), input.getFrom(), input.getReportPosition()), new Function<ApiResponse<TopicPage<InfoItem>>, ItemsModel>() {
                    @Override
                    public ItemsModel apply(ApiResponse<TopicPage<InfoItem>> input2) {
                        return buildItemsModel(input2);
                    }
                });
            }
        });
        // Same switching pattern for the info stream: the pair carries the channel id and the
        // report position.
        infoLiveData = Transformations.switchMap(infoRequest, new Function<Pair<Integer, String>, LiveData<BannerJsonModel>>() {

            @Override
            public LiveData<BannerJsonModel> apply(Pair<Integer, String> it) {
                return repository.loadInfo(it.getFirst(), it.getSecond());
            }
        });
    }

    public final LiveData<BannerJsonModel> getInfoLiveData() {
        return infoLiveData;
    }

    public final LiveData<ItemsModel> getItemsLiveData() {
        return itemsLiveData;
    }

    // type: 1 = loaded, 2 = no response, 3 = no more topics
    private ItemsModel buildItemsModel(ApiResponse<TopicPage<InfoItem>> result) {
        MultiTypeList items = new MultiTypeList();
        // Read before pos is overwritten below. startListRequest nulls pos, so a first-page
        // response gives false. If page one stored "p1" and requestNextPage sent it, the response
        // still sees "p1" and gives true.
        boolean isLoadMore = pos != null;
        // With no response at all, the result is type 2 with an empty list and hasMore false, and
        // pos stays as it was.
        if (result == null) {
            return new ItemsModel(2, items, isLoadMore, false);
        }

        TopicPage<InfoItem> data = result.data;

        // Missing data, a null topic list and an empty topic list all count as no more topics.
        TopicPage<InfoItem> topicPage = (data == null || (data.getTopic() == null || data
                .getTopic().isEmpty())) ? null : data;
        // Type 3 leaves pos unchanged, so calling requestNextPage again sends the same cursor.
        if (topicPage == null) {
            return new ItemsModel(3, items, isLoadMore, false);
        }

        // Only a page with at least one topic advances the cursor. The stored value may be null or
        // blank, which hasPos reports.
        pos = topicPage.getPos();
        items.addAll(topicPage.getTopic());
        // hasMore comes straight from the page's is_more flag; the list holds only this page's
        // topics, not earlier pages.
        return new ItemsModel(1, items, isLoadMore, topicPage.isIs_more());
    }

    public final void requestInfo(int channelId, String reportPosition) {
        infoRequest.setValue(new Pair<>(channelId, reportPosition));
    }

    public final void startListRequest(int limit, String from, String reportPosition) {
        // Clearing pos first makes the request fetch the first page and makes its response report
        // isLoadMore false.
        pos = null;
        listRequest.setValue(new ListInfoParams(pos, limit, from, reportPosition));
    }

    public final void requestNextPage(int limit, String from, String reportPosition) {
        // Sends the cursor saved by the last page with topics. Before any such page, pos is null
        // and this behaves like a first-page request.
        listRequest.setValue(new ListInfoParams(pos, limit, from, reportPosition));
    }

    final public boolean hasPos() {
        // False for null, empty or whitespace-only cursors, so a blank cursor from the server
        // counts as having no next page.
        return pos != null && !StringsKt.isBlank(pos);
    }

    /**
     * Immutable parameters for one list request, with field-by-field equals and hashCode.
     */
    private final static class ListInfoParams {
        private final String pos;
        private final int    limit;
        private final String reportPosition;
        private final String from;

        public ListInfoParams(String pos, int limit, String from, String reportPosition) {
            this.pos = pos;
            this.limit = limit;
            this.from = from;
            this.reportPosition = reportPosition;
        }

        public final String getPos() {
            return pos;
        }

        public final int getLimit() {
            return limit;
        }

        public final String getReportPosition() {
            return reportPosition;
        }

        public final String getFrom() {
            return from;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ListInfoParams) {
                    ListInfoParams params = (ListInfoParams) other;
                    if (Intrinsics.areEqual((Object) this.pos, (Object) params.pos)) {
                        if (this.limit != params.limit
                                || !Intrinsics.areEqual((Object) this.from, (Object) params.from)
                                || !Intrinsics.areEqual((Object) this.reportPosition,
                                (Object) params.reportPosition)) {
                            return false;
                        }

                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String value = this.pos;
            // The usual 31-multiplier fold over pos, limit, from and reportPosition in that order,
            // with 0 for null strings.
            int result = ((value != null ? value.hashCode() : 0) * 31 + this.limit) * 31;
            value = this.from;
            result = (result + (value != null ? value.hashCode() : 0)) * 31;
            value = this.reportPosition;
            return result + (value != null ? value.hashCode() : 0);
        }

        public String toString() {
            return "ListInfoParamsModel(pos=" + this.pos + ", "
                    + "limit=" + this.limit + ", from=" + this.from + ", reportPosition="
                    + this.reportPosition + ")";
        }
    }

    /**
     * Outcome of one list load: type is 1 when topics loaded, 2 when there was no response, 3 when
     * there were no topics. It also carries the page's items, whether it followed an earlier page,
     * and whether the server reports more.
     */
    public final static class ItemsModel {
        /**
         * Holds no members of its own.
         */
        public static final Companion Companion = new Companion(null);
        private final int            type;
        private final MultiTypeList  items;
        private final boolean        isLoadMore;
        private final boolean        hasMore;

        public ItemsModel(int type, MultiTypeList items, boolean isLoadMore, boolean hasMore) {
            this.type = type;
            this.items = items;
            this.isLoadMore = isLoadMore;
            this.hasMore = hasMore;
        }

        public final int getType() {
            return type;
        }

        public final MultiTypeList getItems() {
            return items;
        }

        public final boolean getHasMore() {
            return hasMore;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ItemsModel) {
                    ItemsModel model = (ItemsModel) other;
                    if (this.type == model.type && Intrinsics.areEqual(this.items, model.items) && this
                            .isLoadMore == model.isLoadMore && this.hasMore == model.hasMore) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            int result = this.type * 31;
            MultiTypeList list = this.items;
            result = (result + (list != null ? list.hashCode() : 0)) * 31;
            result = (result + (this.isLoadMore ? 1 : 0)) * 31;
            return result + (this.hasMore ? 1 : 0);
        }

        @Override
        public String toString() {
            return "ItemsModel(type=" + this.type + ", items=" + this.items + ", isLoadMore=" + this.isLoadMore + ", hasMore=" + this.hasMore + ")";
        }

        public final boolean getLoadMore() {
            return this.isLoadMore;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }
        }
    }

}
