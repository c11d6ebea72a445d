/*
 * Binds draft-list rows that carry an image: each row shows the draft's creation time, its text,
 * its first image, a divider and an edit-mode checkbox. Full binds go through bindViewHolder.
 * Partial updates with the "edit" or "check" payload go through bindPayloads and touch only the
 * checkbox. Tapping a row opens the draft with DraftNavigator. Tapping the checkbox flips the
 * wrapper's check flag and asks the adapter to rebind that row with the "check" payload, which
 * leads back into bindPayloads.
 */
package com.dratetia.libraries.clcommunity.ui.draft;

import kotlin.text.StringsKt;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.draft.ForumDraftModelWrapper;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ViewUtils;
import com.branonex.libries.send.draft.model.ForumDraftModel;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class DraftImageProvider extends ItemProvider {
    private final Fragment fragment;
    /**
     * Shared by every row this provider binds. Date reads createTime as epoch milliseconds, and
     * the pattern formats it in the device's default time zone.
     */
    private DateFormat dateFormat;
    /**
     * Pixel sizes converted once from 10dp and 25dp. They are used only to enlarge the checkbox's
     * touch area in bindViewHolder.
     */
    private final int itemSpacing;
    private final int imageWidth;

    public final Fragment getFragment(){
        return this.fragment;
    }
    public DraftImageProvider(Fragment fragment) {
        super();
        this.fragment = fragment;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.itemSpacing= DensityUtils.dpToPx(((float) 10));
        this.imageWidth=DensityUtils.dpToPx(((float) 25));
    }

    /**
     * Static accessor to the adapter field inherited from ItemProvider, used by the checkbox
     * listener to request a partial rebind.
     */
    public static final MultiTypeAdapter getAdapter(DraftImageProvider provider) {
        return provider.adapter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts require this provider to be registered only for ForumDraftModelWrapper items
        // with holders from createViewHolder; any other type throws ClassCastException.
        bindViewHolder((ViewHolder) holder, (ForumDraftModelWrapper) o);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o, List payloads) {
        // Payload binds are routed to bindPayloads, which updates only the checkbox instead of
        // rebinding the whole row.
        bindPayloads((ViewHolder) holder, (ForumDraftModelWrapper) o, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Rebinds every view and reinstalls both click listeners, because a recycled holder still
     * carries the listeners and state of its previous item.
     */
    protected void bindViewHolder(final ViewHolder holder, final ForumDraftModelWrapper fdm) {
        long time=fdm.getModel().getCreateTime();
        TextView timeView = holder.getTime();
        timeView.setText(this.dateFormat.format(new Date(time)));
        holder.getContent().setText(fdm.getModel().getContent());

        // The image list must hold at least one element, or get(0) throws. The first image is read
        // twice; the null check guards only the second read, so a null first element fails
        // earlier, at getUrl().
        ForumDraftModel.Image image = (ForumDraftModel.Image)fdm.getModel().getImages().get(0);
        String imgUrl = image.getUrl();
        // When there is no path, the fallback path is used. If both are null, nothing is loaded
        // and the view is cleared.
        if (imgUrl == null) {
            image = (ForumDraftModel.Image)fdm.getModel().getImages().get(0);
            if (image != null) {
                imgUrl = image.getSuccessUrl();
            } else {
                imgUrl = null;
            }
        }

        if (imgUrl != null) {
            // remote images go through the image loader, local files through Glide
            if (!StringsKt.startsWith(imgUrl, "http://", false) && !StringsKt.startsWith(imgUrl, "https://", false)) {
                // A string without an http or https prefix is treated as a local file path; see
                // loadImage.
                this.loadImage(holder.getImage(), imgUrl);
            } else {
                ImageLoader.displayImage(holder.getImage().getContext(), new ImageRequest.ImageRequestBuilder()
                        .url(imgUrl)
                        .into(holder.getImage())
                        .placeholder(CommunityDefaults.defaultAvatarDrawable)
                        .centerCrop()
                        .dontAnimate().build());
            }
        } else {
            // Clearing the drawable stops a recycled holder from still showing the previous
            // draft's image.
            holder.getImage().setImageDrawable(null);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public final  void onClick(View view) {
                // The listener captures fdm, so it opens the draft bound at this moment; a later
                // rebind replaces the listener.
                DraftNavigator.openDraft(DraftImageProvider.this.getFragment(), fdm.getModel());
            }
        });
        // The divider is hidden only on the last row. With 5 items, position 4 equals
        // getItemCount() - 1 and hides the line, while positions 0 to 3 show it.
        int adapterPosition=holder.getAdapterPosition();
        if(adapterPosition == this.adapter.getItemCount() - 1){
            holder.getLine().setVisibility(View.GONE);
        }else {
            holder.getLine().setVisibility(View.VISIBLE);
        }

        holder.getCheck().setVisibility(fdm.isEdit() ? View.VISIBLE : View.GONE);
        holder.getCheck().setChecked(fdm.isCheck());
        holder.getCheck().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The model is flipped first so that the "check" payload rebind in bindPayloads
                // reads the new state. The position is read at click time, since the row may have
                // moved since binding.
                fdm.setCheck(!fdm.isCheck());
                DraftImageProvider.getAdapter(DraftImageProvider.this).notifyItemChanged(
                        holder.getAdapterPosition(), "check");
            }
        });

        // Enlarges the checkbox's tap target using the dp-derived sizes from the constructor.
        ViewUtils.expandTouchArea(holder.getCheck(), 0, 0, this.imageWidth, this.itemSpacing);
    }

    protected DraftImageProvider.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.clcom_row_img_draft, parent, false);
        return new DraftImageProvider.ViewHolder(root);
    }

    /**
     * Applies each payload in order. "edit" shows or hides the checkbox from isEdit, and "check"
     * syncs its checked state from isCheck. Any other payload is ignored, and a list holding both
     * applies both.
     */
    protected  void  bindPayloads(ViewHolder  holder,ForumDraftModelWrapper  c,List<Object> payloads){
        Iterator<Object> iterator = payloads.iterator();

        while(iterator.hasNext()) {
            Object it = iterator.next();
            if ("edit".equals(it)) {
                holder.getCheck().setVisibility(c.isEdit() ? View.VISIBLE : View.GONE);
            }

            if ("check".equals(it)) {
                holder.getCheck().setChecked(c.isCheck());
            }
        }
    }

    private final void loadImage(ImageView imgView, String imgUrl) {
        // The string is read as a file path and wrapped as a file Uri. Glide then loads it
        // center-cropped without animation.
        Uri uri=Uri.fromFile(new File(imgUrl));
        Glide.with(imgView.getContext()).load(uri).dontAnimate().centerCrop().into(imgView);
    }

    /**
     * Holder for clcom_row_img_draft. Each public field is tagged with the view name given by
     * BindViewName, and each getter returns its field.
     */
    public static final class ViewHolder extends BaseHolder {
        @BindViewName(value = "draft_check")
        public CheckBox check;
        @BindViewName(value = "draft_time")
        public TextView time;
        @BindViewName(value = "draft_content")
        public  TextView content;
        @BindViewName(value = "draft_image")
        public ImageView image;
        @BindViewName(value = "line_view")
        public View line;

        public final CheckBox getCheck() {
            return this.check;
        }

        public final TextView getTime(){
            return this.time;
        }

        public final ImageView getImage(){
            return this.image;
        }

        public final TextView getContent(){
            return this.content;
        }

        public final View getLine() {
            return this.line;
        }

        public ViewHolder(View view) {
            super(view);
        }
    }

}
