/*
 * Backs a flow-tag list of insurance types, showing each type's name as a tag. The adapter keeps
 * its own copy of the selected type ids, and the flow-tag widget asks isItemChecked whether a tag
 * is selected by matching the item's id against that copy. setSelectedIds returns the adapter, so
 * the call can be chained.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.InsureType;
import cn.branonex.violationqueryverycool.widget.flowtag.FlowTagSelectable;

import java.util.ArrayList;
import java.util.List;

public final class InsureTypeAdapter extends BaseAdapter implements FlowTagSelectable {

  private final Context context;
  private final List<InsureType> dataList;
  /**
   * Holds copies of the ids, so later changes to the list given to setSelectedIds do not affect
   * it.
   */
  private final ArrayList<String> selectedIds;

  @Override
  public Object getItem(int position) {
    return this.getInsureType(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so an id is only stable while the data list is unchanged.
    return (long) position;
  }

  public InsureTypeAdapter(Context context,
      List<InsureType> dataList) {
    super();
    this.context = context;
    this.dataList = dataList;
    this.selectedIds = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return dataList.size();
  }

  public InsureType getInsureType(int position) {
    return dataList.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new view is inflated on every call and convertView is never reused; with a null parent,
    // the layout params in the root XML are not applied.
    View view = LayoutInflater.from(context).inflate(R.layout.insurance_select_type_item,
        null);
    ((TextView) view.findViewById(R.id.insurance_type_tag)).setText(dataList.get(position).getName());

    return view;
  }

  /**
   * Clears and then refills the set, so the previous selection is fully replaced; passing an empty
   * list deselects every tag.
   */
  public final InsureTypeAdapter setSelectedIds(List<String> list) {
    this.selectedIds.clear();
    this.selectedIds.addAll(list);
    return this;
  }

  @Override
  public boolean isItemChecked(int postion) {
    // Compares with contains, which uses equals, so an item is checked when its id string equals
    // any stored id.
    return this.selectedIds.contains(dataList.get(postion).getId());
  }
}
