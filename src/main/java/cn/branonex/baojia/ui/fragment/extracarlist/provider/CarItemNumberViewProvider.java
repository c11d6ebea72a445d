/*
 * Renders one row of the sales-rank list in a RecyclerView. onCreateViewHolder inflates
 * bj_item_layout_number through inflateViewHolder, and the ViewHolder looks up the row's six child
 * views once. onBindViewHolder casts the holder and the row model to this provider's types and
 * hands them to bindItem. bindItem writes the thumbnail, series name, rank, guidance price and
 * sales count, replaces the rank text with a rank image for ranks 1 to 3, and attaches a click
 * listener that carries the row's position. The adapter must pass NumberItem objects here.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.RankCarInfo;
import cn.branonex.baojia.utils.ImageUtils;
import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * @Dec 热门销量
 */
public final class CarItemNumberViewProvider extends ItemProvider {

  /**
   * Every view is rewritten on each bind because holders are recycled between rows. Visibility is
   * set in all four rank branches, so a holder that last showed a rank image shows text again when
   * it is rebound to a lower rank.
   */
  protected void bindItem(@NotNull final ViewHolder infoHolder, @NotNull final NumberItem item) {
    Intrinsics.checkNotNullParameter(infoHolder, "infoHolder");
    Intrinsics.checkNotNullParameter(item, "");
    RankCarInfo carInfo = item.getCarType();
    final int position = item.getPosition();

    // A null thumbnail URL skips the load entirely and leaves the image view untouched.
    String imgUrl = carInfo.getSeries_thumbnail();
    if (imgUrl != null) {
      ImageUtils.loadImage(infoHolder.getImageView(), imgUrl);
    }
    TextView tvName = infoHolder.getNameView();
    Intrinsics.checkNotNullExpressionValue(tvName, "infoHolder.tvName");
    tvName.setText(carInfo.getSeries_name());
    TextView tvPostion = infoHolder.getPositionView();
    Intrinsics.checkNotNullExpressionValue(tvPostion, "infoHolder.tvPostion");
    // The rank text is set before the branch even for ranks 1 to 3, where it is then hidden, so
    // the fallback branch only has to toggle visibility.
    tvPostion.setText(carInfo.getRanking());
    TextView tvPrice = infoHolder.getPriceView();
    Intrinsics.checkNotNullExpressionValue(tvPrice, "infoHolder.tvPrice");
    tvPrice.setText(carInfo.getGuidance_price());
    TextView tvCount = infoHolder.getCountView();
    Intrinsics.checkNotNullExpressionValue(tvCount, "infoHolder.tvCount");
    tvCount.setText(carInfo.getSales_nums());

    // TextUtils.equals compares string contents and accepts null, so a null or unmatched rank
    // falls to the last branch. For example, rank "2" hides the text and shows bj_img_number_02,
    // while "4" hides the image and shows the text.
    if (TextUtils.equals("1", carInfo.getRanking())) {
      tvPostion = infoHolder.getPositionView();
      Intrinsics.checkNotNullExpressionValue(tvPostion, "infoHolder.tvPostion");
      tvPostion.setVisibility(View.GONE);
      ImageView ivPostion = infoHolder.getPositionImage();
      Intrinsics.checkNotNullExpressionValue(ivPostion, "infoHolder.ivPostion");
      ivPostion.setVisibility(View.VISIBLE);
      infoHolder.getPositionImage().setImageResource(R.drawable.bj_img_number_01);
    } else if (TextUtils.equals("2", carInfo.getRanking())) {
      tvPostion = infoHolder.getPositionView();
      Intrinsics.checkNotNullExpressionValue(tvPostion, "infoHolder.tvPostion");
      tvPostion.setVisibility(View.GONE);
      ImageView ivPostion = infoHolder.getPositionImage();
      Intrinsics.checkNotNullExpressionValue(ivPostion, "infoHolder.ivPostion");
      ivPostion.setVisibility(View.VISIBLE);
      infoHolder.getPositionImage().setImageResource(R.drawable.bj_img_number_02);
    } else if (TextUtils.equals("3", carInfo.getRanking())) {
      tvPostion = infoHolder.getPositionView();
      Intrinsics.checkNotNullExpressionValue(tvPostion, "infoHolder.tvPostion");
      tvPostion.setVisibility(View.GONE);
      ImageView ivPostion = infoHolder.getPositionImage();
      Intrinsics.checkNotNullExpressionValue(ivPostion, "infoHolder.ivPostion");
      ivPostion.setVisibility(View.VISIBLE);
      infoHolder.getPositionImage().setImageResource(R.drawable.bj_img_number_03);
    } else {
      ImageView ivPostion = infoHolder.getPositionImage();
      Intrinsics.checkNotNullExpressionValue(ivPostion, "infoHolder.ivPostion");
      ivPostion.setVisibility(View.GONE);
      tvPostion = infoHolder.getPositionView();
      Intrinsics.checkNotNullExpressionValue(tvPostion, "infoHolder.tvPostion");
      tvPostion.setVisibility(View.VISIBLE);
      infoHolder.getPositionView().setTextColor(Color.parseColor(""));
    }

    // A new listener is built on every bind and replaces the one left by the previous row on a
    // recycled item view, so a tap always acts on the car currently shown.
    infoHolder.itemView.setOnClickListener(new CarItemNumberClickListener(position, carInfo));
  }

    /**
     * Inflates from the parent's context instead of the inflater argument. attachToRoot is false
     * because RecyclerView adds the row itself, while the parent still supplies the layout
     * parameters.
     */
    @NotNull
    protected ViewHolder inflateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_layout_number, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    /**
     * Row model that pairs a car with its position; bindItem forwards the position to the click
     * listener.
     */
    public static final class NumberItem {
        private RankCarInfo carType;

        private int position;

        /**
         * Throws NullPointerException on a null car, so bindItem can read its fields without a
         * check.
         */
        public NumberItem(@NotNull RankCarInfo carTypeModelNew, int position) {
            Intrinsics.checkNotNullParameter(carTypeModelNew, "carTypeModelNew");
            this.carType = carTypeModelNew;
            this.position = position;
        }

        public final RankCarInfo getCarType() {
            return this.carType;
        }

        public final int getPosition() {
            return this.position;
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return (RecyclerView.ViewHolder) inflateViewHolder(inflater, parent);
    }

    /**
     * The casts throw ClassCastException if the adapter routes any other holder or item type to
     * this provider.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, @NotNull Object item) {
        bindItem((ViewHolder) holder, (NumberItem) item);
    }

    /**
     * Holds direct references to the row's children so binding avoids repeated findViewById
     * lookups. The layout must contain all six ids, since a missing one makes findViewById return
     * null and the getters would hand that null out.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final TextView positionView;
        @NotNull
        private final ImageView positionImage;
        @NotNull
        private final TextView nameView;
        @NotNull
        private final TextView priceView;
        @NotNull
        private final TextView countView;
        @NotNull
        private final ImageView imageView;
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            positionView = (TextView) itemView.findViewById(R.id.tv_position);
            positionImage = (ImageView) itemView.findViewById(R.id.iv_position);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        @NotNull
        public final TextView getPositionView() {
            return this.positionView;
        }

        @NotNull
        public final ImageView getPositionImage() {
            return this.positionImage;
        }

        @NotNull
        public final TextView getNameView() {
            return this.nameView;
        }

        @NotNull
        public final TextView getPriceView() {
            return this.priceView;
        }

        @NotNull
        public final TextView getCountView() {
            return this.countView;
        }

        @NotNull
        public final ImageView getImageView() {
            return this.imageView;
        }
    }
}
