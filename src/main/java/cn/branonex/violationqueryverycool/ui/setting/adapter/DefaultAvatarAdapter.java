/*
 * Lists avatar groups, each row showing a title and up to fifteen pictures held in up to five
 * containers, one more container for every three pictures; tapping a picture hands it back to the
 * hosting activity and closes it. setItems replaces the whole list, and fillViewHolder sizes the
 * visible containers from the group's picture count, loads each picture into its slot by index
 * through ViewHolder.getImageView, and blanks the slots left over. The activity given to the
 * constructor serves both image loading and returning the result until detachActivity clears it.
 */
package cn.branonex.violationqueryverycool.ui.setting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.AvatarGroup;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class DefaultAvatarAdapter extends RecyclerView.Adapter {

    /**
     * setItems copies the entries of the caller's list into this one, so later changes to the
     * caller's list are not seen here.
     */
    private List<AvatarGroup> items = new ArrayList<>();
    /**
     * Used to load images and to return the picked avatar; detachActivity sets it to null.
     */
    private Activity activity;

    public DefaultAvatarAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((ViewHolder) holder, position);
    }

    /**
     * A null argument leaves the current items and the view unchanged. Otherwise the old rows are
     * reported removed and the new ones inserted, both from index 0: replacing 5 items with 3
     * sends a removal of 0 to 5 and then an insertion of 0 to 3.
     */
    public void setItems(List<AvatarGroup> newItems) {
        if (newItems != null) {
            // The old size has to be read before clear(), or the removal notice would cover zero
            // rows.
            int prevSize = items.size();
            items.clear();
            notifyItemRangeRemoved(0, prevSize);

            items.addAll(newItems);
            notifyItemRangeInserted(0, newItems.size());
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_default_avatar, parent, false);
        return new ViewHolder(view);
    }

    /**
     * All five containers get an explicit visibility on every bind, so a recycled holder never
     * keeps a container shown for a longer group.
     */
    public void fillViewHolder(ViewHolder holder, int position) {
        final AvatarGroup avatar = items.get(position);

        holder.titleView.setText(avatar.getTitle());

        final List<String> list = avatar.getList();
        final int length = list.size();

        // The visible container count is the picture count divided by three and rounded up, capped
        // at five: 2 pictures show container 1, 7 show containers 1 to 3, and 13 to 15 show all
        // five.
        if (length != 0) {
            if (length <= 3) {
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.GONE);
                holder.group3.setVisibility(View.GONE);
                holder.group4.setVisibility(View.GONE);
                holder.group5.setVisibility(View.GONE);
            } else if (length <= 6) {
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.VISIBLE);
                holder.group3.setVisibility(View.GONE);
                holder.group4.setVisibility(View.GONE);
                holder.group5.setVisibility(View.GONE);

            } else if (length <= 9) {
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.VISIBLE);
                holder.group3.setVisibility(View.VISIBLE);
                holder.group4.setVisibility(View.GONE);
                holder.group5.setVisibility(View.GONE);

            } else if (length <= 12) {
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.VISIBLE);
                holder.group3.setVisibility(View.VISIBLE);
                holder.group4.setVisibility(View.VISIBLE);
                holder.group5.setVisibility(View.GONE);

            } else if (length <= 15) {
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.VISIBLE);
                holder.group3.setVisibility(View.VISIBLE);
                holder.group4.setVisibility(View.VISIBLE);
                holder.group5.setVisibility(View.VISIBLE);

            } else {
                // More than 15 pictures still shows only five containers, because the holder has
                // just fifteen image slots.
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.VISIBLE);
                holder.group3.setVisibility(View.VISIBLE);
                holder.group4.setVisibility(View.VISIBLE);
                holder.group5.setVisibility(View.VISIBLE);
            }

            // Captured as a final local so each click handler returns this group's domain together
            // with its own picture name.
            final String domain = avatar.getDomain();

            // Images beyond the bound count are hidden and lose their click handlers, so a recycled
            // holder keeps nothing from an earlier, longer group.
            for (int i = 0; i < length; i++) {
                final String pic = list.get(i);
                // The picture address is the domain joined directly to the picture name, then
                // passed to VersionParser.buildLevelUrl with the argument 4.
                final String url = VersionParser.buildLevelUrl(4, domain + pic);

                // Indexes past 14 get null here and are skipped, so pictures beyond the fifteenth
                // are neither shown nor clickable.
                final ImageView imageView = holder.getImageView(i);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.display(activity, new ImageRequest.ImageRequestBuilder().setUrl(url).setTarget(imageView).build());

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("domain", domain);
                            intent.putExtra("pic", pic);
                            // The chosen domain and picture name go back to the caller as an OK
                            // result under the extras "domain" and "pic" before the activity
                            // closes.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    });
                }
            }
            // Runs from the first unused slot until getImageView returns null, that is through
            // index 14; with 15 or more pictures it does not run at all. INVISIBLE rather than
            // GONE keeps each emptied slot's space in its container.
            for (int i = length; holder.getImageView(i) != null; i++) {
                final ImageView unused = holder.getImageView(i);
                unused.setImageDrawable(null);
                unused.setOnClickListener(null);
                unused.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty picture list hides all five containers and leaves the image slots
            // untouched.
            holder.group1.setVisibility(View.GONE);
            holder.group2.setVisibility(View.GONE);
            holder.group3.setVisibility(View.GONE);
            holder.group4.setVisibility(View.GONE);
            holder.group5.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * After this call the adapter holds no activity reference.
     */
    public void detachActivity() {
        this.activity = null;
    }

    /**
     * Each field carries a BindViewId annotation naming its view id; the constructor assigns none
     * of them itself.
     */
    public static class ViewHolder extends BaseHolder {

        @BindViewId(value = R.id.row_title)
        TextView titleView;

        @BindViewId(value = R.id.row_group_1)
        View group1;

        @BindViewId(value = R.id.row_group_3)
        View group3;

        @BindViewId(value = R.id.row_group_2)
        View group2;

        @BindViewId(value = R.id.row_group_4)
        View group4;

        @BindViewId(value = R.id.row_group_5)
        View group5;

        @BindViewId(value = R.id.row_01)
        ImageView image01;

        @BindViewId(value = R.id.row_02)
        ImageView image02;

        @BindViewId(value = R.id.row_04)
        ImageView image04;

        @BindViewId(value = R.id.row_03)
        ImageView image03;

        @BindViewId(value = R.id.row_05)
        ImageView image05;

        @BindViewId(value = R.id.row_06)
        ImageView image06;

        @BindViewId(value = R.id.row_11)
        ImageView image11;

        @BindViewId(value = R.id.row_08)
        ImageView image08;

        @BindViewId(value = R.id.row_07)
        ImageView image07;

        @BindViewId(value = R.id.row_09)
        ImageView image09;

        @BindViewId(value = R.id.row_10)
        ImageView image10;

        @BindViewId(value = R.id.row_13)
        ImageView image13;

        @BindViewId(value = R.id.row_12)
        ImageView image12;

        @BindViewId(value = R.id.row_14)
        ImageView image14;

        @BindViewId(value = R.id.row_15)
        ImageView image15;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Maps a zero-based slot to its image view: 0 gives image01, 14 gives image15, and any
         * other index gives null. This order, not the order the fields are declared in, decides
         * which view shows which picture, and the null result is what ends the blanking loop in
         * fillViewHolder.
         */
        ImageView getImageView(int i) {
            return i == 0 ? image01 :
                    i == 1 ? image02 :
                            i == 2 ? image03 :
                                    i == 3 ? image04 :
                                            i == 4 ? image05 :
                                                    i == 5 ? image06 :
                                                            i == 6 ? image07 :
                                                                    i == 7 ? image08 :
                                                                            i == 8 ? image09 :
                                                                                    i == 9 ? image10 :
                                                                                            i == 10 ? image11 :
                                                                                                    i == 11 ? image12 :
                                                                                                            i == 12 ? image13 :
                                                                                                                    i == 13 ? image14 :
                                                                                                                            i == 14 ? image15 :
                                                                                                                                    null;
        }
    }
}
