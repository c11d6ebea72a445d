/*
 * Lets the user edit a ranked list and hands the edited list back to the screen that started it.
 * The static starters put the texts under "text" with type 0 and start for request code 102.
 * initViews reads the type into mode, wires the toolbar's OK item and fills the rank view from the
 * same "text" extra. On OK the activity returns either car models or texts, depending on mode, and
 * finishes.
 */
package com.branonex.libries.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendBaseActivity;
import com.branonex.libries.topic.util.MenuUtils;
import com.branonex.libries.topic.widget.EditRankView;

import java.util.ArrayList;
import java.util.List;

public class EditRankActivity extends SendBaseActivity{

    private EditRankView rankView;

    /**
     * The texts list is copied into a new ArrayList, so it must not be null. The caller receives
     * the result in its own onActivityResult under request code 102.
     */
    public static void startFromActivity(Activity activity, List<String> texts) {
        Intent intent = new Intent(activity, EditRankActivity.class);
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("text", new ArrayList<>(texts));
        activity.startActivityForResult(intent, 102);
    }

    public static void startFromFragment(Fragment fragment, List<String> texts) {
        Intent intent = new Intent(fragment.getActivity(), EditRankActivity.class);
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("text", new ArrayList<>(texts));
        fragment.startActivityForResult(intent, 102);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cs_edit_rank_layout;
    }

    @Override
    public void onClick(View v) {

    }

    private int mode;

    @Override
    protected void initViews() {
        mode = getIntent().getIntExtra("type", 0);
        // Both starters put type 0, so screens opened through them always get the second title and
        // the text result.
        getToolbar().setTitle(mode == 1 ? "车型投票" : "普通投票");
        MenuUtils.initToolbar(getToolbar(), R.menu.cs_edit_rank_menu);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.cs_menu_ok_btn) {
                    Intent intent = new Intent();
                    if (mode == 1) {
                        // Mode 1 returns the rank view's car models as parcelables under "cars".
                        // Any other mode returns the edited strings under "text", the same key the
                        // starters used for input.
                        intent.putParcelableArrayListExtra("cars", new ArrayList<>(rankView.getCarModels()));
                    } else {
                        intent.putStringArrayListExtra("text", new ArrayList<>(rankView.getRankTexts()));
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return false;
            }
        });
        initRankView();
    }

    @Override
    protected void onDestroy() {
        rankView.clear();
        super.onDestroy();
    }

    private void initRankView() {
        rankView = (EditRankView) findViewById(R.id.cs_edit_rank_view);
        ArrayList<String> rankTexts = getIntent().getStringArrayListExtra("text");
        rankView.setRankTexts(rankTexts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is forwarded to the rank view, together with its result code and
        // data. Other codes, including 102, go only to the base class.
        if (requestCode == 100) {
            rankView.onEditResult(requestCode, resultCode, data);
        }
    }
}
