/*
 * Lists the user's car authentication records in a vertical RecyclerView. init builds the list and
 * starts loadAuthCarList, which shows a progress dialog and calls DratetiaApi.getMyCar. On a
 * successful response with code 1, the shared mCarAuthList is refilled and the adapter is
 * notified. The same list backs the adapter's rows and the "认证新车" menu check, which opens
 * VIPUserAuthActivity only when no card has status "1". Each row shows plate, model name, logo
 * image and a status label that is reset on every bind.
 */
package cn.branonex.violationqueryverycool.ui.tab_user;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.UserCardResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.widget.DividerGridItemDecoration;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomProgressFragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class CarAuthListActivity extends BaseActivity {

    private RecyclerView mCarAuthRecyclerView;
    private CarAuthAdapter mCarAuthListAdapter;
    private CustomProgressFragment mProgressFragment;
    /**
     * The adapter, the load callback and the menu check all read this one list; only onResponse
     * changes it.
     */
    private ArrayList<UserCardResponse.UserCardData.UserCard> mCarAuthList = new ArrayList<>();

    @Override
    protected void init() {
        initTitleBar();

        mCarAuthRecyclerView = findViewById(R.id.recyclerview_car_auth_list);
        mCarAuthListAdapter = new CarAuthAdapter();

        mCarAuthRecyclerView.addItemDecoration(new DividerGridItemDecoration(getResources()
                .getDrawable(R.drawable.shape_gray_divider)));
        mCarAuthRecyclerView.setAdapter(mCarAuthListAdapter);
        mCarAuthRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView
                .VERTICAL, false));

        loadAuthCarList();
    }

    private void initTitleBar() {
        titleBar.setTitle("认证列表");
        titleBar.setNavigationIcon(R.drawable.svg_generic_back_btn);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Item id 1 is what the click listener below checks for.
        titleBar.getMenu().add(0, 1, 0, "认证新车").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        titleBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == 1) {
                    // A single card with status "1" (under review) is enough to block a new
                    // application.
                    boolean isAuthing = false;
                    for (UserCardResponse.UserCardData.UserCard card : mCarAuthList) {
                        if (TextUtils.equals("1", card.getStatus())) {
                            isAuthing = true;
                            break;
                        }
                    }
                    if (isAuthing) {
                        Toast.makeText(CarAuthListActivity.this, "已有一辆车正在认证，请耐心等候", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    Intent intent = new Intent(CarAuthListActivity.this, VIPUserAuthActivity.class);
                    CarAuthListActivity.this.startActivity(intent);
                }
                // The click is reported as handled for every item, including ones other than id 1.
                return true;
            }
        });
    }

    private void loadAuthCarList() {

        // The progress fragment is created once and reused if the list is loaded again.
        if (mProgressFragment == null) {
            mProgressFragment = new CustomProgressFragment();
        }
        mProgressFragment.showFragment(getSupportFragmentManager());

        DratetiaApi dratetiaApi = ApiClient.createService(DratetiaApi.class);
        Call<UserCardResponse> call = dratetiaApi.getMyCar();
        call.enqueue(new Callback<UserCardResponse>() {
            @Override
            public void onResponse(Call<UserCardResponse> call, Response<UserCardResponse> response) {
                // The callback may arrive after the activity is gone; in that case the dialog and
                // views are left alone.
                if (isActivityDead()) {
                    return;
                }
                if (mProgressFragment != null) {
                    mProgressFragment.dismissAllowingStateLoss();
                }

                if (response.isSuccessful()) {
                    UserCardResponse carAuthListResponse = response.body();
                    // Only code 1 refreshes the list; any other code or an unsuccessful HTTP
                    // status leaves the current rows and shows no message.
                    if (carAuthListResponse.getCode() == 1) {
                        // The list is cleared before refilling, so a response with no data or an
                        // empty usercard list ends with an empty screen.
                        mCarAuthList.clear();

                        UserCardResponse.UserCardData data = carAuthListResponse.getData();
                        if (data != null) {
                            List<UserCardResponse.UserCardData.UserCard> userCards = data.getUsercard();
                            if (userCards != null && !userCards.isEmpty()) {
                                mCarAuthList.addAll(userCards);
                            }
                        }
                        // notifyDataSetChanged runs for every code-1 response, including the empty
                        // case, so stale rows disappear.
                        mCarAuthListAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(Call<UserCardResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                if (mProgressFragment != null) {
                    mProgressFragment.dismissAllowingStateLoss();
                }
                // Only transport failures show this toast.
                Toast.makeText(CarAuthListActivity.this, "获取认证车辆信息失败", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_auth_list;
    }


    private class CarAuthViewHolder extends RecyclerView.ViewHolder {

        private TextView carNumberView;
        private TextView carModelView;
        private ImageView carModelImage;
        private TextView authStateView;
        /**
         * The label's original colours and background are captured when the holder is created so
         * that rebinding can restore them.
         */
        private ColorStateList defaultStateColors;
        private Drawable defaultStateBackground;

        public CarAuthViewHolder(View itemView) {
            super(itemView);
            carNumberView = itemView.findViewById(R.id.textview_car_number);
            carModelView = itemView.findViewById(R.id.textview_car_model);
            carModelImage = itemView.findViewById(R.id.imageview_car_model);
            authStateView = itemView.findViewById(R.id.textview_auth_state);
            defaultStateColors = authStateView.getTextColors();
            defaultStateBackground = authStateView.getBackground();
        }
    }

    private class CarAuthAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Every view holder comes from inflateViewHolder, so this cast holds for each row.
            bindCarItem((CarAuthViewHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return inflateViewHolder(parent, viewType);
        }

        public CarAuthViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed for layout parameters, with attachToRoot set to false, so
            // RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(CarAuthListActivity.this).inflate(R.layout.item_car_auth, parent, false);
            CarAuthViewHolder authViewHolder = new CarAuthViewHolder(itemView);

            return authViewHolder;
        }

        public void bindCarItem(final CarAuthViewHolder holder, int position) {
            final UserCardResponse.UserCardData.UserCard userCard = mCarAuthList.get(position);
            holder.carNumberView.setText(userCard.getCarno());
            holder.carModelView.setText(userCard.getCar_name());

            // The logo loads asynchronously as a cached bitmap into a target bound to this holder.
            ImageRequest requestBuilder = new ImageRequest.ImageRequestBuilder()
                    .url(userCard.getSmall_logo())
                    .enableCache().asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The bitmap is applied only if the activity is still alive when
                            // loading finishes.
                            if (resource != null && !isActivityDead()) {
                                holder.carModelImage.setImageBitmap(resource);
                            }
                        }
                    }).build();
            ImageLoader.display(holder.itemView.getContext(), requestBuilder);

            //1：审核中、2：审核通过
            holder.authStateView.setText("");
            // Holders are recycled, so the label is first reset to its defaults. Example: a row
            // that showed grey "认证中" and is rebound to a status "2" card gets the original colours
            // back and then the text "已认证". Any other status leaves the label blank with the
            // default style.
            holder.authStateView.setTextColor(holder.defaultStateColors);
            holder.authStateView.setBackground(holder.defaultStateBackground);
            if (TextUtils.equals("1", userCard.getStatus())) {
                holder.authStateView.setText("认证中");
                // Under-review cards get grey text on a transparent background instead of the
                // default label background.
                holder.authStateView.setTextColor(Color.rgb(192, 192, 192));
                holder.authStateView.setBackgroundResource(R.drawable.transparent);
            } else if (TextUtils.equals("2", userCard.getStatus())) {
                holder.authStateView.setText("已认证");
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows mCarAuthList directly, so notifyDataSetChanged after a refill
            // is enough to redraw.
            return mCarAuthList.size();
        }
    }
}
