/*
 * Renders BannerItem rows of a multi-type list as recent-use entries with a logo, title and
 * subtitle. A tap opens the item's url in CommonBrowserActivity and logs an event with the item
 * id. A long press asks for confirmation; the positive button asks PromotionApi to delete the
 * usage record. The DeleteListener is told to drop the item only when the server answers with code
 * 0.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.PromotionApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.WelfareModels.BannerItem;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentUseProvider extends ItemProvider<BannerItem, RecentUseProvider.RecentUseViewHolder> {

    /**
     * Caches the four row_recent_use views so binding does no lookups.
     */
    static class RecentUseViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private ImageView logoView;
        private TextView titleView;
        private TextView subtitleView;

        RecentUseViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rlRoot);
            logoView = itemView.findViewById(R.id.ivLogo);
            titleView = itemView.findViewById(R.id.tvTitle);
            subtitleView = itemView.findViewById(R.id.tvContent);
        }
    }

    /**
     * Receives an item only after the server confirms deletion; it is not called on an error code
     * or a failed call.
     */
    private DeleteListener deleteListener;
    private PromotionApi api;
    /**
     * Holds the most recently shown confirmation dialog, which the negative button dismisses
     * through this field.
     */
    private AlertDialog dialog;

    public RecentUseProvider(DeleteListener listener) {
        this.deleteListener = listener;
        // One service instance per provider, reused for every delete.
        this.api = ApiClient.createService(PromotionApi.class);
    }

    @Override
    protected RecentUseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_recent_use, parent, false);
        return new RecentUseViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecentUseViewHolder holder, BannerItem item) {
        // Listeners are set again on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.rootLayout.setOnClickListener(v -> onItemClick(holder, item, v));
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
        holder.rootLayout.setOnLongClickListener(v -> onItemLongClick(item, v));
        // Loads item.img asynchronously into the logo view, using the row's context.
        ImageRequest request = new ImageRequest.ImageRequestBuilder().url(item.img).into(holder.logoView).build();
        ImageLoader.display(holder.itemView.getContext(), request);
    }

    private static void onItemClick(RecentUseViewHolder holder, BannerItem item, View v) {
        CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), item.url);
        EventLogger.logEventWithKey(v.getContext(), "", item.id);
    }

    private boolean onItemLongClick(BannerItem item, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setMessage("是否要删除这个最近使用？");
        builder.setPositiveButton("", (dialog, which) -> onDeleteConfirmed(v, item, dialog, which))
                .setNegativeButton("", (dialog, which) -> onDeleteCancelled(dialog, which));
        dialog = builder.create();
        dialog.show();
        // Returning true consumes the long press, so the click listener does not also open the
        // browser.
        return true;
    }

    private void onDeleteConfirmed(View view, BannerItem item, DialogInterface dialog, int which) {
        deleteRecord(view.getContext(), item.id, item);
    }

    private void onDeleteCancelled(DialogInterface dialog, int which) {
        // Dismisses the stored field rather than the passed dialog; these are the same object
        // because each long press replaces the field before showing.
        this.dialog.dismiss();
    }

    /**
     * Runs the delete request asynchronously with enqueue; the row stays in the list until the
     * callback reports success.
     */
    private void deleteRecord(final Context context, final String id, final BannerItem item) {
        Call<ApiResponse<String>> call = api.deleteUsageHistory(id);
        call.enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                ApiResponse<String> data = response.body();
                // body() is null for an unsuccessful HTTP status, and that case is treated like
                // any code other than 0: a toast and no removal.
                if (data != null && data.getCode() == 0) {
                    Tips.showToast(context, "");
                    deleteListener.deleteItem(item);
                } else {
                    Tips.showToast(context, "");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                // Network or conversion failures only show a toast and leave the list unchanged.
                Tips.showToast(context, "");
            }
        });
    }

    /**
     * Implemented by whoever owns the list data, so it can remove the item once deletion succeeds.
     */
    public interface DeleteListener {
        void deleteItem(BannerItem item);
    }
}
