/*
 * Holds a TipDialog for an activity and formats a floor label for a reply item.
 */
package com.dratetia.libraries.clinfo.utils;

import android.app.Activity;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

public class ReplyTipsHelper {

    public final TipDialog tips;
    private final Activity activity;


    public ReplyTipsHelper(Activity activity) {
        tips = new TipDialog(activity);

        this.activity = activity;
    }

    /**
     * Style 1 shows "沙发" for floor "1" and "N楼" for any other floor, while styles 2 and 3 always
     * give "N楼" (oid "5" gives "5楼"); any other style returns an empty string.
     */
    public static String floorLabel(ReplyToMeModel item, int name) {
        switch (name) {
            case 2: {
                return item.oid + "楼";
            }
            case 1: {
                if ("1".equals(item.oid)) {
                    return "沙发";
                } else {
                    return item.oid + "楼";
                }
            }
            case 3: {
                return item.oid + "楼";
            }
            default:
                return "";
        }
    }
}
