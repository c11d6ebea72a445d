package com.dratetia.libraries.clinfo.utils;

import android.content.Context;

import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.dialog.item.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The manage menu of an atlas reply: delete the reply (value 1), and ban its author, or lift the
 * ban when isBan is 1 (value 2), which a sub-moderator (sonManager 1) is not offered.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static ListDialog createManageDialog(Context context, int isBan, int sonManager) {
        List<DialogItem> items = new ArrayList<>();
        DialogItem delete = new DialogItem();
        delete.setText("删除回复");
        delete.setIndex(1);
        items.add(delete);
        if (sonManager != 1) {
            DialogItem ban = new DialogItem();
            ban.setText(isBan == 1 ? "取消关小黑屋" : "删除并关小黑屋");
            ban.setIndex(2);
            items.add(ban);
        }
        return new ListDialog(context, items);
    }
}
