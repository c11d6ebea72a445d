/*
 * Shows forum questions of one type, optionally narrowed by a tag, loaded page by page through
 * getAskList with a pos cursor. getParams reads type, tag and from_tag from the arguments and
 * builds adapter4; registerTypes hands adapter4 to the list adapter, so getParams must already
 * have built it by then. setupView wires pull-to-refresh, which clears pos and reloads from the
 * start, and then requests the first page. Each successful response gives the user and post maps
 * to adapter4, adds the topics (with the header on a first page) and stores the next pos.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.forum.ForumTopicListResponse;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.AdItem;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.AdProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.FootSpaceProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.ForumTopicAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.PageParams;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNewQuestion extends FragmentNewCar {
    /**
     * Sent to getAskList; it also picks adapter4's mode (unless fromTag) and whether the loading
     * view is padded.
     */
    private int type;
    private DratetiaApi apiService;
    /**
     * Renders topics and keeps the user and reply maps that each response replaces.
     */
    private ForumTopicAdapter adapter4;
    private boolean fromTag;
    private String tag;
    /**
     * Null, so TextUtils.equals(pos, emptyTag) means no page cursor is stored yet.
     */
    private static final String emptyTag = null;
    /**
     * Cursor returned by the last successful page; null requests the first page.
     */
    private String pos;

    @Override
    protected void getParams() {
        super.getParams();
        // The header height comes from the activity only when it implements ScrollController;
        // otherwise parallaxHeader stays unset.
        if (getActivity() instanceof com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController)
            parallaxHeader = (com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController) getActivity();
        // Without arguments, type stays 0, tag null and fromTag false.
        if (getArguments() != null) {
            this.type = getArguments().getInt("type");
            this.tag = getArguments().getString("tag");
            this.fromTag = getArguments().getBoolean("from_tag");
        }
        // fromTag forces adapter mode 6 whatever the type; type 2 with from_tag true still builds
        // a mode-6 adapter.
        adapter4 = new ForumTopicAdapter(getActivity(), fromTag ? 6 : type);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        initViews();
        onReload();
    }

    @Override
    public void loadMore() {
        // Matches the header spacer to the parallax header height, only when the activity supplied
        // one and the list is not tag-based; the float height is truncated, so 180.7 becomes 180.
        if (parallaxHeader != null && !fromTag) {
            if (headerView.getLayoutParams() != null)
                headerView.getLayoutParams().height = (int) parallaxHeader.getHeaderHeight();
            else
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) parallaxHeader.getHeaderHeight()));
        }
    }

    /**
     * Sets only "type", so getParams reads tag as null and from_tag as false.
     */
    public static FragmentNewQuestion createWithType(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FragmentNewQuestion fragment = new FragmentNewQuestion();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        setHasLoadMore(true);
        if (fromTag) {
            headerView.setArrowVisible(false);
        }
        // A pull can start only when the content is scrolled to its top and can be pulled down.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                headerView.onUIRefreshBegin(ptrFrameLayout);
                // Clearing pos first makes onReload treat the response as a first page and rebuild
                // the list with its header.
                pos = null;
                onReload();
            }
        });
        // Keeps horizontal drags from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        // && binds tighter than ||: type 1 or 5 always gets the 90dp top padding, and type 2 gets
        // it only when not from a tag.
        if (type == 2 && !fromTag || type == 1 || type == 5)
            loadingView.setPadding(0, DensityUtils.dpToPx(90.0F), 0, 0);
    }

    private void onReload() {
        this.apiService = ApiClient.createService(DratetiaApi.class);
        // Captured before the request so the callbacks use the page kind as it was when sent, even
        // though pos changes on success.
        final boolean firstPage = TextUtils.equals(pos, emptyTag);
        apiService.getAskList(type, pos, tag).enqueue(new Callback<ForumTopicListResponse>() {
            @Override
            public void onResponse(Call<ForumTopicListResponse> call, Response<ForumTopicListResponse> response) {
                ForumTopicListResponse data = response.body();
                // A detached fragment ignores the response before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                // Stops the pull-to-refresh indicator on every response that reaches an attached
                // fragment.
                refreshLayout.refreshComplete();
                if (data != null && data.getCode() == 1 && data.getListData() != null && !data.getListData().isEmpty()) {
                    MultiTypeList topics = new MultiTypeList();
                    topics.addAll(data.getData().getTopic());
                    // The maps are set before the topics are added, so rows are bound with current
                    // user and reply data.
                    adapter4.setUserInfoMap(data.getData().getUser());
                    adapter4.setReplyModelMap(data.getData().getPost());
                    if (firstPage) {
                        addItemsWithHeader(topics, extraItem);
                    } else {
                        appendItems(topics);
                    }
                    // Fewer than 20 entries is the last page.
                    if (data.getListData().size() < 20) {
                        showNoMore();
                    } else {
                        // 20 or more entries leaves load-more open; 19 calls showNoMore above.
                        onLoadComplete();
                    }
                    // Stored only after firstPage has been used for this response.
                    pos = data.getData().getPos();
                    setLoading(false);
                } else {
                    // Empty, error or null responses show the status with the server message when
                    // there is one.
                    showResult(firstPage, data != null ? data.getMsg() : null, "暂无问题");
                }
            }

            @Override
            public void onFailure(Call<ForumTopicListResponse> call, Throwable t) {
                // Failures are shown only while the fragment is attached.
                if (getActivity() != null) {
                    refreshLayout.refreshComplete();
                    showResult(firstPage, null, null);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Reuses the stored pos; only the pull-to-refresh path resets it to null.
        onReload();
    }

    @Override
    public void registerTypes(ListAdapter adapter) {
        // adapter4 must already exist here; AdProvider is given this fragment.
        adapter.register(ForumTopicModel.class, adapter4);
        adapter.register(PageParams.class, new FootSpaceProvider());
        adapter.register(AdItem.class, new AdProvider(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
