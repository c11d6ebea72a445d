/*
 * Binds system messages, each a RecommendMessage, into rows of a header/footer list shown inside a
 * fragment. The base adapter's createDataViewHolder and bindDataViewHolder hand off to
 * inflateHolder and bindItem. bindItem fills in the sender, content, time, avatar and an optional
 * picture, then picks the click behaviour from the jump URL and the parsed message type. Holders
 * are recycled, so bindItem first resets the views that some message types change and only then
 * applies the case for the current message.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.HeaderFooterAdapter;
import cn.branonex.violationqueryverycool.model.dictionary.RecommendMessage;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.message.widget.DynamicScaleImageView;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.utils.ClipboardUtils;
import cn.branonex.violationqueryverycool.utils.ColorDrawables;
import cn.branonex.violationqueryverycool.utils.VersionParser;
import cn.branonex.violationqueryverycool.utils.DratetiaAppUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

public class SysMessageAdapter extends HeaderFooterAdapter {


    /**
     * Activity of the fragment, taken once in the constructor and used for image loading and for
     * starting activities from click handlers.
     */
    private Context context;

    private boolean enabled = false;
    private TipDialog tipsHelper;

    /**
     * Every data row uses the same layout; viewType is passed on, but inflateHolder does not use
     * it to choose a layout.
     */
    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * The cast holds because createDataViewHolder only returns this adapter's ViewHolder.
     */
    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Kept so the app-prompt click handlers ask for the fragment's activity at tap time rather
     * than using the context captured at construction.
     */
    private Fragment fragment;

    /**
     * Fragment.getActivity returns null when the fragment is not attached, so building the adapter
     * before attachment leaves context and the dialog's activity null.
     */
    public SysMessageAdapter(Fragment fragment) {
        super();
        context = fragment.getActivity();
        this.fragment = fragment;
        tipsHelper = new TipDialog(fragment.getActivity());
    }

    protected ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row to the
        // parent.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_messge_my_msg, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindItem(ViewHolder holder, int position) {
        // Every item at a data position is cast to RecommendMessage, so the data list must hold
        // only that type.
        final RecommendMessage message = (RecommendMessage) getItem(position);
        // Parsed once and captured as final so the click lambda below can compare it with 8 and 9
        // when the row is tapped.
        final int type = StringUtils.parseIntOrZero(message.getType());

        // 来自谁
        holder.titleText.setText(message.getAdmin_name());
        // 内容
        holder.contentText.setText(message.getContent());
        // 时间
        holder.timeText.setText(message.getCreated());
        // 头像
        ImageLoader.display(context, new ImageRequest.ImageRequestBuilder()
                .url(VersionParser.buildLevelUrl(4, message.getAdmin_avatar()))
                .into(holder.headImage)
                .placeholder(R.drawable.profile_icon_defalut_avatar)
                .circle()
                .build());
        // The listener is replaced on every bind, so a recycled holder always opens the profile of
        // the message it now shows.
        holder.headImage.setOnClickListener(v -> PersonCenterActivity.start(context, message.getAdmin_id()));


        // 图片
        if (!TextUtils.isEmpty(message.getPic())) {
            // Set on every bind, before the image request, so a recycled picture view never keeps
            // the previous message's width and height.
            holder.picture.setRatio(StringUtils.parseIntOrZero(message.getWidth()), StringUtils.parseIntOrZero(message.getHeight()));
            holder.picture.setVisibility(View.VISIBLE);

            ImageLoader.display(context, new ImageRequest.ImageRequestBuilder()
                    .url(message.getPic())
                    .into(holder.picture)
                    .placeholder(ColorDrawables.placeholder)
                    .build());
        } else {
            // GONE rather than INVISIBLE, so a row without a picture leaves no empty space for it.
            holder.picture.setVisibility(View.GONE);
        }

        // Label, paint flags, end arrow and padding are reset on every bind because the type 9
        // branch below replaces them; otherwise a recycled holder would keep that styling.
        holder.lookDetailButton.setText("查看");
        // setFlags replaces the whole flag set, which clears an underline left over from an
        // earlier type 9 bind.
        holder.lookDetailButton.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        holder.lookDetailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blue, 0);
        holder.lookDetailButton.setCompoundDrawablePadding(DensityUtils.dpToPx(2.0F));
        //是否有跳转地址
        if (!TextUtils.isEmpty(message.getJump_url())) {
            holder.itemView.setBackgroundResource(R.drawable.selector_transparent_tran_gray);
            holder.itemView.setOnClickListener(v -> {
                // With a jump URL, rows of type 8 or 9 open the DratetiaAppUtils prompt instead of
                // the browser; a type 3 row with a URL, for example, goes to
                // CommonBrowserActivity.
                if (type == 8 || type == 9) {
                    DratetiaAppUtils.openDratetiaApp(SysMessageAdapter.this.fragment.getActivity(), "更多功能，请下载安装车轮社区，一切精彩尽在车轮！", null);
                } else {
                    CommonBrowserActivity.startWithUrl(context, message.getJump_url());
                }
            });
            holder.lookDetailButton.setVisibility(View.VISIBLE);
        } else {
            // Rows without a URL drop both the pressed background and the listener, so a recycled
            // row that used to have a URL stops reacting to taps.
            holder.itemView.setBackgroundResource(0);
            holder.itemView.setOnClickListener(null);
            holder.lookDetailButton.setVisibility(View.GONE);
        }

        // All three join-state views start hidden, so messages of other types never show them.
        holder.joinRequestLayout.setVisibility(View.GONE);
        holder.passedView.setVisibility(View.GONE);
        holder.rejectedView.setVisibility(View.GONE);

        if (type == 8) {
            // A join value of "1" shows the pass and reject buttons, and both lead to the same
            // prompt. "2" shows the passed view. Any other value, null included, shows the
            // rejected view.
            if ("1".equals(message.getJoin())) {
                holder.joinRequestLayout.setVisibility(View.VISIBLE);
                holder.rejectButton.setOnClickListener(v -> DratetiaAppUtils.openDratetiaApp(SysMessageAdapter.this.fragment.getActivity(), "更多功能，请下载安装车轮社区，一切精彩尽在车轮！", null));
                holder.passButton.setOnClickListener(v -> DratetiaAppUtils.openDratetiaApp(SysMessageAdapter.this.fragment.getActivity(), "更多功能，请下载安装车轮社区，一切精彩尽在车轮！", null));
                holder.passedView.setVisibility(View.GONE);
                holder.rejectedView.setVisibility(View.GONE);
            } else if ("2".equals(message.getJoin())) {
                holder.joinRequestLayout.setVisibility(View.GONE);
                holder.passedView.setVisibility(View.VISIBLE);
                holder.rejectedView.setVisibility(View.GONE);
            } else {
                holder.joinRequestLayout.setVisibility(View.GONE);
                holder.passedView.setVisibility(View.GONE);
                holder.rejectedView.setVisibility(View.VISIBLE);
            }
        } else if (type == 9) {

            // Type 9 changes the label text, underlines it and removes the arrow; the reset above
            // undoes this on the holder's next bind.
            holder.lookDetailButton.setText("查看群组");
            holder.lookDetailButton.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
            holder.lookDetailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Same join handling as the type 8 branch.
            if ("1".equals(message.getJoin())) {
                holder.joinRequestLayout.setVisibility(View.VISIBLE);
                holder.rejectButton.setOnClickListener(v -> DratetiaAppUtils.openDratetiaApp(SysMessageAdapter.this.fragment.getActivity(), "更多功能，请下载安装车轮社区，一切精彩尽在车轮！", null));
                holder.passButton.setOnClickListener(v -> DratetiaAppUtils.openDratetiaApp(SysMessageAdapter.this.fragment.getActivity(), "更多功能，请下载安装车轮社区，一切精彩尽在车轮！", null));
                holder.passedView.setVisibility(View.GONE);
                holder.rejectedView.setVisibility(View.GONE);
            } else if ("2".equals(message.getJoin())) {
                holder.joinRequestLayout.setVisibility(View.GONE);
                holder.passedView.setVisibility(View.VISIBLE);
                holder.rejectedView.setVisibility(View.GONE);
            } else {
                holder.joinRequestLayout.setVisibility(View.GONE);
                holder.passedView.setVisibility(View.GONE);
                holder.rejectedView.setVisibility(View.VISIBLE);
            }
        }


        // Must run after contentText is set above, because it copies the text shown at bind time,
        // so a long press copies this message's content.
        ClipboardUtils.bindCopyOnLongClick(holder.itemView, holder.contentText.getText().toString());
    }


    /**
     * Each field carries the id of its view in row_messge_my_msg; the join-related fields are
     * package-private and are used only by bindItem.
     */
    public static class ViewHolder extends BaseHolder {

        @BindViewId(R.id.sysMsgHeadImage)
        public ImageView headImage;
        @BindViewId(R.id.sysMsgTitle)
        public TextView titleText;
        @BindViewId(R.id.sysMsgContent)
        public TextView contentText;
        @BindViewId(R.id.sysMsgTime)
        public TextView timeText;
        @BindViewId(R.id.pic)
        public DynamicScaleImageView picture;
        @BindViewId(R.id.click_look_detail)
        public TextView lookDetailButton;

        @BindViewId(R.id.sys_msg_reject_btn)
        TextView rejectButton;
        @BindViewId(R.id.sys_msg_pass_btn)
        TextView passButton;
        @BindViewId(R.id.sys_msg_rejected_btn)
        View rejectedView;
        @BindViewId(R.id.sys_msg_passed_btn)
        View passedView;
        @BindViewId(R.id.sys_msg_join_request_btn_layout)
        LinearLayout joinRequestLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
