package cn.branonex.baojia.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.config.ConfigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen popup listing the parameter groups of the config and compare tables; tapping a group
 * tells its position in the list shown (all groups, or only those that differ) and closes it.
 */
public class CarParamPopupWindow extends PopupWindow {

    public interface OnGroupSelectedListener {
        void onGroupSelected(View v, int position);
    }

    private final Context context;
    private final GroupAdapter adapter = new GroupAdapter();
    private OnGroupSelectedListener listener;
    private List<ConfigItem> allGroups = new ArrayList<>();
    private List<ConfigItem> diffGroups = new ArrayList<>();
    private boolean showAll = true;

    public CarParamPopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        View rootView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_car_config_title, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.bj_car_config_title_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        setContentView(rootView);
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    /** All groups and the groups whose values differ between the cars (null: none). */
    public void setGroups(List<ConfigItem> all, List<ConfigItem> diff) {
        allGroups = all != null ? all : new ArrayList<ConfigItem>();
        diffGroups = diff != null ? diff : new ArrayList<ConfigItem>();
        adapter.notifyDataSetChanged();
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        adapter.notifyDataSetChanged();
    }

    private List<ConfigItem> shown() {
        return showAll ? allGroups : diffGroups;
    }

    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_popwindow_car_config_title, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(shown().get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupSelected(v, position);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown().size();
        }
    }
}
