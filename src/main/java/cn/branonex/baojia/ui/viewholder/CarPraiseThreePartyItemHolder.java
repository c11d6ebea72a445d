/*
 * Holds the views of one third-party review list row so that binding code can fill them without
 * repeated lookups. Every view is found by id once, in the constructor, and stored in a public
 * field. Two of those fields are RichTextView instead of plain TextView.
 */
package cn.branonex.baojia.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clui.text.RichTextView;

/**
 *
 * 口碑-第三方 cell
 */
public class CarPraiseThreePartyItemHolder extends RecyclerView.ViewHolder{
    /**
     * The casts tie each id to a view class. A layout that puts a different class under one of
     * these ids makes the constructor throw, and a missing id leaves that field null.
     */
    public CarPraiseThreePartyItemHolder(View itemView) {
        super(itemView);
        avatar = (RoundedImageView)itemView.findViewById(R.id.bj_row_car_praise_three_party_avatar);
        nick = (TextView)itemView.findViewById(R.id.bj_row_car_praise_three_party_nick);
        carType = (TextView)itemView.findViewById(R.id.bj_row_car_praise_three_party_cartype);
        from = (TextView)itemView.findViewById(R.id.bj_row_car_praise_three_party_from);
        price = (TextView)itemView.findViewById(R.id.bj_row_car_praise_three_party_price);
        postTime = (TextView)itemView.findViewById(R.id.bj_row_car_praise_three_party_posttime);
        //advantage
        advantage = (RichTextView)itemView.findViewById(R.id.bj_row_car_praise_three_party_advantage);
        disadvantage = (RichTextView)itemView.findViewById(R.id.bj_row_car_praise_three_party_disadvantage);
        score = (TextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_score);
    }

    public RoundedImageView avatar;
    public TextView nick;
    public TextView carType;
    public TextView from;
    public TextView price;
    public TextView postTime;
    /**
     * Both fields are typed RichTextView, so the layout must declare that class for the advantage
     * and disadvantage ids.
     */
    public RichTextView advantage;
    public RichTextView disadvantage;
    public TextView score;
}
