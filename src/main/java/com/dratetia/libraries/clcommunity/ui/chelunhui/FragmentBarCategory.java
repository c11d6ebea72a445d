/*
 * Builds one list from three consecutive blocks held in a single BarCategoryAdapter: a one-row
 * header placeholder, a banner block and the forum category rows. onPreInit reads type and tid
 * from the arguments and creates the block lists and the adapter. initData then creates the API
 * service, inserts the header and starts the banner and forum requests in parallel. Each callback
 * replaces only its own block, finding its position from the sizes of the blocks in front of it.
 * Refresh sends both requests again; load-more does nothing.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.base.DataResponse;
import com.dratetia.libraries.clcommunity.model.EmptyModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.BannerModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumGroupResponse;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.BarCategoryAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;

import java.util.List;

public class FragmentBarCategory  extends ListFragment {


    /**
     * Read from the arguments and only handed on to the adapter.
     */
    private String tid;
    private int type;

    /**
     * Each list mirrors the rows of one block in the adapter, so its size gives both the block's
     * length and the start offset of the blocks after it.
     */
    private MultiTypeList categoryItems;
    private MultiTypeList headerItems;
    private MultiTypeList forumItems;

    private BarCategoryAdapter adapter;

    private CommunityService api;

    public static FragmentBarCategory newInstance(int type, String forumId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("tid", forumId);
        FragmentBarCategory f = new FragmentBarCategory();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            tid = getArguments().getString("tid");
        }

        categoryItems = new MultiTypeList();
        forumItems = new MultiTypeList();
        headerItems = new MultiTypeList();

        adapter = new BarCategoryAdapter(type, tid);

    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Must be set before loadCategories and loadForums run, since both send their requests
        // through this service.
        api = ApiClient.createService(CommunityService.class);

        hideLoadingTips();

        setupHeader();

        loadCategories();
        loadForums();

    }

    private void setupHeader() {
        // The header is one EmptyModel row, so headerItems.size() is 1 and the banner block starts
        // at position 1.
        headerItems.add(new EmptyModel());
        setItems(headerItems);
    }

    private void loadCategories() {
        api.getBanners().enqueue(new Callback<DataResponse<List<BannerModel>>>() {
            @Override
            public void onResponse(Call<DataResponse<List<BannerModel>>> call, Response<DataResponse<List<BannerModel>>> response) {

                stopRefresh();
                showLoadingTips();

                ApiResponse<List<BannerModel>> data = response.body();
                // Accepted only when the body and its data are non-null and code equals 1; any
                // other response leaves the current banner block in place.
                if (data != null && data.getData() != null && data.code == 1) {

                    if (data.getData().isEmpty()) return;

                    MultiTypeList list = new MultiTypeList();
                    // The whole banner list goes in as one element, so categoryItems holds a
                    // single row and the forum block starts at 1 + 1 = 2.
                    list.add(data.getData());

                    // On refresh the previously inserted banner block, which starts right after
                    // the header, is removed and cleared before the new one goes in, so the list
                    // sizes stay in step with the adapter.
                    if (!categoryItems.isEmpty()) {
                        removeRange(headerItems.size(), categoryItems.size());
                        categoryItems.clear();
                    }

                    categoryItems.addAll(list);

                    insertItems(categoryItems, headerItems.size());

                }

            }

            @Override
            public void onFailure(Call<DataResponse<List<BannerModel>>> call, Throwable throwable) {
                stopRefresh();
                showLoadingTips();
            }
        });
    }

    private void loadForums() {

        api.getForumCategories()
                .enqueue(new Callback<ForumGroupResponse>() {
                    @Override
                    public void onResponse(Call<ForumGroupResponse> call, Response<ForumGroupResponse> response) {

                        ForumGroupResponse data = response.body();

                        // Only the "forum" entry of the response's data map is used; if it is
                        // absent, the current forum rows stay as they are.
                        if (data != null && data.getData() != null && data.getData().get("forum") != null) {

                            MultiTypeList list = new MultiTypeList();
                            list.addAll(data.getData().get("forum"));

                            if (!forumItems.isEmpty()) {
                                // The forum block starts after the header and banner blocks:
                                // offset 1 + 1 = 2 once banners are loaded, or 1 if no banner
                                // block is present.
                                removeRange(headerItems.size() + categoryItems.size(), forumItems.size());
                                forumItems.clear();
                            }

                            forumItems.addAll(list);

                            // If this response arrives before the banners, the forums go straight
                            // after the header, and the later banner insert at position 1 moves
                            // them down.
                            insertItems(forumItems, headerItems.size() + categoryItems.size());

                        }

                    }

                    // A failed forum request changes no rows; only the banner callbacks call
                    // stopRefresh.
                    @Override
                    public void onFailure(Call<ForumGroupResponse> call, Throwable throwable) {

                    }
                });

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Both requests run asynchronously, so their callbacks may arrive in either order.
        loadForums();
        loadCategories();
    }

}
