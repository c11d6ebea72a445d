/*
 * Binds draft rows in a multi-type RecyclerView list, one ForumDraftModelWrapper per row. A full
 * bind fills in the time, the text and a thumbnail taken from the first video path, or else from
 * the first cover. It also wires the row click to DraftNavigator.openDraft and hides the divider
 * on the last row. The wrapper's edit and check flags drive the checkbox; a checkbox click flips
 * the check flag and notifies the adapter with the "check" payload, which bindPayloads applies
 * without redoing the rest of the row. The hosting fragment is kept only so row clicks can open
 * drafts.
 */
package com.dratetia.libraries.clcommunity.ui.draft;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.net.Uri;
import android.text.TextUtils;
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

/**
 * Registered with a MultiTypeAdapter through ItemProvider; the inherited adapter field is the list
 * these rows belong to.
 */
public final class DraftVideoProvider extends ItemProvider {
   private final Fragment fragment;
   private DateFormat dateFormat;
   /**
    * Touch-area extensions for the checkbox, in pixels, computed once from 10dp and 25dp in the
    * constructor.
    */
   private final int smallPadding;
   private final int largePadding;

   /**
    * Static accessor for the inherited adapter, used by the checkbox listener created in
    * bindViewHolder.
    */
   public static final MultiTypeAdapter getAdapter(DraftVideoProvider provider) {
      return provider.adapter;
   }

   public final Fragment getFragment() {
      return this.fragment;
   }

