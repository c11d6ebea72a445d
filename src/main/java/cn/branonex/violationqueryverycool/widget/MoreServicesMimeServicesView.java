/*
 * Lays out a single row of image icons loaded from URLs and ends it with an ellipsis icon when the
 * row runs out of room. setImageList copies the list, removes the old children and posts the
 * layout work, so that the work runs after the view has a measured width.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MoreServicesMimeServicesView extends LinearLayout {
	private final List<String> imageList = new ArrayList<>();
	/**
	 * Icon side and gap in pixels, converted once per instance from 24 dp and 8 dp.
	 */
	private final int iconSize = DensityUtils.dpToPx(24F);
	private final int iconMargin = DensityUtils.dpToPx(8F);

	public MoreServicesMimeServicesView(Context context) {
		this(context, null);
	}

	public MoreServicesMimeServicesView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MoreServicesMimeServicesView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		setOrientation(HORIZONTAL);
	}

	public final void setImageList(List<String> list) {
		imageList.clear();
		imageList.addAll(list);
		removeAllViews();

		if (!list.isEmpty()) {
			post(new Runnable() {
				@Override
				public final void run() {
					{
						Iterator<String> iterator = imageList.iterator();
						int pos = 1;

						while (iterator.hasNext()) {
							int count = pos++;
							String image = iterator.next();
							// Only place an icon while it still fits; the last fitting slot becomes an ellipsis
							if (iconSize * count + iconMargin * (count - 1) <= getWidth()) {
								// Example with 24 px icons, 8 px gaps and a 100 px width: slot 1
								// checks 56 px for two icons and slot 2 checks 88 px for three,
								// both under 100, so both get images; slot 3 fits at 88 px, but
								// four icons need 120 px, so it gets the ellipsis, and slot 4
								// fails the outer test at 120 px.
								if (iconSize * pos + iconMargin * count < getWidth()) {
									View imageView = createImageView(image);
									MoreServicesMimeServicesView.this.addView(imageView);
									continue;
								}

								MoreServicesMimeServicesView.this.addView(createMoreView());
							}
						}
					}
				}
			});
		}
	}

	private View createImageView(String image) {
		SimpleDraweeView imageView = new SimpleDraweeView(getContext());
		LayoutParams params = new LayoutParams(this.iconSize, this.iconSize);

		// Right margin only, so each image leaves the gap before the next slot; the ellipsis view
		// gets no margin.
		params.setMargins(0, 0, this.iconMargin, 0);
		imageView.setLayoutParams(params);

		imageView.setImageURI(image);
		return imageView;
	}

	private View createMoreView() {
		AppCompatImageView moreView = new AppCompatImageView(getContext());
		moreView.setLayoutParams(new LayoutParams(this.iconSize, this.iconSize));
		moreView.setImageResource(R.drawable.svg_icon_ellipsis);
		return moreView;
	}
}
