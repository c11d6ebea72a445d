package com.dratetia.libraries.clcommunity.ui.information;

import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;

/**
 * One tag's album page, as the router opens it: the album of the "feature_id" extra, in one column
 * unless "showType" asks for another.
 */
public class TagListActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_activity_tag_list;
    }

    @Override
    protected void initViews() {
        String featureId = getIntent().getStringExtra("feature_id");
        String showType = getIntent().getStringExtra("showType");
        boolean singleType = TextUtils.isEmpty(showType) || "1".equals(showType);
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FragmentAlbum.Companion.newInstance(featureId != null ? featureId : "", null, singleType))
                    .commit();
        }
    }
}
