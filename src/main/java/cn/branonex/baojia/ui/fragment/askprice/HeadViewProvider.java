/*
 * Places a caller-supplied view at the top of the list as a header row. The constructor stores
 * that view, and inflateViewHolder wraps it in a ViewHolder instead of inflating a layout.
 * onBindViewHolder does nothing, because HeadItem carries no data.
 */
package cn.branonex.baojia.ui.fragment.askprice;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 头头部
 */
public final class HeadViewProvider extends ItemProvider<HeadViewProvider.HeadItem, HeadViewProvider.ViewHolder> {
	/**
	 * Empty marker type; an instance in the list only tells where the header row goes.
	 */
	public static final class HeadItem {
	}

	@NotNull
	public HeadViewProvider.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
		HeadViewProvider.ViewHolder viewHolder = inflateViewHolder(inflater, parent);
		return viewHolder;
	}

	public static final class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(@NotNull View itemView) {
			super(itemView);
			Intrinsics.checkNotNullParameter(itemView, "itemView");
		}
	}

	private View headView;

	@Override
	protected void onBindViewHolder(@NotNull HeadViewProvider.ViewHolder holder, @NotNull HeadViewProvider.HeadItem it) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		Intrinsics.checkNotNullParameter(it, "it");
	}

	public HeadViewProvider(@NotNull View view) {
		super();
		Intrinsics.checkNotNullParameter(view, "view");
		// Kept for inflateViewHolder, which hands this same view to the holder rather than
		// building a new one.
		this.headView = view;
	}

	@NotNull
	protected HeadViewProvider.ViewHolder inflateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		Intrinsics.checkNotNullParameter(parent, "parent");
		View view = this.headView;
		// If headView is null, falls back to a blank View built from the parent's context, so a
		// holder is still returned.
		return view != null ? new HeadViewProvider.ViewHolder(view) : new HeadViewProvider.ViewHolder(new View(parent.getContext()));
	}

}
