/*
 * Shows a full-screen dimmed popup with a two-column grid of titles. Tapping a title highlights
 * it, reports its position to the listener and closes the popup, while tapping the dimmed area
 * outside the grid just closes it. Callers fill the grid with setTitles, register an
 * ItemClickListener and may move the grid with setLeftMargin.
 */
package cn.branonex.baojia.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowCarPraiseDetailTitle extends PopupWindow {

	private Context context;
	private View rootView;
	private RecyclerView recyclerView;

	private ItemClickListener itemClickListener; // 监听
	private ConfigTitleAdapter adapter = new ConfigTitleAdapter();

	public PopupWindowCarPraiseDetailTitle(Context context) {
		super(context);

		setup(context);
	}

	private void setup(Context c) {
		this.context = c;

		setFocusable(true);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The half-transparent black background dims the screen behind the full-size popup window.
		setBackgroundDrawable(new ColorDrawable(0x55000000));
		setTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		rootView = LayoutInflater.from(c).inflate(R.layout.bj_popupwindow_car_config_title, null);
		// Clicks on the inflated root that no row consumes, such as taps on the dimmed area, close
		// the popup.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});
		setContentView(rootView);
		initRecyclerView();
	}

	/**
	 * 设置recyclerView 左边距
	 * @param left
	 */
	public void setLeftMargin(int left){
		// The cast needs the RecyclerView to sit inside a RelativeLayout in the inflated layout.
		// Only the left margin comes from the caller, in dp; top, right and bottom stay at 60, 75
		// and 20 dp. The existing params object is changed in place.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		params.setMargins(DensityUtils.dpToPx(left), DensityUtils.dpToPx(60.0F), DensityUtils.dpToPx(75.0F), DensityUtils.dpToPx(20.0F));
	}

	private void initRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_car_config_title_recyclerView);
		// Two columns, so titles fill the grid row by row, two per row.
		GridLayoutManager manager = new GridLayoutManager(context, 2);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
	}

	public void setTitles(List<String> titles) {
		adapter.replaceTitles(titles);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 具体适配器
	 */
	public class ConfigTitleAdapter extends RecyclerView.Adapter {
		/**
		 * Starts at 0, so the first title is shown as selected before any tap.
		 */
		private int selectedIndex = 0;

		private List<String> titles = new ArrayList<String>();

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_popwindow_car_config_title, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof TitleViewHolder) {
				final TitleViewHolder viewHolder = (TitleViewHolder) holder;
				// The selected title is drawn blue and every other title black.
				if (selectedIndex == position) {
					viewHolder.titleText.setTextColor(0xFF3AACFF);
				} else {
					viewHolder.titleText.setTextColor(0xFF000000);
				}
				viewHolder.titleText.setText(titles.get(position));
				viewHolder.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The selection only moves when a listener is set. Even without one, the
						// tap still refreshes the rows and closes the popup.
						if (itemClickListener != null) {
							selectedIndex = position;
							itemClickListener.onItemClick(v,position);
						}
						notifyDataSetChanged();
						dismiss();
					}
				});
			}

		}

		/**
		 * Copies the given titles into the adapter's own list, so later changes to the caller's
		 * list are not shown. The selected index is kept, not reset.
		 */
		private void replaceTitles(List<String> titles) {
			this.titles.clear();
			this.titles.addAll(titles);
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return titles.size();
		}
	}

	public class TitleViewHolder extends RecyclerView.ViewHolder {
		private View container;
		public TextView titleText;
		public TitleViewHolder(View itemView) {
			super(itemView);
			container = itemView;
			titleText = (TextView) container.findViewById(R.id.title);
		}
	}

	public interface ItemClickListener {
		public void onItemClick(View view, int position);
	}
}