   /**
    * Runs on every full bind, so listeners and visibilities are set again each time and a recycled
    * holder never keeps another draft's state.
    */
   protected void bindViewHolder(DraftVideoProvider.ViewHolder viewItem, final ForumDraftModelWrapper fdm) {
      Intrinsics.checkParameterIsNotNull(viewItem, "viewItem");
      Intrinsics.checkParameterIsNotNull(fdm, "fdm");
      TextView timeView = viewItem.getTimeView();
      DateFormat format = this.dateFormat;
      // The creation time is in epoch milliseconds; the Kotlin not-null check throws if it is
      // null, and the shown text is the formatted time followed by the fixed suffix.
      Long ctime = fdm.getModel().getCreateTime();
      Intrinsics.checkExpressionValueIsNotNull(ctime, "fdm.model.ctime");
      long ctimeMillis = ctime.longValue();
      timeView.setText((CharSequence)(format.format(new Date(ctimeMillis)) + " 更新"));
      viewItem.getContentView().setText((CharSequence)fdm.getModel().getContent());
      ForumDraftModel.DraftExtra extra = fdm.getModel().getExtra();
      String path = null;
      List videoPaths;
      ForumDraftModel.VideoPath videoPath;
      // Takes the first entry of the draft's video paths; a missing extra, list or entry leaves
      // path null.
      if (extra != null) {
         videoPaths = extra.getVideoPaths();
         if (videoPaths != null) {
            videoPath = (ForumDraftModel.VideoPath)videoPaths.get(0);
            if (videoPath != null) {
               path = videoPath.getPath();
            }
         }
      }

      // no stored video path: fall back to the cover
      if (TextUtils.isEmpty((CharSequence)path)) {
         // Re-reads the extra and tries the first cover the same way, so an empty video path
         // becomes null when no cover exists either.
         extra = fdm.getModel().getExtra();
         path = null;
         if (extra != null) {
            videoPaths = extra.getCovers();
            if (videoPaths != null) {
               videoPath = (ForumDraftModel.VideoPath)videoPaths.get(0);
               if (videoPath != null) {
                  path = videoPath.getPath();
               }
            }
         }
      }

      // If neither a video nor a cover path exists, the image view is cleared so a recycled row
      // does not keep its last image.
      if (path != null) {
         // local files are loaded directly, remote ones through the image loader
         if (!StringsKt.startsWith(path, "http://", false) && !StringsKt.startsWith(path, "https://", false)) {
            this.loadImage(viewItem.getImageView(), path);
         } else {
            // Remote thumbnails are cropped to a circle and show the community default avatar
            // drawable until they load.
            ImageLoader.displayImage(viewItem.getImageView().getContext(), (new ImageRequest.ImageRequestBuilder()).setUrl(path).setTarget(viewItem.getImageView()).setPlaceholder(CommunityDefaults.defaultAvatarDrawable).circle().build());
         }
      } else {
         viewItem.getImageView().setImageDrawable(null);
      }

      // Captures this bind's fdm, so a click opens the draft the row shows now, not one bound
      // earlier.
      viewItem.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            DraftNavigator.openDraft((Fragment)DraftVideoProvider.this.getFragment(), fdm.getModel());
         }
      }));
      // Hides the divider only on the last row: with 5 items, position 4 gets GONE and positions 0
      // to 3 stay VISIBLE.
      int position = viewItem.getAdapterPosition();
      MultiTypeAdapter adapter = this.adapter;
      Intrinsics.checkExpressionValueIsNotNull(adapter, "adapter");
      if (position == adapter.getItemCount() - 1) {
         viewItem.getLineView().setVisibility(View.GONE);
      } else {
         viewItem.getLineView().setVisibility(View.VISIBLE);
      }

      // 0 and 8 are View.VISIBLE and View.GONE, so the checkbox shows only while the wrapper is in
      // edit mode.
      viewItem.getCheckBox().setVisibility(fdm.isEdit()?0:8);
      viewItem.getCheckBox().setChecked(fdm.isCheck());
      // Flips the wrapper's flag and notifies with the "check" payload, the key bindPayloads
      // matches to update only the checkbox. The holder's position is read at click time, so a row
      // that has moved notifies the right index.
      viewItem.getCheckBox().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ForumDraftModelWrapper wrapper = fdm;
            wrapper.setCheck(!wrapper.isCheck());
            DraftVideoProvider.getAdapter(DraftVideoProvider.this).notifyItemChanged(viewItem.getAdapterPosition(), "check");
         }
      }));
      // Enlarges the checkbox tap area by the precomputed pixel extents, passed as the last two
      // arguments.
      ViewUtils.expandTouchArea((View)viewItem.getCheckBox(), 0, 0, this.largePadding, this.smallPadding);
   }

   /**
    * Loads a local path as a file Uri through Glide, center-cropped with animations disabled.
    */
   private final void loadImage(ImageView imageView, String path) {
      Uri uri = Uri.fromFile(new File(path));
      Glide.with(imageView.getContext()).load(uri).dontAnimate().centerCrop().into(imageView);
   }

   /**
    * Partial rebind: each payload equal to "edit" or "check" updates only the checkbox's
    * visibility or checked state. Other payloads are ignored, and an empty list changes nothing.
    */
   protected void bindPayloads(DraftVideoProvider.ViewHolder holder, ForumDraftModelWrapper c, List<Object> payloads) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      Intrinsics.checkParameterIsNotNull(c, "c");
      Intrinsics.checkParameterIsNotNull(payloads, "payloads");
      Iterator iterator = payloads.iterator();

      while(iterator.hasNext()) {
         Object payload = iterator.next();
         if (Intrinsics.areEqual(payload, "edit")) {
            holder.getCheckBox().setVisibility(c.isEdit()?0:8);
         }

         if (Intrinsics.areEqual(payload, "check")) {
            holder.getCheckBox().setChecked(c.isCheck());
         }
      }

   }

   /**
    * Inflates the row with attachToRoot false, leaving attachment to RecyclerView.
    */
   protected DraftVideoProvider.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View root = inflater.inflate(R.layout.clcom_row_video_draft, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(root, "root");
      return new DraftVideoProvider.ViewHolder(root);
   }

   /**
    * Bridges the untyped ItemProvider callbacks to the typed methods; the casts throw
    * ClassCastException if another holder or item type is routed here.
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
      this.bindViewHolder((DraftVideoProvider.ViewHolder)holder, (ForumDraftModelWrapper)o);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o, List payloads) {
      this.bindPayloads((DraftVideoProvider.ViewHolder)holder, (ForumDraftModelWrapper)o, payloads);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      return (RecyclerView.ViewHolder)this.createViewHolder(inflater, parent);
   }

   public DraftVideoProvider(Fragment fragment) {
      super();
      Intrinsics.checkParameterIsNotNull(fragment, "fragment");
      this.fragment = fragment;
      // Formats in the default time zone with a 24-hour pattern; this one instance is reused for
      // every bind.
      this.dateFormat = (DateFormat)(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
      this.smallPadding = DensityUtils.dpToPx(10.0F);
      this.largePadding = DensityUtils.dpToPx(25.0F);
   }

   public static final class ViewHolder extends BaseHolder {
      @BindViewName(
         value = "draft_check"
      )
      public CheckBox checkBox;
      @BindViewName(
         value = "draft_time"
      )
      public TextView timeView;
      @BindViewName(
         value = "draft_image"
      )
      public ImageView imageView;
      @BindViewName(
         value = "draft_content"
      )
      public TextView contentView;
      @BindViewName(
         value = "line_view"
      )
      public View lineView;

      public final CheckBox getCheckBox() {
         CheckBox box = this.checkBox;
         if (box == null) {
            Intrinsics.throwUninitializedPropertyAccessException("check");
         }

         return box;
      }

      public final TextView getTimeView() {
         TextView view = this.timeView;
         if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("time");
         }

         return view;
      }

      public final ImageView getImageView() {
         ImageView view = this.imageView;
         if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
         }

         return view;
      }

      public final TextView getContentView() {
         TextView view = this.contentView;
         if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
         }

         return view;
      }

      public final View getLineView() {
         View view = this.lineView;
         if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("line");
         }

         return view;
      }

      public ViewHolder(View view) {
         super(view);
         Intrinsics.checkParameterIsNotNull(view, "view");
      }
   }
}
