/*
 * Binds a CommonModel into a CommonContentHolder. The action view receives the whole model. The
 * content text view is either filled with the model's content or hidden. A click on the item opens
 * the model's link through the news-browser helper. The three nested classes are the callbacks
 * passed to the Kotlin helpers; each captures the holder, and the model where needed, at bind
 * time, so every bind call replaces them. getAspectRatio stands apart from binding and turns an
 * image URL's parsed size into a clamped width/height ratio.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.dratetia.libraries.clcommunity.model.feature.CommonModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.ImageSize;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;

public final class CommonContentBinder {
    public static final CommonContentBinder instance = new CommonContentBinder();

    private CommonContentBinder() { }

    public final void bind(CommonContentHolder holder, CommonModel model) {
        holder.getActionView().bindFeature(model);
        // Both branches are needed because holders are recycled: the hider resets visibility to
        // GONE for a model without content, which a row that last showed text would otherwise
        // keep.
        CommunityExtKt.ifNotEmptyOrElse(model.getContent(), new ContentTextSetter(holder, model), new ContentHider(holder));
        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // opens the link of the model it now shows.
        holder.itemView.setOnClickListener(new ContentClickListener(holder, model));
    }

    static final class ContentTextSetter extends Lambda implements Function1 {
        final CommonContentHolder holder;
        final CommonModel model;

        @Override
        public Object invoke(Object o) {
            setContentText((String) o);
            return Unit.INSTANCE;
        }

        public final void setContentText(String it) {
            // The invocation argument is not used; the text comes from the captured model.
            holder.getContentView().setText(model.getContent());
            holder.getContentView().setVisibility(View.VISIBLE);
        }

        ContentTextSetter(CommonContentHolder holder, CommonModel model) {
            // Arity 1 matches Function1; ContentHider passes 0 to match Function0.
            super(1);
            this.holder = holder;
            this.model = model;
        }
    }

    static final class ContentHider extends Lambda implements Function0 {
        final CommonContentHolder holder;

        @Override
        public Object invoke() {
            hideContent();
            return Unit.INSTANCE;
        }

        public final void hideContent() {
            holder.getContentView().setVisibility(View.GONE);
        }

        ContentHider(CommonContentHolder holder) {
            super(0);
            this.holder = holder;
        }
    }

    static final class ContentClickListener implements View.OnClickListener {
        final CommonContentHolder holder;
        final CommonModel model;

        @Override
        public final void onClick(View it) {
            // Kotlin default-argument bridge: mask 4 leaves the third parameter at its default
            CommunityExtKt.openNewsBrowserWithDefaults(CommunityExtKt.getViewHolderContext(holder), model.getLink(), null, 4, null);
        }

        ContentClickListener(CommonContentHolder holder, CommonModel model) {
            this.holder = holder;
            this.model = model;
        }
    }

    /**
     * Width/height ratio of the image, clamped to [0.75, 16:9]; a fixed ratio is used when the size is unknown.
     */
    public final float getAspectRatio(String url) {
        ImageSize size = ImageUrlUtils.parseSize(url);
        // The ratio is computed before the zero check; float division by a zero size gives
        // infinity or NaN rather than an exception, and the fixed value then replaces it.
        // Examples: 2000x1000 gives 2.0, clamped to 1.7777778; 600x1000 gives 0.6, raised to 0.75;
        // 1200x1000 stays at 1.2.
        float ratio = (float) size.width / size.height;
        if (size.width == 0 || size.height == 0) {
            ratio = 0.9702381f;
        } else if (ratio > 1.7777778f) {
            ratio = 1.7777778f;
        } else if (ratio < 0.75f) {
            ratio = 0.75f;
        }
        return ratio;
    }
}
