/*
 * Shows a full-screen popup listing one car's colors, grouped by the keys of a map fetched once at
 * construction. A successful response with code 1 and non-empty data adds one tab per key to
 * yearContainer and clicks the first tab, which fills a two-column grid with that group's options.
 * Tapping a color or the all button reports through OnColorSelectListener, records selectedColorId
 * and dismisses; the grid highlights the option whose id equals selectedColorId. An empty, non-1
 * or failed response shows an alert instead.
 */
package cn.branonex.baojia.widget.popupwindow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarColorListResponse;
import cn.branonex.baojia.model.ParamOption;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopupWindowCarColorList extends PopupWindow implements View.OnClickListener {

    /**
     * Clears the choice: it reports an empty id and value instead of a specific color.
     */
    private TextView allButton;
    private LinearLayout yearContainer;
    private RecyclerView colorRecyclerView;
    /**
     * Created with the field so it exists before initViews attaches it to the grid.
     */
    private ColorAdapter colorAdapter = new ColorAdapter();
    private View rootView;
    private OnColorSelectListener listener;
    private PageAlertView alertView;
    private View loadingView;

    //当前选择颜色对应车型id
    private String carId;
    //当前选中车款，年份在yearContainer中的index
    private int selectedGroupIndex = 0;
    //当前选中颜色id
    private String selectedColorId;

    private Context context;

    /**
     * Used only by loadColors, which runs once from init.
     */
    CarApi apiService = ApiClient.createService(CarApi.class);

    public PopupWindowCarColorList(Context context, String selectedCarId, String selectedColorId) {
        super(context);
        init(context, selectedCarId, selectedColorId);
    }

    private void init(Context context, String carId, String colorId) {
        this.context = context;
        this.carId = carId;
        this.selectedColorId = colorId;

        setFocusable(true);
        // Full screen in both directions, so the dimmed background covers the whole window.
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupDismissed();
                }
            }
        });

        rootView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_car_color_list, null);
        // Clicks that land on the root view itself, outside its children, close the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        setContentView(rootView);

        initViews();

        loadColors();
    }

    private void initViews() {
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        allButton = (TextView) rootView.findViewById(R.id.bj_car_color_list_all_button);
        yearContainer = (LinearLayout) rootView.findViewById(R.id.bj_car_color_list_year_container);
        colorRecyclerView = (RecyclerView) rootView.findViewById(R.id.bj_car_color_list_recyclerView);
        // Two colors per row.
        colorRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        colorRecyclerView.setAdapter(colorAdapter);
        allButton.setOnClickListener(this);
    }

    private void loadColors() {
        loadingView.setVisibility(View.VISIBLE);
        // The host-activity check in both callbacks stops view updates once the activity is
        // finishing.
        apiService.getCarColors(carId).enqueue(new Callback<CarColorListResponse>() {
            @Override
            public void onResponse(Call<CarColorListResponse> call, Response<CarColorListResponse> response) {
                if (context instanceof BaseActionBarActivity && ((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // Needs a body, code 1 and at least one group; the main layout is made visible
                // only on this branch.
                if (response.body() != null && response.body().getCode() == 1 &&
                        response.body().getData() != null && response.body().getData().size() > 0) {
                    showColorGroups(response.body().getData());
                    rootView.findViewById(R.id.bj_car_color_list_main_layout).setVisibility(View.VISIBLE);
                    alertView.hideAlert();
                } else {
                    alertView.showAlert("暂无颜色选择", R.drawable.bj_alert_history);
                }
            }

            @Override
            public void onFailure(Call<CarColorListResponse> call, Throwable t) {
                if (context instanceof BaseActionBarActivity && ((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * Builds one tab per key in the map's iteration order; each tab captures its key and index for
     * its click handler.
     */
    private void showColorGroups(final Map<String, List<ParamOption>> groups) {
        yearContainer.removeAllViews();
        int index = 0;
        for (final String key : groups.keySet()) {
            final int groupIndex = index;
            TextView button = new TextView(context);
            button.setTag(key);
            // The label is the key followed by "款式".
            button.setText(String.format("%s款式", key));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bj_selector_car_click));
            button.setTextColor(context.getResources().getColor(R.color.bj_gray));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resets the previous tab to gray before coloring this one blue. On the first
                    // automatic click both are tab 0, so it ends up blue.
                    TextView oldSelect = (TextView) yearContainer.getChildAt(selectedGroupIndex);
                    // Guards an index with no child view, in which case the click does nothing.
                    if (oldSelect == null) {
                        return;
                    }
                    oldSelect.setTextColor(context.getResources().getColor(R.color.bj_gray));
                    button.setTextColor(context.getResources().getColor(R.color.bj_blue));
                    selectedGroupIndex = groupIndex;
                    // Swaps the grid to this group's options.
                    colorAdapter.setColors(groups.get(key));
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first tab gets the 5 dp left margin.
            if (index == 0)
                lp.leftMargin = DensityUtils.dpToPx(5);
            yearContainer.addView(button, lp);
            index++;
        }
        // Selects the first group; the caller has already checked that the map is non-empty.
        yearContainer.getChildAt(0).performClick();
    }

    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == allButton) {
            if (listener != null) {
                // The id and value are empty and the name is "颜色". Afterwards no option is
                // highlighted unless its color id is also empty.
                listener.onColorSelected("", "", "颜色");
            }
            selectedColorId = "";
            colorAdapter.notifyDataSetChanged();
            dismiss();
        }
    }


    /**
     * Binds ParamOption entries to grid cells; the current list is swapped in by the tab clicks.
     */
    public class ColorAdapter extends RecyclerView.Adapter {
        private List<ParamOption> colors = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.bj_car_color_list_item, parent, false);
            ColorHolder holder = new ColorHolder(layout);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderG, int position) {
            if (holderG instanceof ColorHolder) {
                ColorHolder holder = (ColorHolder) holderG;
                final ParamOption option = colors.get(position);
                holder.nameView.setText(option.getName());
                // Stays 0, a fully transparent swatch, when the value is empty or Color.parseColor
                // rejects it.
                int color = 0;
                try {
                    if (!TextUtils.isEmpty(option.getValue())) {
                        color = Color.parseColor(option.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(color);
                // 1 px black border so light swatches stay visible.
                bg.setStroke(1, Color.BLACK);
                holder.valueView.setBackgroundDrawable(bg);

                // TextUtils.equals treats two nulls as equal, so an option with a null id is
                // highlighted when selectedColorId is null.
                if (TextUtils.equals(option.getColorId(), selectedColorId)) {
                    holder.itemLayout.setSelected(true);
                } else {
                    holder.itemLayout.setSelected(false);
                }
                // Reports the option, marks it selected, redraws the grid and closes the popup.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onColorSelected(option.getColorId(), option.getValue(), option.getName());
                        }
                        selectedColorId = option.getColorId();
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
            }
        }

        /**
         * Copies the entries into the adapter's own list, so clear() never empties the group list
         * held in the map.
         */
        private void setColors(List<ParamOption> dataList) {
            colors.clear();
            colors.addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    /**
     * Holds the swatch, name and clickable container views of one grid cell.
     */
    public class ColorHolder extends RecyclerView.ViewHolder {

        TextView valueView;
        TextView nameView;
        View itemLayout;

        public ColorHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.bj_car_color_value);
            nameView = (TextView) itemView.findViewById(R.id.bj_car_color_name);
            itemLayout = itemView.findViewById(R.id.bj_car_color_item_layout);
        }
    }

    public interface OnColorSelectListener {

        /**
         * id and value are the option's color id and color string, or empty strings from the all
         * button.
         */
        void onColorSelected(String id, String value, String name);

        /**
         * Invoked by the dismiss listener on every close, including after a selection.
         */
        void onPopupDismissed();

    }
}
