package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.model.main.PositionDetail;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotTopicModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

/** A spot opened by its id: where it is (its coordinates), once its detail has loaded. */
public class SpitSlotTopicProvider extends ItemProvider<SpitSlotTopicModel, SpitInfoHolder> {
    private PositionDetail.PositionInfo positionInfo;

    public SpitSlotTopicProvider(Activity activity) {
    }

    public void setPositionInfo(PositionDetail.PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    @Override
    protected SpitInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SpitInfoHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(SpitInfoHolder holder, SpitSlotTopicModel item) {
        holder.bind(positionInfo != null ? "位置: " + positionInfo.getLat() + ", " + positionInfo.getLng() : "", null);
    }
}
