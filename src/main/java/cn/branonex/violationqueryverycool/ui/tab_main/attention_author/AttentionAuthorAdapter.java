/*
 * A multi-type list adapter whose only registered item type is ClInfoUserInfo;
 * InfoAttentionAuthorProvider binds each item into one author card.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.attention_author;

import cn.branonex.violationqueryverycool.base.BaseMultiAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.attention_author.provider.InfoAttentionAuthorProvider;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;

public final class AttentionAuthorAdapter extends BaseMultiAdapter<ClInfoUserInfo> {
    public AttentionAuthorAdapter() {
        register(ClInfoUserInfo.class, new InfoAttentionAuthorProvider());
    }
}
