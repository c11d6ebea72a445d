/*
 * Shows one violation location's comment page, reached in one of three ways (a user's violation, a
 * bare position id, or a nearby violation), and resolves each to a position id, posId, that every
 * server call uses. init builds a RecyclerView of header rows: map, comment count, then either the
 * violation card or reply and topic cards. A pull refresh reloads the position detail, the
 * violation images and the first page of comments. Each comment page waits for profiles of unknown
 * commenters before its rows are appended, with lastCommentId as the paging cursor and
 * pendingComments recording the rows shown. The page also posts new comments (with a captcha
 * step), shares a rendered card image, and sends location corrections picked in
 * ViolationLocationActivity.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.ViolationApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.forum.ForumPage;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisNearbyViolation;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.model.main.PositionDetail;
import cn.branonex.violationqueryverycool.model.main.UserInfoMapResponse;
import cn.branonex.violationqueryverycool.model.main.ViolationDetail;
import cn.branonex.violationqueryverycool.model.main.ViolationCommentsModel;
import cn.branonex.violationqueryverycool.model.violation.MsgStatusModel;
import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.content.TextShareMenu;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.ShareActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationLocationActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm.ViolationMsgViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotCommentModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotEmptyModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotHeadModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotMapModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotPictureModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotReplyModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotTopicModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.adapter.ViolationSpitSlotMultiAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.EmptySpitSlotProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.HeadSpitSlotProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.SPitSlotBlankProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.SpitSlotCommentAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.SpitSlotCommentProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.SpitSlotMapProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.SpitSlotReplyProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.SpitSlotTopicProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.SpitVideoTitleProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider.ViolationCardProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.widget.ViolationMsgDialog;
import cn.branonex.violationqueryverycool.utils.BitmapUtils;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.ViolationPrefs;
import cn.branonex.violationqueryverycool.widget.customdialog.CommunityBlockedDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.ProgressBarDialog;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libries.clvideolist.helper.VideoHandler;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.libries.clvideolist.model.VideoTopicList;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.http.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on inherited members not declared here (shareHelper, titleBar, mContext, isActivityDead
 * and the getLayoutId/init/afterInit hooks); init runs the whole setup and afterInit forwards
 * saved state to the map.
 */
public class ViolationSpitSlotActivity extends ShareActivity {
    private static final String EXTRA_BUNDLE = "bundle";
    private static final String EXTRA_CAR_NUMBER = "car_number";
    private static final String EXTRA_ENTER_TYPE = "enter_type";
    private static final String EXTRA_IS_PAST = "is_past";
    private static final String EXTRA_NEARBY_VIOLATION = "nearby_violation";
    private static final String EXTRA_POSITION_ID = "position_id";
    private static final String EXTRA_VIOLATION = "violation";
    /**
     * init tests for 1 and 2 and treats every other value as the nearby entry, including the 0 it
     * reads when the extra is missing.
     */
    private static final int ENTER_TYPE_VIOLATION = 1;
    private static final int ENTER_TYPE_POSITION_ID = 2;
    private static final int ENTER_TYPE_NEARBY_VIOLATION = 3;

    /**
     * Set only for the violation entry; for the other two entries it stays null and is still
     * handed to the violation card provider, the comment provider and the state view.
     */
    private BisViolation violation;
    /**
     * Read back with a default of -1 and also used as the key for the car lookup in fillShareCard.
     */
    private long violationId;
    /**
     * Only the violation entry sets it; while it is empty the status query is skipped, so
     * hasPendingViolation stays false.
     */
    private String carNumber;
    private int enterType;
    private Bundle extraBundle;
    private boolean isPast;
    private BisNearbyViolation nearbyViolation;
    private SpitSlotViolationStateView stateView;
    /**
     * Set by every entry path before any provider or request is created; all position, comment and
     * correction calls send it.
     */
    private String posId;
    private boolean commentsLoaded;
    /**
     * The map row's provider, which receives coordinates, images and the map lifecycle calls; it
     * stays null if init finished early.
     */
    private SpitSlotMapProvider locationPhotoProvider;
    private RecyclerView spitRecyclerView;
    private ViolationMsgViewModel viewModel;
    private DratetiaPtrRefresh pullRefreshLayout;
    private TextView sendTextView;
    private LoadMoreView loadMoreHelper;
    private EditText commentInput;
    // number of rows placed above the comment list
    private int headerCount;
    private ProgressBarDialog loadingDialog;
    private ViolationCardProvider violationCardProvider;
    /**
     * Profiles keyed by user id, built up across pages; the same map instance is passed to
     * SpitSlotCommentAdapter at registration, and collectUnknownUserIds consults it to skip users
     * already fetched.
     */
    private Map<String, UserInfo> userInfoMap;
    /**
     * One instance reused for every page: loadComments removes it, sets the new count and inserts
     * it again.
     */
    private SpitSlotHeadModel commentCountItem;
    private Handler mainHandler;
    /**
     * Placeholder row for "no comments"; finishCommentLoading adds it at most once and
     * appendComments removes it.
     */
    private SpitSlotEmptyModel blankItem;
    private PositionDetail.PositionInfo positionInfo;
    private ViolationSpitSlotMultiAdapter adapter;
    /**
     * Turned on by the status observer; nothing in this class turns it off, and once on the back
     * and navigation actions show ViolationMsgDialog.
     */
    private boolean hasPendingViolation = false;
    /**
     * Comment rows currently in the adapter, kept so a first page, an empty result or a failure
     * can remove exactly those rows.
     */
    private List<ViolationCommentsModel.CommentDetail> pendingComments;
    /**
     * Paging cursor sent with each comment request; 0 means a first page, which makes
     * handleCommentPage clear earlier rows.
     */
    private int lastCommentId;

