package cn.branonex.baojia.ui.subsidy;

import android.os.Bundle;

import cn.branonex.baojia.BaseActionBarActivity;

/**
 * 补贴查询页：承载 FragmentSubsidy（页面自带标题栏）
 */
public final class SubsidyActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FragmentSubsidy.Companion.newInstance())
                    .commit();
        }
    }
}
