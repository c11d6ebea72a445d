/*
 * Loads one page of forum questions at a time, sorted by the "new_car" argument, and shows them in
 * the FragmentNewCar list. requestData sends the stored cursor, pagePos, and decides from the
 * result. A null cursor marks the first page: that page gets the header and notice, and later
 * pages are appended. The response's own pos becomes the next cursor. reload clears the cursor
 * before fetching, while refresh fetches with the current one.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.forum.ForumModel;
import cn.branonex.violationqueryverycool.model.forum.ForumTopicListResponse;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.ForumTopicAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.FootSpaceProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.TipProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.NoticeItem;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.PageParams;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNewCarHotAndNew extends FragmentNewCar {

    /**
     * TextUtils.equals treats two nulls as equal, so comparing pagePos with this null detects the
     * first page.
     */
    private static final String noTopicTag = null;

    /**
     * Read from the "new_car" argument, defaulting to 0. Zero selects the hot-question empty text,
     * and any other value selects the newest-question text.
     */
    private int sortType;

    private DratetiaApi request;

    private ForumTopicAdapter topicProvider;

    /**
     * Null until the first successful response stores the server's pos.
     */
    private String pagePos;

    private MultiTypeList topicList;

    public static FragmentNewCarHotAndNew newInstance(int sortType, String noReply, int position) {
        Bundle args = new Bundle();
        args.putInt("new_car", sortType);
        args.putString("tips", noReply);
        args.putInt("pos", position);
        FragmentNewCarHotAndNew fragment = new FragmentNewCarHotAndNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        // No pull-to-refresh here: the frame is off, so a downward drag scrolls the list.
        refreshLayout.setEnabled(false);
        // Marks the adapter as having more and shows the loading view before the first request.
        enableLoadMore();
        requestData();
    }

    @Override
    public void loadMore() {
        // Called from the base initViews. It only sizes the pull header to 198 dp, creating layout
        // params if none exist.
        if (headerView.getLayoutParams() != null) {
            headerView.getLayoutParams().height = DensityUtils.dpToPx(198.0F);
        } else {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(198.0F)));
        }

    }

    private void enableLoadMore() {
        setHasLoadMore(true);
        setLoading(true);
    }

    @Override
    protected void getParams() {
        // Runs from the base initViews before registerTypes, so topicProvider exists when it is
        // registered.
        super.getParams();
        if (getArguments() != null) {
            sortType = getArguments().getInt("new_car", 0);
        }
        topicProvider = new ForumTopicAdapter(getActivity());
    }

    private void requestData() {
        request = ApiClient.createService(DratetiaApi.class);
        Call<ForumTopicListResponse> task = request.getAskList(sortType, pagePos, "1");
        task.enqueue(new Callback<ForumTopicListResponse>() {
            @Override
            public void onResponse(Call<ForumTopicListResponse> call, Response<ForumTopicListResponse> response) {
                ForumTopicListResponse data = response.body();
                // A page counts as loaded only if the fragment is still attached, the code is 1
                // and the list data is non-empty; anything else goes to showResult.
                if (getActivity() != null && data != null && data.getCode() == 1 && data.getListData() != null && !data.getListData().isEmpty()) {
                    ForumModel item = data.getData().getForum();
                    // Passes the forum's name and id up only when the host is a NewCarQAActivity.
                    if (item != null && getActivity() instanceof NewCarQAActivity) {
                        ((NewCarQAActivity) getActivity()).setCarInfo(item.getName(), item.getFid());
                    }
                    List<ForumTopicModel> list = data.getData().getTopic();
                    topicList = new MultiTypeList();
                    topicList.addAll(list);
                    // Still on the first page, so the header and pending notice are added; later
                    // pages are appended.
                    if (TextUtils.equals(pagePos, noTopicTag)) //第一次加载数据
                        addItemsWithHeader(topicList, extraItem);
                    else
                        appendItems(topicList);
                    topicProvider.setUserInfoMap(data.getData().getUser());
                    topicProvider.setReplyModelMap(data.getData().getPost());
                    // Fewer than 20 entries hides the footer. A full page of 20 or more keeps
                    // loading available.
                    if (20 > data.getListData().size()) {
                        showNoMore();
                    } else {
                        showLoadError();
                        onLoadComplete();
                    }
                    // A first page shorter than 4 entries gets a filler item. For example, 3
                    // entries add PageParams(3, 4), drawn by FootSpaceProvider.
                    if (4 > data.getListData().size() && TextUtils.equals(pagePos, noTopicTag)) {
                        PageParams param = new PageParams(data.getListData().size(), 4);
                        addItem(param);
                    }
                    // Stored only after the first-page checks above, which rely on the old null
                    // cursor.
                    pagePos = data.getData().getPos();
                    setLoading(false);
                } else {
                    String emptyTag = sortType == 0 ? "热门问题暂无数据" : "最新问题暂无数据";
                    // On the first page the empty text fills the loading view. Later, the server
                    // message or the retry text goes to the footer.
                    showResult(TextUtils.equals(pagePos, noTopicTag), data != null ? data.getMsg() : null, emptyTag);
                }
            }

            @Override
            public void onFailure(Call<ForumTopicListResponse> call, Throwable throwable) {
                // With no messages, a first-page failure shows the no-network view. A later
                // failure shows the retry text in the footer.
                showResult(TextUtils.equals(pagePos, noTopicTag), null, null);
            }
        });
    }

    public void reload() {
        // Clearing the cursor makes the next response count as the first page again.
        pagePos = noTopicTag;
        requestData();
    }

    @Override
    public void refresh() {
        requestData();
    }

    @Override
    public void registerTypes(ListAdapter adapter) {
        adapter.register(ForumTopicModel.class, topicProvider);
        adapter.register(NoticeItem.class, new TipProvider());
        adapter.register(PageParams.class, new FootSpaceProvider());
    }
}
