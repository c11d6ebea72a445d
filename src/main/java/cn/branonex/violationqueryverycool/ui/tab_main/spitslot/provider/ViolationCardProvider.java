package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.model.main.ViolationCommentsModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotPictureModel;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * The violation the spot's page was opened from: what and when, its fine and points, and how many
 * drivers commented on the spot once the comments have loaded.
 */
public class ViolationCardProvider extends ItemProvider<SpitSlotPictureModel, SpitInfoHolder> {
    private BisViolation violation;
    private ViolationCommentsModel commentsModel;

    public ViolationCardProvider(BisViolation violation, ViolationCommentsModel commentsModel, String posId) {
        this.violation = violation;
        this.commentsModel = commentsModel;
    }

    public void setCommentsModel(ViolationCommentsModel commentsModel) {
        this.commentsModel = commentsModel;
    }

    public void release() {
        violation = null;
        commentsModel = null;
    }

    @Override
    protected SpitInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SpitInfoHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(SpitInfoHolder holder, SpitSlotPictureModel item) {
        if (violation == null) return;
        StringBuilder line = new StringBuilder(TimeUtils.formatTimestampSeconds(violation.getDate(), "yyyy-MM-dd HH:mm"));
        line.append("  罚款").append(violation.getMoney()).append("元  扣").append(violation.getPoint()).append("分");
        if (commentsModel != null && commentsModel.getStatus() != null) {
            line.append("  ").append(commentsModel.getStatus().getCommentNumber()).append("人吐槽");
        }
        holder.bind(violation.getDetail(), line);
    }
}
