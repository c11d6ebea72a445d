/*
 * Builds and fills the list rows that show user results of a search. onCreateViewHolder inflates
 * the author layout into a UserHolder. onBindViewHolder casts the item to SearchUserModel, and
 * bindData fills the row: circular avatar, nick name with the searched label colored, sign,
 * formatted works and follower counts, identity badge, and a tap listener that opens the author's
 * page. A follow button is shown for every author except the signed-in user. The label comes from
 * LabeledSearchProvider, and the highlight only applies when that label is non-empty.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.search.SearchUserModel;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.UserViewHelper;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.widget.UserAttentionView;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class SearchDratetiaAuthorProvider extends LabeledSearchProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // The adapter must pair this provider with UserHolder rows and SearchUserModel items; any
        // other type fails the cast with ClassCastException.
        bindData((UserHolder) viewHolder, (SearchUserModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * Inflates without attaching to the parent, because the RecyclerView attaches the row itself.
     */
    protected UserHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new UserHolder(inflater.inflate(R.layout.search_author_fouce_layout, parent, false));
    }

    protected void bindData(final UserHolder holder, final SearchUserModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "c");
        // Asks VersionParser for an avatar URL sized for 40dp converted to pixels on this device.
        String headUrl = VersionParser.formatWithSize(CommunityExtKt.getViewHolderContext(holder), model.getAvatar(), DensityUtils.dpToPx(40.0F));

        // Loads the avatar circle-cropped and without animation, with the default avatar drawable
        // as placeholder.
        ImageLoader.load(holder.getUserIcon().getContext(),
                new ImageRequest.Builder()
                        .url(headUrl)
                        .into(holder.getUserIcon())
                        .placeholder(CommunityDefaults.defaultAvatarDrawable)
                        .circleCrop()
                        .dontAnimate()
                        .build());

        // Highlight the searched label inside the nick name with the identity's title color
        StringBuffer nickBuffer = new StringBuffer();
        // Both names hold the raw nick; the buffer stays empty unless every check below passes.
        String nickOrigin, nickTemp;
        nickOrigin = nickTemp = model.getNick();
        // Highlights only when nick and label are non-empty, the nick contains the label
        // (case-sensitive), and the nick has no "<font" markup yet, so an already colored nick is
        // never wrapped twice.
        if (!(nickTemp == null || nickTemp.length() == 0)
                && !(getLabel() == null || getLabel().length() == 0)
                && (StringsKt.contains(nickTemp, String.valueOf(getLabel()), false))
                && !StringsKt.contains(nickTemp, "<font", false)) {
            UserInfo.UserIdentity userIdentity = model.getUserIdentity();
            if (userIdentity != null) {
                String color = userIdentity.title_color;
                if (color != null) {
                    // Every occurrence of the label is wrapped: nick "abcLabel", label "Label" and
                    // title color "#f00" give "abc<font color='#f00'>Label</font>". Without an
                    // identity or a title color, nothing is appended.
                    nickBuffer.append(StringsKt.replace(nickOrigin,
                            String.valueOf(getLabel()), "<font color='" + color + "'>" + getLabel() + "</font>", false));
                }
            }
        }

        holder.getUserDesc().setText(ValidateUtil.strAvoidNull(model.getSign()));
        // Works and follower counts arrive as strings and go through formatCount, so "12345" shows
        // as "1.2万".
        holder.getUserProductCount().setText(formatCount(model.getWorks()));
        holder.getUserFansCount().setText(formatCount(model.getFollowertotal()));
        String nickName = nickBuffer.toString();
        Intrinsics.checkNotNullExpressionValue(nickName, "nickName.toString()");
        // An empty buffer means no highlight was built; the raw nick is still parsed as HTML, and
        // a null nick shows as empty text.
        if (nickName.length() == 0) {
            CharSequence spanned;
            String nick = model.getNick();
            if (nick != null && (spanned = HtmlCompat.fromHtml(nick, 0)) != null) {
            } else {
                spanned = "";
            }
            holder.getUserNickName().setText(spanned);
        } else {
            holder.getUserNickName().setText(HtmlCompat.fromHtml(nickBuffer.toString(), 0));
        }

        UserInfo.UserIdentity userIdentity = model.getUserIdentity();
        if (userIdentity != null) {
            // Copies logo into pic on the identity object before handIdentity receives it.
            userIdentity.pic = userIdentity.logo;
        }
        UserViewHelper.handIdentity(model.getUserIdentity(), holder.getUserIdentity());
        // A fresh listener on each bind, so a recycled row always opens the author now bound to
        // it.
        holder.itemView.setOnClickListener(new AuthorClickListener(holder, model));

        // Hides the follow button on the signed-in user's own entry.
        if (!isCurrentUser(model.getUid(), CommunityExtKt.getViewHolderContext(holder))) {
            holder.getAttentionAction().setVisibility(View.VISIBLE);
            // Builds a minimal TopicUser holding only the follow state and the uid; this is what
            // the follow button is bound to.
            TopicUser topicUser = new TopicUser();
            TopicUser attentionTopicUser = topicUser;
            attentionTopicUser.is_following = model.getIsfollowing();
            attentionTopicUser.uid = model.getUid();
            holder.getAttentionAction().bindUser(topicUser, null);
            // Set on every bind so that the analytics event fires for taps on this row's follow
            // button.
            holder.getAttentionAction().setClickInterceptor(new AuthorFollowListener(holder));
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift.
            holder.getAttentionAction().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a count string into display text. Null or empty gives "0". Values of 10000 or more are
     * divided by 10000 and shown with at most one decimal plus "万": "15000" gives "1.5万" and
     * "10000" gives "1万". Smaller values print as parsed, so "9999" stays "9999". Non-numeric
     * input makes BigDecimal throw, which yields "0".
     */
    private final String formatCount(String count) {
        String countResult;
        try {
            if (count == null || count.length() == 0) {
                return "0";
            }
            BigDecimal bigDecimal = new BigDecimal(count);
            BigDecimal ten4 = new BigDecimal(10000);
            // Division is exact: 10000 has only the factors 2 and 5, so the quotient always
            // terminates and divide cannot throw ArithmeticException here.
            BigDecimal tenThousands = bigDecimal.divide(ten4);
            if (tenThousands.compareTo(new BigDecimal(1)) >= 0) {
                // "#.#" drops trailing zeros and rounds with DecimalFormat's default half-even
                // mode, so 1.2345 becomes "1.2".
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                countResult = decimalFormat.format(tenThousands) + "万";
            } else {
                countResult = String.valueOf(bigDecimal);
            }
        } catch (Exception e) {
            countResult = "0";
        }
        return countResult;
    }

    /**
     * Compares the author uid with the uid stored in UserInfoPrefs; areEqual is null-safe, so two
     * null uids also count as the current user.
     */
    private final boolean isCurrentUser(String authorUid, Context context) {
        return Intrinsics.areEqual(authorUid, UserInfoPrefs.getUID(context));
    }

    /**
     * Row holder for an author result. Its view fields are filled through BindViewId, and each
     * getter throws an uninitialized-property exception when its field was not bound, instead of
     * returning null.
     */
    public static final class UserHolder extends BaseHolder {
        @BindViewId(R.id.search_user_icon)
        public ImageView userIcon;

        @BindViewId(R.id.search_user_identity)
        public ImageView userIdentity;

        @BindViewId(R.id.user_nick_name)
        public RichTextView userNickName;

        @BindViewId(R.id.user_desc)
        public RichTextView userDesc;

        @BindViewId(R.id.user_product_count)
        public RichTextView userProductCount;

        @BindViewId(R.id.user_fans_count)
        public RichTextView userFansCount;

        @BindViewId(R.id.attention_action)
        public UserAttentionView attentionAction;

        public UserHolder(View view) {
            super(view);
        }

        public final ImageView getUserIcon() {
            ImageView imageView = userIcon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserIcon");
            }
            return imageView;
        }

        public final ImageView getUserIdentity() {
            ImageView imageView = userIdentity;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserIdentity");
            }
            return imageView;
        }

        public final RichTextView getUserNickName() {
            RichTextView richTextView = userNickName;
            if (richTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserNickName");
            }
            return richTextView;
        }

        public final RichTextView getUserDesc() {
            RichTextView richTextView = userDesc;
            if (richTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserDesc");
            }
            return richTextView;
        }

        public final RichTextView getUserProductCount() {
            RichTextView richTextView = userProductCount;
            if (richTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserProductCount");
            }
            return richTextView;
        }

        public final RichTextView getUserFansCount() {
            RichTextView richTextView = userFansCount;
            if (richTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUserFansCount");
            }
            return richTextView;
        }

        public final UserAttentionView getAttentionAction() {
            UserAttentionView userAttentionView = attentionAction;
            if (userAttentionView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("action");
            }
            return userAttentionView;
        }
    }
}
