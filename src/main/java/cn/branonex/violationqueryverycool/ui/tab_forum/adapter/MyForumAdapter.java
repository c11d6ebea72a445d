/*
 * Multi-type adapter over BaseForumModel items that registers MyForumProvider as the provider for
 * the BaseForumModel class.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import cn.branonex.violationqueryverycool.model.forum.BaseForumModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider.MyForumProvider;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

public final class MyForumAdapter extends BaseMultiAdapter<BaseForumModel> {
    public MyForumAdapter() {
        register(BaseForumModel.class, new MyForumProvider());
    }
}
