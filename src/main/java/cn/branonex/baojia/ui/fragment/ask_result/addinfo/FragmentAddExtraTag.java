package cn.branonex.baojia.ui.fragment.ask_result.addinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.AddInfoTagsModel;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.InfoTagsModel;
import cn.branonex.baojia.ui.fragment.ask_result.widget.BjTagSelectView;
import cn.branonex.baojia.utils.ToastUtils;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The add-info tag form shown after an inquiry: the questions of CarApi.getQuestionConfig, one
 * row of tags each; the picked tags go back with CarApi.submitTinyQuestion (question field to the
 * tag's value) and the screen closes once the server takes them.
 */
public class FragmentAddExtraTag extends Fragment {
    private final List<InfoTagsModel> questions = new ArrayList<>();
    private CarApi api = ApiClient.createService(CarApi.class);

    public static FragmentAddExtraTag newInstance() {
        return new FragmentAddExtraTag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.bj_fragment_add_extra_tag, container, false);
        final TextView titleView = view.findViewById(R.id.tv_title);
        final LinearLayout questionLayout = view.findViewById(R.id.ll_questions);
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        api.getQuestionConfig().enqueue(new Callback<ApiResult<AddInfoTagsModel>>() {
            @Override
            public void onResponse(Call<ApiResult<AddInfoTagsModel>> call, Response<ApiResult<AddInfoTagsModel>> response) {
                if (getActivity() == null) return;
                ApiResult<AddInfoTagsModel> body = response.body();
                if (body == null || body.getCode() != 1 || body.getData() == null) return;
                AddInfoTagsModel model = body.getData();
                titleView.setText(model.getQuestionTitle());
                if (model.getQuestionList() == null) return;
                for (InfoTagsModel question : model.getQuestionList()) {
                    questions.add(question);
                    BjTagSelectView tagView = new BjTagSelectView(view.getContext());
                    tagView.setDataToView(question);
                    questionLayout.addView(tagView);
                }
            }

            @Override
            public void onFailure(Call<ApiResult<AddInfoTagsModel>> call, Throwable t) {
                if (getActivity() == null) return;
                ToastUtils.showToast(getContext(), "网络异常");
            }
        });
        return view;
    }

    private void submit() {
        Map<String, String> answers = new HashMap<>();
        for (InfoTagsModel question : questions) {
            if (question.getCurrentTag() == null) {
                ToastUtils.showToast(getContext(), "请选择" + question.getQuestionName());
                return;
            }
            answers.put(question.getQuestionField(), question.getCurrentTag().getValue());
        }
        api.submitTinyQuestion(answers).enqueue(new FinishOnSubmitCallback(this));
    }
}
