/*
 * Binds a tag item in a RecyclerView list. onCreateViewHolder inflates the tag layout into a
 * Holder, and onBindViewHolder casts the item to CommonTagModel and fills that holder. Binding
 * chooses between an image background sized by TagIconLoader and a solid color tint from
 * TagBackgroundTint. It then sets the title and its color, shows either a remote icon or a
 * built-in drawable, and installs TagClickListener to open the tag's link. Each bind resets every
 * view it touches, so a recycled holder shows nothing left from its earlier item.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import kotlin.text.StringsKt;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CommonTagProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume the adapter routes only CommonTagModel items and holders made by this
        // provider here; any other type throws ClassCastException.
        bindTag((Holder) holder, (CommonTagModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected CommonTagProvider.Holder createHolder(
            LayoutInflater inflater,
            ViewGroup parent
    ) {
        // The inflater argument is not used; the layout is inflated with the parent's context and
        // not attached (attachToRoot false), because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_item_common_tag, parent, false);
        return new Holder(view);
    }

    protected void bindTag(final Holder holder, final CommonTagModel model) {
        // Both background styles are passed here: TagIconLoader takes the image string, and
        // TagBackgroundTint takes no argument.
        CommunityExtKt.ifNotEmptyOrElse(
                model.getImg(),
                new TagIconLoader(holder, model),
                new TagBackgroundTint(holder, model)
        );
        // a missing or unparsable color string falls back to white
        int textColor;
        try {
            CharSequence textColorValue = model.getTextColor();
            // Blank text such as " " counts as missing. A value such as "#FF0000" parses to opaque
            // red, while an unknown name makes parseColor throw, and the catch below handles that.
            textColor = textColorValue != null && !StringsKt.isBlank(textColorValue)
                    ? Color.parseColor(model.getTextColor()) : -1;
        } catch (Throwable e) {
            textColor = -1;
        }
        holder.getContent().setTextColor(textColor);
        holder.getContent().setText(model.getTitle());
        CharSequence icon = model.getIcon();
        // A null or blank icon falls back to the bundled tag drawable, which also replaces an icon
        // left from an earlier bind.
        if (icon == null || StringsKt.isBlank(icon)) {
            holder.getTagIcon().setImageResource(R.drawable.cc_svg_tag_view);
        } else {
            CommunityExtKt.showImage(holder.getTagIcon(), model.getIcon());
        }
        // A new listener is set on every bind, so a click uses this model and not one from a
        // recycled item.
        holder.itemView.setOnClickListener(new TagClickListener(holder, model));
    }

    /**
     * Looks up the four child views once when the holder is built, so each bind reuses them
     * without searching the view tree.
     */
    public static final class Holder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView bgImage;
        private final View root;
        private final TextView content;
        private final ImageView tagIcon;

        public Holder(View itemView) {
            super(itemView);
            this.bgImage = (SimpleDraweeView) itemView.findViewById(R.id.ivBg);
            this.root = itemView.findViewById(R.id.root);
            this.content = (TextView) itemView.findViewById(R.id.tvContent);
            this.tagIcon = (ImageView) itemView.findViewById(R.id.ivTag);
        }

        public final SimpleDraweeView getBgImage() {
            return this.bgImage;
        }

        public final View getRoot() {
            return this.root;
        }

        public final TextView getContent() {
            return this.content;
        }

        public final ImageView getTagIcon() {
            return this.tagIcon;
        }
    }
}
