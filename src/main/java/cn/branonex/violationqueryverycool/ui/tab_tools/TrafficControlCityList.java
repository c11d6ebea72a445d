/*
 * Lets the user pick and order a set of traffic-restriction cities, then hands that set back to
 * the caller. The caller passes the current selection as a parcelable list extra, and the full
 * city list comes from LimitCityManager. The activity keeps allCities, selectedCities and
 * availableCities, where availableCities is all cities minus the selected ones, matched by API
 * key; every add or remove rebuilds it before the adapter is notified. CityAdapter shows one flat
 * list: when anything is selected, a label row at position 0, then the selected cities, then the
 * available ones; with nothing selected, only the available cities. The selection is returned from
 * finish, either on any exit or, in handle mode, only after the save item accepts it.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.tools.LimitCityModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.ListDialogUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 限行城市
 */
public class TrafficControlCityList extends BaseActivity {

	/**
	 * The same key is used to read the incoming selection and to write the result.
	 */
	public static String extraDataTag = "extra_data_tag";
    
    /**
     * When true, a result is set only after a successful save; otherwise the current selection is
     * returned whenever the activity finishes.
     */
    boolean handleMode;

    DBAccessor limitCityCache;
    
    /**
     * May be null when the caller passes no list, and addCity then creates it. Its order is the
     * order shown and returned, and drag sorting swaps within it.
     */
    List<LimitCityModel> selectedCities;
    /**
     * Derived list that only refreshAvailableCities changes.
     */
    List<LimitCityModel> availableCities;
    List<LimitCityModel> allCities;
    
