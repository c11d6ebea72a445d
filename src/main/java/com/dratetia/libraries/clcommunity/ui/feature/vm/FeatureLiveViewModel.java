package com.dratetia.libraries.clcommunity.ui.feature.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.comment.CommentUser;
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.model.feature.FeatureListPage;
import com.dratetia.libraries.clcommunity.model.flag.ForumsItem;
import com.dratetia.libraries.clcommunity.ui.feature.detail.FeatureDetailViewModel;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.FeatureBigAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeatureLiveViewModel extends ViewModel {
    /**
     * Paging cursor from the latest successful page of either list; loadFeatureList sends it with
     * the next forum request, so whichever mapper ran last decides where that request continues.
     */
    private String pos;

    private FeatureDetailViewModel repository = new FeatureDetailViewModel();
    private MutableLiveData<String> featureIdInput = new MutableLiveData<>();
    private MutableLiveData<String> forumIdInput = new MutableLiveData<>();
    private MutableLiveData<String> liveIdData = new MutableLiveData<>();

    private MutableLiveData<FeatureDetail> featureData = new MutableLiveData<>();

    private LiveData<Resource<List<Object>>> listData;

    private LiveData<Resource<List<FeatureItem>>> featureListData;

    private LiveData<Resource<List<CommentUser>>> detailListData;

    public FeatureLiveViewModel() {
        // Chain: feature id to detail request, each detail emission to a list request through
        // loadLiveData, then each list page to display items; because both steps are switchMap, a
        // new id or detail emission drops the older inner source, so its pages are no longer
        // delivered.
        listData = Transformations.map(
                Transformations.switchMap(
                        Transformations.switchMap(featureIdInput,
                                this::loadListPage),
                        resource -> loadLiveData(resource)),
                this::mapListPage);

        featureListData = Transformations.map(
                Transformations.switchMap(forumIdInput, this::loadFeatureList),
                this::mapFeatureList);

        // liveIdData is written only inside loadLiveData, so comments load only while listData is
        // observed and a detail with data has arrived.
        detailListData = Transformations.switchMap(liveIdData, this::loadDetailList);

    }

    private LiveData<Resource<FeatureDetail>> loadListPage(String id) {
        return repository.getFeatureDetail(id);
    }

    private LiveData loadFeatureList(String id) {
        // pos is read when the forum id arrives; before any successful page it is null.
        return repository.getFeatureList(pos, id);
    }

    private LiveData<Resource<List<CommentUser>>> loadDetailList(String roomId) {
        // A missing room yields an immediate successful empty list without a request, e.g. a
        // detail with live == null sets liveIdData to null and lands here.
        if (roomId == null) {
            MutableLiveData<Resource<List<CommentUser>>> data = new MutableLiveData<>();
            data.setValue(Resource.Companion.success(new ArrayList<>()));
            return data;
        }
        return repository.getComments(roomId);
    }

    /**
     * This runs for every detail emission, including loading and error states. featureData is set
     * first because buildItems reads it later. liveIdData is set before assignLiveId so forums get
     * the current room id; with no live it is cleared.
     */
    private LiveData loadLiveData(Resource<FeatureDetail> featureDetailResource) {
        // Emissions without data, such as a bare loading state, leave featureData, liveIdData and
        // the forums untouched, so the previous detail's values stay in place.
        if (featureDetailResource.getData() != null) {
            featureData.setValue(featureDetailResource.getData());

            if (featureDetailResource.getData().live != null) {
                liveIdData.setValue(featureDetailResource.getData().live.room_id);
            } else {
                liveIdData.setValue(null);
            }

            assignLiveId(featureDetailResource.getData().forums);
        }

        // The list request starts only for a successful detail with a non-empty feature_id, and
        // always from the first page because the cursor argument is null.
        if (featureDetailResource.getStatus() == UiState.Status.SUCCESS
                && featureDetailResource.getData() != null
                && !TextUtils.isEmpty(featureDetailResource.getData().feature_id)) {
            return repository.getFeatureList(null,
                    featureDetailResource.getData().feature_id);
        }

        // Otherwise the detail's status and message are forwarded on a list resource with no data,
        // e.g. an ERROR detail with message m becomes an ERROR list resource with message m, which
        // mapListPage passes through without building items.
        MutableLiveData data = new MutableLiveData<>();
        Resource<FeatureListPage> resource = Resource.Companion.loading();
        resource.setStatus(featureDetailResource.getStatus());
        resource.setMessage(featureDetailResource.getMessage());
        data.setValue(resource);
        return data;
    }

    private Resource<List<Object>> mapListPage(Resource<FeatureListPage> featureListPageResource) {
        Resource<List<Object>> resource = Resource.Companion.loading();
        resource.setStatus(featureListPageResource.getStatus());
        resource.setMessage(featureListPageResource.getMessage());

        // Only SUCCESS with data moves pos and builds items; any other state keeps its status and
        // message with null data.
        if (featureListPageResource.getStatus() == UiState.Status.SUCCESS
                && featureListPageResource.getData() != null) {
            pos = featureListPageResource.getData().getPos();
            List<FeatureItem> list = featureListPageResource.getData().getList();
            resource.setData(buildItems(list));
        }

        return resource;
    }

    private Resource<List<FeatureItem>> mapFeatureList(Resource<FeatureListPage> featureListPageResource) {
        Resource<List<FeatureItem>> resource = Resource.Companion.loading();
        resource.setStatus(featureListPageResource.getStatus());
        resource.setMessage(featureListPageResource.getMessage());
        if (featureListPageResource.getStatus() == UiState.Status.SUCCESS
                && featureListPageResource.getData() != null) {
            pos = featureListPageResource.getData().getPos();
            resource.setData(featureListPageResource.getData().getList());
            // Forum list items are stamped with the loaded detail's feature_id as well, so they
            // point at the detail from setFeatureId, if one has loaded.
            assignFeatureId(featureListPageResource.getData().getList());
        }

        return resource;
    }

    /**
     * The forums list goes in as a single element, then a text header, then the feature items;
     * e.g. two forums and three features give five entries. With no features the header is left
     * out too.
     */
    private List<Object> buildItems(List<FeatureItem> data) {
        List<Object> items = new ArrayList<>();
        FeatureDetail featureDetail = featureData.getValue();

        if (featureDetail != null && featureDetail.forums != null
                && !featureDetail.forums.isEmpty()) {
            items.add(featureDetail.forums);
        }

        if (data != null && !data.isEmpty()) {
            items.add(new FeatureBigAdapter.FeatureTextItem("车友看车"));
            items.addAll(data);
            assignFeatureId(data);
        }

        return items;
    }

    private void assignFeatureId(List<FeatureItem> data) {
        if (data != null && !data.isEmpty()) {
            for (FeatureItem item : data) {
                // If no detail has loaded yet, items keep whatever featureId they already carry.
                if (featureData.getValue() != null) {
                    item.featureId = featureData.getValue().feature_id;
                }
            }
        }
    }

    private void assignLiveId(List<ForumsItem> data) {
        if (data != null && !data.isEmpty()) {
            for (ForumsItem forum : data) {
                // This can be null when the current detail has no live room.
                forum.setLiveId(liveIdData.getValue());
            }
        }
    }

    /**
     * Output
     */
    public LiveData<Resource<List<Object>>> getListData() {
        return listData;
    }

    public LiveData<Resource<List<FeatureItem>>> getFeatureListData() {
        return featureListData;
    }

    /**
     * Returned as mutable, so callers can also replace the detail that buildItems and
     * assignFeatureId read.
     */
    public MutableLiveData<FeatureDetail> getFeatureData() {
        return featureData;
    }

    public LiveData<Resource<List<CommentUser>>> getDetailListData() {
        return detailListData;
    }

    /**
     * Input
     */

    public void setFeatureId(String id) {
        // LiveData.setValue must be called on the main thread.
        featureIdInput.setValue(id);
    }

    public void setForumId(String id) {
        // Starts a forum list request that continues from the current pos.
        forumIdInput.setValue(id);
    }
}
