/*
 * Renders one user entry in the search result list. It inflates the user item layout into a
 * UserHolder, then binds a SearchUser: it loads a resized, circle-cropped avatar, shows the
 * nickname parsed from HTML, sets the identity badge through UserViewHelper and attaches a
 * UserClickListener. Binding runs each time a holder is reused, so every bind replaces the image
 * request, text and click listener left from the previous user.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.search.SearchUser;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.UserViewHelper;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

public final class SearchUserProvider extends LabeledSearchProvider {

    /**
     * Holds the three views of one user row; each field is tagged with the id of the view it
     * stands for in the item layout.
     */
    public final class UserHolder extends BaseHolder {
        @BindViewId(R.id.search_user_icon)
        public ImageView icon;
        @BindViewId(R.id.search_user_name)
        public RichTextView name;
        @BindViewId(R.id.search_user_identity)
        public ImageView identity;

        public final ImageView getIcon() {
            return this.icon;
        }

        public final RichTextView getName() {
            return this.name;
        }

        public final ImageView getIdentity() {
            return this.identity;
        }

        public UserHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindUser((UserHolder) holder, (SearchUser) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected UserHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.search_user_layout, parent, false);
        return new UserHolder(inflate);
    }

    protected void bindUser(UserHolder holder, SearchUser c) {
        Spanned name;
        Context context = CommunityExtKt.getViewHolderContext(holder);
        String avatar = c.getAvatar();
        // The avatar URL is formatted with the pixel size of 36dp, so the size argument scales
        // with screen density, e.g. 36dp is 108 px at density 3.0.
        String resizeUrl = VersionParser.formatWithSize(context, avatar, DensityUtils.dpToPx(36.0f));
        Context context2 = holder.getIcon().getContext();
        ImageLoader.load(context2, new ImageRequest.ImageRequestBuilder().url(resizeUrl).into(holder.getIcon()).placeholder(CommunityDefaults.defaultAvatarDrawable).circleCrop().centerCrop().build());
        RichTextView name2 = holder.getName();
        String nick = c.getNick();
        // Nicknames may carry HTML markup
        CharSequence charSequence = "";
        // A null nickname leaves the text empty instead of reaching fromHtml; mode 0 is the legacy
        // HTML parsing mode.
        if (!(nick == null || (name = HtmlCompat.fromHtml(nick, 0)) == null)) {
            charSequence = name;
        }
        name2.setText(charSequence);
        UserViewHelper.handIdentity(c.getUserIdentity(), holder.getIdentity());
        // A new listener is set on each bind so a recycled row opens the user it now shows, not
        // the one it showed before.
        holder.itemView.setOnClickListener(new UserClickListener(holder, c));
    }
}
