/*
 * Reuses the normal topic fragment for question-style posts: it hides the title and divider, sets
 * a question hint, and fixes the message, draft and topic type codes.
 */
package com.branonex.libries.topic;

import android.view.View;

import com.branonex.libries.topic.fragment.NormalFragment;

public class JiWenAsyncFragment extends NormalFragment{

    @Override
    protected void initContentViews() {
        super.initContentViews();
        titleEditText.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        contentGroupView.setTextHint("输入问题");
        msgView.setType(29);
    }

    @Override
    protected int getDraftAsyncType() {
        return 3;
    }

    @Override
    protected int[] getTopicTypes() {
        return new int[] {3};
    }
}
