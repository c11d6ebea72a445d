/*
 * Renders a car owner dictionary message row with two tap targets: an info area that opens a
 * category, and a topic area that opens an article or a web page. createMessageHolder inflates
 * row_car_onwer_dictionary_item, and the holder resolves its seven child views once.
 * bindMessageModel fills in the name, logo, topic title, relative time and topic image from a
 * CarOwnerDictionaryMessageDetail. It then chooses listeners according to which of id, tid and url
 * are set. Each listener logs an event under the same key before it starts the next screen.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryMessageDetail;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.message.CarOwnerDictionaryActivity;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class CarOwnerDictionaryMessageItemProvider extends ItemProvider {
    public static final class CarOwnerDictionaryMessageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView time;
        private final TextView topicTitle;
        private final ImageView topicImage;
        private final View topicBg;
        private final View infoBg;

        /**
         * Every lookup is checked, and a missing id throws NullPointerException, so the layout
         * must contain all seven ids. topicBg and infoBg are kept as plain Views and are used here
         * only for click handling.
         */
        public CarOwnerDictionaryMessageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.car_owner_dictionary_item_icon);
            if (findViewById == null) {
                Intrinsics.throwNpe();
            }
            this.icon = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.car_owner_dictionary_topic_title);
            if (findViewById2 == null) {
                Intrinsics.throwNpe();
            }
            this.title = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.car_owner_dictionary_item_time);
            if (findViewById3 == null) {
                Intrinsics.throwNpe();
            }
            this.time = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.car_owner_dictionary_item_topic_title);
            if (findViewById4 == null) {
                Intrinsics.throwNpe();
            }
            this.topicTitle = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.car_owner_dictionary_item_topic_image);
            if (findViewById5 == null) {
                Intrinsics.throwNpe();
            }
            this.topicImage = (ImageView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.car_owner_dictionary_item_topic_bg);
            if (findViewById6 == null) {
                Intrinsics.throwNpe();
            }
            this.topicBg = findViewById6;
            View findViewById7 = itemView.findViewById(R.id.car_owner_dictionary_item_info_bg);
            if (findViewById7 == null) {
                Intrinsics.throwNpe();
            }
            this.infoBg = findViewById7;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getTime() {
            return this.time;
        }

        public final TextView getTopicTitle() {
            return this.topicTitle;
        }

        public final ImageView getTopicImage() {
            return this.topicImage;
        }

        public final View getTopicBg() {
            return this.topicBg;
        }

        public final View getInfoBg() {
            return this.infoBg;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createMessageHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume only CarOwnerDictionaryMessageDetail items reach this provider; any
        // other type throws ClassCastException.
        bindMessageModel((CarOwnerDictionaryMessageViewHolder) holder, (CarOwnerDictionaryMessageDetail) item);
    }

    protected CarOwnerDictionaryMessageViewHolder createMessageHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false: the parent supplies the layout params, while the RecyclerView
        // attaches the row itself.
        View inflate = layoutInflater.inflate(R.layout.row_car_onwer_dictionary_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…nary_item, parent, false)");
        return new CarOwnerDictionaryMessageViewHolder(inflate);
    }

    protected void bindMessageModel(CarOwnerDictionaryMessageViewHolder carOwnerDictionaryMessageViewHolder, CarOwnerDictionaryMessageDetail carOwnerDictionaryMessageDetail) {
        Intrinsics.checkParameterIsNotNull(carOwnerDictionaryMessageViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(carOwnerDictionaryMessageDetail, "detail");
        // getName fills the holder's title view, while getTitle goes to the separate topicTitle
        // view.
        carOwnerDictionaryMessageViewHolder.getTitle().setText(carOwnerDictionaryMessageDetail.getName());
        // Both images follow the same rule. A non-null URL is loaded, and a null one clears the
        // ImageView so a recycled holder does not show the previous row's picture.
        String logo = carOwnerDictionaryMessageDetail.getLogo();
        if (logo != null) {
            ImageView icon = carOwnerDictionaryMessageViewHolder.getIcon();
            ImageLoader.load(icon.getContext(), new ImageRequest.ImageRequestBuilder().url(logo).into(icon).build());
        } else {
            carOwnerDictionaryMessageViewHolder.getIcon().setImageDrawable(null);
        }
        carOwnerDictionaryMessageViewHolder.getTopicTitle().setText(carOwnerDictionaryMessageDetail.getTitle());
        // The raw time value is passed straight to TimeUtils.formatRelativeTime, so its unit and
        // format are whatever that helper expects.
        carOwnerDictionaryMessageViewHolder.getTime().setText(TimeUtils.formatRelativeTime(carOwnerDictionaryMessageDetail.getTime()));
        String image = carOwnerDictionaryMessageDetail.getImage();
        if (image != null) {
            ImageView topicImage = carOwnerDictionaryMessageViewHolder.getTopicImage();
            ImageLoader.load(topicImage.getContext(), new ImageRequest.ImageRequestBuilder().url(image).into(topicImage).build());
        } else {
            carOwnerDictionaryMessageViewHolder.getTopicImage().setImageDrawable(null);
        }
        // A non-null id makes the info area open that category. When the id is null, the whole
        // row's clickable flag is cleared, and the info area's listener and clickable flag are
        // cleared as well.
        String id = carOwnerDictionaryMessageDetail.getId();
        if (id != null) {
            // setOnClickListener also makes infoBg clickable again, which undoes a
            // setClickable(false) left by an earlier bind of this holder.
            carOwnerDictionaryMessageViewHolder.getInfoBg().setOnClickListener(new CategoryClickListener(id));
        } else {
            View view = carOwnerDictionaryMessageViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
            view.setClickable(false);
            carOwnerDictionaryMessageViewHolder.getInfoBg().setOnClickListener(null);
            carOwnerDictionaryMessageViewHolder.getInfoBg().setClickable(false);
        }
        // tid takes priority over url because the early return skips the url check. A detail with
        // both set opens the article. One with a null or empty tid but a non-empty url opens the
        // browser. Null and empty strings are treated alike in both checks.
        String tid = carOwnerDictionaryMessageDetail.getTid();
        if (tid != null && (tid.length() > 0)) {
            carOwnerDictionaryMessageViewHolder.getTopicBg().setOnClickListener(new ArticleClickListener(carOwnerDictionaryMessageDetail));
            return;
        }
        String url = carOwnerDictionaryMessageDetail.getUrl();
        if (url != null && (url.length() > 0)) {
            carOwnerDictionaryMessageViewHolder.getTopicBg().setOnClickListener(new UrlClickListener(carOwnerDictionaryMessageDetail));
        } else {
            carOwnerDictionaryMessageViewHolder.getTopicBg().setClickable(false);
        }
    }

    /**
     * Opens the category page for the id captured at bind time.
     */
    static final class CategoryClickListener implements View.OnClickListener {
        final String category;

        CategoryClickListener(String category) {
            this.category = category;
        }

        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            // The event is logged before the activity starts. It uses the same key as the two
            // topic listeners but a different label, so category taps can be told apart from topic
            // taps.
            EventLogger.logEventWithKey(view.getContext(), "714_driverHandBook", "分类点击");
            CarOwnerDictionaryActivity.CarOwnerDictionaryLauncher launcher = CarOwnerDictionaryActivity.companion;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            launcher.start(context, this.category);
        }
    }

    /**
     * Created only after bindMessageModel has seen a non-empty tid. On tap it reads tid again from
     * the detail captured at bind time.
     */
    static final class ArticleClickListener implements View.OnClickListener {
        final CarOwnerDictionaryMessageDetail detail;

        ArticleClickListener(CarOwnerDictionaryMessageDetail carOwnerDictionaryMessageDetail) {
            this.detail = carOwnerDictionaryMessageDetail;
        }

        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            EventLogger.logEventWithKey(view.getContext(), "714_driverHandBook", "文章点击");
            InfoDetailActivity.Companion launcher = InfoDetailActivity.Companion;
            launcher.start(view.getContext(), this.detail.getTid(), null);
        }
    }

    /**
     * Created only when tid is null or empty and url is non-empty. It logs the same label as
     * ArticleClickListener, so the event alone does not tell the two kinds of topic tap apart.
     */
    static final class UrlClickListener implements View.OnClickListener {
        final CarOwnerDictionaryMessageDetail detail;

        UrlClickListener(CarOwnerDictionaryMessageDetail carOwnerDictionaryMessageDetail) {
            this.detail = carOwnerDictionaryMessageDetail;
        }

        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            EventLogger.logEventWithKey(view.getContext(), "714_driverHandBook", "文章点击");
            // getUrl is read at tap time from the captured detail, which bindMessageModel has
            // already checked is non-empty.
            CommonBrowserActivity.startWithUrl(view.getContext(), this.detail.getUrl());
        }
    }
}
