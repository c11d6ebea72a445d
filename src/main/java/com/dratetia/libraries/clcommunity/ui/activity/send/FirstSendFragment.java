/*
 * A first-post editor that prefills a self-introduction. After the base views are set up, the
 * title gets fixed text, and the body is built from the topic name argument, the current city and
 * the account nick. Saved drafts get a fixed ask tag.
 */
package com.dratetia.libraries.clcommunity.ui.activity.send;

import android.os.Bundle;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.support.location.LocalCityHelper;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.topic.fragment.NormalSyncFragment;

public final class FirstSendFragment extends NormalSyncFragment {
    private String topicName;

    @Override
    protected void initTopicViews() {
        super.initTopicViews();
        this.titleEditText.setText("新人报道啦");
        Bundle args = getArguments();
        // The default topic name applies only when arguments exist but lack the key; with no
        // arguments topicName is null.
        this.topicName = args != null ? args.getString("tag_topic_name", "驾途") : null;
        String city = LocalCityHelper.getCity(getContext());
        if (city == null) {
            city = "火星";
        }
        this.contentGroupView.setText(this.topicName + "的车友大家好，我是来自" + city + "同款车友" + AccountManager.getNick(getContext()) + ",以后和大家一起浪起来 ~ ，老司机记得带我飞哦 ！");
    }

    @Override
    protected void fillDraftExtra(ForumDraftModel draft, ForumDraftModel.DraftExtra extra) {
        super.fillDraftExtra(draft, extra);
        if (extra != null) {
            // Set after super.fillDraftExtra, so this tag overrides its tag.
            extra.setAskTag("新手引导");
        }
    }
}