    private DratetiaApi spitSlotApi;
    private ViolationApi violationApi;
    private SpitSlotReplyProvider cardProvider;
    private SpitSlotTopicProvider infoCardProvider;
    private HeadSpitSlotProvider shortVideoProvider;

    /**
     * Entry by position id; init finishes the activity at once when the id is empty.
     */
    public static void startByPositionId(Context context, String posId) {
        Intent intent = new Intent(context, ViolationSpitSlotActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_POSITION_ID);
        intent.putExtra(EXTRA_POSITION_ID, posId);
        context.startActivity(intent);
    }

    /**
     * Entry by a nearby violation; init takes posId from it and finishes when the extra is
     * missing.
     */
    public static void startByNearbyViolation(Context context, BisNearbyViolation violation) {
        Intent intent = new Intent(context, ViolationSpitSlotActivity.class);
        intent.putExtra(EXTRA_NEARBY_VIOLATION, violation);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_NEARBY_VIOLATION);
        context.startActivity(intent);
    }

    /**
     * Entry from the user's own violation list; the id is written under the same key that init
     * reads it back with, and isPast later picks the query argument for the violation images.
     */
    public static void startByViolation(
            Context context,
            BisViolation violation,
            String carNumber,
            long violationId,
            boolean isPast,
            Bundle bundle) {
        Intent intent = new Intent(context, ViolationSpitSlotActivity.class);
        intent.putExtra(EXTRA_VIOLATION, violation);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_VIOLATION);
        intent.putExtra(EXTRA_CAR_NUMBER, carNumber);
        intent.putExtra("", violationId);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        intent.putExtra(EXTRA_IS_PAST, isPast);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_violation_spit_slot;
    }

    /**
     * Order matters: the intent must be parsed first because registerProviders needs violation and
     * posId, and initViewModels must run before registerProviders or a null userInfoMap would be
     * handed to the comment adapter.
     */
    @Override
    protected void init() {
        enterType = getIntent().getIntExtra(EXTRA_ENTER_TYPE, 0);
        if (enterType == ENTER_TYPE_VIOLATION) {
            violation = getIntent().getParcelableExtra(EXTRA_VIOLATION);
            carNumber = getIntent().getStringExtra(EXTRA_CAR_NUMBER);
            violationId = getIntent().getLongExtra("", -1);
            extraBundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
            isPast = getIntent().getBooleanExtra(EXTRA_IS_PAST, false);
            // Returning right after finish() keeps the rest of init from running with no
            // violation; later callbacks therefore null-check the providers.
            if (violation == null) {
                finish();
                return;
            }
            posId = violation.getPosition().getPos_id();
        } else if (enterType == ENTER_TYPE_POSITION_ID) {
            posId = getIntent().getStringExtra(EXTRA_POSITION_ID);
            if (TextUtils.isEmpty(posId)) {
                finish();
                return;
            }
        } else {
            nearbyViolation = getIntent().getParcelableExtra(EXTRA_NEARBY_VIOLATION);
            if (nearbyViolation == null) {
                finish();
                return;
            }
            posId = nearbyViolation.getPos_id();
        }

        // queryViolationState observes viewModel, so the view model has to exist first.
        initViewModels();
        queryViolationState();

        violationApi = ApiClient.createService(ViolationApi.class);
        spitSlotApi = ApiClient.createService(DratetiaApi.class);
        adapter = new ViolationSpitSlotMultiAdapter();
        adapter.setLoadMoreEnabled(true);
        // Providers are registered before bindViews, so the share helper and views are not yet
        // looked up at this point.
        registerProviders(adapter);

        bindViews();
        setupTitleBar();
        fillShareCard();

        // Remote config switch; the video section is requested only when the value equals "1", and
        // it arrives asynchronously after init has finished.
        if (TextUtils.equals("1", ConfigManager.getInstance().getValue("open_weizhang_shortvideo"))) {
            loadVideoTopics();
        }

        spitRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        spitRecyclerView.setAdapter(adapter);
        // With no item animator the remove-and-insert of the count row and the full refreshes
        // redraw directly without animation.
        spitRecyclerView.setItemAnimator(null);

        FootProvider footProvider = new FootProvider();
        adapter.register(FootItem.class, footProvider);
        loadMoreHelper = new LoadMoreView(this, R.drawable.selector_default_white_pressed_grey, spitRecyclerView);
        // Each footer request calls loadComments with the current cursor, so it fetches the page
        // after the last comment shown.
        loadMoreHelper.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void getMore() {
                loadComments();
            }
        });
        loadMoreHelper.setListView(spitRecyclerView);
        footProvider.setFootView(loadMoreHelper);

        commentCountItem = new SpitSlotHeadModel();
        blankItem = new SpitSlotEmptyModel();

        // Builds the header rows and counts them in headerCount: map and count give 2; the
        // violation entry adds the picture row and, when switch_status is non-zero, the comment
        // row, giving 3 or 4; the other entries add reply and topic, giving 4.
        MultiTypeList items = new MultiTypeList();
        items.add(new SpitSlotMapModel());
        items.add(commentCountItem);
        headerCount += 2;

        if (enterType == ENTER_TYPE_VIOLATION) {
            items.add(new SpitSlotPictureModel());
            if (violation.getSwitch_status() != 0) {
                items.add(new SpitSlotCommentModel());
                headerCount++;
            }
            headerCount++;
        } else {
            items.add(new SpitSlotReplyModel());
            items.add(new SpitSlotTopicModel());
            headerCount += 2;
        }

        // Sets the header rows; comment rows are appended after them later.
        adapter.replaceItems(items);
        // Starts a refresh through the pull layout, which reaches onRefreshBegin and thus
        // reloadData for the first load.
        pullRefreshLayout.autoRefresh();
    }

    /**
     * Submits the plate to the shared view model and watches its status; with no plate nothing is
     * observed.
     */
    private void queryViolationState() {
        if (!TextUtils.isEmpty(carNumber)) {
            viewModel.submitCarNumber(carNumber);
            viewModel.getStatus().observe(this, msgStatusModel -> markPendingViolation(msgStatusModel));
        }
    }

    /**
     * A null model, or a status other than 0 or 2, leaves the flag as it was.
     */
    private void markPendingViolation(MsgStatusModel msgStatusModel) {
        if (msgStatusModel != null
                && (msgStatusModel.getStatus() == 0 || msgStatusModel.getStatus() == 2)) {
            hasPendingViolation = true;
        }
    }

    /**
     * Binds each row model class to its provider; the fields kept here are the providers later fed
     * by the network callbacks and lifecycle methods.
     */
    private void registerProviders(ViolationSpitSlotMultiAdapter adapter) {
        locationPhotoProvider = new SpitSlotMapProvider(this);
        cardProvider = new SpitSlotReplyProvider(this, shareHelper);
        infoCardProvider = new SpitSlotTopicProvider(this);
        // The second constructor argument is passed as null here.
        violationCardProvider = new ViolationCardProvider(violation, null, posId);

        shortVideoProvider = new HeadSpitSlotProvider();
        adapter.register(SpitSlotMapModel.class, locationPhotoProvider);
        adapter.register(SpitSlotPictureModel.class, violationCardProvider);
        adapter.register(SpitSlotCommentModel.class, new SpitSlotCommentProvider(this, violation));
        adapter.register(SpitSlotHeadModel.class, shortVideoProvider);
        adapter.register(SpitSlotEmptyModel.class, new EmptySpitSlotProvider());
        adapter.register(
                ViolationCommentsModel.CommentDetail.class,
                new SpitSlotCommentAdapter(this, posId, userInfoMap));
        adapter.register(SpitSlotReplyModel.class, cardProvider);
        adapter.register(SpitSlotTopicModel.class, infoCardProvider);
        adapter.register(
                SpitVideoTitleProvider.SpitVideoTitleModel.class,
                new SpitVideoTitleProvider("11"));
        adapter.register(SPitSlotBlankProvider.BlankItem.class, new SPitSlotBlankProvider());

        // Registers the video list handling on the same adapter, with the same "1" and "11"
        // arguments that loadVideoTopics sends and the title provider receives.
        VideoHandler.INSTANCE.createWithTitle(adapter, "1", "11", "");
        // A tap forwarded by the head row's provider opens the comment input.
        shortVideoProvider.setListener(this::focusCommentInput);
    }

    /**
     * Acts only while the input is hidden (GONE) and the keyboard is not attached to it;
     * setInputVisible(false) swaps the state view out for the input before focusing it.
     */
    private void focusCommentInput() {
        if (commentInput.getVisibility() == View.GONE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!imm.isActive(commentInput)) {
                setInputVisible(false);
                commentInput.requestFocus();
                showKeyBoard();
            }
        }
    }

    /**
     * Run by each pull refresh after the cursor is reset; the three requests are independent and
     * may finish in any order.
     */
    private void reloadData() {
        loadPositionDetail();
        loadComments();
        if (enterType == ENTER_TYPE_VIOLATION) {
            loadViolationImages();
        }
    }

    /**
     * Fetches the video topics and inserts a title row, the topic list and a blank row as one
     * block; on failure or an empty list the page stays without the section.
     */
    private void loadVideoTopics() {
        spitSlotApi.getHomeVideoList(null, null, null, "1", "11").enqueue(new Callback<ForumPage>() {
            @Override
            public void onResponse(Call<ForumPage> call, Response<ForumPage> response) {
                if (response.body() != null && response.body().getPage() != null) {
                    List<VideoTopic> topics = response.body().getPage().getData();
                    if (topics != null && topics.size() > 0) {
                        VideoTopicList topicList = new VideoTopicList();
                        topicList.setList(topics);
                        topicList.setPos(response.body().getPage().getPos());
                        topicList.setUrl(response.body().getPage().getUrl());

                        MultiTypeList items = new MultiTypeList();
                        items.add(new SpitVideoTitleProvider.SpitVideoTitleModel("", "", ""));
                        items.add(topicList);
                        items.add(new SPitSlotBlankProvider.BlankItem());
                        // Inserts just before the last header row; e.g. with headerCount 4 (map,
                        // count, reply, topic) the block goes in at index 3, ahead of the topic
                        // card, and headerCount becomes 7 so later count-row inserts stay at the
                        // end of the header.
                        adapter.insertItems(items, headerCount - 1);
                        headerCount = headerCount + 3;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ForumPage> call, Throwable t) {
            }
        });
    }

    /**
     * Loads coordinates and place details; this API reports success with code 0, unlike the
     * comment API's 1.
     */
    private void loadPositionDetail() {
        violationApi.getPositionDetail(posId).enqueue(new Callback<PositionDetail>() {
            @Override
            public void onResponse(Call<PositionDetail> call, Response<PositionDetail> response) {
                if (isActivityDead()) {
                    return;
                }
                if (response.isSuccessful()) {
                    PositionDetail body = response.body();
                    if (body.getCode() == 0 && body.getData() != null) {
                        positionInfo = body.getData();
                        try {
                            // Coordinates arrive as strings; one that fails to parse throws into
                            // the catch below, which skips the map update and the card updates.
                            locationPhotoProvider.setLocation(
                                    Double.parseDouble(positionInfo.getLat()),
                                    Double.parseDouble(positionInfo.getLng()));
                            if (enterType != ENTER_TYPE_VIOLATION) {
                                cardProvider.setPositionInfo(positionInfo);
                                infoCardProvider.setPositionInfo(positionInfo);
                                // Redraws the two rows at positions 1 and 2 so the reply and topic
                                // cards show the new position info.
                                adapter.notifyItemRangeChanged(1, 2);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // Non-zero codes show the server's message when it has one, otherwise a
                        // fixed tip.
                        if (!TextUtils.isEmpty(body.getMsg())) {
                            Tips.show(ViolationSpitSlotActivity.this, body.getMsg());
                        } else {
                            Tips.show(ViolationSpitSlotActivity.this, "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PositionDetail> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                Tips.show(ViolationSpitSlotActivity.this, "");
            }
        });
    }

    /**
     * Requested only for the violation entry when the violation says it has images; isPast selects
     * "2", otherwise "1", as the third argument.
     */
    private void loadViolationImages() {
        if (violation != null && violation.getHas_viols_image() == 1) {
            violationApi.getViolationDetail(violation.getId(), violation.getCarno_id(), isPast ? "2" : "1")
                    .enqueue(new Callback<ApiResponse<ViolationDetail>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<ViolationDetail>> call, Response<ApiResponse<ViolationDetail>> response) {
                            if (isActivityDead()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                ApiResponse<ViolationDetail> body = response.body();
                                if (body.getCode() == 0 && body.getData() != null) {
                                    List<ImageModel> images = new ArrayList<>();
                                    // Each returned URL is wrapped in an ImageModel in server
                                    // order and handed to the map row's provider.
                                    for (String url : body.getData().getImages()) {
                                        ImageModel image = new ImageModel();
                                        image.url = url;
                                        images.add(image);
                                    }
                                    locationPhotoProvider.setImages(images);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<ViolationDetail>> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Requests up to 20 comments after lastCommentId; both paths stop the pull header, and only
     * the success path skips finishCommentLoading.
     */
    private void loadComments() {
        spitSlotApi.getCommentPositions(posId, lastCommentId, 20, 0)
                .enqueue(new Callback<ApiResponse<ViolationCommentsModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ViolationCommentsModel>> call, Response<ApiResponse<ViolationCommentsModel>> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        pullRefreshLayout.refreshComplete();
                        if (response.isSuccessful()) {
                            ApiResponse<ViolationCommentsModel> body = response.body();
                            // This API reports success with code 1; any other code, a server
                            // message or an HTTP error falls through to finishCommentLoading,
                            // which clears the shown comments.
                            if (body.getCode() == 1 && body.getData() != null) {
                                violationCardProvider.setCommentsModel(body.getData());
                                handleCommentPage(body.getData());
                                // Removing and reinserting the count row at headerCount - 1 places
                                // it last among the header rows; e.g. with map, count, reply and
                                // topic (headerCount 4) it is removed from index 1 and reinserted
                                // at index 3, after the topic card.
                                adapter.removeItem(commentCountItem);
                                commentCountItem.setCount(body.getData().getStatus().getCommentNumber());

                                MultiTypeList items = new MultiTypeList();
                                items.add(commentCountItem);
                                adapter.insertItems(items, headerCount - 1);
                                adapter.notifyDataSetChanged();
                                return;
                            }

                            if (!TextUtils.isEmpty(body.getMsg())) {
                                Tips.show(ViolationSpitSlotActivity.this, body.getMsg());
                            } else {
                                Tips.show(ViolationSpitSlotActivity.this, "");
                            }
                        } else {
                            Tips.show(ViolationSpitSlotActivity.this, "");
                        }
                        finishCommentLoading();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ViolationCommentsModel>> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        pullRefreshLayout.refreshComplete();
                        finishCommentLoading();
                        Tips.show(ViolationSpitSlotActivity.this, "");
                    }
                });
    }

    /**
     * Applies one comment page: a first page first removes the rows already shown, then an empty
     * page ends paging and a non-empty one advances the cursor and fetches profiles.
     */
    private void handleCommentPage(ViolationCommentsModel data) {
        if (!commentsLoaded) {
            commentsLoaded = true;
        }

        // a first page replaces the comments shown so far
        if (lastCommentId == 0 && !pendingComments.isEmpty()) {
            for (ViolationCommentsModel.CommentDetail comment : pendingComments) {
                adapter.removeItem(comment);
            }
            pendingComments.clear();
        }

        // An empty page after earlier pages only shows the no-more footer; an empty first page
        // clears the list and shows the blank row.
        if (data.getList() == null || data.getList().isEmpty()) {
            if (!pendingComments.isEmpty()) {
                loadMoreHelper.showNoMore("");
            } else {
                finishCommentLoading();
            }
            return;
        }

        if (data.getList().isEmpty()) {
            if (pendingComments.isEmpty()) {
                finishCommentLoading();
            } else {
                loadMoreHelper.showNoMore("");
            }
        } else {
            // Moves the cursor to the last comment's id; e.g. a page with ids 90 down to 71 makes
            // the next request start after 71.
            loadMoreHelper.showMore();
            lastCommentId = data.getList().get(data.getList().size() - 1).getCommentId();
            // The comments are not shown yet; fetchUserInfos appends them once the profiles are
            // known.
            fetchUserInfos(data.getList());
        }
    }

    /**
     * Comment rows are appended only after their authors' profiles are in userInfoMap; with none
     * missing they are appended at once.
     */
    private void fetchUserInfos(List<ViolationCommentsModel.CommentDetail> comments) {
        List<String> userIds = new ArrayList<>();
        collectUnknownUserIds(comments, userIds);

        if (!userIds.isEmpty()) {
            // Joins the ids with commas and no trailing comma; e.g. ["a", "b", "c"] becomes
            // "a,b,c".
            StringBuilder userIdsJoined = new StringBuilder();
            Iterator<String> iterator = userIds.iterator();
            while (iterator.hasNext()) {
                userIdsJoined.append(iterator.next());
                if (iterator.hasNext()) {
                    userIdsJoined.append(",");
                }
            }

            spitSlotApi.getUsersByUid(userIdsJoined.toString())
                    .enqueue(new Callback<UserInfoMapResponse>() {
                        @Override
                        public void onResponse(Call<UserInfoMapResponse> call, Response<UserInfoMapResponse> response) {
                            if (isActivityDead()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                UserInfoMapResponse body = response.body();
                                // Profiles are merged into the shared map before the rows are
                                // appended, so the rows can find their authors.
                                if (body.getCode() == 1 && body.getData() != null) {
                                    userInfoMap.putAll(body.getData());
                                    appendComments(comments);
                                    return;
                                }

                                if (!TextUtils.isEmpty(body.getMsg())) {
                                    Tips.show(ViolationSpitSlotActivity.this, body.getMsg());
                                } else {
                                    Tips.show(ViolationSpitSlotActivity.this, "");
                                }
                            } else {
                                Tips.show(ViolationSpitSlotActivity.this, "");
                            }
                            // A rejected profile request discards this page and every comment row
                            // already shown, and then shows the blank row.
                            finishCommentLoading();
                        }

                        @Override
                        public void onFailure(Call<UserInfoMapResponse> call, Throwable t) {
                            if (isActivityDead()) {
                                return;
                            }
                            finishCommentLoading();
                            Tips.show(ViolationSpitSlotActivity.this, "");
                        }
                    });
        } else {
            appendComments(comments);
        }
    }

    /**
     * Walks comments and, recursively, their replies, collecting author ids absent from
     * userInfoMap; replies are scanned only under comments whose author is unknown, and the map is
     * not updated during the walk, so a user appearing several times is listed once per
     * appearance.
     */
    private void collectUnknownUserIds(List<ViolationCommentsModel.CommentDetail> comments, List<String> userIds) {
        for (ViolationCommentsModel.CommentDetail comment : comments) {
            if (!userInfoMap.containsKey(comment.getUserId())) {
                userIds.add(comment.getUserId());
                if (comment.getReply() != null && !comment.getReply().isEmpty()) {
                    collectUnknownUserIds(comment.getReply(), userIds);
                }
            }
        }
    }

    /**
     * Appends the page after the existing rows, removes the blank row if present and records the
     * rows in pendingComments for later removal.
     */
    private void appendComments(List<ViolationCommentsModel.CommentDetail> comments) {
        loadMoreHelper.showMore(false);
        adapter.removeItem(blankItem);
        MultiTypeList items = new MultiTypeList();
        items.addAll(comments);
        pendingComments.addAll(comments);
        adapter.appendItems(items);
    }

    /**
     * Resets the list to its empty state: removes every comment row shown, adds the blank row if
     * it is missing and shows the no-more footer.
     */
    private void finishCommentLoading() {
        if (!pendingComments.isEmpty()) {
            for (ViolationCommentsModel.CommentDetail comment : pendingComments) {
                adapter.removeItem(comment);
            }
            pendingComments.clear();
        }

        if (!adapter.containsItem(blankItem)) {
            adapter.addItem(blankItem);
        }
        loadMoreHelper.showNoMore("");
    }

    /**
     * Only the violation entry gets the menu and the custom navigation handler; the other entries
     * keep the title bar's defaults.
     */
    private void setupTitleBar() {
        setTitle("");
        if (enterType == ENTER_TYPE_VIOLATION) {
            titleBar.setMenu(R.menu.violation_menu);
            titleBar.getMenu().findItem(R.id.sub_menu_not_mine)
                    .setTitle(Html.fromHtml("<font color=\"#FB5050\">\u8fdd\u7ae0\u590d\u8bae</font>"));
            titleBar.setOnMenuItemClickListener(item -> onMenuItemClick(item));
            titleBar.setNavigationOnClickListener(view -> onNavigationClick(view));
        }
    }

    /**
     * Handles the three menu items; every click is reported as handled, including ids not matched
     * by the switch.
     */
    private boolean onMenuItemClick(MenuItem item) {
        EventLogger.logEventWithKey(CustomApplication.getAppContext(), "", "");

        switch (item.getItemId()) {
            case R.id.sub_menu_not_mine:
                CommonBrowserActivity.startWithUrl(ViolationSpitSlotActivity.this, "");
                break;
            case R.id.sub_menu_qa:
                CommonBrowserActivity.startWithUrl(ViolationSpitSlotActivity.this, "");
                break;
            case R.id.sub_menu_share:
                EventLogger.logEventWithKey(CustomApplication.getAppContext(), "", "");
                // The share helper is created on first use; its listener only logs successful
                // shares.
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(this);
                    shareHelper.setListener(new ShareAction.ShareListener() {
                        @Override
                        public void onSuccess(ShareType shareType) {
                            EventLogger.logEventWithKey(CustomApplication.getAppContext(), "", "");
                        }

                        @Override
                        public void onCancel(ShareType shareType) {
                        }

                        @Override
                        public void onStart(ShareType shareType) {
                        }

                        @Override
                        public void onFailure(ShareType shareType) {
                        }
                    });
                }
                // Leaves while the share sheet is open so a second tap does not start another
                // render.
                if (shareHelper.isShowing()) {
                    return true;
                }

                // renders the hidden share card into an image and shares it
                new AsyncTask<String, Void, TextShareMenu>() {
                    ScrollView scrollView;
                    Bitmap screenshot;

                    @Override
                    protected void onPreExecute() {
                        Tips.show(
                                ViolationSpitSlotActivity.this,
                                ViolationSpitSlotActivity.this.getString(R.string.share_ready_to_tips));
                        // Runs on the main thread, where the hidden share card is looked up before
                        // the background step.
                        scrollView = findViewById(R.id.spit_slot_share);
                    }

                    @Override
                    protected TextShareMenu doInBackground(String... params) {
                        // Sums the children's heights so the bitmap covers the whole card rather
                        // than the visible part; e.g. children of 800 and 1200 pixels give a
                        // 2000-pixel-tall bitmap at the card's width.
                        int height = 0;
                        for (int i = 0; i < scrollView.getChildCount(); i++) {
                            height += scrollView.getChildAt(i).getHeight();
                        }

                        // RGB_565 stores two bytes per pixel with no alpha channel.
                        screenshot = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(screenshot);
                        scrollView.draw(canvas);
                        if (screenshot == null || screenshot.isRecycled()) {
                            return null;
                        }

                        // The bitmap is written as a PNG; a null path means saving failed and
                        // leads to the failure tip.
                        String path = BitmapUtils.saveBitmapAsPng(ViolationSpitSlotActivity.this.mContext, screenshot);
                        return path == null ? null : new TextShareMenu(path);
                    }

                    @Override
                    protected void onPostExecute(TextShareMenu textShareMenu) {
                        // The render can outlive the activity, so results are dropped once it is
                        // gone.
                        if (isActivityDead()) {
                            return;
                        }
                        if (textShareMenu != null) {
                            shareHelper.setContent(textShareMenu);
                            shareHelper.show();
                        } else {
                            Tips.show(ViolationSpitSlotActivity.this, "");
                        }
                    }
                }.execute();
        }
        return true;
    }

    /**
     * Toolbar back: the dialog appears only when a violation is pending and ViolationPrefs allows
     * it for this plate; otherwise the page closes.
     */
    private void onNavigationClick(View v) {
        if (hasPendingViolation && ViolationPrefs.shouldShowDialog(carNumber)) {
            ViolationMsgDialog.newInstance(getSupportFragmentManager(), carNumber);
        } else {
            finish();
        }
    }

    /**
     * Unlike the toolbar arrow, ViolationPrefs is not consulted here, so a pending violation
     * always opens the dialog instead of closing.
     */
    @Override
    public void onBackPressed() {
        if (hasPendingViolation) {
            ViolationMsgDialog.newInstance(getSupportFragmentManager(), carNumber);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Creates the collections shared by the providers and the paging code, and an activity-scoped
     * view model for the status query.
     */
    private void initViewModels() {
        userInfoMap = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        pendingComments = new ArrayList<>();
        viewModel = new ViewModelProvider(this).get(ViolationMsgViewModel.class);
    }

    private void bindViews() {
        loadingDialog = new ProgressBarDialog(this);
        sendTextView = findViewById(R.id.spit_slot_send_tv);
        spitRecyclerView = findViewById(R.id.spit_slot_rv);
        pullRefreshLayout = findViewById(R.id.spit_slot_ptr);
        commentInput = findViewById(R.id.spit_slot_et);
        stateView = findViewById(R.id.stateView);
        // Passes the fields parsed in init; for entries other than the violation entry these are
        // null or defaults.
        stateView.setData(this, violation, extraBundle, violationId, carNumber);

        spitRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // State 1 is RecyclerView's dragging state; starting a drag hides the keyboard and
                // drops focus, which returns the bar to the state view.
                if (newState == 1) {
                    hideKeyBoard();
                    commentInput.clearFocus();
                }
            }
        });

        // Resetting the cursor makes the next comment response count as a first page, replacing
        // the rows shown instead of appending.
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                lastCommentId = 0;
                reloadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        pullRefreshLayout.disableWhenHorizontalMove(true);
        // Losing focus switches the bottom bar back from the input to the state view.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setInputVisible(true);
                }
            }
        });
        commentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed while the input has focus, so it collapses the input
                // instead of reaching onBackPressed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    commentInput.clearFocus();
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });
        sendTextView.setOnClickListener(view -> onSendClick(view));
    }

    private void onSendClick(View v) {
        submitComment();
    }

    /**
     * A blocked account only gets the blocked dialog; the first tap opens the input when the
     * keyboard is not active on it, and a later tap sends the text.
     */
    private void submitComment() {
        if (!CommunityBlockedDialog.showIfBlocked(this, getSupportFragmentManager())) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!imm.isActive(commentInput)) {
                setInputVisible(false);
                commentInput.requestFocus();
                showKeyBoard();
            } else if (LoginUtils.getInstance().checkLogin(this, "", new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    hideKeyBoard();
                    String content = commentInput.getText().toString();
                    if (!isValidComment(content)) {
                        return;
                    }
                    postComment(content, new HashMap<String, String>());
                }
            })) {
                hideKeyBoard();
                String content = commentInput.getText().toString();
                if (!isValidComment(content)) {
                    return;
                }
                postComment(content, new HashMap<String, String>());
            }
        }
    }

    /**
     * Fills the hidden card that the share action renders; only the violation entry with a
     * violation fills it.
     */
    private void fillShareCard() {
        if (enterType == ENTER_TYPE_VIOLATION && violation != null) {
            ScrollView scrollView = findViewById(R.id.spit_slot_share);
            TextView carModelTextView = scrollView.findViewById(R.id.tucao_share_car_model_tv);
            TextView carNumberTextView = scrollView.findViewById(R.id.tucao_share_car_number_tv);
            TextView fineTextView = scrollView.findViewById(R.id.tucao_share_fine_and_point_tv);
            TextView datetimeTextView = scrollView.findViewById(R.id.tucao_share_time_tv);
            TextView addressTextView = scrollView.findViewById(R.id.tucao_share_location_tv);
            TextView violTextView = scrollView.findViewById(R.id.tucao_share_content_tv);

            if (!TextUtils.isEmpty(carNumber)) {
                // The car model shows only when the stored car has both a brand and a series.
                BisCarInfo car = DBAccessor.getInstance().getCarById(violationId);
                if (car != null
                        && !TextUtils.isEmpty(car.getCarBrand())
                        && !TextUtils.isEmpty(car.getCarSerial())) {
                    carModelTextView.setText(car.getCarBrand() + car.getCarSerial());
                } else {
                    carModelTextView.setText("");
                }
                // masks the middle of the plate number
                carNumberTextView.setText(
                        carNumber.substring(0, 2) + "**" + carNumber.substring(4));
            } else {
                carNumberTextView.setText("");
                carModelTextView.setText("");
            }

            // A "-1" money or point value is left out; e.g. money 200 and point 3 give "200  3".
            StringBuilder moneyStr = new StringBuilder()
                    .append("-1".equals(violation.getMoney()) ? "" : (violation.getMoney() + ""))
                    .append("  ");
            StringBuilder scoreStr = new StringBuilder()
                    .append("-1".equals(violation.getPoint()) ? "" : (violation.getPoint() + ""));
            fineTextView.setText(moneyStr.append(scoreStr).toString());
            // Formats the violation date with the pattern given here.
            datetimeTextView.setText(DateUtils.formatDate(
                    violation.getDate(), "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
            if (violation.getPosition() != null) {
                addressTextView.setText(
                        StringUtils.nullToEmpty(violation.getPosition().getTitle()));
            }
            violTextView.setText(StringUtils.nullToEmpty(violation.getDetail()));
        }
    }

    /**
     * Posts a comment for posId; the extra params are sent as given, and the loading dialog stays
     * up until either callback.
     */
    public void postComment(String content, HashMap<String, String> params) {
        loadingDialog.show();
        spitSlotApi.addComplain(posId, 1, content, params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isActivityDead()) {
                    return;
                }
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    // Code 1 clears the input, hides the footer and refreshes, which reloads
                    // comments from the first page so the new one appears.
                    if (body.getCode() == 1) {
                        commentInput.setText("");
                        commentInput.clearFocus();
                        Tips.show(ViolationSpitSlotActivity.this, "");
                        loadMoreHelper.hide();
                        pullRefreshLayout.autoRefresh();
                    } else if (body.getCode() == 514) {
                        // the server asks for a captcha before accepting the comment
                        try {
                            String rawBody = response.raw().body().string();
                            JSONObject json = new JSONObject(rawBody);
                            // The "data" field holds a JSON array as a string; only its first
                            // element's api_ticket and url are used, handed with the text to the
                            // captcha dialog.
                            JSONArray data = new JSONArray(json.getString("data"));

                            if (data.length() == 0) {
                                Tips.show(ViolationSpitSlotActivity.this, "");
                                return;
                            }

                            json = data.getJSONObject(0);
                            String apiTicket = json.getString("api_ticket");
                            String url = json.getString("url");
                            Bundle args = new Bundle();
                            args.putString("api_ticket", apiTicket);
                            args.putString("url", url);
                            args.putString("content", content);

                            CaptchaCertificationDialogFragment fragment =
                                    CaptchaCertificationDialogFragment.newInstance(args);
                            fragment.show(getSupportFragmentManager(), "captcha_dialog");
                        } catch (Exception ex) {
                            Tips.show(
                                    ViolationSpitSlotActivity.this,
                                    "");
                        }
                    } else {
                        if (!TextUtils.isEmpty(body.getMsg())) {
                            Tips.show(ViolationSpitSlotActivity.this, body.getMsg());
                        } else {
                            Tips.show(
                                    ViolationSpitSlotActivity.this,
                                    "");
                        }
                    }
                } else {
                    Tips.show(ViolationSpitSlotActivity.this, "");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                loadingDialog.dismiss();
                Tips.show(ViolationSpitSlotActivity.this, "");
            }
        });
    }

    /**
     * Accepts 1 to 140 characters, counted as String.length() (UTF-16 units), so 140 passes and
     * 141 is rejected.
     */
    private boolean isValidComment(String content) {
        if (TextUtils.isEmpty(content)) {
            Tips.show(this, "");
            return false;
        } else if (content.length() > 140) {
            Tips.show(this, "");
            return false;
        }
        return true;
    }

    /**
     * true shows the state view and hides the input and send button; false does the opposite.
     */
    private void setInputVisible(boolean visible) {
        if (visible) {
            stateView.setVisibility(View.VISIBLE);
            commentInput.setVisibility(View.GONE);
            sendTextView.setVisibility(View.GONE);
        } else {
            stateView.setVisibility(View.GONE);
            commentInput.setVisibility(View.VISIBLE);
            sendTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check covers an init that finished early before the providers were created.
     */
    @Override
    protected void afterInit(Bundle savedInstanceState) {
        if (locationPhotoProvider != null) {
            locationPhotoProvider.onMapCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing focus on return lets the focus listener fold the input back into the state
        // view.
        if (commentInput != null) {
            commentInput.clearFocus();
        }
        if (locationPhotoProvider != null) {
            locationPhotoProvider.resumeMap();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationPhotoProvider != null) {
            locationPhotoProvider.pauseMap();
        }
    }

    /**
     * Releases the map and the violation card provider, which may be null after an early finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationPhotoProvider != null) {
            locationPhotoProvider.destroyMap();
        }
        if (violationCardProvider != null) {
            violationCardProvider.release();
        }
    }

    /**
     * Opens the location picker with the current coordinates and address when known; the result
     * comes back in onActivityResult under request code 1002.
     */
    public void onLocationPicked(Double latitude, Double longitude) {
        Intent intent = new Intent(this, ViolationLocationActivity.class);
        if (latitude != null && longitude != null) {
            intent.putExtra("location_lat", String.valueOf(latitude));
            intent.putExtra("location_lng", String.valueOf(longitude));
        }
        if (positionInfo != null) {
            intent.putExtra("location_addr", positionInfo.getTitle());
        }
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1002 with data is used; missing coordinates default to
        // 0.0.
        if (resultCode == RESULT_OK && requestCode == 1002 && data != null) {
            double lat = data.getDoubleExtra("location_lat", 0.0d);
            double lng = data.getDoubleExtra("location_lng", 0.0d);
            updateLocation(lat, lng);
        }
    }

    /**
     * Sends the corrected coordinates for posId; code 0 shows a tip and refreshes, and any other
     * code shows the server's message.
     */
    private void updateLocation(double latitude, double longitude) {
        loadingDialog.show();
        violationApi.correctViolationPosition(posId, latitude, longitude)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        loadingDialog.dismiss();
                        if (response.isSuccessful()) {
                            BaseResponse body = response.body();
                            if (body.getCode() == 0) {
                                Tips.show(ViolationSpitSlotActivity.this, "");
                                pullRefreshLayout.autoRefresh();
                            } else {
                                Tips.show(ViolationSpitSlotActivity.this, body.getMsg());
                            }

                            // Sits after the code check, so the event check runs for accepted and
                            // rejected corrections alike.
                            if (locationPhotoProvider.getLastAction().equals("")) {
                                EventLogger.logEventWithKey(
                                        ViolationSpitSlotActivity.this, "", "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        loadingDialog.dismiss();
                        Tips.show(ViolationSpitSlotActivity.this, "");
                    }
                });
    }
}
