/*
 * Shows a two-car vote preview: a header with a fixed zero vote count and a running status, and
 * one inflated item that holds a left and a right car. Construction inflates both layouts and
 * stores every child view that setModel later fills. setModel binds the first two list entries to
 * the two sides and loads their series logos. It also wires clicks that open a car-style link for
 * one car or a compare page for all cars. After the normal layout pass, onLayout moves the two
 * logos and the VS image to computed positions.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.courier.carcompare.CarCompareLauncher;
import com.dratetia.libraries.clcommunity.extra.mirror.MirrorXTransformation;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.branonex.libries.send.model.ForumCarModel;

import java.util.List;

public class PreviewCarRankView2 extends LinearLayout {

    private ImageView firstImage, secondImage, vsImage;
    private TextView firstCarText, firstTypeText, firstPriceText;
    private TextView secondCarText, secondTypeText, secondPriceText;
    private TextView statusText, totalCountText, equalsText;
    private LinearLayout contentLayout;

    private View firstVoteView;
    private View secondVoteView;

    private ClbaojiaCourierClient courierClient;

    public PreviewCarRankView2(Context context) {
        this(context, null);
    }

    public PreviewCarRankView2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PreviewCarRankView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Resolved once per view. If the module is absent, the field stays null and openCarStyle
        // ignores logo clicks.
        courierClient = CourierManager
                .getInstance()
                .getModule(ClbaojiaCourierClient.class);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the header views become children of this LinearLayout, which is
        // why findViewById on this view finds them next.
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_topic_car_rank_layout, this, true);
        statusText = (TextView) findViewById(R.id.forum_rank_statue);
        totalCountText = (TextView) findViewById(R.id.forum_rank_total_count);
        equalsText = (TextView) findViewById(R.id.forum_rank_equals);
        contentLayout = (LinearLayout) findViewById(R.id.forum_rank_content);

        // The item is inflated with no parent, so the XML layout params of its root are not
        // applied, and addView gives it the content layout's default params.
        View rankItemView = View.inflate(getContext(), R.layout.clcom_forum_topic_car_rank2, null);
        initRankItemViews(rankItemView);
        contentLayout.addView(rankItemView);
    }

    /**
     * 初始化左右两边的View
     */
    private void initRankItemViews(View rankItemView) {
        // The side views are kept in fields so that setModel and onLayout can reach them without
        // further lookups.
        firstImage = (ImageView) rankItemView.findViewById(R.id.rank_item_img_first);
        firstCarText = (TextView) rankItemView.findViewById(R.id.rank_item_car_first);
        firstTypeText = (TextView) rankItemView.findViewById(R.id.rank_item_type_first);
        firstPriceText = (TextView) rankItemView.findViewById(R.id.rank_item_price_first);
        firstVoteView = rankItemView.findViewById(R.id.rank_item_vote_first);

        secondImage = (ImageView) rankItemView.findViewById(R.id.rank_item_img_second);
        secondCarText = (TextView) rankItemView.findViewById(R.id.rank_item_car_second);
        secondTypeText = (TextView) rankItemView.findViewById(R.id.rank_item_type_second);
        secondPriceText = (TextView) rankItemView.findViewById(R.id.rank_item_price_second);
        secondVoteView = rankItemView.findViewById(R.id.rank_item_vote_second);

        vsImage = (ImageView) rankItemView.findViewById(R.id.rank_item_vs);
    }

    /**
     * Needs at least two entries, because get(0) and get(1) throw IndexOutOfBoundsException
     * otherwise. Only the first two entries are shown, but the compare click sends the car id of
     * every entry.
     */
    public void setModel(final List<? extends ForumCarModel> items) {
        setVisibility(VISIBLE);
        // Both header texts are fixed values and are not derived from items.
        totalCountText.setText("共0票");
        statusText.setText("投票进行中");
        // The lambda keeps the list that was passed in, so entries added to that same list later
        // also appear in the compare id string.
        equalsText.setOnClickListener(v -> openCarIdsPage(items, v));

        bindRankItem(firstVoteView, items.get(0), firstImage, firstCarText,
                firstTypeText, firstPriceText);
        bindRankItem(secondVoteView, items.get(1), secondImage, secondCarText,
                secondTypeText, secondPriceText);

        // The first logo goes through Glide with MirrorXTransformation and no animation, and the
        // second goes through ImageLoader with no transformation. Both use the same light gray
        // placeholder.
        Glide.with(getContext()).load(items.get(0).getSeries_logo())
                .dontAnimate().transform(new MirrorXTransformation(getContext()))
                .placeholder(new ColorDrawable(0xffE9E9E9)).into(firstImage);
        ImageLoader.displayImage(secondImage.getContext(), new ImageRequest.ImageRequestBuilder().
                url(items.get(1).getSeries_logo())
                .into(secondImage).placeholder(new ColorDrawable(0xffE9E9E9)).build());
    }

    /**
     * Joins the car ids of all items with commas, so ids 12 and 34 give "12,34". An empty
     * accumulated string counts as the start: an empty first id followed by 34 gives "34" with no
     * leading comma, and an empty list sends "".
     */
    private void openCarIdsPage(List items, View v) {
        String carIdStr = "";
        for (Object object : items) {
            // The list is raw, so an entry that is not a ForumCarModel throws ClassCastException
            // here.
            ForumCarModel model = (ForumCarModel) object;
            if (TextUtils.isEmpty(carIdStr)) {
                carIdStr = model.getCar_id();
            } else {
                carIdStr = carIdStr + "," + model.getCar_id();
            }
        }
        CarCompareLauncher.openCarCompare(getContext(), carIdStr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after super.onLayout, so these positions replace the ones from the XML layouts.
        // Each child is placed in its own parent's coordinates, while the midline comes from this
        // view's width. Example with width 720, dpToPx(20) of 40, logos 300 wide and VS 40 wide:
        // left2 = 360 + 40 = 400, top2 = 30, left1 = 20, right1 = 320. Then left3 = 320 + 40 - 20
        // = 340, so VS spans 340 to 380, centered in the 80px gap.
        super.onLayout(changed, left, top, right, bottom);
        /**
         - 第二张照片的左边缘首先要距离控件中线20dp，上边缘距离控件上边15dp。
         - 第一张照片的左边缘再距离控件左边10dp，上边缘和第二张照片的上边缘平齐。
         - 第一张底盘的右边缘和第二张底盘的左边缘之间需要有一个VS图案，VS图案横向放置，VS位置水平居中显示
         */
        int left2 = getMeasuredWidth() / 2 + DensityUtils.dpToPx(20.0F);
        int top2 = DensityUtils.dpToPx(15.0F);
        int right2 = left2 + secondImage.getMeasuredWidth();
        int bottom2 = top2 + secondImage.getMeasuredHeight();
        secondImage.layout(left2, top2, right2, bottom2);

        int top1 = top2;
        int left1 = DensityUtils.dpToPx(10.0F);
        int right1 = left1 + firstImage.getMeasuredWidth();
        int bottom1 = top1 + firstImage.getMeasuredHeight();
        firstImage.layout(left1, top1, right1, bottom1);

        int left3 = right1 + (left2 - right1) / 2 - vsImage.getMeasuredWidth() / 2;
        int right3 = left3 + vsImage.getMeasuredWidth();
        int top3 = top1;
        int bottom3 = top3 + vsImage.getMeasuredHeight();
        vsImage.layout(left3, top3, right3, bottom3);
    }

    /**
     * rankItem is the vote container for one side, and the five lookups search only inside it, so
     * both sides can reuse the same ids.
     */
    private void bindRankItem(View rankItem, ForumCarModel item, ImageView carImageView,
            TextView seriesTextView, TextView carTypeTextView,
            TextView pricePeriodTextView) {
        ImageView carVoteIcon = (ImageView) rankItem.findViewById(R.id.forum_rank_car_vote);
        CircleProgressBar circleProgressBar = (CircleProgressBar) rankItem.findViewById(R.id.forum_rank_progress);
        TextView numberBarTextView2 = (TextView) rankItem.findViewById(R.id.forum_rank_progress_text);
        TextView numberBarTextView = (TextView) rankItem.findViewById(R.id.forum_rank_progress_percent);
        TextView voteCountTextView = (TextView) rankItem.findViewById(R.id.forum_rank_progress_person);

        // Every progress view is hidden and only the vote icon is shown, so no results appear. The
        // gray color below is still applied to the hidden views.
        voteCountTextView.setVisibility(GONE);
        circleProgressBar.setVisibility(GONE);
        numberBarTextView.setVisibility(GONE);
        numberBarTextView2.setVisibility(GONE);
        carVoteIcon.setVisibility(VISIBLE);

        seriesTextView.setText(item.getCar_series());
        carTypeTextView.setText(item.getCar_name());
        pricePeriodTextView.setText("点击查看报价");
        carImageView.setOnClickListener(v -> openCarStyle(item, v));
        final int color = getResources().getColor(R.color.clcom_button_normal_gray);
        circleProgressBar.setProgressColor(color);
        numberBarTextView2.setTextColor(color);
        numberBarTextView.setTextColor(color);
        voteCountTextView.setTextColor(color);
    }

    /**
     * Builds a style link that ends in the car id, so id 12 gives a path ending in /car/style/12.
     * It opens the link with the clicked view's context.
     */
    private void openCarStyle(ForumCarModel item, View v) {
        String id = item.getCar_id();
        if (null == courierClient) {
            return;
        }
        String targetUrl = "autopaiwz://clchexingku/car/style/" + id;
        UrlOpener.openUrl(v.getContext(), targetUrl);
    }

}
