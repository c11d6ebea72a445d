/*
 * Extends RecyclerView to track its scrolled distance in pixels from cached row heights, and to
 * report each vertical scroll step to a ScrollController. Scroll events reach an internal listener
 * that forwards them to the caller's listener, recomputes the offset in updateScrollOffset, then
 * passes any nonzero dy to the controller along with this list's position. As a ScrollDelegate it
 * follows the header: setLastHeaderY sets a baseline, and syncHeader moves the top row by how far
 * the header has changed since. Set the controller before any scroll, since onScrolled uses it
 * without checking.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollDelegate;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollResult;

public class ObservableRecyclerView extends RecyclerView
		implements ScrollDelegate {
	/**
	 * Snapshot of the offset-tracking fields plus RecyclerView's own state; writeToParcel and the
	 * Parcel constructor must use the same field order.
	 */
	static class SavedState implements Parcelable {

		/**
		 * Stands in for a null super state: reading maps null to it, and the Parcelable
		 * constructor maps it back to null.
		 */
		public static final SavedState EMPTY_STATE = new SavedState() {
		};
		public static final Creator<SavedState> CREATOR = new Creator() {
			public SavedState create(Parcel parcel) {
				return new SavedState(parcel);
			}

			public SavedState[] create(int i) {
				return new SavedState[i];
			}

			@Override
			public Object createFromParcel(Parcel parcel) {
				return create(parcel);
			}

			@Override
			public Object[] newArray(int i) {
				return create(i);
			}
		};
		int savedChildHeight = -1;
		SparseIntArray savedChildHeights;
		int savedClampedScrollY;
		int savedCurrentScrollY;
		int savedFirstPosition;
		float savedHeaderY;
		int savedHeaderOffset;
		int savedTopOffset;
		int savedTopPosition;
		Parcelable superState;

		private SavedState() {
			savedTopPosition = 0;
			savedTopOffset = 0;
			superState = null;
		}

		private SavedState(Parcel parcel) {
			savedTopPosition = 0;
			savedTopOffset = 0;
			Parcelable parcelable = parcel.readParcelable(RecyclerView.class.getClassLoader());
			superState = parcelable == null ? EMPTY_STATE : parcelable;
			savedFirstPosition = parcel.readInt();
			savedChildHeight = parcel.readInt();
			savedHeaderOffset = parcel.readInt();
			savedClampedScrollY = parcel.readInt();
			savedCurrentScrollY = parcel.readInt();
			savedTopPosition = parcel.readInt();
			savedTopOffset = parcel.readInt();
			savedHeaderY = parcel.readFloat();
			// Heights are written as a count and then that many key/value pairs; a null or empty
			// cache reads back as an empty array.
			savedChildHeights = new SparseIntArray();
			int length = parcel.readInt();
			if (length > 0) {
				for (int j = 0; j < length; j++) {
					int key = parcel.readInt();
					int value = parcel.readInt();
					savedChildHeights.put(key, value);
				}
			}
		}

		private SavedState(Parcelable parcelable) {
			savedTopPosition = 0;
			savedTopOffset = 0;
			superState = parcelable == EMPTY_STATE ? null : parcelable;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public Parcelable getSuperState() {
			return superState;
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			parcel.writeParcelable(superState, i);
			parcel.writeInt(savedFirstPosition);
			parcel.writeInt(savedChildHeight);
			parcel.writeInt(savedHeaderOffset);
			parcel.writeInt(savedClampedScrollY);
			parcel.writeInt(savedCurrentScrollY);
			parcel.writeInt(savedTopPosition);
			parcel.writeInt(savedTopOffset);
			parcel.writeFloat(savedHeaderY);
			int length;
			if (savedChildHeights == null) {
				length = 0;
			} else {
				length = savedChildHeights.size();
			}
			parcel.writeInt(length);
			if (length > 0) {
				for (int j = 0; j < length; j++) {
					parcel.writeInt(savedChildHeights.keyAt(j));
					parcel.writeInt(savedChildHeights.valueAt(j));
				}

			}
		}

	}

	private int clampedScrollY;
	/**
	 * Pixels scrolled from the top of the list, never negative as computed by updateScrollOffset.
	 */
	private int currentScrollY;
	/**
	 * Height of the row that was first visible at the last update; -1 until measured.
	 */
	private int firstChildHeight;
	private int firstVisiblePosition;
	private float headerHeight;
	/**
	 * Summed heights of the rows above the first visible row.
	 */
	private int headerOffset;
	/**
	 * Last measured height of each row, keyed by layout position.
	 */
	private SparseIntArray childHeights;
	private RecyclerView.OnScrollListener internalScrollListener;
	private float lastTouchY;
	private int position;
	private ScrollController scrollController;
	/**
	 * Top edge, in pixels, of the row at topPosition that dragBy positions.
	 */
	private int topOffset;
	private int topPosition;
	private OnScrollListener userScrollListener;

	public ObservableRecyclerView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		firstChildHeight = -1;
		topPosition = 0;
		topOffset = 0;
		headerHeight = 0.0F;
		internalScrollListener = new RecyclerView.OnScrollListener() {

			public void onScrollStateChanged(RecyclerView recyclerview, int i) {
				if (ObservableRecyclerView.this.userScrollListener != null) {
					userScrollListener.onScrollStateChanged(recyclerview, i);
				}
			}

			public void onScrolled(RecyclerView recyclerview, int i, int j) {
				if (ObservableRecyclerView.this.userScrollListener != null) {
					userScrollListener.onScrolled(recyclerview, i, j);
				}
				// The offset is updated before the controller hears of the scroll; steps with dy 0
				// are not passed on.
				updateScrollOffset();
				if (j != 0) {
					scrollController.scrollBy(j, position);
				}
			}
		};
		init();
	}

	public ObservableRecyclerView(Context context, AttributeSet attributeset,
								  int i) {
		super(context, attributeset, i);
		firstChildHeight = -1;
		topPosition = 0;
		topOffset = 0;
		headerHeight = 0.0F;
		internalScrollListener = new RecyclerView.OnScrollListener() {

			public void onScrollStateChanged(RecyclerView recyclerview, int i) {
				if (ObservableRecyclerView.this.userScrollListener != null) {
					userScrollListener.onScrollStateChanged(recyclerview, i);
				}
			}

			public void onScrolled(RecyclerView recyclerview, int i, int j) {
				if (ObservableRecyclerView.this.userScrollListener != null) {
					userScrollListener.onScrolled(recyclerview, i, j);
				}
				updateScrollOffset();
				if (j != 0) {
					scrollController.scrollBy(j, position);
				}
			}
		};
		init();
	}

	private void init() {
		childHeights = new SparseIntArray();
		// Registered through super because this class's setOnScrollListener only stores the
		// caller's listener.
		super.setOnScrollListener(internalScrollListener);
	}

	/**
	 * Recomputes currentScrollY from the rows that left or entered the top; needs a controller and
	 * at least one child.
	 */
	private void updateScrollOffset() {
		try {
			if (scrollController != null && getChildCount() > 0) {
				int first = getChildLayoutPosition(getChildAt(0));
				int last = getChildLayoutPosition(getChildAt(-1 + getChildCount()));
				int i = first;
				// j walks child views while i walks their layout positions, refreshing each
				// visible row's cached height.
				for (int j = 0; i <= last; j++) {
					if (childHeights.indexOfKey(i) < 0
							|| getChildAt(j).getHeight() != childHeights.get(i)) {
						childHeights.put(i, getChildAt(j).getHeight());
					}
					i++;
				}

				View firstChild = getChildAt(0);
				if (firstChild != null) {
					if (firstVisiblePosition < first) {
						int distance = 0;
						// Rows strictly between the old and new first rows are summed; any row not
						// yet cached counts as the new first row's height.
						if (first - firstVisiblePosition != 1) {
							for (int k = first - 1; k > firstVisiblePosition; k--) {
								distance += childHeights.indexOfKey(k) >= 0 ? childHeights
										.get(k) : firstChild.getHeight();
							}

						}
						// Scrolling down adds the old first row's height plus the skipped rows;
						// with 100px rows and the first row going from 2 to 5, that is 100 + 200.
						headerOffset += firstChildHeight + distance;
						firstChildHeight = firstChild.getHeight();
					} else if (first < firstVisiblePosition) {
						int distance = 0;
						if (firstVisiblePosition - first != 1) {
							for (int l = firstVisiblePosition - 1; l > first; l--) {
								distance += childHeights.indexOfKey(l) >= 0 ? childHeights
										.get(l) : firstChild.getHeight();
							}

						}
						// Scrolling up subtracts the new first row's height plus the rows between
						// it and the old one.
						headerOffset -= firstChild.getHeight() + distance;
						firstChildHeight = firstChild.getHeight();
					} else if (first == 0) {
						firstChildHeight = firstChild.getHeight();
						headerOffset = 0;
					}
					if (firstChildHeight < 0) {
						firstChildHeight = 0;
					}
					// With headerOffset 400 and the first row's top at -30, this gives 430; a
					// positive top from overscroll is clamped to 0.
					currentScrollY = headerOffset - firstChild.getTop();
					firstVisiblePosition = first;
					if (currentScrollY < 0) {
						currentScrollY = 0;
					}
					clampedScrollY = currentScrollY;
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the anchored row by the header's change since the last call: with lastTouchY 200, f
	 * 150 and topOffset 0, topOffset becomes -50. The int cast truncates toward zero.
	 */
	public void dragBy(float f) {
		float f1 = f - lastTouchY;
		lastTouchY = f;
		topOffset = (int) (f1 + (float) topOffset);
		scrollToOffset(topPosition, topOffset);
	}

	public int getCurrentScrollY() {
		return currentScrollY;
	}

	@Override
	public void onRestoreInstanceState(Parcelable parcelable) {
		SavedState savedstate = (SavedState) parcelable;
		firstVisiblePosition = savedstate.savedFirstPosition;
		firstChildHeight = savedstate.savedChildHeight;
		headerOffset = savedstate.savedHeaderOffset;
		clampedScrollY = savedstate.savedClampedScrollY;
		currentScrollY = savedstate.savedCurrentScrollY;
		topOffset = savedstate.savedTopOffset;
		topPosition = savedstate.savedTopPosition;
		lastTouchY = savedstate.savedHeaderY;
		childHeights = savedstate.savedChildHeights;
		super.onRestoreInstanceState(savedstate.getSuperState());
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		SavedState savedstate = new SavedState(parcelable);
		savedstate.savedFirstPosition = firstVisiblePosition;
		savedstate.savedChildHeight = firstChildHeight;
		savedstate.savedHeaderOffset = headerOffset;
		savedstate.savedClampedScrollY = clampedScrollY;
		savedstate.savedCurrentScrollY = currentScrollY;
		savedstate.savedTopOffset = topOffset;
		savedstate.savedTopPosition = topPosition;
		savedstate.savedHeaderY = lastTouchY;
		savedstate.savedChildHeights = childHeights;
		return savedstate;
	}

	/**
	 * Places row i with its top j pixels from the list's top; any layout manager other than
	 * LinearLayoutManager throws.
	 */
	public void scrollToOffset(int i, int j) {
		RecyclerView.LayoutManager layoutmanager = getLayoutManager();
		if (layoutmanager == null || !(layoutmanager instanceof LinearLayoutManager)) {
			throw new RuntimeException("使用LinearLayoutManager");
		}
		((LinearLayoutManager) layoutmanager).scrollToPositionWithOffset(i, j);
	}

	public void setHeaderHeight(float f) {
		headerHeight = f;
	}

	/**
	 * Keeps one caller listener, replacing any earlier one; the internal listener forwards to it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener onscrolllistener) {
		userScrollListener = onscrolllistener;
	}

	/**
	 * Tags every scrollBy call and is passed to bindListener, so set it before
	 * setScrollController.
	 */
	public void setPosition(int i) {
		position = i;
	}

	/**
	 * Uses the controller's minimum header height unless setHeaderHeight gave a nonzero value
	 * first.
	 */
	public void setScrollController(ScrollController scrollcontroller) {
		scrollController = scrollcontroller;
		scrollController.bindListener(position, this);
		if (headerHeight == 0.0F) {
			headerHeight = scrollcontroller.getMinHeaderHeight();
		}
	}


	/**
	 * Does nothing unless VISIBLE; otherwise drags the list by the header height's change since
	 * the baseline.
	 */
	@Override
	public void syncHeader() {
		if (getVisibility() != View.VISIBLE) return;
		float h = scrollController.getHeaderHeight();
		dragBy(h);
	}

	/**
	 * Sets the baseline for the next dragBy and re-anchors on the current top row.
	 */
	@Override
	public void setLastHeaderY(float y) {
		lastTouchY = y;
		updateTopPosition();
	}

	public void updateTopPosition() {
		View topChildView = getChildAt(0);
		topPosition = getChildLayoutPosition(topChildView);

		if (topChildView != null) {
			topOffset = topChildView.getTop();
		}
	}

	/**
	 * Returns null when the list isn't shown, and otherwise defaults to currentScrollY. If the top
	 * row is past position 1, or the top edge of row 1 is above headerHeight + gap, a positive
	 * distance comes back reduced by gap and any other distance gives null. For example, with
	 * headerHeight 200, gap 20, top row 3 and distance 50, the result is 30.
	 */
	@Override
	public ScrollResult resolveScroll(float distance, float gap) {
		if (!isShown()) return null;
		float maxDistance = getCurrentScrollY();
		float headerHeight = this.headerHeight + gap;
		int position = getChildLayoutPosition(getChildAt(0));
		if (position > 1) {
			if (distance > 0) {
				maxDistance = distance - gap;
			} else {
				return null;
			}
		}

		if (position == 1 && getChildAt(0).getTop() < headerHeight) {
			if (distance > 0) {
				maxDistance = distance - gap;
			} else return null;
		}

		if (position == 0 && (getChildAt(1) != null && getChildAt(1).getTop() < headerHeight)) {
			if (distance <= 0) return null;
			maxDistance = distance - gap;
		}
		ScrollResult result = new ScrollResult();
		result.distance = maxDistance;
		return result;
	}

}
