package cn.branonex.baojia.ui.fragment.ask_result.addinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.ui.fragment.ask_result.widget.ManOrWomenSelectView;
import cn.branonex.baojia.utils.ToastUtils;

import com.dratetia.support.http.ApiClient;


/**
 * The add-info name form shown after a loan inquiry: the asker's name and sex, sent with
 * CarApi.submitSupplementName; the screen closes once the server takes it.
 */
public class FragmentAddExtraName extends Fragment {
    /** 1 man, 0 woman (ManOrWomenSelectView checks man first). */
    private int sex = 1;

    public static FragmentAddExtraName newInstance() {
        return new FragmentAddExtraName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bj_fragment_add_extra_name, container, false);
        final EditText nameInput = view.findViewById(R.id.et_name);
        ManOrWomenSelectView sexView = view.findViewById(R.id.wm_view);
        sexView.setSexListener(new ManOrWomenSelectView.SexSelectListener() {
            @Override
            public void onResult(int gender) {
                sex = gender;
            }
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(getContext(), "请输入姓名");
                    return;
                }
                submit(name);
            }
        });
        return view;
    }

    private void submit(String name) {
        ApiClient.createService(CarApi.class).submitSupplementName(name, sex).enqueue(new FinishOnSubmitCallback(this));
    }
}
