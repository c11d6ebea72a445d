package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.model.main.PositionDetail;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotReplyModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

/** A spot opened by its id: its name, once the spot's detail has loaded (setPositionInfo). */
public class SpitSlotReplyProvider extends ItemProvider<SpitSlotReplyModel, SpitInfoHolder> {
    private PositionDetail.PositionInfo positionInfo;

    public SpitSlotReplyProvider(Activity activity, ShareHelper shareHelper) {
    }

    public void setPositionInfo(PositionDetail.PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    @Override
    protected SpitInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SpitInfoHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(SpitInfoHolder holder, SpitSlotReplyModel item) {
        holder.bind(positionInfo != null ? positionInfo.getTitle() : "", null);
    }
}
