package cn.branonex.violationqueryverycool.ui.tab_forum;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

/**
 * Another user's profile page's "more" (FragmentPCenterSecond's guest menu): the rest of the
 * user's profile ("extra_user"), one row a field that the user has filled.
 */
public class ProfileInfoMoreActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_info_more;
    }

    @Override
    protected void init() {
        setTitle("更多资料");
        UserInfo user = getIntent().getParcelableExtra("extra_user");
        if (user == null) {
            finish();
            return;
        }
        LinearLayout list = findViewById(R.id.info_list);
        addRow(list, "昵称", user.getNick());
        addRow(list, "ID", user.getUid());
        addRow(list, "性别", "1".equals(user.getSex()) ? "男" : "0".equals(user.getSex()) ? "女" : null);
        addRow(list, "城市", user.getCity_name());
        addRow(list, "爱车", user.getCar_name());
        addRow(list, "签名", user.getSign());
    }

    private void addRow(LinearLayout list, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_profile_info_more, list, false);
        row.setText(label + "：" + value);
        list.addView(row);
    }
}
