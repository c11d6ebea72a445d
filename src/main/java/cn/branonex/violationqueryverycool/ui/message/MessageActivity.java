/*
 * Shows the message centre. Each load reads one page of sessions from SessionStore, adds the
 * summary session on the first page, moves the first "-15" session to the front, inserts a "-14"
 * placeholder item on the first page, appends the result to the adapter, and re-sorts the whole
 * adapter list. The page field holds the next page to fetch and is shared by the load-more footer
 * and by the full reload in onResume. Tapping a "-16" item opens the forum message tabs, and
 * tapping any other item opens SubMessageActivity. Long presses are filtered by isNormalItem.
 */
package cn.branonex.violationqueryverycool.ui.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.message.MessageItem;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.message.adapter.MsgListAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.widget.NotifyTips;
import com.dratetia.support.clutils.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {
    private SessionStore messageLoader;
    private RecyclerView recyclerView;
    private MsgListAdapter msgAdapter;
    private LoadMoreFooter loadMoreHelper;

    private NotifyTips notifyTips;

    /**
     * Next page for loadNextPage. It starts at 1 and is rewritten by every loadMessages call.
     */
    private int page = 1;

    @Override
    protected void init() {
        messageLoader = new SessionStore(getActivityContext());
        initTitle();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onResume() {
        // Reloads from page 1 with enough rows to cover everything loaded so far. For example,
        // with page at 3 it asks for 40 rows, which are the two pages already shown.
        if (page == 1) {
            loadMessages(1, page * 20);
        } else {
            loadMessages(1, (page - 1) * 20);
        }
        notifyTips.refreshVisibility();
        super.onResume();

    }

    /**
     * 获取消息列表
     */
    private void loadMessages(int page, int pageSize) {
        // The parameter page shadows the field, so the field is changed only through this.page.
        List<MessageItem> data = messageLoader.getSessionPage(page, pageSize);
        if (page == 1) {
            //需要添加summary
            MessageItem summary = messageLoader.getSummarySession();
            if (summary != null) {
                data.add(summary);
            }
        }
        if (data != null) {
            MessageItem atAndReply = null;
            // Only the first item with id "-15" is moved to the front.
            for (MessageItem item : data) {
                if (TextUtils.equals(item.getUser_id(), "-15")) {
                    atAndReply = item;
                    break;
                }
            }
            if (atAndReply != null) {
                //需要提前显示
                data.remove(atAndReply);
                List<MessageItem> result = new ArrayList<MessageItem>();
                result.add(atAndReply);
                result.addAll(data);
                data = result;
            }

            // A page-1 load replaces the list, and later pages are added after the rows already
            // shown.
            if (page == 1) {
                msgAdapter.clear();
            }

            // For a full page, the next page becomes pageSize/20 + page. For example, reloading
            // page 1 with 40 rows sets it to 3. A short page also hides the last divider, resets
            // the footer and adds one more to the count.
            if (data.size() < pageSize) {
                // 没有更多消息了
                loadMoreHelper.resetLoadMore();
                msgAdapter.setHideLastDivider(true);
                this.page = (pageSize / 20) + page + 1;
            } else {
                loadMoreHelper.showMessage(false);
                this.page = (pageSize / 20) + page;
            }
            if (page == 1) {
                // 在首屏末尾插入一条 "-14" 项
                int screenHeight = DeviceInfo.getScreenHeight(this);
                // showNum is how many rows fit on one screen. For example, (1920 - 120) / 150 =
                // 12, so with 12 or more items the "-14" item goes in at index 11, the last row of
                // that screen.
                int showNum = (screenHeight - getResources().getDimensionPixelSize(R.dimen.navigation_bar_item_height)) / msgAdapter.measureHeaderHeight();
                if (data.size() >= showNum) {
                    MessageItem notice = new MessageItem();
                    notice.setUser_id("-14");
                    data.add(showNum - 1, notice);
                } else {
                    MessageItem notice = new MessageItem();
                    notice.setUser_id("-14");
                    data.add(notice);
                }
            }
            // Appends the rows and then sorts every row the adapter holds, so the order set above
            // lasts only until this sort.
            msgAdapter.appendItems(data);
            sortMessages();
        } else {
            // 没有更多消息了
            loadMoreHelper.resetLoadMore();
            msgAdapter.setHideLastDivider(true);
            if (page == 1) {
                MessageItem notice = new MessageItem();
                notice.setUser_id("-14");
                msgAdapter.addMessage(notice);
            }
        }
    }

    private void initTitle() {
        getToolbar().setTitle(R.string.message);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.msg_listView);
        notifyTips = findViewById(R.id.notify_guide_tip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMoreHelper = new LoadMoreFooter(this, R.drawable.selector_list_item_white_gray, recyclerView);
        // The footer asks for the page stored in the field, 20 rows at a time.
        loadMoreHelper.setOnMoreListener(this::loadNextPage);
        msgAdapter = new MsgListAdapter(this, getActivityContext());
        recyclerView.setAdapter(msgAdapter);
        msgAdapter.addFooter(loadMoreHelper);
        msgAdapter.setOnItemClickListener(this::onItemClick);
        msgAdapter.setOnItemLongClickListener(MessageActivity::isNormalItem);
    }

    private void loadNextPage() {
        loadMessages(page, 20);
    }

    private void onItemClick(View view, int position, MessageItem messageItem) {
        String userId = messageItem.getUser_id();
        // A "-16" item opens the forum tabs. Every other item passes its user id to
        // SubMessageActivity as "extra_type_id".
        if (userId.equals("-16")) {
            MessageForumActivity.start(this);
        } else {
            Intent intent = new Intent(MessageActivity.this.getActivityContext(), SubMessageActivity.class);
            intent.putExtra("extra_type_id", userId);
            startActivity(intent);
        }
    }

    /**
     * Returns false for ids "-1", "-3", "-6" and "-9", and true for every other item, including
     * one whose id is null.
     */
    private static boolean isNormalItem(View view, int position, MessageItem item) {
        if ("-1".equals(item.getUser_id())
                || "-3".equals(item.getUser_id())
                || "-6".equals(item.getUser_id())
                || "-9".equals(item.getUser_id())) {
            return false;
        }
        return true;
    }

    private void sortMessages() {
        // Does nothing when the adapter has no list yet.
        if (msgAdapter.getMessages() == null) {
            return;
        }
        // Sorts the list returned by getMessages, then redraws every row.
        Collections.sort(msgAdapter.getMessages(), (o1, o2) -> compareByTime(o1, o2));
        msgAdapter.notifyDataSetChanged();
    }

    // "-15" 始终排在最前，其余按更新时间倒序
    private static int compareByTime(MessageItem lhs, MessageItem rhs) {
        if (TextUtils.equals("-15", lhs.getUser_id())) {
            return -1;
        }
        if (TextUtils.equals("-15", rhs.getUser_id())) {
            return 1;
        }
        // Newer items come first. For example, update times 100 and 200 give 1, so the item with
        // time 200 sorts ahead.
        if (lhs.getUpdate_time() < rhs.getUpdate_time()) {
            return 1;
        } else if (lhs.getUpdate_time() > rhs.getUpdate_time()) {
            return -1;
        }
        return 0;
    }

    private Context getActivityContext() {
        return MessageActivity.this;
    }
}
