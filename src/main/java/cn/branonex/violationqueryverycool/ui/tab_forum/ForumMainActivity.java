/*
 * Opens a forum screen chosen by intent extras and, when asked, fetches an operate dialog to show
 * over it. init reads "name", "id" and "type", picks one of three fragments, merges the intent
 * extras into that fragment's arguments and adds it to the container. It then passes "activityId"
 * and "activityType" to NullSafeKt.letBoth together with OperateRequestHandler. The handler
 * enqueues a CommunityService.getTabPopup call, and on a successful response with code 1 and data
 * it shows an OperateDialogFragment on this activity's fragment manager. Launcher.start copies a
 * caller's Bundle into the starting intent.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.NullSafeKt;
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.OperateForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.OperateDialogFragment;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForumMainActivity extends BaseActivity {

    public static final Launcher companion = new Launcher(null);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single;
    }

    @Override
    protected void init() {
        Fragment fragment;
        Bundle extras = getIntent().getExtras();
        String name = extras != null ? extras.getString("name") : null;
        Bundle extras2 = getIntent().getExtras();
        String id = extras2 != null ? extras2.getString("id") : null;
        Bundle extras3 = getIntent().getExtras();
        String type = extras3 != null ? extras3.getString("type") : null;
        // Type selects the fragment. Null, empty or "0" gives FragmentForumMain, with the title
        // bar left as the layout sets it. "2" gives FragmentForumRec. Any other value builds a
        // ForumTabModel from id, name and type for FragmentForumList. The last two cases show the
        // title bar without its divider.
        if (type == null || type.length() == 0 || Intrinsics.areEqual((Object) type, (Object) "0")) {
            fragment = new FragmentForumMain();
        } else if (Intrinsics.areEqual((Object) type, (Object) "2")) {
            this.titleBar.setVisibility(View.VISIBLE);
            this.titleBar.setDividerVisibility(View.GONE);
            fragment = new FragmentForumRec();
        } else {
            this.titleBar.setVisibility(View.VISIBLE);
            this.titleBar.setDividerVisibility(View.GONE);
            ForumTabModel forumTabModel = new ForumTabModel();
            forumTabModel.setId(id);
            forumTabModel.setTitle(name);
            forumTabModel.setType(type);
            fragment = FragmentForumList.Companion.newInstance(forumTabModel);
        }
        // A missing or empty name falls back to a fixed default title.
        this.titleBar.setMiddleTitle(name == null || name.length() == 0 ? "社区" : name);
        // Intent extras are copied first and the fragment's own arguments after them, so on a
        // shared key the fragment's value wins. For example, if both hold "id", the fragment's
        // value is kept.
        Bundle bundle = new Bundle();
        Bundle extras4 = getIntent().getExtras();
        if (extras4 != null) {
            bundle.putAll(extras4);
        }
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            bundle.putAll(arguments);
        }
        fragment.setArguments(bundle);
        // The fragment above is always built, but it is only added when the container is empty.
        // After recreation, the restored fragment stays and the new instance is dropped.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
        // Both extras are read with null guards on the intent and handed to letBoth with the
        // handler. requestOperateForum itself rejects null arguments through
        // checkNotNullParameter.
        NullSafeKt.letBoth(getIntent() != null ? getIntent().getStringExtra("activityId") : null, getIntent() != null ? getIntent().getStringExtra("activityType") : null, new OperateRequestHandler());
    }

    public final static void launch(Context context, Bundle bundle) {
        companion.start(context, bundle);
    }

    public static final class Launcher {

        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Both arguments must be non-null. The whole bundle becomes the intent's extras, which
            // init reads back.
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            Intent intent = new Intent(context, ForumMainActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * This is an inner class so that the callbacks can reach this activity's isDestroyed and
     * fragment manager. As a two-argument function, invoke casts both arguments to String and
     * forwards them.
     */
    final class OperateRequestHandler extends Lambda implements Function2 {

        OperateRequestHandler() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            requestOperateForum((String) p1, (String) p2);
            return Unit.INSTANCE;
        }

        public final void requestOperateForum(String activityId, String activityType) {
            Intrinsics.checkNotNullParameter(activityId, "a");
            Intrinsics.checkNotNullParameter(activityType, "b");
            // The request is asynchronous, so the callback can arrive after the activity has gone;
            // this is why isDestroyed is checked before anything is shown.
            ApiClient.createService(CommunityService.class).getTabPopup(activityId, activityType).enqueue(new Callback<ApiResponse<OperateForumModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<OperateForumModel>> call, Response<ApiResponse<OperateForumModel>> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        ApiResponse<OperateForumModel> body = response.body();
                        // The dialog appears only for HTTP success plus an API code of 1 with
                        // non-null data. Every other outcome ends without any UI.
                        if (body != null && body.getCode() == 1) {
                            OperateForumModel forumTagModel = (OperateForumModel) body.data;
                            if (forumTagModel != null) {
                                // Clearing the model here skips the dialog once the activity is
                                // destroyed.
                                if (isDestroyed()) {
                                    forumTagModel = null;
                                }
                                if (forumTagModel != null) {
                                    OperateDialogFragment fragment = new OperateDialogFragment();
                                    FragmentManager childFragmentManager = getSupportFragmentManager();
                                    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "supportFragmentManager");
                                    fragment.showOperateModel(forumTagModel, childFragmentManager);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<OperateForumModel>> call, Throwable throwable) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(throwable, "t");
                }
            });
        }
    }
}
