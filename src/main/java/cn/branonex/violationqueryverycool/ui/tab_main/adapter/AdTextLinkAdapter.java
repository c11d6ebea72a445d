/*
 * Drives a text-link ad slot whose entries are held in one mixed list: ads supplied through setAds
 * and updateAds, plus an optional ExtraText entry that setExtraText places at index 0. createView
 * builds a single-line marquee text view, and bindViewAt fills it for one position, branching on
 * whether the entry is an ad or an ExtraText. Ad clicks go to the ad's own click handling and
 * reporting. ExtraText clicks build a query URL from the car info and current city and open it in
 * CommonBrowserActivity. Each change to the list ends with notifyObservers.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.support.ad.adapter.BaseTextLinkAdapter;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdTextLinkView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.location.LocalCityHelper;

import java.util.ArrayList;
import java.util.List;

public final class AdTextLinkAdapter extends BaseTextLinkAdapter {

    public AdTextLinkAdapter(AdTextLinkView textLink) {
        super(textLink);
    }

    /**
     * Holds AdData and ExtraText entries together; when an ExtraText is present it sits at index
     * 0, so ad positions are shifted by one.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Kept so setAds can put the entry back at the front after it replaces the list.
     */
    private ExtraText extraText;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdData getAd(int i) {
        // Returns null for an empty list or when position i holds the ExtraText; otherwise i must
        // be a valid index.
        return (items.isEmpty() || !(items.get(i) instanceof AdData)) ? null : ((AdData) items.get(i));
    }

    @Override
    public void setAds(List<? extends AdData> ads) {
        // An empty list is ignored, which leaves the current entries in place and skips the
        // notification.
        if (!ads.isEmpty()) {
            items.clear();
            items.addAll(ads);
            if (extraText != null) {
                // Reinserted at index 0 because clear() removed it along with the old ads.
                items.add(0, extraText);
            }
            notifyObservers(false);
        }
    }

    @Override
    public void updateAds(List<? extends AdData> ads) {
        boolean update = false;
        for (AdData ad : ads) {
            // replace the first ad with the same id, otherwise append it
            int i = -1;
            int index = 0;
            for (Object item : items) {
                if (item instanceof AdData && Intrinsics.areEqual(((AdData) item).getId(), ad.getId())) {
                    i = index;
                    break;
                }
                index++;
            }
            if (i != -1) {
                items.set(i, ad);
            } else {
                items.add(ad);
                update = true;
            }
        }
        // Only appends trigger notifyObservers(false); pure replacements notify, with true, only
        // when the list holds a single entry. For example, with items [A id 1] and an update of A'
        // id 1, A is replaced, update stays false and getCount() is 1, so notifyObservers(true)
        // runs; with [Extra, A] the same update sends no notification.
        if (update) {
            notifyObservers(false);
        } else if (getCount() == 1) {
            notifyObservers(true);
        }
    }

    @Override
    public View createView(ViewGroup parent, int i) {
        Context context = parent.getContext();
        AppCompatTextView textView = new AppCompatTextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        textView.setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setTextColor(ContextCompat.getColor(context, R.color.cl_666_color));
        textView.setSingleLine();
        // Marquee ellipsizing only scrolls while the view is selected, and it also needs the
        // single-line setting above.
        textView.setSelected(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        return textView;
    }

    @Override
    public void bindViewAt(View view, int i) {
        final Object item = items.get(i);
        if (item instanceof AdData) {
            TextView textView = (view instanceof TextView) ? ((TextView) view) : null;
            if (textView != null) {
                String text = ((AdData) item).getText();
                // Falls back to the title when the ad has no text, so setText receives null if
                // both are null.
                if (text == null) {
                    text = ((AdData) item).getTitle();
                }
                textView.setText(text);
            }
            // The click first runs the ad's own handling and then reports the click, both against
            // the adapter's ad container.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ((AdData) item).handleClick(AdTextLinkAdapter.this.getAdContainer());
                    ((AdData) item).reportClick(AdTextLinkAdapter.this.getAdContainer());
                }
            });
        } else if (item instanceof ExtraText) {
            TextView textView = ((view instanceof TextView) ? ((TextView) view) : null);
            if (textView != null) {
                // The text is parsed as HTML in legacy mode, so it may carry markup rather than
                // plain text.
                textView.setText(HtmlCompat.fromHtml(((ExtraText) item).getText(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, (Html.TagHandler) null));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EventLogger.logEvent(view.getContext(), "540_ershouche_weizhang");
                    String url = ((ExtraText) item).getUrl();
                    // With no url, the click only logs the event.
                    if (url != null) {
                        StringBuilder sb = new StringBuilder(url);
                        // Chooses the separator so that source joins any existing query:
                        // "page?a=1" becomes "page?a=1&source=detail", and "page" becomes
                        // "page?source=detail". Every later parameter then starts with "&".
                        if (StringsKt.contains(url, "?", false)) {
                            sb.append("&source=detail");
                        } else {
                            sb.append("?source=detail");
                        }
                        sb.append("&carno1=");
                        // carno1 is the belonging key followed directly by the car number, with no
                        // separator between them.
                        sb.append(((ExtraText) item).getCarInfo().getCarBelongKey());
                        sb.append(((ExtraText) item).getCarInfo().getCarNum());
                        CharSequence photoId = ((ExtraText) item).getCarInfo().getPhotoId();
                        // cartype1 and cityid are added only when their values are non-empty.
                        if (!(photoId == null || photoId.length() == 0)) {
                            sb.append("&cartype1=")
                                    .append(((ExtraText) item).getCarInfo().getPhotoId());
                        }
                        if (LocalCityHelper.getCityCode(view.getContext()).length() > 0) {
                            sb.append("&cityid=")
                                    .append(LocalCityHelper.getCityCode(view.getContext()));
                        }
                        Intent intent = new Intent(view.getContext(), CommonBrowserActivity.class);
                        // The finished URL goes in news_url next to extra_type 1; the script extra
                        // is added only when it is non-empty.
                        intent.putExtra("extra_type", 1);
                        intent.putExtra("news_url", sb.toString());
                        String js = ((ExtraText) item).getJs();
                        if (!(js == null || js.length() == 0)) {
                            intent.putExtra("extra_inject_js", ((ExtraText) item).getJs());
                        }
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void bindView(View view) {
        // Binds only position 0, and a null view is ignored.
        if (view != null) {
            bindViewAt(view, 0);
        }
    }

    public final void setExtraText(ExtraText extraText) {
        this.extraText = extraText;
        // Drops an ExtraText already at the front so that only one sits there once the new one is
        // inserted.
        if (!items.isEmpty() && items.get(0) instanceof ExtraText) {
            items.remove(0);
        }
        items.add(0, extraText);
        notifyObservers(false);
    }

    /**
     * Text entry shown in front of the ads; clicking it opens the url in the in-app browser.
     */
    public static final class ExtraText {
        private final String text;
        private final String url;
        private final String js;
        private final BisCarInfo carInfo;

        public ExtraText(String text, String url, String js, BisCarInfo carInfo) {
            this.text = text;
            this.url = url;
            this.js = js;
            this.carInfo = carInfo;
        }

        public final String getText() {
            return text;
        }

        public final String getUrl() {
            return url;
        }

        public final String getJs() {
            return js;
        }

        public final BisCarInfo getCarInfo() {
            return carInfo;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ExtraText)) return false;
            ExtraText other = (ExtraText) obj;
            // Value equality over all four fields, each compared null-safely; hashCode combines
            // the same fields with the multiplier 31 and 0 for null, so equal entries hash alike.
            return Intrinsics.areEqual(text, other.text) &&
                    Intrinsics.areEqual(url, other.url) &&
                    Intrinsics.areEqual(js, other.js) &&
                    Intrinsics.areEqual(carInfo, other.carInfo);
        }

        @Override
        public int hashCode() {
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + (js != null ? js.hashCode() : 0);
            result = 31 * result + (carInfo != null ? carInfo.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ExtraText(text=" + text +
                    ", url=" + url +
                    ", js=" + js +
                    ", carInfo=" + carInfo +
                    ")";
        }
    }
}
