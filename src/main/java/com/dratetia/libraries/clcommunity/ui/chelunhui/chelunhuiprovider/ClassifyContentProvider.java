/*
 * Base for list providers that refresh parts of a topic row from payloads and run a manage action.
 * The constructor fetches a ManagerViewModel scoped to the fragment and builds one
 * TopicManagerHelper that all rows share. A payload bind goes to updatePayloads, which updates
 * only the pieces named by each payload key. bindManagerAction sets the button label by role; a
 * click stores the topic in the helper, asks for login, and then shows a dialog or deletes based
 * on the topic permission.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.detail.helper.TopicManagerHelper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.NumberFormatter;
import com.dratetia.libraries.clcommunity.utils.PermissionUtils;
import com.dratetia.libraries.clcommunity.widget.text.ForumTags;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import cn.branonex.common.account.user.AccountManager;

import java.util.List;

public abstract class ClassifyContentProvider<T extends MainTopicModel, F extends ClassifyContentHolder> extends ItemProvider {

    private final Fragment fragment;
    private final ManagerViewModel managerViewModel;
    private final TopicManagerHelper detailHelper;

    public ClassifyContentProvider(Fragment fragment) {
        super();
        this.fragment = fragment;
        // A fragment-scoped ViewModelProvider returns the same ManagerViewModel to every provider
        // built with the same fragment, so they share its state.
        ViewModel viewModel = ViewModelProviders.of(this.fragment).get(ManagerViewModel.class);
        this.managerViewModel = (ManagerViewModel) viewModel;
        // One helper serves every row, and it acts on whichever topic was passed to setTopicModel
        // last.
        this.detailHelper = new TopicManagerHelper(this.fragment);
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
        // The casts to F and T are unchecked, so a subclass must only be used with holders of type
        // F and items of type T.
        updatePayloads((F) holder, (T) item, payloads);
    }

    public final ManagerViewModel getManagerViewModel() {
        return this.managerViewModel;
    }

    public final TopicManagerHelper getDetailHelper() {
        return this.detailHelper;
    }

    protected void updatePayloads(F holder, T wrapper, List<Object> payloads) {
        // Payload keys are handled in list order and unknown keys are skipped; an empty list
        // changes nothing here.
        for(Object o : payloads){
            if("nick".equals(o)){
                holder.getUserLayout().setNameText(wrapper.user != null ? wrapper.user.nick : null);
            }else if("type".equals(o) || "adopt".equals(o)){
                // Tags go onto the title when it is visible and onto the content otherwise, so
                // they follow whichever text is on screen.
                if(holder.getTitle().getVisibility() == View.VISIBLE){
                    ForumTags.applyTags(holder.getTitle(), String.valueOf(wrapper.type) , wrapper.good_answer);
                }else{
                    ForumTags.applyTags(holder.getContent(), String.valueOf(wrapper.type) , wrapper.good_answer);
                }
            }else if("admire".equals(o)){
                holder.getAdmire().setText(NumberFormatter.instance.formatCount(wrapper.admires));
                // The button shows as selected only when is_admire is exactly 1.
                holder.getAdmire().setSelected(wrapper.is_admire == 1);
            }else if("reply".equals(o)){
                holder.getComment().setText(NumberFormatter.instance.formatCount(wrapper.posts));
            }
        }
    }

    public final void bindManagerAction(F holder, T topic){
        // A moderator gets the manage label; failing that, the author, whose uid equals the
        // account uid, gets the edit label; anyone else has the button hidden.
        if(PermissionUtils.isModerator(CommunityExtKt.getViewHolderContext(holder))){
            holder.getManage().setVisibility(View.VISIBLE);
            holder.getManage().setText("管理");
        }else if("".equals("") && java.util.Objects.equals(topic.user != null ? topic.user.uid : null, AccountManager.getUid(holder.itemView.getContext()))){
            holder.getManage().setVisibility(View.VISIBLE);
            holder.getManage().setText("编辑");
        }else{
            holder.getManage().setVisibility(View.GONE);
        }

        // The listener is attached whether or not the button is visible.
        holder.getManage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The topic is stored before login, so the helper's dialog acts on the row that
                // was tapped, not on an earlier one.
                getDetailHelper().setTopicModel(topic);
                LoginHelper.LoginChecker loginHelper = LoginHelper.Companion;
                Context context = view.getContext();
                loginHelper.tryLogin(context, new LoginHelper.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        int result = PermissionUtils.getTopicPermission(view.getContext(), topic);
                        // A permission of 1 shows the helper's dialog, 2 deletes the topic by tid,
                        // and any other value does nothing.
                        if (result != 1) {
                            if (result == 2) {
                                getManagerViewModel().deleteTopic(topic.tid, null, 0);
                            }
                        } else {
                            getDetailHelper().showShareDialog();
                        }
                    }
                });
            }
        });
    }
}