    CityAdapter adapter;
    RecyclerView.AdapterDataObserver adapterObserver;
    RecyclerView cityListView;
    ItemTouchHelper itemTouchHelper;
    /**
     * Set only by a successful save; finish reads it in handle mode.
     */
    Intent resultIntent; 
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_tools_traffic_control_citylist;
    }

    @Override
    public void init() {
        handleMode = getIntent().getBooleanExtra("extra_data_handle_tag", false);
        titleBar.setTitle("选择限行地区");
        if(handleMode) {
			getToolbar().setMenu(R.menu.menu_save);
			getToolbar().setOnMenuItemClickListener(TrafficControlCityList.this::handleMenuItem);
		}
        limitCityCache = DBAccessor.getInstance();
        selectedCities = getIntent().getParcelableArrayListExtra(extraDataTag);
        allCities = LimitCityManager.getInstance().getCities();
        availableCities = new ArrayList<>();
        // Must run after selectedCities and allCities are set, because it filters one by the
        // other.
        refreshAvailableCities();
        adapter = new CityAdapter(this);
        cityListView = findViewById(R.id.hlist);
		cityListView.setLayoutManager(new LinearLayoutManager(this));
        cityListView.setAdapter(adapter);
        // The drag helper attaches to cityListView, so this has to follow findViewById.
        initDragSorting();
        adapter.notifyDataSetChanged();
    }

	/**
	 * Returns true whenever the save item is handled, even when saving is refused, and false so
	 * other menu items are not consumed.
	 */
	private boolean handleMenuItem(MenuItem item) {
		if(item.getItemId() == R.id.menu_save) {
			// An empty selection blocks saving and leaves the activity open.
			if (selectedCities == null || selectedCities.size() == 0) {
				Tips.show(this, "请选择限行的城市");
				return true;
			}
			resultIntent = new Intent();
			resultIntent.putParcelableArrayListExtra(extraDataTag,
					new ArrayList<>(selectedCities));
			finish();
			return true;
		}
		return false;
	}
    
    /**
     * Example: all = [A, B, C] and selected = [B] gives available = [A, C], kept in allCities
     * order.
     */
    void refreshAvailableCities() {
        availableCities.clear();

        // With no selection every city is available; a null allCities leaves the list empty.
        if (selectedCities != null && selectedCities.size() > 0) {
            if(allCities != null && allCities.size() > 0) {
                for (int index = 0; index < allCities.size(); index++) {
                    if (!isCitySelected(allCities.get(index).getCity_apikey())) {
                        availableCities.add(allCities.get(index));
                    }
                }
            }
        } else {
            if(allCities != null) {
                availableCities.addAll(allCities);
            }
        } 
    }
    
    private void initDragSorting() {
        ItemTouchHelper.Callback cb = new ItemTouchHelper.Callback() {
			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
				// Subtract 1 because dragging needs a non-empty selection, and then position 0 is
				// the label row.
				int fromPosition = source.getAdapterPosition() - 1;
				int toPosition = target.getAdapterPosition() - 1;
				// Rejects targets on the label row or among available rows, so dragging only
				// reorders the selection. Example: with 2 selected, target adapter position 3
				// gives toPosition 2, which is not below 2, so the move is refused.
				if (toPosition < 0 || toPosition >= selectedCities.size()) {
					return false;
				}
				Collections.swap(selectedCities, fromPosition, toPosition);
				// Adds the label offset back so the notification uses adapter positions.
				adapter.notifyItemMoved(fromPosition + 1, toPosition + 1);

				return true;
			}

			@Override
			public boolean isLongPressDragEnabled() {
				// With long press disabled, a drag starts only from the sort icon's touch handler
				// through startDrag.
				return false;
			}

			@Override
			public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
				// Enlarges the row being dragged; clearView restores its scale when the drag ends.
				if (viewHolder != null) {
					viewHolder.itemView.setScaleX(1.1f);
					viewHolder.itemView.setScaleY(1.1f);
				}
				super.onSelectedChanged(viewHolder, actionState);
			}

			@Override
			public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				viewHolder.itemView.setScaleX(1.0f);
				viewHolder.itemView.setScaleY(1.0f);
				super.clearView(recyclerView, viewHolder);
			}

			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				// Vertical drags only and no swipe directions, so onSwiped is never needed.
				return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
			}
		};
        itemTouchHelper = new ItemTouchHelper(cb);
        itemTouchHelper.attachToRecyclerView(cityListView);
    }

	public boolean isListEmpty(List list) {
		return list == null || list.size() == 0;
	}

	/**
	 * Matches by API key, not by object identity. A null key or an empty selection gives false,
	 * and null entries are skipped.
	 */
	public boolean isCitySelected(String apiKey) {
		if (!isListEmpty(selectedCities)) {
			if (apiKey != null) {
				for (LimitCityModel item : selectedCities) {
					if (item != null) {
						if (apiKey.equals(item.getCity_apikey())) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	protected void onDestroy() {
	    // Unregisters only when an observer has been assigned.
	    if(adapterObserver != null) {
	        adapter.unregisterAdapterDataObserver(adapterObserver);
        }
		super.onDestroy();
	}

	@Override
	public void finish() {
        // Outside handle mode any exit returns the current selection unless it is null. In handle
        // mode a result is set only if save built resultIntent.
        if(!handleMode) {
            if (selectedCities != null) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra(extraDataTag, new ArrayList<>(selectedCities));
				setResult(RESULT_OK, intent);
            }
        } else if (resultIntent != null) {
            setResult(RESULT_OK, resultIntent); 
        }

		super.finish();
        // Called after super.finish so the slide transition applies to this exit.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
	}


    /**
     * Maps adapter positions onto the two lists. The one-row label offset applies only when the
     * selection is non-empty, so getItemCount, getItemViewType, isSelectedPosition and getCityAt
     * must all agree on it.
     */
    class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final int labelViewType = 1;
        final int cityViewType = 0;
        Context context;
        ValueAnimator slideAnimator;

        public CityAdapter(Context context) {
            this.context = context;
            // Animates an int from minus 100dp to 0 over 250 ms with ease-in and ease-out.
            slideAnimator = ObjectAnimator.ofInt(-DensityUtils.dpToPx(100.0f), 0);
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideAnimator.setDuration(250);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                // The label row is built in code with fixed text, so it needs only a bare
                // anonymous holder.
                case labelViewType:
                    TextView label = new TextView(TrafficControlCityList.this);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    label.setLayoutParams(params);
                    int padding = (int)getResources().getDimension(R.dimen.default_padding_small);
                    label.setPadding(0, padding, 0, padding);
                    label.setGravity(Gravity.CENTER);
                    label.setText("已添加城市");
                    label.setTextColor(0xff818181);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    return new RecyclerView.ViewHolder(label) {
                    };
                case cityViewType:
                    View cell = LayoutInflater.from(context).inflate(R.layout.row_limit_city_added_item, parent, false);
                    return new CityViewHolder(cell);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof CityViewHolder) {
                CityViewHolder itemViewHolder = (CityViewHolder) holder;
                final LimitCityModel city = getCityAt(position);
                if(city == null) {
                    itemViewHolder.rowItem.setVisibility(View.GONE);
                } else {
                    itemViewHolder.rowItem.setVisibility(View.VISIBLE);
                }
                itemViewHolder.cityName.setText(StringUtils.nullToEmpty(city.getCity_name()));  
                // Hidden by default because rows are recycled and may still show a header from an
                // earlier bind.
                itemViewHolder.rowLabel.setVisibility(View.GONE); 
                // The header marks the first available row: position 0 when nothing is selected,
                // otherwise position size + 1. Example: with 2 selected, the label is 0, the
                // selected cities are 1 and 2, and the header goes on 3.
                if(position == 0) {
                    if(isListEmpty(selectedCities)) {
                        itemViewHolder.rowLabel.setVisibility(View.VISIBLE); 
                        itemViewHolder.rowLabel.setText("未添加城市");
                    }
                } else if (!isListEmpty(selectedCities) && position == selectedCities.size() + 1) {
                    itemViewHolder.rowLabel.setVisibility(View.VISIBLE); 
                    itemViewHolder.rowLabel.setText("未添加城市");
                } 

                // Selected rows get the delete icon and the drag handle; available rows get the
                // add icon and no handle.
                if(isSelectedPosition(position)) {
                    itemViewHolder.deleteIcon.setImageResource(R.drawable.traffic_delete_icon);
                    itemViewHolder.sortIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String message = "确定删除吗?";
                            ListDialogUtils.createDialogBuilder(v.getContext())
                                    .setTitle(message).
                                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Removal goes through the model's equals. The refresh
                                            // returns the city to the available part, and a full
                                            // notify is used because every later position shifts.
                                            removeCity(city);
                                            notifyDataSetChanged();
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                    });
                    itemViewHolder.sortIcon.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
						    // Starts the drag on touch down and returns false so the touch is not
						    // consumed.
						    if(MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
							    if(itemTouchHelper != null) {
								    itemTouchHelper.startDrag(holder);
							    }
						    }
                            return false;
                        }
                    });
                    // Clears an add listener left over from when this recycled view showed an
                    // available city.
                    itemViewHolder.rowItem.setOnClickListener(null);
                } else {
                    itemViewHolder.deleteIcon.setImageResource(R.drawable.traffic_add_icon);
                    itemViewHolder.sortIcon.setVisibility(View.GONE);
                    itemViewHolder.rowItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards against adding the same city twice, matched by API key.
                            if(!isCitySelected(city.getCity_apikey())) {
                                addCity(city);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    itemViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add icon reuses the row's add behaviour.
                            itemViewHolder.rowItem.performClick();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // The extra 1 counts the label row.
            if(!isListEmpty(selectedCities)) {
                count += selectedCities.size() + 1;
            }
            if(availableCities != null) {
                count += availableCities.size();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = cityViewType;
            if(!isListEmpty(selectedCities) && position == 0) {
                viewType = labelViewType;
            }
            return viewType;
        }

        /**
         * Refreshes the available list but does not notify; the caller does that.
         */
        public void removeCity(LimitCityModel city) {
            if(selectedCities != null && city != null) {
                selectedCities.remove(city);
            }
            refreshAvailableCities();
        }

        /**
         * Creates the selection list if needed and does not check for duplicates itself, which the
         * caller does by key.
         */
        public void addCity(LimitCityModel city) {
            if(selectedCities == null) {
                selectedCities = new ArrayList<>(); 
            } 
            selectedCities.add(city); 
            refreshAvailableCities();
        }

        public boolean isSelectedPosition(int position) {
            if (!isListEmpty(selectedCities)) {
                int index = position - 1;
                if (index >= 0 && index < selectedCities.size()) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Example: with 2 selected, position 3 gives index 2, which lies past the selection, so it
         * returns availableCities.get(0). With no selection, the position indexes availableCities
         * directly.
         */
        public LimitCityModel getCityAt(int position) {
            if (!isListEmpty(selectedCities)) {
                int index = position - 1;
                if (index >= 0 && index < selectedCities.size()) {
                    return selectedCities.get(index);
                } else if (!isListEmpty(availableCities)) {
                    return availableCities.get(index - selectedCities.size());
                }

                return null;
            } else {
                return availableCities.get(position);
            }
        }
    }

    /**
     * Looks up the row's views once per holder from the inflated city row layout.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {

        View rowItem;
		ImageView deleteIcon;
		TextView cityName;
		ImageView sortIcon;
		TextView rowLabel;
		TextView deleteText;

		public CityViewHolder(View itemView) {
            super(itemView);
            rowItem = itemView.findViewById(R.id.row_item);
			deleteIcon = itemView.findViewById(R.id.delete_icon);
			cityName = itemView.findViewById(R.id.city_name);
			sortIcon = itemView.findViewById(R.id.sort_iv);
			rowLabel = itemView.findViewById(R.id.row_item_label);
			deleteText = itemView.findViewById(R.id.delete_tv);
		}
	}
    
}
