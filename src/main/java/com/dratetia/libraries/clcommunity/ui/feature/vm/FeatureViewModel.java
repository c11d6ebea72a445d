/*
 * Pages through a feature list for a query, turning each page into items with a section header
 * wherever the items' key changes. setForumId starts a first-page query with no cursor, while
 * setFeatureId queries again from the pos saved by the last successful page. The query pair drives
 * a switchMap to the repository and a map that builds the items. The first page goes out through
 * results, with its feature_info in getFeatureInfo, while later pages are pushed to output.
 * lastItems carries the previous page so a header is not repeated across a page boundary.
 */
package com.dratetia.libraries.clcommunity.ui.feature.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.feature.FeatureCard;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.model.feature.FeatureListPage;
import com.dratetia.libraries.clcommunity.ui.feature.detail.FeatureQueryViewModel;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.FeatureBigAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持分页
 */
public class FeatureViewModel extends ViewModel {
    private FeatureQueryViewModel repository = new FeatureQueryViewModel();
    private MutableLiveData<Pair<String, String>> queryInput = new MutableLiveData<>();
    private MutableLiveData<FeatureCard> featureInfoData = new MutableLiveData<>();
    public MutableLiveData<Resource<List<Object>>> output = new MutableLiveData<>();

    private String pos = null;
    /**
     * Last page passed to buildItems, compared with the next page to decide whether that page
     * needs a leading header.
     */
    private List<FeatureItem> lastItems = null;

    public LiveData<Resource<List<Object>>> results;

    public FeatureViewModel() {
        results =
            Transformations.map(
                Transformations.switchMap(queryInput, it -> loadFeatures(it)),
                (Resource<FeatureListPage> it) -> {
                    Resource<List<Object>> pageResource = Resource.Companion.loading();
                    pageResource.setStatus(it.getStatus());
                    pageResource.setMessage(it.getMessage());
                    if (it.getData() != null && it.getStatus() == UiState.Status.SUCCESS) {
                        pos = it.getData().getPos();
                        List<FeatureItem> listItems = it.getData().getList();
                        pageResource.setData(buildItems(listItems));
                    }

                    // the first page is delivered through results, later pages through output
                    if (isFirstPage()) {
                        if (it.getData() != null && it.getStatus() == UiState.Status.SUCCESS) {
                            featureInfoData.setValue(it.getData().feature_info);
                        }
                        return pageResource;
                    } else {
                        output.setValue(pageResource);
                        // Observers of results therefore receive null for every later page and
                        // must ignore it.
                        return null;
                    }
                }
            );
    }

    @NonNull
    private LiveData loadFeatures(@NonNull Pair<String, String> it) {
        // A null id is sent as an empty string, while a null cursor is passed unchanged, which is
        // how a first-page request is expressed.
        return repository.getFeatureList(it.first, it.second == null ? "" : it.second);
    }

    private List<Object> buildItems(List<FeatureItem> data) {
        List<Object> items = new ArrayList<>();

        if (data == null || data.isEmpty()) {
            return items;
        }

        // add section header
        if (isFirstPage()
                || lastItems == null || lastItems.isEmpty()
                || !TextUtils.equals(lastItems.get(lastItems.size() - 1).key,
                data.get(0).key)) {
            // A page opens with a header on the first page, after an empty previous page, or when
            // its first key differs from the previous page's last key; e.g. a previous page ending
            // in A and a new page keyed A, A, B yields A, A, header B, B.
            items.add(new FeatureBigAdapter.FeatureTextItem(data.get(0).key));
        }

        for (int i = 0; i < data.size(); i++) {
            FeatureItem item = data.get(i);
            items.add(item);

            if (queryInput.getValue() != null) {
                // Every item gets the id of the current query, meaning whichever feature or forum
                // id was set last.
                item.featureId = queryInput.getValue().second;
            }

            if (i + 1 < data.size()) {
                FeatureItem next = data.get(i + 1);
                // A header goes between neighbours whose keys differ, e.g. keys A, B on a first
                // page give header A, A, header B, B.
                if (!TextUtils.equals(item.key, next.key)) {
                    items.add(new FeatureBigAdapter.FeatureTextItem(next.key));
                }
            }
        }

        lastItems = data;

        return items;
    }

    private boolean isFirstPage() {
        // Every setForumId call counts as a first page, and so does a setFeatureId made while pos
        // is null.
        return queryInput.getValue() == null
                || queryInput.getValue().first == null;
    }

    public LiveData<FeatureCard> getFeatureInfo() {
        return featureInfoData;
    }

    public void setFeatureId(String id) {
        // Reusing pos makes this a next-page request; the map updates pos after each successful
        // page, so repeated calls step forward.
        queryInput.setValue(new Pair<>(pos, id));
    }

    public void setForumId(String id) {
        queryInput.setValue(new Pair<>(null, id));
    }
}
