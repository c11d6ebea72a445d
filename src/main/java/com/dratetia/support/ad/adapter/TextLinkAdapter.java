/*
 * Holds a list of ads and shows each one as a single-line scrolling TextView, using the title and
 * falling back to the text when the title is null. setAds replaces the whole list, while updateAds
 * merges by id; both report changes through notifyObservers. Clicking a bound view asks its ad to
 * handle and report the click, passing the AdTextLinkView container.
 */
package com.dratetia.support.ad.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdTextLinkView;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 文本广告跑马灯适配器，当文本标题和内容不为空时，会优先显示标题
 *
 */
public class TextLinkAdapter extends BaseTextLinkAdapter {

    public TextLinkAdapter(@NonNull AdTextLinkView adTextLinkView) {
        super(adTextLinkView);
    }

    private final List<AdData> ads = new ArrayList<>();

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View createView(@NonNull ViewGroup parent, int viewType) {
        TextView view = new AppCompatTextView(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        view.setLayoutParams(params);
        // The left padding is converted from dp, while the right padding of 10 is in raw pixels.
        view.setPadding(DensityUtils.dpToPx(5f), 0, 10, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.DKGRAY);

        view.setSingleLine();
        // A TextView only runs its marquee while it is selected or focused, so selecting it here
        // lets long text scroll without focus.
        view.setSelected(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        return view;
    }

    @Override
    public void bindViewAt(View view, final int position) {
        TextView textLinkView = view instanceof TextView ? (TextView) view : null;
        if (textLinkView != null) {
            textLinkView.setText(ads.get(position).getTitle() == null
                    ? ads.get(position).getText()
                    : ads.get(position).getTitle());
        }
        // The listener looks up the ad when clicked, not when bound, so it acts on whatever ad is
        // at that position at that moment.
        view.setOnClickListener(v -> {
            ads.get(position).handleClick(getAdContainer());
            ads.get(position).reportClick(getAdContainer());
        });
    }

    @Override
    public void bindView(View view) {
        if (view != null) {
            // Binds the first ad, so at least one ad must be in the list.
            bindViewAt(view, 0);
        }
    }

    @Override
    public AdData getAd(int position) {
        return position < ads.size() && position >= 0 ? ads.get(position) : null;
    }

    @Override
    public void setAds(@NonNull List<? extends AdData> ads) {
        this.ads.clear();
        this.ads.addAll(ads);
        notifyObservers(false);
    }

    @Override
    public void updateAds(@NonNull List<? extends AdData> ads) {
        boolean needRequestLayout = false;
        for (AdData data : ads) {
            int index = -1;
            Integer where = index;
            for (AdData element : this.ads) {
                // index trails the loop by one, so a match on the first element gives where 0 and
                // a match on the third gives 2. Ids are compared with Objects.equals, so two null
                // ids also match.
                if (Objects.equals(element.getId(), data.getId())) {
                    where = index + 1;
                    break;
                }
                index++;
            }
            if (where != -1) {
                this.ads.set(where, data);
            } else {
                this.ads.add(data);
                needRequestLayout = true;
            }
        }
        // Appending any ad notifies without a layout request. Replacing ads only notifies when
        // exactly one ad is held, and then with a layout request; otherwise nothing is sent.
        if (needRequestLayout) {
            notifyObservers(false);
        } else if (getCount() == 1) {
            notifyObservers(true);
        }
    }
}
