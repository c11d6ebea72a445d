package cn.branonex.violationqueryverycool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.branonex.violationqueryverycool.model.dictionary.UnreadMessageModel;
import cn.branonex.violationqueryverycool.model.message.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's message sessions (CacheManager's "session" table): negative ids are the
 * app's channels (-1 system, -9 recommended, -12 complaint replies, -15 service, -18 car guide ...),
 * other ids users of the community, whose sessions the list shows as one "-16" summary.
 * Signed out there is no database: reads answer nothing and writes are dropped.
 */
public class SessionStore {
    private final Context context;

    public SessionStore(Context context) {
        this.context = context;
    }

    public MessageItem getSession(String userId) {
        List<MessageItem> items = query("user_id = ?", new String[]{userId}, null);
        return items.isEmpty() ? null : items.get(0);
    }

    public int getBadge(String userId) {
        MessageItem item = getSession(userId);
        return item == null ? 0 : item.getBadge();
    }

    public int getUnreadTotal() {
        int total = 0;
        for (MessageItem item : query(null, null, null)) {
            total += item.getBadge();
        }
        return total;
    }

    /** The channels, newest first, one page (from 1) of pageSize. */
    public List<MessageItem> getSessionPage(int page, int pageSize) {
        return query("user_id < 0", null, (Math.max(page, 1) - 1) * pageSize + "," + pageSize);
    }

    /** The community users' sessions as one "-16" item: their badges summed, the newest content. */
    public MessageItem getSummarySession() {
        List<MessageItem> users = query("user_id > 0", null, null);
        if (users.isEmpty()) {
            return null;
        }
        MessageItem summary = new MessageItem();
        summary.setUser_id("-16");
        summary.setContent(users.get(0).getContent());
        summary.setUpdate_time(users.get(0).getUpdate_time());
        for (MessageItem item : users) {
            summary.setBadge(summary.getBadge() + item.getBadge());
        }
        return summary;
    }

    public void updateBadge(String userId, int badge) {
        ContentValues values = new ContentValues();
        values.put("badge", badge);
        save(userId, values);
    }

    public void updateLastMessage(String userId, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("update_time", System.currentTimeMillis());
        save(userId, values);
    }

    /** The session read: its last content kept, its badge and @ mark cleared. */
    public void resetSession(String userId, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("update_time", System.currentTimeMillis());
        values.put("badge", 0);
        values.put("has_at", 0);
        save(userId, values);
    }

    public void clearAtFlag(String userId) {
        ContentValues values = new ContentValues();
        values.put("has_at", 0);
        save(userId, values);
    }

    /** The server's unread counts: the recommended messages are the "-9" channel's badge. */
    public void saveUnread(UnreadMessageModel unread) {
        updateBadge("-9", unread.getUnreadRecommendMsgCount());
    }

    private void save(String userId, ContentValues values) {
        CacheManager db = CacheManager.getInstance(context);
        if (db == null) {
            return;
        }
        SQLiteDatabase writable = db.getWritableDatabase();
        if (writable.update("session", values, "user_id = ?", new String[]{userId}) == 0) {
            values.put("user_id", userId);
            writable.insert("session", null, values);
        }
    }

    private List<MessageItem> query(String where, String[] args, String limit) {
        List<MessageItem> items = new ArrayList<>();
        CacheManager db = CacheManager.getInstance(context);
        if (db == null) {
            return items;
        }
        try (Cursor cursor = db.getReadableDatabase().query("session",
                new String[]{"user_id", "update_time", "content", "badge"},
                where, args, null, null, "update_time DESC", limit)) {
            while (cursor.moveToNext()) {
                MessageItem item = new MessageItem();
                item.setUser_id(cursor.getString(0));
                item.setUpdate_time(cursor.getLong(1));
                item.setContent(cursor.getString(2));
                item.setBadge(cursor.getInt(3));
                items.add(item);
            }
        }
        return items;
    }
}
