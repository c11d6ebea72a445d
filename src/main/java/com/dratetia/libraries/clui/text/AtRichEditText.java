package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libraries.clui.text.span.RichTextSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The post editor's text with mentions and links: typing "@" asks the listener for a friend
 * (onAtInput); each friend given (setAtFriend: user id to nick) stands in the text as "@nick " in
 * place of the "@" typed, and is told back (onAtAdded). getAtFriend gives the friends whose
 * "@nick" is still in the text.
 */
public class AtRichEditText extends RichEditText {

    public interface OnAtListener {
        void onAtInput();

        void onAtAdded(String nick);

        /** The number of friends whose "@nick" is in the text has changed. */
        default void onAtCountChanged(int count) {
        }
    }

    private final Map<String, String> atFriends = new LinkedHashMap<>();
    private final List<String> addedOrder = new ArrayList<>();
    private OnAtListener onAtListener;
    private int atCount;

    public AtRichEditText(Context context) {
        super(context);
    }

    public AtRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtRichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnAtListener(OnAtListener listener) {
        this.onAtListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onAtListener != null && lengthAfter == 1 && lengthBefore == 0 && text.charAt(start) == '@') {
            onAtListener.onAtInput();
        }
        if (onAtListener != null && getAtCount() != atCount) {
            atCount = getAtCount();
            onAtListener.onAtCountChanged(atCount);
        }
    }

    public int getAtCount() {
        return getAtFriend().size();
    }

    /**
     * Records the friends; one whose "@nick" is not in the text yet is put at the cursor (in
     * place of an "@" just before it) and told to the listener.
     */
    public void setAtFriend(Map<String, String> friends) {
        if (friends == null) {
            return;
        }
        for (Map.Entry<String, String> friend : friends.entrySet()) {
            String nick = friend.getValue();
            if (TextUtils.isEmpty(nick) || getAtFriend().containsKey(friend.getKey())) {
                continue;
            }
            atFriends.put(friend.getKey(), nick);
            addedOrder.remove(friend.getKey());
            addedOrder.add(friend.getKey());
            Editable text = getText();
            String mention = "@" + nick;
            int at = text.toString().indexOf(mention);
            if (at < 0) {
                int cursor = Math.max(getSelectionStart(), 0);
                int start = cursor > 0 && text.charAt(cursor - 1) == '@' ? cursor - 1 : cursor;
                text.replace(start, cursor, mention + " ");
                at = start;
                if (onAtListener != null) {
                    onAtListener.onAtAdded(nick);
                }
            }
            RichTextSpan span = new RichTextSpan();
            span.setUid(friend.getKey());
            span.setNick(nick);
            text.setSpan(span, at, at + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The friends (user id to nick) whose "@nick" is still in the text. */
    public Map<String, String> getAtFriend() {
        Map<String, String> present = new LinkedHashMap<>();
        String text = getText().toString();
        for (Map.Entry<String, String> friend : atFriends.entrySet()) {
            if (text.contains("@" + friend.getValue())) {
                present.put(friend.getKey(), friend.getValue());
            }
        }
        return present;
    }

    /** Takes the friend added last out of the text and the friends. */
    public void removeLastAt() {
        if (addedOrder.isEmpty()) {
            return;
        }
        String uid = addedOrder.remove(addedOrder.size() - 1);
        String nick = atFriends.remove(uid);
        Editable text = getText();
        String mention = "@" + nick + " ";
        int at = text.toString().lastIndexOf(mention);
        if (at >= 0) {
            text.delete(at, at + mention.length());
        }
    }

    /** Puts the link's name at the cursor, marked as a link to its address. */
    public void addRichLink(RichLinkModel link) {
        if (link == null || TextUtils.isEmpty(link.getText())) {
            return;
        }
        Editable text = getText();
        int cursor = Math.max(getSelectionStart(), 0);
        text.insert(cursor, link.getText() + " ");
        RichTextSpan span = new RichTextSpan();
        span.setKey(link.getKey());
        span.setText(link.getText());
        text.setSpan(span, cursor, cursor + link.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
