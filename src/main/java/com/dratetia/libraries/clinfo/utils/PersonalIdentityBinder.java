/*
 * Hides the identity label container when there are no labels; otherwise it passes the labels to
 * the container.
 */
package com.dratetia.libraries.clinfo.utils;

import android.view.View;

import com.dratetia.libraries.clinfo.widget.PersonalIdentityView;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

import java.util.List;

public class PersonalIdentityBinder {

    /**
     * 显示用户身份标签
     *
     * @param labels    身份标签内容
     * @param container 身份标签容器
     */
    public static void showIdentities(List<UserProfile.UserLabel> labels,
                                      PersonalIdentityView container) {
        if (labels == null || labels.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }

        // Visibility is not changed on this path, so the container keeps whatever visibility it
        // already has.
        container.setItems(labels);
    }

}
