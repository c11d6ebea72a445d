/*
 * Shows either ForumCarModel entries or strings, chosen by mode, followed by one bottom row
 * whenever the active list is non-empty. setCarModels and setTextItems swap the active list and
 * set mode but send no notification, so the caller must refresh the view afterwards. Data rows use
 * mode as their view type and the last row uses VIEW_BOTTOM; creation and binding branch on that
 * type. Delete buttons shrink the active list in place and report the new count to the rank
 * listener. Row and bottom clicks go to SendManager's listener in car mode, or to EditRankActivity
 * with the string list in text mode.
 */
package com.branonex.libries.topic.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.courier.SendResultListener;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.EditRankActivity;
import com.branonex.libries.topic.widget.SendRankView;

import java.util.List;

public class SendRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_CAR = 1;
    /**
     * The mode values also serve as view types, since getItemViewType returns mode for every data
     * row. They must therefore differ from VIEW_BOTTOM.
     */
    private static final int VIEW_TEXT = 0;
    private static final int VIEW_BOTTOM = 3;

    /**
     * The context is used for inflating and loading images. In text mode it is also cast to
     * Activity to start EditRankActivity, so text mode needs an Activity context.
     */
    private Context context;
    private int mode;
    private List<ForumCarModel> carModels;
    private List<String> textItems;
    private SendRankView.OnChangeListener rankListener;

    public SendRankAdapter(Context context) {
        this(context, VIEW_CAR);
    }

    public SendRankAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setRankListener(SendRankView.OnChangeListener rankListener) {
        this.rankListener = rankListener;
    }

    public void setCarModels(List<ForumCarModel> carModels) {
        this.carModels = carModels;
        this.mode = VIEW_CAR;
    }

    public void setTextItems(List<String> textItems) {
        this.textItems = textItems;
        this.mode = VIEW_TEXT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_CAR) {
            View view = LayoutInflater.from(context).inflate(R.layout.cs_send_view_car_list_item, parent, false);
            return new CarHolder(view);
        } else if (viewType == VIEW_TEXT) {
            View view = LayoutInflater.from(context).inflate(R.layout.cs_send_view_text_list_item, parent, false);
            return new TextHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.cs_send_view_bottom_item, parent, false);
        return new BottomHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the bottom row. With an empty list the count is 0, so this
        // method is never reached.
        if(position==getItemCount()-1){
            return VIEW_BOTTOM;
        }

        return mode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class, which onCreateViewHolder chose from the view type.
        if (holder instanceof CarHolder) {
            bindCar((CarHolder) holder, position);
        } else if (holder instanceof TextHolder) {
            bindText((TextHolder) holder, position);
        }else if(holder instanceof BottomHolder){
            bindBottom((BottomHolder)holder,position);
        }
    }

    private void bindBottom(BottomHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In car mode, all car ids are joined with commas and no trailing comma; for
                // example, ids 7 and 9 give "7,9".
                if(mode==VIEW_CAR){
                    SendResultListener listener= SendManager.getInstance().getListener();
                    // Nothing happens when SendManager has no listener set.
                    if(listener!=null){
                        StringBuilder builder=new StringBuilder();
                        int carCount=carModels.size();
                        for(int i=0;i<carCount;i++){
                            ForumCarModel carModel=carModels.get(i);
                            builder.append(carModel.getCar_id());
                            if(i!=carCount-1){
                                builder.append(",");
                            }
                        }
                        listener.openForum(view.getContext(),builder.toString());
                    }
                }else {
                    EditRankActivity.startFromActivity((Activity) context,textItems);
                }
            }
        });
    }

    private void bindText(TextHolder holder, final int position) {
        // Rows are numbered from 1, so position 0 shows "1.".
        holder.indexView.setText(String.format("%s.", (position+1)));
        holder.contentView.setText(textItems.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditRankActivity.startFromActivity((Activity) context,textItems);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position replaces the bound parameter, so the right string
                // is removed after earlier deletions. The size check ignores a tap on a row past
                // the end of the list.
                int position=holder.getAdapterPosition();
                if(position<textItems.size()){
                    textItems.remove(position);
                    // The last item takes the bottom row with it.
                    notifyItemRangeRemoved(position, textItems.isEmpty() ? 2 : 1);
                    // Rows from the removed position onward are rebound so their numbers update.
                    // For example, deleting "2." of four rows renumbers the rows that were 3 and 4
                    // as 2 and 3.
                    notifyItemRangeChanged(position,getItemCount());
                    if(rankListener!=null){
                        // The count reported includes the bottom row: two strings left report 3,
                        // and none left reports 0.
                        rankListener.onChanged(getItemCount());
                    }
                }

            }
        });
    }

    private void bindCar(CarHolder holder, int position) {
        ForumCarModel carModel = carModels.get(position);
        ImageLoader.displayImage(context,new ImageRequest.ImageRequestBuilder().url(carModel.getSeries_logo())
                .into(holder.logoView).build());
        holder.seriesView.setText(carModel.getCar_series());
        holder.nameView.setText(carModel.getCar_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendResultListener listener= SendManager.getInstance().getListener();
                if(listener!=null){
                    // The car is looked up at click time, so the opened draft matches the row
                    // after deletions.
                    String carId=carModels.get(holder.getAdapterPosition()).getCar_id();
                    listener.openDraft(view.getContext(),carId);
                }
            }
        });
        holder.deleteView.setTag(carModel);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position=holder.getAdapterPosition();
                if(position<carModels.size()){
                    carModels.remove(position);
                    // Removing the last car takes its row and the bottom row together, because the
                    // count drops from 2 to 0.
                    notifyItemRangeRemoved(position, carModels.isEmpty() ? 2 : 1);
                    notifyItemRangeChanged(position,getItemCount());
                    if(rankListener!=null){
                        rankListener.onChanged(getItemCount());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int count=0;
        if(mode==VIEW_CAR){
            // A null or empty list counts as 0.
            count= carModels == null || carModels.isEmpty() ?0:carModels.size();
        }else {
            count=textItems == null || textItems.isEmpty() ?0:textItems.size();
        }
        // The bottom row is added only for a non-empty list: three items give 4, and none give 0.
        return count==0? count:count+1;
    }

    static class TextHolder extends RecyclerView.ViewHolder {

        public TextHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.cs_forum_send_view_title);
            contentView = itemView.findViewById(R.id.cs_forum_send_view_content);
            deleteView = itemView.findViewById(R.id.cs_forum_send_view_del);
        }

        public TextView indexView;
        public TextView contentView;
        public ImageView deleteView;
    }

    static class CarHolder extends RecyclerView.ViewHolder {

        public CarHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.cs_forum_send_view_car_icon);
            seriesView = itemView.findViewById(R.id.cs_forum_send_view_car_title);
            nameView = itemView.findViewById(R.id.cs_forum_send_view_car_content);
            deleteView = itemView.findViewById(R.id.cs_forum_send_view_car_del);
        }

        public ImageView logoView;
        public TextView seriesView;
        public TextView nameView;
        public ImageView deleteView;
    }

    static class BottomHolder extends RecyclerView.ViewHolder{
        public BottomHolder(View itemView) {
            super(itemView);
        }
    }
}
