/*
 * Holds the views of one owner-review list row so that binding code can set them without searching
 * the layout again. The views are found by id once, in the constructor, and stored in public
 * fields.
 */
package cn.branonex.baojia.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;

/**
 * 口碑-车主说- cell
 */
public class CarPraiseOwnerItemHolder extends RecyclerView.ViewHolder{
    /**
     * Each lookup is cast to its field's type, so the layout must use matching view classes for
     * these ids or construction throws ClassCastException. An id that is absent from the layout
     * leaves its field null.
     */
    public CarPraiseOwnerItemHolder(View itemView) {
        super(itemView);
        avatar = (RoundedImageView)itemView.findViewById(R.id.bj_row_car_praise_owner_avatar);
        carBrandLogo = (ImageView)itemView.findViewById(R.id.bj_row_car_praise_owner_carbrand_logo);
        nick = (TextView)itemView.findViewById(R.id.bj_row_car_praise_owner_nick);
        carTypeName = (TextView)itemView.findViewById(R.id.bj_row_car_praise_owner_cartype_name);
        category = (TextView)itemView.findViewById(R.id.bj_row_car_praise_owner_category);
        content = (TextView)itemView.findViewById(R.id.bj_row_car_praise_owner_content);
        // The expand control is its own TextView, separate from content, so binding code can show,
        // hide or relabel it without touching the body text.
        contentExpandButton = (TextView)itemView.findViewById(R.id.bj_row_car_praise_owner_content_expand_button);
        postTime = (TextView)itemView.findViewById(R.id.bj_row_car_praise_owner_posttime);
    }

    public RoundedImageView avatar;
    public ImageView carBrandLogo;
    public TextView nick;
    public TextView carTypeName;
    public TextView category;
    //content
    public TextView content;
    public TextView contentExpandButton;
    public TextView postTime;
}
