/*
 * Builds and binds text-only list rows. The holder adds nothing to the shared content holder, and
 * binding fills the content through CommonContentBinder, then binds the model's user on the action
 * view.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.CommonModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonQuestionModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class CommonQuestionProvider extends ItemProvider {

    public static final class Holder extends CommonContentHolder {
        public Holder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // The casts assume this provider only receives CommonQuestionModel data and holders it
        // created; anything else throws ClassCastException.
        bindHolder((Holder) viewHolder, (CommonQuestionModel) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    protected Holder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Uses an inflater from the parent's context, not the one passed in. attachToRoot is false
        // so the RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_item_common_question, viewGroup, false);
        return new Holder(inflate);
    }

    protected void bindHolder(Holder holder, CommonQuestionModel commonQuestionModel) {
        CommonContentBinder.instance.bind((CommonContentHolder) holder, (CommonModel) commonQuestionModel);
        holder.getActionView().bindUser(commonQuestionModel.getUser());
    }
}
