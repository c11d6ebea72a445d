/*
 * Binds PoiInfo rows into a list row showing name, address and a selection icon, and finds the
 * currently selected row. The PoiViewHolder class passed to the base adapter carries the row
 * layout and view ids as annotations, and populateHolder fills those views for each item.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.traffic_police.poi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.PoiInfo;

public class PoiAdapter extends AnnotatedListAdapter<PoiInfo, PoiAdapter.PoiViewHolder> {
    public PoiAdapter(Context context) {
        super(context, PoiViewHolder.class);
    }

    @Override
    public void populateHolder(int i, View view, ViewGroup viewGroup, PoiInfo item, PoiViewHolder poiViewHolder) {
        poiViewHolder.nameView.setText(item.getPoiName());
        poiViewHolder.addrView.setText(item.getPoiAddr());
        // Rows with no address hide the address view so only the name shows.
        if(TextUtils.isEmpty(item.getPoiAddr())){
            poiViewHolder.addrView.setVisibility(View.GONE);
        }else {
            poiViewHolder.addrView.setVisibility(View.VISIBLE);
        }
        // Both branches set the selected state on icon and name, so a reused row never keeps the
        // state of the item shown in it before.
        if(item.isSelected()){
            poiViewHolder.selectedIcon.setSelected(true);
            poiViewHolder.nameView.setSelected(true);
        }else{
            poiViewHolder.selectedIcon.setSelected(false);
            poiViewHolder.nameView.setSelected(false);
        }
    }

    /**
     * Scans rows in list order and returns the first one marked selected, or null when none is.
     */
    public PoiInfo getSelectedItem(){
        for(int i =0; i<getCount();i++){
            if(getItems().get(i).isSelected()){
                return getItems().get(i);
            }
        }
        return null;
    }

    @LayoutId(value = R.layout.row_pois_view)
    public static class PoiViewHolder{
        @ViewId(value = R.id.poi_name)
        TextView nameView;
        @ViewId(value = R.id.poi_addr)
        TextView addrView;
        @ViewId(value = R.id.selected_iv)
        ImageView selectedIcon;
    }
}
