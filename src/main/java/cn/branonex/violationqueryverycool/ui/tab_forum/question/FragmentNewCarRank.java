/*
 * Loads a ranking list page by page through getAskRankByPos and shows it in a list whose
 * pull-to-refresh is switched off. setupView first prepares the paging flags and the API service,
 * then requests a page; each successful response adds its items and stores the server's pos
 * cursor, which the next refresh sends back. While pos is still null the response counts as the
 * first page: it gets the header and extraItem, and a footer spacer when it is short. Empty,
 * failed or error responses end in showNoMore or showResult, depending on whether a first page was
 * being loaded.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.CarRankProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.FootSpaceProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.TipProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.CarRankResponse;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.NoticeItem;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.PageParams;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

public class FragmentNewCarRank extends FragmentNewCar {
    /**
     * Created in onReload and used by loadRank, so onReload has to run before any rank request.
     */
    private DratetiaApi apiService;
    /**
     * Null, so TextUtils.equals(pos, emptyTag) is true only while pos is null, meaning no page has
     * been stored yet.
     */
    private static final String emptyTag = null;
    /**
     * Paging cursor taken from the last successful response; null asks for the first page.
     */
    private String pos;

    /**
     * Packs the tips text and an int position into the arguments bundle of a new instance.
     */
    public static FragmentNewCarRank createWithTips(String mTips, int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putString("tips", mTips);
        FragmentNewCarRank fragment = new FragmentNewCarRank();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        // No pull-to-refresh here: the frame is off, so a downward drag scrolls the list.
        refreshLayout.setEnabled(false);
        // Must come before loadRank, which dereferences the apiService created here.
        onReload();
        loadRank();
    }

    /**
     * Sizes the header view to a fixed 198dp; when the header has no layout params yet, it gets
     * new RecyclerView params with match-parent width.
     */
    @Override
    public void loadMore() {
        if (headerView.getLayoutParams() != null)
            headerView.getLayoutParams().height = DensityUtils.dpToPx(198.0F);
        else
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(198.0F)));
    }

    private void onReload() {
        // Marks the list as having more to load and as loading; setLoading(false) runs only on the
        // success path of loadRank.
        setHasLoadMore(true);
        setLoading(true);
        apiService = ApiClient.createService(DratetiaApi.class);
    }

    @Override
    protected void getParams() {
        super.getParams();
    }

    private void loadRank() {
        apiService.getAskRankByPos(pos).enqueue(new Callback<CarRankResponse>() {
            @Override
            public void onResponse(Call<CarRankResponse> call, Response<CarRankResponse> response) {
                CarRankResponse rankResponse = response.body();
                // Items are added only when the fragment is still attached, the body is present,
                // code is 1 and the list is non-empty; every other case falls through to the
                // status handling below.
                if (getActivity() != null && rankResponse != null && rankResponse.getCode() == 1 &&
                        rankResponse.getData() != null && rankResponse.getData().getList() != null &&
                        !rankResponse.getData().getList().isEmpty()) {
                    MultiTypeList list = new MultiTypeList();
                    list.addAll(rankResponse.getData().getList());
                    // A first page replaces the content with header plus extraItem; any later page
                    // is appended.
                    if (TextUtils.equals(pos, emptyTag))
                        addItemsWithHeader(list, extraItem);
                    else
                        appendItems(list);
                    // fewer than 10 items: nothing more to load
                    if (10 > rankResponse.getData().getList().size())
                        showNoMore();
                    else {
                        // A full page of 10 or more items keeps load-more open.
                        onLoadComplete();
                    }
                    // a short first page gets a footer item
                    if (7 > rankResponse.getData().getList().size() && TextUtils.equals(pos, emptyTag))
                        addItem(new PageParams(rankResponse.getData().getList().size(), 7));
                    // pos is replaced only after the first-page checks above, which still need the
                    // old null value. With 4 items on a first page: showNoMore runs, a
                    // PageParams(4, 7) footer is added, then pos takes the server's cursor.
                    pos = rankResponse.getData().getPos();
                    setLoading(false);
                } else {
                    // Code 1 with an empty list ends paging on a later page, but shows the status
                    // text on a first page.
                    if (rankResponse != null && rankResponse.getCode() == 1) {
                        if (!TextUtils.equals(pos, emptyTag))
                            showNoMore();
                        else
                            showResult(TextUtils.equals(pos, emptyTag), rankResponse.getMsg(), "排行榜暂无数据");
                    } else
                        showResult(TextUtils.equals(pos, emptyTag), rankResponse != null ? rankResponse.getMsg() : null, "排行榜暂无数据");
                }
            }

            @Override
            public void onFailure(Call<CarRankResponse> call, Throwable t) {
                // A failed call shows the default status with no message, flagged as first page
                // only while pos is null.
                showResult(TextUtils.equals(pos, emptyTag), null, null);
            }
        });
    }

    @Override
    public void refresh() {
        // Sends the stored pos as it is, with no reset to null.
        loadRank();
    }

    @Override
    public void registerTypes(ListAdapter adapter) {
        // Maps each item class to the provider that renders it: rank rows, notices, and the footer
        // spacer.
        adapter.register(CarRankResponse.CarRankData.CarRankItem.class, new CarRankProvider());
        adapter.register(NoticeItem.class, new TipProvider());
        adapter.register(PageParams.class, new FootSpaceProvider());
    }
}
