/*
 * Loads a paged list of info items for one category and publishes the results as ItemsState values
 * to observers of getItemsLiveData. refresh and loadMore push a ListParams into paramsLiveData;
 * switchMap turns each one into a repository request, and resultLiveData forwards every response
 * to updateItems. updateItems wraps each item in a view-type holder and remembers the page cursor
 * returned in the response. It then emits type 1 for a first page, type 2 for a following page, or
 * type 3 when the response object is null. The cursor field is the only state carried from one
 * request to the next.
 */
package com.dratetia.libraries.clinfo.viewmodel;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.resource.repository.CateInfoRepository;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoFlashTranProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoFlashWhiteProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class InfoListViewModel extends ViewModel {
    /**
     * Value object holding one request's arguments; equals and hashCode cover all five fields.
     */
    public static final class ListParams {

        private final String cateId;
        /**
         * Paging cursor passed to the repository; refresh always sends null here.
         */
        private final String pos;
        private final String from;
        private final int limit;
        private final String reportPosition;

        public final String getCateId() {
            return this.cateId;
        }

        public final String getPos() {
            return this.pos;
        }

        public final String getFrom() {
            return this.from;
        }

        public final int getLimit() {
            return this.limit;
        }

        public final String getReportPosition() {
            return this.reportPosition;
        }

        public ListParams(String cateId, String pos, int limit, String from, String reportPosition) {
            this.cateId = cateId;
            this.pos = pos;
            this.limit = limit;
            this.from = from;
            this.reportPosition = reportPosition;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ListParams) {
                    ListParams that = (ListParams) other;
                    if (Objects.equals(this.cateId, that.cateId) && Objects.equals(this.pos, that.pos) && this.limit == that.limit && Objects.equals(this.from, that.from) && Objects.equals(this.reportPosition, that.reportPosition)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Folds the fields with multiplier 31 in constructor-parameter order (cateId, pos, limit,
         * from, reportPosition), counting null strings as 0. With every string null and limit 10:
         * 0, then (0*31+0)*31 = 0, then (0+10)*31 = 310, then (310+0)*31 = 9610, and 9610 is
         * returned.
         */
        @Override
        public int hashCode() {
            String value = this.cateId;
            int result = value != null ? value.hashCode() : 0;
            value = this.pos;
            int posHash = value != null ? value.hashCode() : 0;
            result = (result * 31 + posHash) * 31;
            int limitValue = this.limit;
            result = (result + limitValue) * 31;
            value = this.from;
            result = (result + (value != null ? value.hashCode() : 0)) * 31;
            value = this.reportPosition;
            return result + (value != null ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ListInfoParamsModel(cateId=" + this.cateId + ", pos=" + this.pos + ", limit=" + this.limit + ", from=" + this.from + ", reportPosition=" + this.reportPosition + ")";
        }
    }

    /**
     * Immutable result of one load: type tells the observer how to apply items, and isMore carries
     * the response's is_more flag.
     */
    public static final class ItemsState {
        public static final Companion Companion = new Companion();

        private final int type;
        private final MultiTypeList items;
        private final boolean isMore;

        public final int getType() {
            return this.type;
        }

        public final MultiTypeList getItems() {
            return this.items;
        }

        public final boolean isMore() {
            return this.isMore;
        }

        public ItemsState(int type, MultiTypeList items, boolean isMore) {
            this.type = type;
            this.items = items;
            this.isMore = isMore;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ItemsState) {
                    ItemsState that = (ItemsState) other;
                    if (this.type == that.type && Objects.equals(this.items, that.items) && this.isMore == that.isMore) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Example: type 1, null items and isMore true give (1*31+0)*31+1 = 962.
         */
        @Override
        public int hashCode() {
            int typeHash = this.type;
            MultiTypeList value = this.items;
            int itemsHash = value != null ? value.hashCode() : 0;
            int moreHash = this.isMore ? 1 : 0;

            return (typeHash * 31 + itemsHash) * 31 + moreHash;
        }

        @Override
        public String toString() {
            return "ItemsModel(type=" + this.type + ", items=" + this.items + ", isMore=" + this.isMore + ")";
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }

    private final CateInfoRepository repository = new CateInfoRepository();
    private final MutableLiveData<InfoListViewModel.ListParams> paramsLiveData = new MutableLiveData();
    /**
     * Emits one ItemsState per handled response; as a MediatorLiveData it only receives from its
     * source while it has an active observer.
     */
    private final MediatorLiveData<InfoListViewModel.ItemsState> resultLiveData = new MediatorLiveData<>();
    /**
     * Cursor taken from the last page; while it is null, the next response is reported as a first
     * page (type 1).
     */
    private String cursor;

    private final CateInfoRepository getRepository() {
        return this.repository;
    }

    public final MediatorLiveData<InfoListViewModel.ItemsState> getItemsLiveData() {
        return this.resultLiveData;
    }

    /**
     * Builds a new list on each call instead of appending, so every state carries only this
     * response's items.
     */
    private final void updateItems(ApiResponse<TopicPage<InfoItem>> result) {

        MultiTypeList items = new MultiTypeList();
        if (result != null) {
            TopicPage<InfoItem> data;
            if ((data = result.data) != null) {
                List<InfoItem> topic;
                if ((topic = data.getTopic()) != null) {
                    Iterator<InfoItem> iterator = topic.iterator();

                    while (iterator.hasNext()) {
                        InfoItem item;
                        item = iterator.next();
                        // A title type of "0" selects the TranItem holder; any other value,
                        // including null, falls through to WhiteItem.
                        if (TextUtils.equals("0", item.getTitle_type())) {
                            items.add(new InfoFlashTranProvider.TranItem(item));
                        } else {
                            items.add(new InfoFlashWhiteProvider.WhiteItem(item));
                        }
                    }
                }
            }

            data = result.data;
            // A response with null data emits nothing. Otherwise cursor is tested before it is
            // overwritten, so the type reflects the state before this response: after refresh,
            // cursor is null, type 1 is emitted and the response's pos is stored.
            if (data != null) {
                // type 1: first page, type 2: further page
                if (cursor == null) {
                    data = result.data;
                    // If the response carries a null pos, cursor stays null and the next loadMore
                    // result is again reported as type 1.
                    cursor = data != null ? data.getPos() : null;
                    resultLiveData.setValue(new ItemsState(1, items, ((TopicPage) result.data).isIs_more()));
                } else {
                    data = result.data;
                    cursor = data != null ? data.getPos() : null;
                    resultLiveData.setValue(new ItemsState(2, items, ((TopicPage) result.data).isIs_more()));
                }
            }
        } else {
            // A null response yields type 3 with an empty list and isMore false.
            resultLiveData.setValue(new ItemsState(3, items, false));
        }
    }

    public final void refresh(String cateId, int limit, String from, String reportPosition) {
        // Clearing cursor first makes the request carry a null pos and makes its response arrive
        // as type 1.
        cursor = null;
        paramsLiveData.setValue(new ListParams(cateId, cursor, limit, from, reportPosition));
    }

    public final void loadMore(String cateId, int limit, String from, String reportPosition) {
        // Sends the cursor left by the last response; if none has arrived yet, it is null and the
        // result comes back as type 1. setValue must be called on the main thread.
        paramsLiveData.setValue(new ListParams(cateId, cursor, limit, from, reportPosition));
    }

    public InfoListViewModel() {
        // switchMap starts a new repository request for each params value and stops listening to
        // the previous one, so a slower older response is not delivered after a newer request.
        LiveData infoLiveData = Transformations.switchMap(this.paramsLiveData, (Function) (new Function() {
            public final LiveData<ApiResponse<TopicPage<InfoItem>>> loadItems(InfoListViewModel.ListParams params) {
                return InfoListViewModel.this.getRepository().loadCateInfo(params.getCateId(), params.getPos(), params.getLimit(), params.getFrom(), params.getReportPosition());
            }

            @Override
            public Object apply(Object input) {
                return this.loadItems((ListParams) input);
            }
        }));
        // The mediator keeps this source for the lifetime of the view model; each emitted
        // response, including null, goes to updateItems.
        this.resultLiveData.addSource(infoLiveData, (Observer) (new Observer() {
            public final void onResult(ApiResponse<TopicPage<InfoItem>> it) {
                InfoListViewModel.this.updateItems(it);
            }

            @Override
            public void onChanged(Object value) {
                this.onResult((ApiResponse) value);
            }
        }));
    }
}
